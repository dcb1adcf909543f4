/*
 * Concrete dialog whose settings live in a BYDialogController, with most BYBaseDialog hooks
 * forwarded to that controller. Builder collects settings into SYParams from a FragmentActivity,
 * then build() copies them onto a new dialog's controller. It removes any earlier fragment under
 * the shared tag and adds the dialog through a transaction that tolerates state loss. The build
 * listener runs once a content view exists, and the dismiss listener runs from onDestroy just
 * before the controller is dropped.
 */
package com.obvalia.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.R;

import java.lang.reflect.Field;

public class BYDialog extends BYBaseDialog {

    /**
     * onDestroy sets this to null and onCreate recreates it when it is missing, so it may not be
     * used between those two callbacks.
     */
    private BYDialogController controller = new BYDialogController(this);
    private IDialog.OnBuildListener onBuildListener;
    private IDialog.OnDismissListener onDismissListener;

    public BYDialog() {

    }

    @Override
    public boolean L() {
        return controller.isCancelable();
    }

    @Override
    protected int getWindowAnimationRes() {
        return controller.getWindowAnimationRes();
    }

    @Override
    protected int getDialogHeight() {
        return controller.getDialogHeight();
    }

    @Override
    protected int getTabletWidth() {
        return controller.getTabletWidth();
    }

    @Override
    protected View createContentView() {
        return controller.getContentView();
    }

    @Override
    protected int getDialogWidth() {
        return controller.getDialogWidth();
    }

    @Override
    public float getDimAmount() {
        return controller.getDimAmount();
    }

    @Override
    protected int getGravity() {
        return controller.getGravity();
    }

    @Override
    protected int getLayoutRes() {
        return controller.getLayoutRes();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return controller.isCanceledOnTouchOutside();
    }

    @Override
    protected boolean isBlurEnabled() {
        return controller.isBlurEnabled();
    }

    @Override
    protected void onDialogConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (controller == null) {
            controller = new BYDialogController(this);
        }
    }

    @Override
    public void onDestroy() {
        // The dismiss listener fires before the controller is cleared and before
        // BYBaseDialog.onDestroy asks the manager for the next dialog.
        if (null != onDismissListener) {
            onDismissListener.onDismiss(this);
        }

        if (null != controller) {
            controller = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the created view to the controller first, then reports it to the build listener
        // together with the layout id. The listener is skipped when there is no content view.
        controller.bindView(view);

        if (null != onBuildListener && null != getContentView()) {
            onBuildListener.onBuild(this, getContentView(), getLayoutRes());
        }
    }

    /**
     * 展示Dialog
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        // Sets two private DialogFragment fields, found by name through reflection, to false and
        // true, and ignores any failure so the transaction below still runs.
        try {
            Field dialogDismissed = DialogFragment.class.getDeclaredField("n");
            dialogDismissed.setAccessible(true);
            dialogDismissed.set(this, false);
            Field dialogShownByMe = DialogFragment.class.getDeclaredField("o");
            dialogShownByMe.setAccessible(true);
            dialogShownByMe.set(this, true);
        } catch (Exception e) {

        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after the host has saved its
        // instance state.
        ft.commitAllowingStateLoss();
    }

    /**
     * 对话框配置器<br>
     * 根据传入的参数，设置对话框控件的样式<br>
     */
    public static class Builder extends BaseBuilder {
        /**
         * Always set once the constructor returns, because every other path through the
         * constructor throws, so setters use it without a null check.
         */
        private BYDialogController.SYParams params;
        /**
         * When true, build() removes the fragment tagged BYdialogTag before adding the new dialog
         * under the same tag.
         */
        private boolean replaceExisting = true;
        private IDialog.OnBuildListener buildListener;
        private IDialog.OnDismissListener dismissListener;

        /**
         * Only a FragmentActivity is accepted, and its support FragmentManager is used; null or
         * any other Context throws IllegalArgumentException.
         */
        public Builder(Context context) {
            if (context != null) {
                if (context instanceof FragmentActivity) {
                    params = new BYDialogController.SYParams();
                    params.fragmentManager =
                            ((FragmentActivity) context).getSupportFragmentManager();
                    params.context = context;
                } else {
                    throw new IllegalArgumentException("Context must be Activity");
                }
            } else {
                throw new IllegalArgumentException("Context can't be null");
            }
        }

        /**
         * 创建Dialog
         */
        private BYDialog createDialog() {
            BYDialog dialog = new BYDialog();
            // The collected params are copied onto the new dialog's controller, while the two
            // listeners are set directly on the dialog.
            params.applyTo(dialog.controller);
            dialog.onBuildListener = buildListener;
            dialog.onDismissListener = dismissListener;
            return dialog;
        }

        /**
         * 移除已经存在的对话框
         */
        private void removeExistingDialog() {
            // The lookup uses the same fixed tag that build() shows under, so replacing keeps at
            // most one builder-made dialog per FragmentManager.
            if (replaceExisting) {
                FragmentTransaction transaction = params.fragmentManager.beginTransaction();
                Fragment existingDialog = params.fragmentManager.findFragmentByTag("BYdialogTag");
                if (existingDialog != null) {
                    transaction.remove(existingDialog);
                }
                transaction.commitAllowingStateLoss();
            }
        }

        /**
         * 应用默认配置
         */
        private void applyDefaults() {
            // Defaults to the built-in layout and fills widths still at 0 from the screen width:
            // 85% for phones and 60% for tablets, so a width of 1080 gives 918 and 648. Without a
            // top image set, it throws.
            params.layoutRes = R.layout.by_dialog;
            if (params.width == 0) {
                params.width = (int) (AndroidPlatformUtil.getScreenWidth(params.context) * 0.85f);
            }
            if (params.tabletWidth == 0) {
                params.tabletWidth = (int) (AndroidPlatformUtil.getScreenWidth(params.context) * 0.6f);
            }

            if (params.topImage == null) {
                throw new IllegalArgumentException("请调用setTopBgDrawable方法设置顶部背景图");
            }
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * 设置对话框控件构建成功后的回调
         *
         * @param listener 回调
         */
        public Builder setOnBuildListener(IDialog.OnBuildListener listener) {
            this.buildListener = listener;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            params.fullScreen = showTitle;
            return this;
        }

        public Builder setShowBottom(boolean showBottom) {
            params.canceledOnTouchOutside = showBottom;
            return this;
        }

        public Builder setLayoutRes(@LayoutRes int layout) {
            params.layoutRes = layout;
            return this;
        }

        public Builder setTopBgColor(int color) {
            params.gravity = color;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        /**
         * 设置Dialog销毁时的回调
         *
         * @param listener 回调
         */
        public Builder setOnDismissListener(IDialog.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setReplaceExisting(boolean replaceExisting) {
            this.replaceExisting = replaceExisting;
            return this;
        }

        /**
         * 根据百分比设置高度（相对于屏幕高度）
         */
        public Builder setHeightPercent(float percent) {
            // Converts the fraction to an absolute height when called, so 0.5 of a 1920 screen
            // height gives 960; a later setHeight replaces it.
            params.height = (int) (AndroidPlatformUtil.getScreenHeight(params.context) * percent);
            return this;
        }

        /**
         * 根据百分比设置宽度（相对于屏幕宽度）
         */
        public Builder setWidthPercent(float percent) {
            // Converts the fraction to an absolute width when called, so 0.85 of a 1080 screen
            // width gives 918; a later setWidth replaces it.
            params.width = (int) (AndroidPlatformUtil.getScreenWidth(params.context) * percent);
            return this;
        }

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        /**
         * 设置窗口背景边暗度
         *
         * @param amount float，边暗度
         */
        public Builder setDimAmount(float amount) {
            params.dimAmount = amount;
            return this;
        }

        @Override
        public BYDialog build() {
            // Defaults apply only when neither a positive layout nor a content view was given;
            // setting a layout skips them, including the top-image check.
            if (params.layoutRes <= 0 && params.contentView == null) {
                applyDefaults();
            }

            BYDialog dialog = createDialog();
            if (params.context == null)
                return dialog;

            // A finishing activity, or a destroyed one on API 17 and up where isDestroyed exists,
            // gets the dialog back without it being shown.
            if (params.context instanceof Activity) {
                Activity activity = (Activity) params.context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return dialog;
                    }
                } else {
                    if (activity.isFinishing()) {
                        return dialog;
                    }
                }
            }

            // The removal is committed in its own transaction ahead of the add, and transactions
            // on one FragmentManager run in commit order.
            removeExistingDialog();
            dialog.showDialog(params.fragmentManager, "BYdialogTag");
            // The show listener is called right after the add is committed, and commits run
            // asynchronously, so the dialog's view may not exist yet.
            if (null != params.showListener) {
                params.showListener.onShow(dialog);
            }
            return dialog;
        }
    }

}

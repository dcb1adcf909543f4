/*
 * Base DialogFragment that subclasses configure through overridable hooks for layout, window size,
 * gravity, dimming, animation and background blur. The content view comes from getLayoutRes when
 * it is positive, otherwise from createContentView. onStart then applies the window settings, and
 * onConfigurationChanged reapplies the width. When blur is enabled, a BlurDialogEngine is created
 * in onCreate and driven from the attach, resume, dismiss, detach and destroy callbacks.
 * Destroying any dialog asks BYDialogsManager to show the next dialog.
 */
package com.obvalia.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.dialog.blur.BlurDialogEngine;
import com.obvalia.utils.dialog.manager.BYDialogsManager;

public abstract class BYBaseDialog extends LeakDialogFragment implements IDialog {

    /**
     * Set by whichever onAttach overload runs, and returned by getContext in place of the
     * fragment's own lookup; it is null before attach.
     */
    private Context context;
    /**
     * Null until onCreateView runs, and it stays null when neither a layout resource nor
     * createContentView supplies a view.
     */
    private View contentView = null;

    /**
     * 获取{@link BYBaseDialog}的布局资源ID
     */
    protected abstract int getLayoutRes();

    /**
     * 创建{@link BYBaseDialog}的ContentView
     */
    protected abstract View createContentView();

    /**
     * 获取{@link BYBaseDialog}的对话框窗口的动画资源ID
     *
     * @return 动画资源ID
     */
    protected int getWindowAnimationRes() {
        // 0 means no custom animation; onStart applies only positive resource ids.
        return 0;
    }

    /**
     * 获取{@link BYBaseDialog}的对话框窗口的宽度
     *
     * @return 窗口宽度
     */
    protected int getDialogWidth() {
        // onStart treats any value that is not positive, including MATCH_PARENT, as WRAP_CONTENT.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取{@link BYBaseDialog}的对话框窗口的高度
     *
     * @return 窗口高度
     */
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取{@link BYBaseDialog}的平板模式下
     * 的对话框窗口的宽度
     *
     * @return 窗口宽度
     */
    protected int getTabletWidth() {
        // onStart uses this only when it is positive and the device is a tablet not in phone
        // layout; otherwise the dialog width stays in effect.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 窗口背景边暗度
     */
    public float getDimAmount() {
        // The default 0 leaves the area behind the dialog undimmed; onStart copies this value into
        // the window's dimAmount.
        return 0;
    }

    /**
     * 获取{@link BYBaseDialog}的对话框窗口对齐方式
     * 详见{@link android.view.Gravity}
     *
     * @return 对齐方式
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 是否可以触摸周边使{@link BYBaseDialog}消失
     *
     * @return 可以触摸周边使{@link BYBaseDialog}消失
     */
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void dismiss() {
        // Does nothing when the fragment has no FragmentManager, for example when it is not
        // currently added.
        if (getFragmentManager() == null) return;
        super.F();
    }

    protected View getContentView() {
        return contentView;
    }

    @Override
    public Context getContext() {
        return context;
    }


    /**
     * 是否启用模糊效果
     */
    protected boolean isBlurEnabled() {
        return true;
    }

    /**
     * 是否模糊全屏
     */
    protected boolean isBlurFullScreen() {
        return true;
    }

    /**
     * 是否模糊actionbar或toolbar
     */
    protected boolean isBlurActionBar() {
        return false;
    }

    /**
     * 获取模糊半径
     */
    protected int getBlurRadius() {
        return 8;
    }

    /**
     * 是否启用蒙层
     */
    protected boolean isBlurDimmingEnabled() {
        return true;
    }

    /**
     * 是否启用叠加效果
     */
    protected boolean isBlurOverlayEnabled() {
        return true;
    }

    /**
     * 获取下采样因子
     */
    protected int getBlurDownScaleFactor() {
        return 1;
    }

    /**
     * 获取要模糊的Toolbar
     */
    protected Toolbar getBlurToolbar() {
        return null;
    }

    /**
     * 是否模糊decorView
     */
    protected boolean isBlurDecorView() {
        return false;
    }

    /**
     * Exists only when isBlurEnabled() returned true during onCreate, and every lifecycle callback
     * checks it for null before forwarding.
     */
    private BlurDialogEngine blurEngine;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // onAttach runs before onCreate, so on the first attach the engine is still null; only an
        // instance that already went through onCreate forwards here.
        if (blurEngine != null) {
            blurEngine.onAttach(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Recomputes only the width. Unlike onStart, a tablet not in phone layout without a positive
     * tablet width gets WRAP_CONTENT instead of the dialog width. The subclass hook then runs
     * after the window attributes are updated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width;
        if (AndroidPlatformUtil.isTablet(getActivity()) &&
                !AndroidPlatformUtil.isPhoneLayout(getActivity())) {
            //平板模式
            width = getTabletWidth() > 0 ? getTabletWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            width = getDialogWidth() > 0 ? getDialogWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
        }
        WindowManager.LayoutParams layoutParams = I().getWindow().getAttributes();
        layoutParams.width = width;
        I().getWindow().setAttributes(layoutParams);
        onDialogConfigurationChanged(newConfig);

    }

    /**
     * 弹窗Configuration有变化
     *
     * @param newConfig 新的Configuration
     */
    protected abstract void onDialogConfigurationChanged(Configuration newConfig);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isBlurEnabled is read only here, so changing it after creation has no effect. The engine
        // is built for the hosting activity with a fixed animation duration of 50.
        if (isBlurEnabled()) {
            blurEngine = new BlurDialogEngine(getActivity());
            blurEngine.setBlurRadius(getBlurRadius());
            blurEngine.setDownScaleFactor(getBlurDownScaleFactor());
            blurEngine.setBlurActionBar(isBlurActionBar());
            blurEngine.setDimmingEnabled(isBlurDimmingEnabled());
            blurEngine.setOverlayEnabled(isBlurOverlayEnabled());
            blurEngine.setBlurFullScreen(isBlurFullScreen());
            blurEngine.setAnimationDuration(50);
            blurEngine.setToolbar(getBlurToolbar());
            blurEngine.setBlurDecorView(isBlurDecorView());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A positive layout resource takes precedence. Otherwise createContentView is called once
        // for the null check and again for the value, so an implementation that builds a new view
        // on each call creates two.
        if (getLayoutRes() > 0) {
            contentView = inflater.inflate(getLayoutRes(), container, false);
        } else {
            if (createContentView() != null) {
                contentView = createContentView();
            }
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // blurEngine.onDetach is called here and again from onDetach, and the manager is asked for
        // the next dialog after the superclass has destroyed this one.
        if (blurEngine != null) {
            blurEngine.onDetach();
        }
        // 显示下一个对话框
        BYDialogsManager.getInstance().showNextDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (blurEngine != null) {
            blurEngine.onDetach();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (blurEngine != null) {
            blurEngine.onDismiss();
        }
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        Dialog dialog = I();
        // Window features have to be requested before content is added to the window, which is why
        // no-title is requested while the inflater is being obtained.
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return layoutInflater;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (blurEngine != null) {
            blurEngine.onResume(getRetainInstance());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = I();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        // Zero decor padding and a transparent window background let the content view alone define
        // the dialog's visible shape.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //动画
        if (getWindowAnimationRes() > 0) {
            window.setWindowAnimations(getWindowAnimationRes());
        }

        int width;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (getDialogWidth() > 0) {
            width = getDialogWidth();
            layoutParams.width = width;
        } else {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // The tablet width replaces the width set just above only when it is positive and the
        // device is a tablet not using phone layout.
        if (AndroidPlatformUtil.isTablet(getActivity()) &&
                !AndroidPlatformUtil.isPhoneLayout(getActivity())
                && getTabletWidth() > 0) {
            width = getTabletWidth();
            layoutParams.width = width;
        }

        int height;
        if (getDialogHeight() > 0) {
            height = getDialogHeight();
            layoutParams.height = height;
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        layoutParams.dimAmount = getDimAmount();

        layoutParams.gravity = getGravity();
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = I();
        if (dialog != null) {
            dialog.setCancelable(L());
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 屏蔽返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && !L()) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Gives dialog builders a common build() that returns the configured dialog.
     */
    public abstract static class BaseBuilder {
        public abstract BYBaseDialog build();
    }
}

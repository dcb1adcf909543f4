/*
 * Holds the settings of a confirm/cancel dialog and applies them to the dialog's views. Callers
 * fill SYParams, and its applyTo copies the values into a controller and picks either a layout
 * resource or a ready view. bindView then takes the dialog's root view and wires the close image,
 * the top image, the two buttons and the message text. The controller keeps only a weak reference
 * to its IDialog, so each step that needs the dialog or its Context reads it through that
 * reference. Both buttons share one click listener, which tells them apart by the view references
 * cached during setup.
 */
package com.obvalia.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.R;
import com.obvalia.utils.dialog.widget.BYCornerImageView;

import java.lang.ref.WeakReference;

public class BYDialogController {

    /**
     * Mutable set of options with their defaults; none of it reaches the dialog until applyTo
     * copies it into a controller.
     */
    public static class SYParams {
        int contentTextSize = 18;
        int contentTextColorRes = R.color.black;

        int confirmTextSize = 18;
        int confirmTextColorRes = R.color.white;

        int cancelTextSize = 18;
        int cancelTextColorRes = R.color.bg_bb;

        public int gravity = Gravity.CENTER;

        boolean cancelable = true;

        Drawable topImage;

        View contentView;

        FragmentManager fragmentManager;

        IDialog.OnCloseImgClickListener closeImgClickListener;
        IDialog.OnTopImgClickListener topImgClickListener;

        IDialog.OnShowListener showListener;

        int padding = 0;
        int width = 0;
        int tabletWidth = 0;
        /**
         * WRAP_CONTENT is negative, so applyTo's height > 0 check skips it and the controller
         * keeps the height it already has.
         */
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        float dimAmount = 0.f;
        boolean canceledOnTouchOutside = false;
        boolean fullScreen = false;
        String message;

        int layoutRes;

        Context context;

        int topImageRes = 0;

        /**
         * Drawable resources used as button backgrounds only when the matching color string below
         * is null or empty.
         */
        int confirmButtonBgRes = R.drawable.bg_orange_stroke_corner_24;
        int cancelButtonBgRes = R.drawable.bg_f0_stroke_corner_24;

        String confirmText;
        String cancelText;

        /**
         * Color strings in the form Color.parseColor accepts, such as "#FF6600"; a set button
         * color replaces the drawable resource above with a rounded fill.
         */
        String dialogBgColor;
        String confirmButtonBgColor;
        String cancelButtonBgColor;

        String title;
        boolean showCancelButton;
        boolean showConfirmButton;

        IDialog.OnClickListener confirmListener;
        IDialog.OnClickListener cancelListener;

        /**
         * Copies every option into the controller one to one, except the view source and the four
         * size values, which are handled at the end under their own rules.
         */
        void applyTo(BYDialogController bYAlert) {
            bYAlert.topImgClickListener = topImgClickListener;
            bYAlert.closeImgClickListener = closeImgClickListener;
            bYAlert.showListener = showListener;
            bYAlert.confirmButtonBgColor = confirmButtonBgColor;
            bYAlert.cancelButtonBgColor =  cancelButtonBgColor;
            bYAlert.cancelable = cancelable;
            bYAlert.dialogBgColor = dialogBgColor;

            bYAlert.confirmButtonBgRes = confirmButtonBgRes;
            bYAlert.cancelButtonBgRes = cancelButtonBgRes;

            bYAlert.confirmTextSize = confirmTextSize;
            bYAlert.confirmTextColorRes = confirmTextColorRes;

            bYAlert.cancelTextSize = cancelTextSize;
            bYAlert.cancelTextColorRes = cancelTextColorRes;

            bYAlert.contentTextColorRes = contentTextColorRes;
            bYAlert.contentTextSize = contentTextSize;

            bYAlert.topImage = topImage;

            bYAlert.dimAmount = dimAmount;
            bYAlert.gravity = gravity;
            bYAlert.canceledOnTouchOutside = canceledOnTouchOutside;
            bYAlert.fullScreen = fullScreen;
            bYAlert.topImageRes = topImageRes;

            bYAlert.title = title;
            bYAlert.message = message;

            bYAlert.confirmText = confirmText;
            bYAlert.cancelText = cancelText;

            bYAlert.showCancelButton = showCancelButton;
            bYAlert.showConfirmButton = showConfirmButton;

            bYAlert.confirmListener = confirmListener;
            bYAlert.cancelListener = cancelListener;

            // A positive layout resource wins over a supplied view; with neither, building fails
            // here with IllegalArgumentException instead of later with no view to show.
            if (layoutRes > 0) {
                bYAlert.setLayoutRes(layoutRes);
            } else if (contentView != null) {
                bYAlert.setContentView(contentView);
            } else {
                throw new IllegalArgumentException("Dialog View can't be null");
            }
            // Sizes are copied only when positive. So 0 and negative values such as WRAP_CONTENT
            // (-2) or MATCH_PARENT (-1) leave the controller's current value in place; for
            // example, the params' default height of -2 is never copied.
            if (width > 0) {
                bYAlert.width = width;
            }
            if (tabletWidth > 0) {
                bYAlert.tabletWidth = tabletWidth;
            }
            if (height > 0) {
                bYAlert.height = height;
            }
            if (padding > 0) {
                bYAlert.padding = padding;
            }
        }
    }

    public int getTopImageRes() {
        return topImageRes;
    }

    /**
     * Width on a tablet; 0 (the default) keeps the phone width.
     */
    public int getTabletWidth() {
        return tabletWidth;
    }

    public int getDialogWidth() {
        return width;
    }

    public int getDialogHeight() {
        return height;
    }

    /**
     * No window animation: the dialog appears as the system shows windows.
     */
    public int getWindowAnimationRes() {
        return 0;
    }

    /**
     * These dialogs do not blur what is behind them.
     */
    public boolean isBlurEnabled() {
        return false;
    }

    /**
     * Returns the same field as getDialogHeight.
     */
    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return padding;
    }

    public View getContentView() {
        return contentView;
    }

    public int getWidth() {
        return width;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getGravity() {
        return gravity;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * These initializers matter only for a controller that applyTo never reached, because applyTo
     * overwrites gravity and canceledOnTouchOutside unconditionally.
     */
    private int gravity = Gravity.CENTER;
    private int contentTextSize;
    private int contentTextColorRes;

    private int confirmTextSize;
    private int confirmTextColorRes;

    private int cancelTextSize;
    private int cancelTextColorRes;

    private int width;
    private int tabletWidth;
    private int height;
    private float dimAmount;
    private boolean canceledOnTouchOutside = true;
    private boolean fullScreen;
    private boolean cancelable;
    private String title;
    private String message;

    private String confirmText;
    private String cancelText;

    private boolean showCancelButton;
    private boolean showConfirmButton;

    private String confirmButtonBgColor;
    private String dialogBgColor;
    private String cancelButtonBgColor;

    private int confirmButtonBgRes;
    private int cancelButtonBgRes;

    private Drawable topImage;

    private int padding;
    private View contentView;
    private int layoutRes;

    private IDialog.OnCloseImgClickListener closeImgClickListener;
    private IDialog.OnTopImgClickListener topImgClickListener;
    private IDialog.OnShowListener showListener;
    private IDialog.OnClickListener confirmListener;
    private IDialog.OnClickListener cancelListener;

    private int topImageRes;
    /**
     * Weak, so this controller does not keep the dialog reachable by itself; the code reads it
     * through get() at each use.
     */
    private WeakReference<IDialog> dialogRef;

    /**
     * Cached by setupViews so the shared click listener can match the clicked view by identity;
     * they stay null until then, or when the layout lacks tv_right or tv_left.
     */
    private TextView confirmButton;
    private TextView cancelButton;

    BYDialogController(IDialog baseDialog) {
        this.dialogRef = new WeakReference<>(baseDialog);
    }

    /**
     * One listener for both buttons. It only forwards the click, with the dialog, to the matching
     * IDialog.OnClickListener, and neither path dismisses the dialog itself, which leaves that to
     * the callback.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        @AutoClick
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoClickHelper.onClick(v);
            if (v == cancelButton) {
                // If the dialog has already been collected, the click is ignored.
                if (dialogRef.get() != null) {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialogRef.get());
                    }
                }
            } else if (v == confirmButton) {
                if (dialogRef.get() != null) {
                    if (confirmListener != null) {
                        confirmListener.onClick(dialogRef.get());
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
    };

    /**
     * Binds state to views found by id in contentView and skips any id the layout lacks, so one
     * method serves layouts with or without a close icon, a top image or either button.
     */
    private void setupViews(IDialog.OnClickListener confirmListener,
                            IDialog.OnClickListener cancelListener,
                            String title,
                            String message,
                            boolean showCancelButton,
                            String cancelText,
                            boolean showConfirmButton,
                            String confirmText) {
        // Without a view there is nothing to bind, and the listeners are not stored either.
        if (contentView == null) {
            return;
        }
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;

        final BYCornerImageView topCornerImage = contentView.findViewById(R.id.img_corner_top);
        // The top image comes only from the topImage drawable; topImageRes is not read here.
        if (null != topImage && null != topCornerImage && dialogRef.get() != null) {
            topCornerImage.setBackground(topImage);

            topCornerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                @SensorsDataInstrumented
                public void onClick(View v) {
                    AutoClickHelper.onClick(v);
                    if (topImgClickListener != null) {
                        topImgClickListener.onClick(topCornerImage);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        final ImageView closeImg = contentView.findViewById(R.id.common_dlg_close);
        if (closeImg != null) {
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                @SensorsDataInstrumented
                public void onClick(View v) {
                    AutoClickHelper.onClick(v);
                    // Dismisses before calling the close listener, so that listener runs on a
                    // dialog that is already dismissed.
                    IDialog dialog = dialogRef.get();
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (closeImgClickListener != null) {
                        closeImgClickListener.onClick(closeImg);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        confirmButton = contentView.findViewById(R.id.tv_right);
        cancelButton = contentView.findViewById(R.id.tv_left);

        // There are three cases: both buttons shown, confirm only with cancel hidden, or cancel
        // only with confirm hidden. When neither flag is set, no branch runs and both buttons keep
        // the visibility their layout gives them, with no text or click handling.
        if (showConfirmButton && showCancelButton) {
            if (confirmButton != null) {
                confirmButton.setVisibility(View.VISIBLE);
                if (dialogRef.get() != null) {
                    confirmButton.setTextColor(dialogRef.get().getContext().getResources().getColor(confirmTextColorRes));
                    // A color string builds a GradientDrawable with a 24dp corner radius;
                    // otherwise the drawable resource is used. Color.parseColor throws
                    // IllegalArgumentException for text it cannot parse.
                    if (!TextUtils.isEmpty(confirmButtonBgColor)) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor(confirmButtonBgColor));
                        drawable.setCornerRadius(AndroidPlatformUtil
                                .dpToPx(24.0F, dialogRef.get().getContext()));
                        confirmButton.setBackground(drawable);
                    } else {
                        confirmButton.setBackground(dialogRef.get().getContext()
                                .getResources().getDrawable(confirmButtonBgRes));
                    }
                }
                // The size is in dp rather than sp, so the default 18 ignores the user's font-size
                // setting.
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, confirmTextSize);
                // The text is parsed as HTML, so markup such as <b> in confirmText is rendered; a
                // null or empty text falls back to the ok string resource.
                confirmButton.setText(Html.fromHtml(TextUtils.isEmpty(confirmText) ?
                        dialogRef.get().getContext().getResources().getString(R.string.ok) : confirmText));
                confirmButton.setOnClickListener(buttonClickListener);
            }

            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
                if (dialogRef.get() != null) {
                    cancelButton.setTextColor(dialogRef.get().getContext().getResources().getColor(cancelTextColorRes));
                    if (!TextUtils.isEmpty(cancelButtonBgColor)) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor(cancelButtonBgColor));
                        drawable.setCornerRadius(AndroidPlatformUtil
                                .dpToPx(24.0F, dialogRef.get().getContext()));
                        cancelButton.setBackground(drawable);
                    } else {
                        cancelButton.setBackground(dialogRef.get().getContext()
                                .getResources().getDrawable(cancelButtonBgRes));
                    }
                }
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cancelTextSize);
                cancelButton.setText(Html.fromHtml(TextUtils.isEmpty(cancelText) ?
                        dialogRef.get().getContext().getResources().getString(R.string.cancel) : cancelText));
                cancelButton.setOnClickListener(buttonClickListener);
            }

        } else if (showConfirmButton) {
            if (confirmButton != null) {
                confirmButton.setVisibility(View.VISIBLE);
                if (dialogRef.get() != null) {
                    confirmButton.setTextColor(dialogRef.get().getContext().getResources().getColor(confirmTextColorRes));
                    if (!TextUtils.isEmpty(confirmButtonBgColor)) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor(confirmButtonBgColor));
                        drawable.setCornerRadius(AndroidPlatformUtil
                                .dpToPx(24.0F, dialogRef.get().getContext()));
                        confirmButton.setBackground(drawable);
                    } else {
                        confirmButton.setBackground(dialogRef.get().getContext()
                                .getResources().getDrawable(confirmButtonBgRes));
                    }
                }
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, confirmTextSize);
                confirmButton.setText(Html.fromHtml(TextUtils.isEmpty(confirmText) ?
                        dialogRef.get().getContext().getResources().getString(R.string.ok) : confirmText));
                confirmButton.setOnClickListener(buttonClickListener);
            }

            if (cancelButton != null) {
                // GONE rather than INVISIBLE, so the hidden button frees its space in the layout.
                cancelButton.setVisibility(View.GONE);
            }
        } else if (showCancelButton) {
            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
                if (dialogRef.get() != null) {
                    cancelButton.setTextColor(dialogRef.get().getContext().getResources().getColor(cancelTextColorRes));
                    if (!TextUtils.isEmpty(cancelButtonBgColor)) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(Color.parseColor(cancelButtonBgColor));
                        drawable.setCornerRadius(AndroidPlatformUtil
                                .dpToPx(24.0F, dialogRef.get().getContext()));
                        cancelButton.setBackground(drawable);
                    } else {
                        cancelButton.setBackground(dialogRef.get().getContext()
                                .getResources().getDrawable(cancelButtonBgRes));
                    }
                }
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cancelTextSize);
                cancelButton.setText(Html.fromHtml(TextUtils.isEmpty(cancelText) ?
                        dialogRef.get().getContext().getResources().getString(R.string.cancel) : cancelText));
                cancelButton.setOnClickListener(buttonClickListener);
            }
            if (confirmButton != null) {
                confirmButton.setVisibility(View.GONE);
            }
        }

        final TextView contentTextView = contentView.findViewById(R.id.tv_content);
        if (contentTextView != null) {
            // The view is hidden when message is null or empty, and null becomes "" before
            // Html.fromHtml, so the old text is still cleared.
            contentTextView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            contentTextView.setText(Html.fromHtml(message == null ? "" : message));
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
            if (dialogRef.get() != null) {
                contentTextView.setTextColor(dialogRef.get().getContext().getResources()
                        .getColor(contentTextColorRes));
            }
        }
    }

    /**
     * Entry point once the dialog has its root view: it stores the view as contentView, then binds
     * with the values applyTo copied. So applyTo must run first, or the listeners are null and
     * both show flags false.
     */
    public void bindView(View view) {
        setContentView(view);
        setupViews(confirmListener,
                cancelListener,
                title,
                message,
                showCancelButton,
                cancelText,
                showConfirmButton,
                confirmText);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * The id is only stored and read back by getLayoutRes; this class does not inflate it.
     */
    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}

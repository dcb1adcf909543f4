/*
 * Shows a check-in reward popup and reports a single boolean to the caller. When there is a prize,
 * the amount is shown large with a link to the coupon page. Otherwise a sad face is shown with the
 * given text. The base dialog calls each view holder to set up the view with its id. The click
 * handlers and the dismiss listener share the one-element reported array: the detail button
 * reports true and the close button reports false. Any other dismissal reports false only when
 * neither button has already reported.
 */
package com.rendavel.chat.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.util.image.Util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.R;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.utils.AndroidPlatformUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CheckInRedPaperDialog extends RendaVelDialog {

    public CheckInRedPaperDialog(@NotNull final Activity activity, final String title, final String vipAmount,
                                 final boolean isPrize, final SDAlertDlgClickListener listener) {
        super(activity, R.layout.view_check_in_red_paper_dlg);
        // A one-element array is used because lambdas and inner classes can only capture
        // effectively final locals, while this flag must change after capture.
        final boolean[] reported = {false};

        addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTitle) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
                view.setText(title);
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvMessage) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
                if (isPrize) {
                    // Only the first occurrence of the amount inside the formatted message is
                    // enlarged, to 48sp in pixels. For example, if the message were "You got 5",
                    // indexOf gives 8 and the length is 1, so only the "5" grows.
                    String message = activity.getString(R.string.money_unit, vipAmount);
                    CharSequence string = SpanUtils.setAbsoluteSize(
                            message.indexOf(vipAmount), vipAmount.length(), message,
                            AndroidPlatformUtil.spToPx(48.0F, activity));
                    view.setText(string);
                } else {
                    view.setText(vipAmount);
                }
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTip) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView view) {
                // The tip and the sad face are shown in opposite cases, so exactly one of them is
                // visible.
                view.setVisibility(isPrize ? View.VISIBLE : View.GONE);
                // Tapping the tip opens the coupon page route but neither dismisses the dialog nor
                // reports a result.
                view.setOnClickListener(v ->
                        ARouter.getInstance().build("/pay/coupon/mycoupon").navigation());
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imvSadFace) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ImageView view) {
                view.setVisibility(isPrize ? View.GONE : View.VISIBLE);
                view.setImageDrawable(Util.getDrawable(activity, R.drawable.check_in_red_paper_dlg_sad));
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imvClose) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ImageView view) {
                // force the tint color to be fully opaque
                int color = activity.getResources().getColor(R.color.black_40) | 0xff000000;
                // mutate() gives this drawable its own state, so tinting it does not recolor other
                // users of the same resource.
                Drawable drawable = ResourcesUtils.getDrawable(activity, R.drawable.close_reward).mutate();
                Drawable tintDrawable = Util.tintDrawable(drawable, color);
                view.setImageDrawable(tintDrawable);

                // The result is marked as reported before dismissing, so the popup-dismiss listener
                // does not report false again.
                view.setOnClickListener(v -> {
                    reported[0] = true;
                    dialog.dismiss(true);

                    if (listener != null) {
                        listener.onResult(false);
                    }
                });

            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.alertDlgFrame) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                view.setBackgroundDrawable(Util.getDrawable(activity, R.drawable.check_in_red_paper_dlg_bg));
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.tvDetail) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                view.setOnClickListener(v -> {
                    // The same ordering as the close button applies: the flag is set before
                    // dismissal, so the dismiss listener stays silent and only true is reported.
                    reported[0] = true;
                    dialog.dismiss(true);

                    if (listener != null) {
                        listener.onResult(true);
                    }
                });
            }
        }).setCancelAble(true)
                .setOnPopupDismissListener(popup -> {
                    // Because the dialog is cancelable, this path covers closing without either
                    // button, and the listener then receives false.
                    if (!reported[0]) {
                        notifyDismissed(listener, popup);
                    }
                });
    }

    /**
     * The result is always false whatever the popup value, and nothing happens when the listener
     * is null.
     */
    private static void notifyDismissed(SDAlertDlgClickListener listener, boolean popup) {
        if (listener != null) {
            listener.onResult(false);
        }
    }

    /**
     * The dialog is built and shown at once, and the instance is returned so the caller can keep
     * or dismiss it. Note that the argument order here differs from the constructor's.
     */
    public static CheckInRedPaperDialog showDialog(String title, String vipAmount, boolean isPrize,
                                                   Activity activity, SDAlertDlgClickListener clickListener) {
        final CheckInRedPaperDialog dialog = new CheckInRedPaperDialog(activity, title, vipAmount, isPrize, clickListener);
        dialog.show();
        return dialog;
    }

    /**
     * confirm is true only when the detail button is pressed; the close button and other
     * dismissals give false.
     */
    public interface SDAlertDlgClickListener {
        void onResult(boolean confirm);
    }
}

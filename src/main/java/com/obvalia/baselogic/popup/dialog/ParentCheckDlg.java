/*
 * Shows a parent-verification dialog that passes only if the user keeps pressing a panel for about
 * three seconds. A touch-down starts a one-second tick on the main thread; each tick raises
 * checkCount and redraws the remaining count. The third tick dismisses the dialog, logs an
 * analytics event and reports status 0. Releasing or cancelling the touch earlier resets the
 * labels and removes the pending tick, while the close button dismisses the dialog and reports
 * status 1. The tick, the touch handler and show() share the view, count, dialog, context and
 * listener fields, so show() must run before any tick fires.
 */
package com.obvalia.baselogic.popup.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ParentCheckDlg {
    /**
     * Marks int parameters that carry the status codes documented on OnParentCheckDialogDismiss;
     * it is kept in source only.
     */
    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ParentCheckDialogStatus {
    }

    private TextView countText;
    private TextView checkButton;
    /**
     * Number of one-second ticks completed in the current press: zero while idle and 3 when the
     * check passes.
     */
    private int checkCount;
    /**
     * Bound to the main looper, so ticks run on the UI thread and may update views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Removes any duplicate pending copy before deciding whether to post the next one, so
            // at most one tick is queued.
            handler.removeCallbacks(this);
            checkCount++;
            // Redrawn before the check, so the label reads 3 - checkCount: 2 after the first tick,
            // 1 after the second and 0 at the third, just before dismissal.
            showCountdown();
            if (checkCount == 3) {
                if(dialog != null) {
                    dialog.dismiss(true);
                }
                UMAnalyticsHelper.reportEventWithTag(context, "Book_Mini_Class", "家长验证通过");
                if(dismissListener != null) {
                    dismissListener.onDismiss(0);
                }
            } else {
                // The count is not yet three, so the next tick is scheduled; a press starting at
                // t=0 therefore passes at about t=3s.
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };
    private OnParentCheckDialogDismiss dismissListener;
    private Context context;
    private RendaVelDialog dialog;

    /**
     * Returns the views to their idle look and zeroes the count. It does nothing before show() has
     * bound the views.
     */
    private void resetState() {
        if(countText == null || checkButton == null) {
            return;
        }

        countText.setVisibility(View.GONE);
        checkButton.setText(R.string.parent_check_button);
        checkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_parent_check_hand, 0, 0, 0);
        checkCount = 0;
    }

    /**
     * Switches to countdown mode: hides the hand icon, swaps the button text and shows how many
     * ticks remain.
     */
    private void showCountdown() {
        if(countText == null || checkButton == null) {
            return;
        }

        countText.setVisibility(View.VISIBLE);
        countText.setText(String.format(Locale.getDefault(), "%d", 3 - checkCount));
        checkButton.setText(R.string.parent_update_check_button);
        checkButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setDismissListener(ParentCheckDlg.OnParentCheckDialogDismiss dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Resets the count, builds and shows the dialog, then stores the listener. The listener is
     * only read from later touch, tick or click callbacks. The context saved here is what the tick
     * uses for its analytics event.
     */
    public void show(final Activity activity, final boolean showCancelButton, ParentCheckDlg.OnParentCheckDialogDismiss dismiss) {
        UMAnalyticsHelper.reportEventWithTag(activity, "Book_Mini_Class", "家长验证弹出");
        context = activity;
        checkCount = 0;

        new RendaVelDialog(activity, R.layout.view_parent_check_dlg) {
        }
                .addViewHolder(new RendaVelDialog.Companion.ViewHolder<LinearLayout>(R.id.ll_check_parent_press) {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onGetView(@Nullable RendaVelDialog dialog, @NotNull LinearLayout linearLayout) {
                        // Kept so the tick can dismiss the dialog when the press completes.
                        ParentCheckDlg.this.dialog = dialog;

                        countText = dialog.findViewById(R.id.text_count);
                        checkButton = dialog.findViewById(R.id.text_check_parent);

                        // Applies the same idle state as resetState(), set directly because the
                        // view fields were only just bound.
                        countText.setVisibility(View.GONE);
                        checkButton.setText(R.string.parent_check_button);
                        checkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_parent_check_hand, 0, 0, 0);

                        linearLayout.setOnTouchListener((view, motionEvent) -> {

                            // Returning true on the down event claims the gesture, so the panel
                            // keeps receiving the matching up or cancel event.
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                checkCount = 0;
                                showCountdown();
                                handler.postDelayed(countdownTask, 1000);
                                return true;
                            } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                if(checkCount > 0 && checkCount > 3) {
                                    dialog.dismiss(true);
                                }
                                // Releasing before the third tick aborts the check. The labels
                                // reset, and the queued tick is removed so it cannot finish the
                                // count later.
                                resetState();
                                handler.removeCallbacks(countdownTask);
                                return true;
                            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                                // A cancelled gesture is handled like an early release, but the
                                // event is not consumed.
                                resetState();
                                handler.removeCallbacks(countdownTask);
                            }

                            return false;
                        });
                    }
                })
                .addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.img_close) {
                    @Override
                    public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ImageView closeView) {
                        // The close icon is only made visible here; otherwise it keeps the
                        // visibility set in the layout.
                        if(showCancelButton) {
                            closeView.setVisibility(View.VISIBLE);
                        }
                        closeView.setOnClickListener(view -> {
                            // Reports status 1 so the caller can tell a closed dialog apart from a
                            // passed check.
                            dialog.dismiss(true);
                            if(dismissListener != null) {
                                dismissListener.onDismiss(1);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                    }
                })
                .show();

        setDismissListener(dismiss);
    }

    public interface OnParentCheckDialogDismiss {
        // status 0: the check passed, 1: the dialog was closed
        void onDismiss(@ParentCheckDlg.ParentCheckDialogStatus int status);
    }
}

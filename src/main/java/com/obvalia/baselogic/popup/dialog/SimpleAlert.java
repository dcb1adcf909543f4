/*
 * Builds and shows a full-screen alert with an optional title, message, close icon and confirm and
 * cancel buttons, then reports how it ended. A Builder collects the options. show() creates a
 * fresh SimpleAlert to hold the bound views and the result, sizes a BYDialog to the screen for the
 * current orientation, and binds the views when the dialog builds. The confirm and cancel handlers
 * record kConfirm or kCancel before dismissing, and the dismiss callback hands the recorded status
 * to the listener; any other way of closing reports the default kClose.
 */
package com.obvalia.baselogic.popup.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.util.AndroidPlatformUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.talk.baselogic.R;
import com.obvalia.utils.dialog.BYDialog;
import com.obvalia.utils.dialog.IDialog;

public class SimpleAlert {

    private ImageView closeButton;
    private TextView titleText;
    private TextView messageText;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Result passed to the listener on dismissal. Only the confirm and cancel handlers change it,
     * so the close icon or any other dismissal leaves kClose.
     */
    private SimpleAlertStatus status = SimpleAlertStatus.kClose;

    /**
     * Created only inside Builder.show(), one instance per shown dialog.
     */
    private SimpleAlert() {
    }

    public interface OnSimpleAlert {
        void onResult(SimpleAlertStatus status);
    }

    public enum SimpleAlertStatus {
        kConfirm,
        kClose,
        kCancel
    }

    public static class Builder {

        private boolean showClose = false;
        private String title;
        private CharSequence message;
        private String confirmText;
        private String cancelText;
        /**
         * Color resource ids; 0 keeps the color defined in the layout.
         */
        private int confirmColor = 0;
        private int cancelColor = 0;
        private boolean cancelable = true;
        private boolean showCancel = true;

        private OnSimpleAlert listener = null;

        private Activity activity;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder setListener(OnSimpleAlert listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Same as setListener.
         */
        public Builder setOnSimpleAlert(OnSimpleAlert listener) {
            return setListener(listener);
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call makes a new SimpleAlert, but onDismissed clears activity and listener. Treat
         * the builder as single-use: after its dialog closes, a second show() has no activity to
         * read from.
         */
        public void show() {
            SimpleAlert simpleAlert = new SimpleAlert();

            // RendaVelBaseActivity's own landscape flag takes precedence over the configuration
            // orientation.
            boolean isLandScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (activity instanceof RendaVelBaseActivity) {
                isLandScape = ((RendaVelBaseActivity) activity).isScreenLandscape();
            }

            // Width and height swap with orientation: on a 1080 x 1920 screen, landscape gives
            // 1920 wide by 1080 tall and portrait gives the reverse. bindView runs when the dialog
            // builds its view, and onDismissed runs when it closes.
            new BYDialog.Builder(activity)
                    .setLayoutRes(R.layout.dlg_simple)
                    .setDimAmount(0.5f)
                    .setHeightPercent(1f)
                    .setWidthPercent(1f)
                    .setShowTitle(false)
                    .setShowBottom(false)
                    .setCancelable(cancelable)
                    .setWidth(isLandScape ? AndroidPlatformUtil.getScreenLongSide(activity) : AndroidPlatformUtil.getScreenShortSide(activity))
                    .setHeight(isLandScape ? AndroidPlatformUtil.getScreenShortSide(activity) : AndroidPlatformUtil.getScreenLongSide(activity))
                    .setOnBuildListener((dialog, view, position) -> bindView(simpleAlert, dialog, view, position))
                    .setOnDismissListener(dialog -> onDismissed(simpleAlert, dialog))
                    .build();
        }

        /**
         * Looks up every view in the inflated dlg_simple layout and applies the builder's options.
         * Unset button texts keep the layout's defaults, and an empty title or message hides that
         * view.
         */
        private void bindView(SimpleAlert simpleAlert, IDialog dialog, View view, int position) {
            simpleAlert.closeButton = view.findViewById(R.id.cancel);
            simpleAlert.titleText = view.findViewById(R.id.textTitle);
            simpleAlert.messageText = view.findViewById(R.id.textMessage);
            simpleAlert.confirmButton = view.findViewById(R.id.bnConfirm);
            simpleAlert.cancelButton = view.findViewById(R.id.bnCancel);
            if (showClose) {
                simpleAlert.closeButton.setVisibility(View.VISIBLE);
                simpleAlert.closeButton.setOnClickListener(clickedView -> onCloseClick(dialog, clickedView));
            } else {
                simpleAlert.closeButton.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(title)) {
                simpleAlert.titleText.setVisibility(View.GONE);
            } else {
                simpleAlert.titleText.setVisibility(View.VISIBLE);
                simpleAlert.titleText.setText(title);
            }

            if (TextUtils.isEmpty(message)) {
                simpleAlert.messageText.setVisibility(View.GONE);
            } else {
                simpleAlert.messageText.setVisibility(View.VISIBLE);
                simpleAlert.messageText.setText(message);
                // Posted so the line count is read after the TextView has laid out the text;
                // before layout it does not reflect the final wrapping.
                simpleAlert.messageText.post(() -> adjustMessageGravity(simpleAlert));
            }

            if (!TextUtils.isEmpty(confirmText)) {
                simpleAlert.confirmButton.setText(confirmText);
            }
            // A positive value is treated as a color resource id and resolved through the
            // activity's resources.
            if (confirmColor > 0) {
                simpleAlert.confirmButton.setTextColor(activity.getResources().getColor(confirmColor));
            }

            if (!TextUtils.isEmpty(cancelText)) {
                simpleAlert.cancelButton.setText(cancelText);
            }
            if (cancelColor > 0) {
                simpleAlert.cancelButton.setTextColor(activity.getResources().getColor(cancelColor));
            }

            // With cancel hidden, the confirm button shrinks to fit its content, with margins from
            // R.dimen.height_20 on each side. The cast requires the confirm button's parent in the
            // layout to be a LinearLayout.
            if (!showCancel) {
                simpleAlert.cancelButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) simpleAlert.confirmButton.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.leftMargin = (int) ResourcesUtils.getDimension(activity, R.dimen.height_20);
                lp.rightMargin = (int) ResourcesUtils.getDimension(activity, R.dimen.height_20);
            }

            simpleAlert.confirmButton.setOnClickListener(clickedView -> onConfirmClick(simpleAlert, dialog, clickedView));
            simpleAlert.cancelButton.setOnClickListener(clickedView -> onCancelClick(simpleAlert, dialog, clickedView));
        }

        /**
         * A single line is centred, and wrapped text is left-aligned so its lines start evenly.
         */
        private static void adjustMessageGravity(SimpleAlert simpleAlert) {
            if (simpleAlert.messageText.getLineCount() == 1) {
                simpleAlert.messageText.setGravity(Gravity.CENTER);
            } else {
                simpleAlert.messageText.setGravity(Gravity.LEFT);
            }
        }

        /**
         * Reports the status recorded by the button handlers, then drops the activity and listener
         * references so the builder no longer holds them after the dialog closes.
         */
        private void onDismissed(SimpleAlert simpleAlert, IDialog dialog) {
            if (listener != null) {
                listener.onResult(simpleAlert.status);
            }
            activity = null;
            listener = null;
        }

        @SensorsDataInstrumented
        private static void onCloseClick(IDialog dialog, View view) {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private static void onCancelClick(SimpleAlert simpleAlert, IDialog dialog, View view) {
            // The status must be set before dismiss(), because the dismiss callback reads it.
            simpleAlert.status = SimpleAlertStatus.kCancel;
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private static void onConfirmClick(SimpleAlert simpleAlert, IDialog dialog, View view) {
            // As with cancel, the status is recorded first so the dismiss callback reports
            // kConfirm.
            simpleAlert.status = SimpleAlertStatus.kConfirm;
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}

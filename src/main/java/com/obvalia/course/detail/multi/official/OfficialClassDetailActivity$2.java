package com.obvalia.course.detail.multi.official;

import com.obvalia.baselogic.popup.dialog.SimpleAlert;

/**
 * Dialog callback that repeats a purchase with the flags it was given.
 */
class OfficialClassDetailActivity$2 implements SimpleAlert.OnSimpleAlert {
    boolean buyAgain;
    boolean originalPrice;
    OfficialClassDetailActivity activity;

    @Override
    public void onResult(SimpleAlert.SimpleAlertStatus simpleAlertStatus) {
        // Only a confirm starts the purchase; any other status does nothing.
        if (simpleAlertStatus == SimpleAlert.SimpleAlertStatus.kConfirm) {
            activity.buyCourse(this.buyAgain, this.originalPrice);
        }
    }
}

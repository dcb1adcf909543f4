/*
 * When the check says an official free trial application is needed, queues a TrialApplyLambda
 * built from the message in PopupManager under 201.
 */
package com.rendavel.junior

import com.rendavel.junior.operation.ConsumptionLevelOperation
import com.obvalia.baselogic.popup.popuplist.PopupManager

class TrialApplyCallback : ConsumptionLevelOperation.OnCheckNeedApplyOfficialFreeTrial {
    override fun onResult(
        needApplyOfficialTrial: Boolean,
        message: String?
    ) {
        if (needApplyOfficialTrial) {
            PopupManager.getInstance().addItem(201, TrialApplyLambda(message))
        }
    }
}

/*
 * Keeps a per-user, per-order log of when the prize popup was last shown, stored through SPUtil as
 * a Gson JSON list under the key "show_prize_dialog". shouldShowPrizeDialog reads that list to
 * decide whether to show the popup. Whenever it answers true, it also calls
 * recordPrizeDialogShown, which rewrites the same key, so callers do not need to record separately
 * after a true result. Entries are matched on both orderId and the current AccountImpl user id.
 */
package com.obvalia.junior.starcoin.constants

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvalia.account.AccountImpl
import com.obvalia.talk.baseservice.data.GsonParseData
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.utils.TimeUtil
import java.lang.reflect.Type

/**
 * 星币有关的SharedPrefrence常量
 */
object JuniorCoinSPConstants {
    class PrizeDialogShowTips(
        var userId: Long,
        var orderId: String?,
        var dateTime: Long
    ) : GsonParseData

    /**
     * 今天未展示过该订单的弹窗时返回true，并记录本次展示
     */
    fun shouldShowPrizeDialog(orderId: String?): Boolean {
        try {
            val showPrizeDialog = SPUtil.getString(
                "show_prize_dialog"
            )
            val dataType: Type =
                object : TypeToken<ArrayList<PrizeDialogShowTips>?>() {}
                    .type
            val records: List<PrizeDialogShowTips> =
                Gson().fromJson(showPrizeDialog, dataType)
            // Only a record with the same order and the current user, dated on the same day as
            // now, blocks the popup. A record for that order from an earlier day falls through, so
            // the popup shows again and the record's time is refreshed.
            if (records.isNotEmpty()) {
                for (record in records) {
                    if (record.orderId == orderId && record.userId == AccountImpl.getCurrentInstance().userId) {
                        if (TimeUtil.isSameDay(record.dateTime, System.currentTimeMillis())) {
                            return false
                        }
                    }
                }
            }
            recordPrizeDialogShown(orderId)
        } catch (e: Exception) {
            recordPrizeDialogShown(orderId)
        }
        return true
    }

    /**
     * 记录中奖弹窗已展示
     */
    fun recordPrizeDialogShown(orderId: String?) {
        try {
            val showPrizeDialog = SPUtil.getString(
                    "show_prize_dialog"
            )
            val dataType: Type =
                    object : TypeToken<ArrayList<PrizeDialogShowTips>?>() {}
                            .type
            val gson = Gson()
            val records: MutableList<PrizeDialogShowTips> =
                    gson.fromJson<MutableList<PrizeDialogShowTips>>(showPrizeDialog, dataType) ?: ArrayList()
            var added = false
            // Updates the time of the first matching entry instead of appending, which keeps one
            // entry per user and order; e.g. the same order shown on two days leaves a single
            // entry holding the later time.
            for (record in records) {
                if (record.orderId == orderId && record.userId == AccountImpl.getCurrentInstance().userId) {
                    added = true
                    record.dateTime = System.currentTimeMillis()
                    break
                }
            }
            if (!added) {
                records.add(
                        PrizeDialogShowTips(
                                AccountImpl.getCurrentInstance().userId,
                                orderId,
                                System.currentTimeMillis()
                        )
                )
            }
            // Writes back the whole list; if anything above throws, this write is skipped and the
            // failure is swallowed, so that showing is not remembered.
            SPUtil.putString("show_prize_dialog", gson.toJson(records))
        } catch (ignored: Exception) {

        }
    }
}

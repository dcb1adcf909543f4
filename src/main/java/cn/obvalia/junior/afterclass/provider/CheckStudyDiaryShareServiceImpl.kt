/*
 * Decides at most once per calendar day whether to offer a study-diary share dialog.
 * shareStudyDiary loads the first order. If that order started less than three days from now, it
 * requests share tips and then the weekly share settings, and it queues their combined data as a
 * popup. Each network step ends silently on error, and in that case nothing is shown.
 */
package cn.obvalia.junior.afterclass.provider

import android.content.Context

import cn.obvalia.junior.afterclass.dialog.StudyDiaryShareDlg
import cn.obvalia.junior.afterclass.operation.ConsumptionLevelOperation
import cn.obvalia.junior.afterclass.operation.TaskCenterStarOperation
import cn.obvalia.junior.afterclass.order.model.JuniorOrder
import cn.obvalia.junior.afterclass.order.model.JuniorOrderList
import cn.obvalia.junior.afterclass.studydiary.ClassShareTips
import cn.obvalia.junior.afterclass.studydiary.StudyDiaryShareInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.talk.baseservice.service.CheckStudyDiaryShareService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.utils.TimeUtil

@Route(path = "/junior_afterclass/service/CheckStudyDiaryShare")
class CheckStudyDiaryShareServiceImpl : CheckStudyDiaryShareService {
    override fun init(context: Context?) {

    }

    override fun shareStudyDiary() {
        val lastTime =
            TimeUtil.isSameDay(System.currentTimeMillis(), SPUtil.getLong("study_diary_latest_check_time", 0L))
        if (lastTime) {
            return
        }
        // The check time is stored before any request, so a failed or empty load still uses up the
        // day's attempt.
        SPUtil.putLong("study_diary_latest_check_time", System.currentTimeMillis())
        val orderList = JuniorOrderList(AccountHelper.getAccount2().userId)
        // Only the first order is needed, because only its start time is compared.
        orderList.limit = 1
        orderList.registerOnListUpdateListener {
            showDiaryShareIfNeeded(orderList, this@CheckStudyDiaryShareServiceImpl)
        }
        orderList.refresh()
    }

    private fun showDiaryShareIfNeeded(orderList: JuniorOrderList, checkStudyDiaryShareServiceImpl: CheckStudyDiaryShareServiceImpl) {
        if (orderList.itemCount() > 0) {
            val lessonOrder: JuniorOrder = orderList.itemAt(0)
            // An order whose day difference from now is 3 or more is skipped; a gap of 2 days goes
            // on to the tips request.
            if (TimeUtil.getDaysBetween(System.currentTimeMillis(), lessonOrder.startTime) >= 3) {
                return
            }
            TaskCenterStarOperation.requestShareTips(null, object :
                ConsumptionLevelOperation.OnGetApplyAuditionStatus<ClassShareTips> {
                override fun onSuccess(data: ClassShareTips) {
                    // The order is read again from the list when the callback runs and is passed
                    // with the tips into the second request.
                    checkStudyDiaryShareServiceImpl.showShareDialog(data, orderList.itemAt(0))
                }

                override fun onError(err: String?) {
                }
            })
        }
    }

    fun showShareDialog(tips: ClassShareTips?, lessonOrder: JuniorOrder?) {
        TaskCenterStarOperation.requestWeeklyShare(object :
            TaskCenterStarOperation.OnStudyDiaryWeeklyShare {
            override fun onLoaded(
                buttonTitle: String,
                open: Boolean,
                freeStarCount: Int,
                shareTitle: String?,
                shareContent: String?,
                shareChannelTitle: String?,
                shareType: Int,
                shareImageUrl: String?,
                qrCodeUrl: String?
            ) {
                // All weekly-share fields, plus the tips and the order, go together into one
                // StudyDiaryShareInfo.
                showStudyDiaryShareDlg(StudyDiaryShareInfo(buttonTitle, open, freeStarCount, shareTitle, shareContent, shareChannelTitle, shareType, shareImageUrl, qrCodeUrl, tips, lessonOrder))
            }

            override fun onError(err: String?) {
            }
        })
    }

    fun showStudyDiaryShareDlg( share: StudyDiaryShareInfo?) {
        // Null info, or info whose isEnabled() is false, shows nothing.
        if (share != null && share.isEnabled()) {
            // The dialog is queued in PopupManager instead of being shown directly. It is built
            // only when an activity is supplied, and closing it calls listener.onDismiss() to
            // report the dismissal back to the manager.
            PopupManager.getInstance().addPopup(false, 302) { activity, listener ->
                if (null != activity) {
                    val shareDlg =
                        StudyDiaryShareDlg(activity, share) { listener.onDismiss() }
                    shareDlg.show()
                }
            }
        }
    }
}

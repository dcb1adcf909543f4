/*
 * Routed provider that queues one of two popups: a prize dialog or the star-coin jar dialog.
 * parseData copies route parameters into fields, and startService reads those fields, so parseData
 * must run first or the defaults are used. The prize path parses JSON into PrizeDialogContent. For
 * type 0 it first checks a local flag and then the remote order status, while any other type is
 * queued at once. The jar path builds a tablet or phone dialog and passes it the same values
 * through a Bundle.
 */
package com.obvalia.junior.starcoin.component

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cn.cydevex.util.AndroidPlatformUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.junior.starcoin.bean.PrizeDialogContent
import com.obvalia.junior.starcoin.constants.JuniorCoinSPConstants
import com.obvalia.junior.starcoin.dialog.PrizeDialog
import com.obvalia.junior.starcoin.dialog.StarCoinDialog
import com.obvalia.junior.starcoin.dialog.StarCoinDialogDismissListener
import com.obvalia.junior.starcoin.dialog.StarCoinPadDialog
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouteResult
import com.obvalia.talk.baseservice.service.RendaVelProvider

@Route(name = "星币罐弹窗第一页", path = "/junior_star_coin/my_starcoin/dialog")
class StarCoinService : RendaVelProvider() {

    /**
     * Holds route parameters between parseData and startService; each takes its default when the
     * key is absent.
     */
    private var prizeDialogContent:String = ""
    private var prizeDialogType:Int = -1
    private var coinAmount:Int = 0
    private var reason:String = ""
    private var classNumber:Int = 0
    private var voiceUrl:String = ""

    private fun handlePrizeDialog(contentJson: String, dialogType: Int) {
        // Gson returns null for empty input, so an empty content string ends here and no popup is
        // queued.
        val content = Gson().fromJson(contentJson, PrizeDialogContent::class.java) ?: return

        // 类型0需先查询订单状态再弹窗
        if (dialogType == 0) {

            // When the check on orderidstr returns false, no request is made and nothing is shown.
            val shouldShow = JuniorCoinSPConstants.shouldShowPrizeDialog(content.orderidstr)
            if (shouldShow) {
                // Looks up the order by rootid, which is orderidstr converted to a Long, together
                // with the current user id; the dialog is queued only from inside the completion
                // listener.
                HttpTaskBuilder("/shopmall/order/get")
                        //添加参数
                        .putParam("rootid" , content.orderidstr?.toLong())
                        .putParam("uid", AccountImpl.getCurrentInstance().userId)
                        .setListener { task ->
                            run {
                                val result = task.result
                                if (result.success && null != result.data) {
                                    try {
                                        val jsonObject = result.data

                                        // Walks ent.info.root.status. A missing level at any step
                                        // yields null, which is not 0, so no dialog appears.
                                        var orderStatus = jsonObject.optJSONObject("ent")?.optJSONObject("info")?.optJSONObject("root")?.optInt("status")
                                        //订单状态为0才弹窗
                                        if (orderStatus == 0) {
                                            showPrize(dialogType, content)
                                        }
                                    } catch (e: Exception) {
                                        // Any exception raised while reading the response is only
                                        // printed, and no popup is queued.
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        .execute()
            }
        } else {
            showPrize(dialogType, content)
        }
    }

    private fun showStarCoinJar(coinAmount: Int, classNumber: Int, reason: String, voiceUrl: String) {
        // The lambda runs when PopupManager reaches this popup. listener.onDismiss is called
        // directly when the activity is not a FragmentActivity; otherwise it is called only when
        // the dialog reports dismissal with needLottie true.
        PopupManager.instance().addPopupByType(false, 301) { activity, listener->
            if (activity is FragmentActivity) {
                // The current orientation is handed to both dialog constructors.
                val orientation = activity.resources.configuration.orientation
                if (AndroidPlatformUtil.isTablet(activity)) {
                    // The trailing lambda receives the dialog as it, which is configured and then
                    // shown. Its arguments carry the four values under the keys coinamount, cn,
                    // reason and voice.
                    StarCoinPadDialog(orientation, coinAmount, classNumber) {
                        val bundle = Bundle()
                        bundle.putInt("coinamount", coinAmount)
                        bundle.putInt("cn", classNumber)
                        bundle.putString("reason", reason)
                        bundle.putString("voice", voiceUrl)

                        it.arguments = bundle

                        it.setDismissListener(object : StarCoinDialogDismissListener {
                            override fun onDismiss(needLottie: Boolean) {
                                if (needLottie) {
                                    listener.onDismiss()
                                }
                            }
                        })
                        // Both branches attach the dialog to the activity's support fragment
                        // manager under the tag starcoin.
                        it.show(activity.supportFragmentManager, "starcoin")
                    }

                } else {
                    // Phone variant, configured exactly like the tablet branch.
                    StarCoinDialog(orientation, coinAmount, classNumber) {
                        val bundle = Bundle()
                        bundle.putInt("coinamount", coinAmount)
                        bundle.putInt("cn", classNumber)
                        bundle.putString("reason", reason)
                        bundle.putString("voice", voiceUrl)

                        it.arguments = bundle

                        it.setDismissListener(object : StarCoinDialogDismissListener {
                            override fun onDismiss(needLottie: Boolean) {
                                if (needLottie) {
                                    listener.onDismiss()
                                }
                            }
                        })
                        it.show(activity.supportFragmentManager, "starcoin")
                    }

                }
            } else {
                // Without a FragmentActivity there is no support fragment manager to attach to, so
                // the popup ends at once.
                listener.onDismiss()
            }
        }
    }

    private fun showPrize(dialogType: Int, content: PrizeDialogContent) {
        // Queued with the same arguments as the jar popup; PrizeDialog receives the listener and
        // is responsible for ending the popup.
        PopupManager.instance().addPopupByType(false, 301)
        { activity, listener
            ->
            PrizeDialog.show(activity, dialogType, content, listener)
        }
    }

    /**
     * A missing prize_dialog_type gives -1. That value takes the non-zero branch of
     * handlePrizeDialog, so the prize is shown without the order check.
     */
    override fun parseData(param: Param) {
        prizeDialogContent = param.getString("prize_dialog_content", "")
        reason = param.getString("reason", "")
        voiceUrl = param.getString("voiceurl", "")
        prizeDialogType = param.getInt("prize_dialog_type", -1)

        coinAmount = param.getInt("coinamount", 0)
        classNumber = param.getInt("cn", 0)
    }

    /**
     * The prize path ignores the activity argument. The jar path requires a FragmentActivity here,
     * but the popup later uses whatever activity PopupManager supplies. Any other method value
     * returns RouteResult(false).
     */
    override fun startService(activity: Activity?): RouteResult {
        if (method == "PrizeDialog") {
            handlePrizeDialog(prizeDialogContent, prizeDialogType)
            return RouteResult(true)
        } else if (method == "StarCoinJar" && activity is FragmentActivity) {
            showStarCoinJar(coinAmount, classNumber, reason, voiceUrl)
            return RouteResult(true)
        }
        return RouteResult(false)
    }
}

/*
 * Implements StarCoinService with popup dialogs. Segmented animation dialogs are queued through
 * PopupManager and built from a JSON array of animation entries. The callback-less and advertise
 * variants both delegate to showStarCoinDialogWithCallback. The get, cost and inner variants show
 * GetStarDialog at once, without queuing, choosing LESSON or STAR as the Lottie type.
 */
package com.obvalia.junior.starcoin.component

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.junior.starcoin.dialog.GetStarDialog
import com.obvalia.junior.starcoin.dialog.SegmentedAnimationDialog
import com.obvalia.junior.starcoin.model.SegmentedAnimation
import com.obvalia.junior.starcoin.model.animation.LottieType
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener
import com.obvalia.utils.dialog.IDialog
import org.json.JSONArray
import org.json.JSONObject

@Route(name = "星币罐弹窗第一页", path = "/junior_star_coin/my_starcoin/dialog/inner")
class StarCoinServiceImpl : com.obvalia.talk.baseservice.service.StarCoinService {

    override fun showStarCoinDialog(jsonArray: JSONArray?, rankTop: Int, allCount: Int,
                                    route: String, shareImage: String, name: String) {
        // This behaves like showStarCoinDialogWithCallback with no completion callback.
        showStarCoinDialogWithCallback(jsonArray, rankTop, allCount, route, shareImage, name, null)
    }

    override fun showStarCoinDialogWithCallback(jsonArray: JSONArray?, rankTop: Int, allCount: Int,
                                        route: String, shareImage: String, name: String,
                                        function: (() -> Boolean)?) {
        // The array is parsed inside the popup lambda, so it is read only when PopupManager runs
        // the popup, not when this method is called.
        PopupManager.instance().addPopup(500) { activity, listener ->
            val animationList = arrayListOf<SegmentedAnimation>()
            jsonArray?.run {
                for (index in 0 until length()) {
                    // Entries that are not JSON objects are skipped. Missing keys fall back to the
                    // optString and optInt defaults, so repeatedtimes becomes 0.
                    optJSONObject(index)?.let {
                        val url = it.optString("animationurl")
                        val repeatedTimes = it.optInt("repeatedtimes")

                        animationList.add(SegmentedAnimation(url, repeatedTimes))
                    }
                }
            }
            if (animationList.isNotEmpty()){
                val dialog = SegmentedAnimationDialog(
                        activity, rankTop, allCount, route, animationList, shareImage, name)

                dialog.setOnPopupDismissListener(object : PopupDismissListener {
                    // The callback and the listener release run only when dismissed is true; a
                    // false report triggers neither.
                    override fun onDismiss(dismissed: Boolean) {
                        if (dismissed) {
                            function?.invoke()
                            listener.onDismiss()
                        }
                    }
                })

                dialog.show()
            } else {
                // With no usable entries no dialog is shown. The callback and listener still run,
                // so callers and the popup queue are not left waiting.
                function?.invoke()
                listener.onDismiss()
            }
        }
    }

    override fun showStarCoinGetDialog(context: Context, data: JSONObject, listener: IDialog.OnDismissListener?) {
        // Shown immediately with the caller's listener; only the LottieType differs from the cost
        // dialog.
        GetStarDialog(context, LottieType.LESSON, data, listener).show()
    }

    override fun showStarCoinCostDialog(context: Context, data: JSONObject, listener: IDialog.OnDismissListener?) {
        GetStarDialog(context, LottieType.STAR, data, listener).show()
    }

    override fun showAdvertiseDialog(assets: JSONArray?, width: Int, height: Int, route: String,
                                     shareImage: String, name: String, callback: (() -> Boolean)?) {
        // Width and height are passed in the rankTop and allCount positions of the segmented
        // dialog.
        showStarCoinDialogWithCallback(assets, width, height, route, shareImage, name, callback)
    }

    /** Same dialog as showStarCoinGetDialog. */
    override fun showInnerAddStarDialog(context: Context, data: JSONObject, callback: (() -> Unit)?) {
        // The optional callback is wrapped as the dismiss listener, so a null callback makes
        // dismissal do nothing extra.
        GetStarDialog(context, LottieType.LESSON, data) { callback?.invoke() }.show()
    }

    /** Same dialog as showStarCoinCostDialog. */
    override fun showInnerStarCoinDialog(context: Context, data: JSONObject, callback: (() -> Unit)?) {
        // Wraps the callback the same way, using the STAR Lottie type.
        GetStarDialog(context, LottieType.STAR, data) { callback?.invoke() }.show()
    }

    /**
     * Nothing is prepared at initialisation.
     */
    override fun init(context: Context) {}
}

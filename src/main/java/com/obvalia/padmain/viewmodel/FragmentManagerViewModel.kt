/*
 * Keeps a bounded fragment back stack and decides whether to show a home-page popup advertisement.
 * pushFragment, popFragment and resetIfFull change the stack and publish the result through
 * actionLiveData, with null meaning the stack is now empty. requestPopUpAdvertise compares a
 * stored last-show time with an interval in minutes taken from online config, then requests popup
 * data. handleAdvertiseResult either queues an image dialog with PopupManager or routes to a
 * StarCoinService dialog, storing the show time once it has committed to one of them.
 */
package com.obvalia.padmain.viewmodel

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.advertise.AdvertisePopUpPadDlg
import com.obvalia.baselogic.advertise.model.Advertise
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.popup.popuplist.OnDialogDismiss
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.baselogic.serverconfig.OnlineConfig
import com.obvalia.baselogic.utils.FixCapacityStack
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.service.StarCoinService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.TimeUtil
import org.json.JSONObject

class FragmentManagerViewModel : RendaVelViewModel() {
    /**
     * Created with capacity 10; resetIfFull tests isFull against it.
     */
    private val fragmentStack = FixCapacityStack<Fragment>(10)

    /**
     * Written with setValue, so the stack methods must run on the main thread; a null value tells
     * observers that no fragment remains.
     */
    val actionLiveData = MutableLiveData<FragmentAction>()
    /*** 首页弹窗*/
    fun requestPopUpAdvertise() {
        // 首先判断相关的配置是否允许展示广告
        // 如果允许展示广告，请求接口，获取对应的数据，判断是当前显示的弹窗
        val nowDate = System.currentTimeMillis()
        // Epoch milliseconds of the last popup shown; the default 0 skips the interval check, so
        // the first request always goes out.
        var lastShowTime = SPUtil.getLong(
            "homepage_advertise_popup", 0L
        )
        // Default interval in minutes, kept whenever the config value is missing or not an
        // integer, because the resulting exception is caught and ignored.
        var advertiseTimeLength = 10

        try {
            val Kids_AD_Time_Length = OnlineConfig.getInstance().getString("Kids_AD_Time_Length")
            advertiseTimeLength = Kids_AD_Time_Length.toInt()
        } catch (e: Exception) {

        }

        if (lastShowTime > 0) {
            // For example, with an interval of 10, a popup shown fewer than 10 minutes earlier, as
            // TimeUtil counts them, ends the call without a request.
            if (TimeUtil.getMinutesBetween(nowDate, lastShowTime) < advertiseTimeLength) {
                return
            }
        }

        // nowDate is captured before the request, so the stored show time is the moment of the
        // check rather than the arrival of the response.
        HttpTaskBuilder("/kidapi/kidstudentother/popup/get/by/position")
            .putParam("positiontype", 2)
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task: HttpTask ->
                handleAdvertiseResult(nowDate, task)
            }.build()
    }

    /**
     * Does nothing if the request fails, if ent is missing, or if showtype is anything other than
     * 1 or 2.
     */
    private fun handleAdvertiseResult(nowDate: Long, task: HttpTask) {
        if (task.result.success) {
            val data = task.result.data

            val ent = data?.optJSONObject("ent")

            ent?.let {
                val url = it.optString("jumpurl", "")
                // The width is read from the "length" key and is passed on under that same key.
                val width = ent.optInt("length")
                val height = ent.optInt("height")
                val shareImage = ent.optString("shareimage")
                val name = it.optString("name")
                when (ent.optInt("showtype", 0)) {
                    // 图片
                    1 -> {
                        val imageUrl = ent.optString("image")
                        val advertiseJson = JSONObject()
                        advertiseJson.put("url", imageUrl)
                        advertiseJson.put("route", url)
                        advertiseJson.put("length", width)
                        advertiseJson.put("height", height)
                        advertiseJson.put("shareimage", shareImage)
                        advertiseJson.put("name", name)

                        // The time is stored when the popup is queued, not when PopupManager
                        // actually shows it.
                        SPUtil.putLong(
                            "homepage_advertise_popup", nowDate
                        )
                        // PopupManager calls this lambda later with an activity; the dialog's
                        // callback reports show=false when it closes, and that triggers onDismiss
                        // so the manager can go on.
                        PopupManager.instance
                            .addPopup(500) { activity: Activity, onDialogDismiss: OnDialogDismiss ->
                                val popUp = AdvertisePopUpPadDlg(
                                    activity,
                                    Advertise().parse(advertiseJson)
                                ) { show ->
                                    if (!show) {
                                        onDialogDismiss.onDismiss()
                                    }
                                }

                                popUp.show()
                                // The analytics event is sent every time this dialog is shown.
                                UMAnalyticsHelper.onEvent(
                                    BaseApp.getApplication(),
                                    "Pad",
                                    "pad-首页弹框展示"
                                )
                            }
                    }
                    // 动态
                    2 -> {
                        // With no dynamicitems array, the method returns without showing anything
                        // and without storing a show time.
                        val dynamicitems = ent.optJSONArray("dynamicitems") ?: return
                        try {
                            val postcard = ARouter.getInstance()
                                .build("/junior_star_coin/my_starcoin/dialog/inner")

                            // Resolves the route before navigation; if that fails, the catches
                            // below run before the show time is stored, so the next request is not
                            // delayed.
                            LogisticsCenter.completion(postcard)

                            SPUtil.putLong(
                                "homepage_advertise_popup", nowDate
                            )

                            (postcard.navigation() as StarCoinService)
                                .showStarCoinDialog(
                                    dynamicitems,
                                    width,
                                    height,
                                    url,
                                    shareImage,
                                    name
                                )

                        } catch (ex: NoRouteFoundException) {
                            // If the star-coin dialog cannot be reached, PopupManager moves on to
                            // its next popup.
                            PopupManager.instance.showNext()
                        } catch (ex: HandlerException) {
                            PopupManager.instance.showNext()
                        }
                    }
                }
            }
        }
    }



    /**
     * Emits removeCurrent=false so the observer adds the new fragment on top of the current one.
     */
    fun pushFragment(fragment: Fragment) {
        fragmentStack.push(fragment)
        actionLiveData.setValue(FragmentAction(false, fragment))
    }

    /**
     * Does nothing unless the stack has reached its capacity of 10.
     */
    fun resetIfFull() {
        // Empties the stack, then emits null.
        if (fragmentStack.isFull()) {
            while (fragmentStack.isNotEmpty()) {
                fragmentStack.pop()
            }
            // 栈已满时发出空动作
            actionLiveData.setValue(null)
        }
    }



    fun hasFragments() = fragmentStack.isNotEmpty()

    /**
     * For example, a stack [A, B] pops B and emits (true, A); a stack [A] pops A and emits null;
     * an empty stack also emits null.
     */
    fun popFragment() {
        if (fragmentStack.isNotEmpty()) {
            fragmentStack.pop()
        }

        if (fragmentStack.isNotEmpty()) {
            val fragment = fragmentStack.peek()
            actionLiveData.setValue(FragmentAction(true, fragment))
        } else {
            actionLiveData.setValue(null)
        }
    }

    companion object
}

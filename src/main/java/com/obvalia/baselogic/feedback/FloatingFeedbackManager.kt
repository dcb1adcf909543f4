/*
 * Holds the feedback entrance configuration fetched from the backend and decides whether the
 * floating icon may appear. registerCallbacks must run first: it installs the lifecycle callbacks
 * once, and fetchEntrance does nothing until that has happened. A fetch stores iconUrl and
 * skipUrl. If both are non-empty, it turns enabled on and shows the icon on the calling activity;
 * otherwise it turns enabled off and removes the icon from every activity. FloatingViewManager
 * reads enabled, iconUrl, skipUrl and the exclusion list from this object.
 */
package com.obvalia.baselogic.feedback

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.utils.LogEx

object FloatingFeedbackManager {
    // 是否启用浮层（由后端接口控制）
    internal var enabled = false

    // 图标 URL（由后端接口返回）
    internal var iconUrl = ""

    // 点击跳转 URL（由后端接口返回）
    internal var skipUrl = ""

    /**
     * Set on the first registerCallbacks call even when the application is null, so later calls
     * never register again; fetchEntrance also checks it.
     */
    private var callbacksRegistered = false
    /**
     * Fully qualified class names of activities that never show the icon. isExcludedActivity
     * compares each one with the exact runtime class name, so a subclass of a listed activity is
     * not excluded.
     */
    internal val excludedActivities: ArrayList<String> = ArrayList()

    init {

        excludedActivities.add("com.obvalia.main.JuniorSplashActivity")

        excludedActivities.add("com.obvalia.login.activity.branch.PadFindPasswordActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PadInputVerifyCodeActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PadLoginActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PadLoginInputVerifyCodeActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PadLoginRegisterActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PadVerifyCodeLoginActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PhoneFindPasswordActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PhoneInputVerifyCodeActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PhoneLoginActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PhoneLoginInputVerifyCodeActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PhoneLoginRegisterActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PhoneSetPasswordActivity")
        excludedActivities.add("com.obvalia.login.activity.branch.PhoneVerifyCodeLoginActivity")

        excludedActivities.add("com.rendavel.classroom.newroom.ClassRoomHomeworkActivity")
        excludedActivities.add("com.rendavel.classroom.newroom.ClassRoomLandscapeActivity")
        excludedActivities.add("com.rendavel.classroom.newroom.ClassRoomNewActivity")
        excludedActivities.add("com.rendavel.classroom.newroom.ClassRoomPicBookActivity")
        excludedActivities.add("com.rendavel.classroom.newroom.ClassRoomPortraitActivity")
        excludedActivities.add("com.rendavel.classroom.newroom.ClassRoomPrepareActivity")
        excludedActivities.add("com.rendavel.classroom.newroom.ClassRoomRecordActivity")
        excludedActivities.add("com.rendavel.classroom.old.ClassRoomActivity")

        //一键登录
        excludedActivities.add("com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity")

        excludedActivities.add("com.obvalia.login.activity.branch.PadLoginEmailPasswordActivtiy")
        excludedActivities.add("com.obvalia.login.activity.branch.PadLoginEmailVerifyCodeActivtiy")
        excludedActivities.add("com.obvalia.login.activity.branch.PhoneLoginEmailPasswordActivtiy")
        excludedActivities.add("com.obvalia.login.activity.branch.PhoneLoginEmailVerifyCodeActivtiy")
    }

    /**
     * 注册生命周期回调
     */
    fun registerCallbacks(application: Application?) {
        if (!callbacksRegistered) {
            application?.registerActivityLifecycleCallbacks(FloatingActivityLifecycleCallbacks())
            callbacksRegistered = true
        }
    }

    /** A page that offers the feedback entrance: fetches its configuration (fetchEntrance). */
    fun attach(activity: Activity?) {
        fetchEntrance(activity)
    }

    /**
     * 调用后端获取入口配置
     */
    fun fetchEntrance(activity: Activity?) {
        // Until the lifecycle callbacks are installed, no request is made and the stored
        // configuration is left unchanged.
        if (!callbacksRegistered) {
            return
        }
        // The request is bound to the activity as its lifecycle owner, and its result is handled
        // by handleEntranceResponse.
        HttpTaskBuilder("/kidapi/kidstudentother/feedbackentrance/get")
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
            .setListener { task ->
                handleEntranceResponse(activity, task)
            }.build()
    }

    private fun handleEntranceResponse(
        activity: Activity?,
        task: HttpTask,
    ) {
        val result = task.result
        // 接口返回的入口配置即为实体信息
        if (result.success) {
            // Both URLs come from the "ent" object, and a missing object or field yields an empty
            // string. For example, {"ent":{"iconUrl":"a"}} leaves skipUrl empty, which disables
            // the icon.
            val entity = result.data.optJSONObject("ent")
            iconUrl = entity?.optString("iconUrl") ?: ""
            skipUrl = entity?.optString("skipUrl") ?: ""
            if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(skipUrl)) {
                enabled = true
                // Shows the icon only on the activity that made the request; other activities get
                // it when they next resume.
                FloatingViewManager.instance.showIfNeeded(activity)
                LogEx.d("FloatingFeedbackManager " + task.result.responseString)
                return
            }
        }
        // 无有效配置，隐藏浮层
        enabled = false
        // Reached on a failed request as well as on an incomplete configuration, and clears the
        // icon from every activity recorded in the view map.
        FloatingViewManager.instance.removeAllViews()
    }
}

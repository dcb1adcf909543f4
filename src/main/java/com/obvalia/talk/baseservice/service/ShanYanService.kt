/*
 * Declares an ARouter provider contract for SDK setup with an app id, number prefetching, login,
 * opening an auth page, and release.
 */
package com.obvalia.talk.baseservice.service

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.template.IProvider
import java.lang.ref.WeakReference

interface ShanYanService :IProvider {
    fun initSdk(context: Context, appId: String)
    /**
     * The Activity comes through a WeakReference, so the service's reference does not by itself
     * keep the Activity alive.
     */
    fun login(activityRef: WeakReference<Activity>, listener: LoginListener)
    fun openAuthPage(activity: Activity)
    fun prefetchNumber(owner: LifecycleOwner?, appId: String)
    fun release()
}

package com.obvalia.talk.baseui.toast

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import java.lang.ref.WeakReference

/**
 * Holds the latest created, started or resumed activity weakly. Callers need no context, and no
 * activity is kept alive.
 */
object RendavelToastUtils: Application.ActivityLifecycleCallbacks {

    private var currentActivity: WeakReference<Activity>? = null

    /**
     * The object itself, for callers that reach it as RendavelToastUtils.instance.
     */
    @JvmField
    val instance: RendavelToastUtils = this

    /**
     * The object again, for Java callers that reach it as RendavelToastUtils.Companion.
     */
    @JvmField
    val Companion: RendavelToastUtils = this

    /**
     * The same object, for Java callers that ask for it with getInstance().
     */
    @JvmStatic
    fun getInstance(): RendavelToastUtils = this

    /**
     * Must run before any toast. Until an activity callback fires, every show call does nothing.
     */
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun showLongToastRes(res: Int ) {
        val weak = currentActivity ?: return
        weak.get()?.let {
            showLongToast(it.resources.getString(res))
        }
    }

    fun showLongToast(text: String?) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) return
        val weak = currentActivity ?: return
        weak.get() ?.let {
            NormToast.create(it,
                    text, Toast.LENGTH_LONG)
                    .show()
        }
    }

    fun showShortToastRes(res: Int) {
        val weak = currentActivity ?: return
        weak.get()?.let {
            showShortToast(it.resources.getString(res))
        }
    }

    fun showShortToast(text: String?) {
        if (TextUtils.isEmpty(text)) return
        val weak = currentActivity ?: return
        weak.get() ?.let {
            NormToast.create(it, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Other names callers use: showToast is a short toast (of a text or a string resource),
     * showMessage a long one.
     */
    fun showToast(text: String?) = showShortToast(text)

    fun showToast(res: Int) = showShortToastRes(res)

    fun showMessage(text: String?) = showLongToast(text)

    /**
     * Other names the screens use: a hint is a short toast, an error a long one.
     */
    fun showHint(res: Int) = showShortToastRes(res)

    fun showErrorRes(res: Int) = showLongToastRes(res)

    fun showErrorText(text: String?) = showLongToast(text)

    fun showErrorToast(text: String?) = showLongToast(text)

    fun showError(text: String?) = showLongToast(text)

    fun showSuccess(text: String?) = showShortToast(text)

    fun showText(text: String?) = showShortToast(text)

    fun showTextRes(res: Int) = showShortToastRes(res)

    fun showToastRes(res: Int) = showShortToastRes(res)

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    /**
     * Pause and stop do not clear the target, so a background activity can still be used.
     */
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        val weak = currentActivity ?: return
        // Clears only when the destroyed activity is the one tracked. A newer current activity is
        // left in place.
        if (weak.get() == activity) {
            currentActivity = null
        }
    }
}

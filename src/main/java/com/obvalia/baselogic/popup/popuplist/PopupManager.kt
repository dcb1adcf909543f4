package com.obvalia.baselogic.popup.popuplist

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.cydevex.ui.widget.SDAlertDlg
import com.obvalia.baselogic.MainTabController
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.popup.IPopupTypeJudge
import com.obvalia.talk.baseui.utils.BackgroundObserver

/**
 * Queue of popups (dialogs, prompts) so that only one shows at a time. Each popup has a type;
 * smaller types show first, equal types in the order they were added. A popup is shown over the
 * foreground activity (unless that activity, an IPopupTypeJudge, refuses the type) and must call
 * OnDialogDismiss.onDismiss() when it closes; then the next one shows.
 * A popup added with `unique` replaces a waiting popup of the same type.
 */
class PopupManager private constructor() {

    private class Popup(
        val type: Int,
        val unique: Boolean,
        val seq: Long,
        val action: (Activity, OnDialogDismiss) -> Unit
    )

    private val queue = ArrayList<Popup>()
    private var showing: Popup? = null
    private var left: Popup? = null
    private var seq = 0L
    private var host: LifecycleOwner? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun addPopup(type: Int, action: (Activity, OnDialogDismiss) -> Unit) {
        addPopup(false, type, action)
    }

    fun addPopup(unique: Boolean, type: Int, action: (Activity, OnDialogDismiss) -> Unit) {
        synchronized(queue) {
            if (unique) {
                queue.removeAll { it.type == type }
            }
            queue.add(Popup(type, unique, seq++, action))
        }
        runOnMain { checkShow() }
    }

    fun addPop(type: Int, action: (Activity, OnDialogDismiss) -> Unit) = addPopup(false, type, action)

    fun enqueue(unique: Boolean, type: Int, action: (Activity, OnDialogDismiss) -> Unit) =
        addPopup(unique, type, action)

    fun addPopupByType(unique: Boolean, type: Int, action: (Activity, OnDialogDismiss) -> Unit) =
        addPopup(unique, type, action)

    fun addPopupWithFlag(unique: Boolean, type: Int, action: (Activity, OnDialogDismiss) -> Unit) =
        addPopup(unique, type, action)

    fun addPopupWithCheck(unique: Boolean, type: Int, action: (Activity, OnDialogDismiss) -> Unit) =
        addPopup(unique, type, action)

    fun showPopup(unique: Boolean, type: Int, action: (Activity, OnDialogDismiss) -> Unit) =
        addPopup(unique, type, action)

    fun addItem(type: Int, action: (Activity, OnDialogDismiss) -> Unit) = addPopup(false, type, action)

    /** Shows the next waiting popup when none is showing and an activity can host it. */
    fun checkShow() {
        if (showing != null) {
            return
        }
        val activity = currentActivity() ?: return
        val next: Popup
        synchronized(queue) {
            val judge = activity as? IPopupTypeJudge
            next = queue.filter { judge == null || judge.isPopupAllowed(it.type) }
                .minWithOrNull(compareBy<Popup>({ it.type }, { it.seq })) ?: return
            queue.remove(next)
        }
        showing = next
        var done = false
        val dismiss = OnDialogDismiss {
            if (!done) {
                done = true
                runOnMain { onPopupDismissed(next) }
            }
        }
        try {
            next.action(activity, dismiss)
        } catch (e: Exception) {
            dismiss.onDismiss()
        }
    }

    private fun onPopupDismissed(popup: Popup) {
        if (showing === popup) {
            showing = null
        }
        checkShow()
    }

    /** Drops the showing popup's turn and shows the next one. */
    fun showNext() {
        showing = null
        runOnMain { checkShow() }
    }

    /** The showing popup failed to show: its turn ends and the next one shows. */
    fun dismissCurrent() = showNext()

    /**
     * The main screen hosts the queue: while it lives popups show over it; when it is destroyed
     * the waiting popups are dropped.
     */
    fun register(owner: LifecycleOwner, tabController: MainTabController?) {
        host = owner
        owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                left = showing
            } else if (event == Lifecycle.Event.ON_RESUME) {
                // A popup that opened another screen has had its turn once the user is back, unless its dialog still shows.
                if (showing === left && (source as? FragmentActivity)?.supportFragmentManager?.fragments
                        ?.any { (it as? DialogFragment)?.dialog?.isShowing == true } != true
                        && (source !is Activity || !SDAlertDlg.isShowingIn(source))) {
                    showing = null
                }
                checkShow()
            } else if (event == Lifecycle.Event.ON_DESTROY && host === source) {
                host = null
                clear()
            }
        })
    }

    fun addClearListener(owner: LifecycleOwner, tabController: MainTabController?) {
        register(owner, tabController)
    }

    fun clear() {
        synchronized(queue) {
            queue.clear()
        }
        showing = null
    }

    private fun currentActivity(): Activity? {
        val activity = BackgroundObserver.getInstance().foregroundActivity ?: BaseApp.currentActivity
        if (activity == null || activity.isFinishing) {
            return null
        }
        return activity
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    companion object {
        private val manager = PopupManager()

        @JvmStatic
        fun getInstance(): PopupManager = manager

        @JvmStatic
        fun instance(): PopupManager = manager

        @get:JvmName("instanceProperty")
        val instance: PopupManager
            get() = manager
    }
}

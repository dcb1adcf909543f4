/*
 * Shows a home-screen guide overlay that copies a target view into a bitmap, draws it over a
 * full-window layer at the target's screen height and plays a voice clip. There are two modes,
 * appointment and task. The companion's show picks the audio and layout for the mode and checks
 * that the guide host activity is in front and that a preference still allows the guide. It
 * scrolls the home page if the target is off screen, then inflates and configures the view and
 * attaches it to the decor view. Clicks call dismiss, which detaches the view, stops audio, clears
 * the preference and shared state, and then notifies the listener. guideShowing and audioUrl are
 * companion fields shared by all instances.
 */
package com.rendavel.junior.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import cn.cydevex.web.VoicePlayer
import com.rendavel.junior.home.R
import com.rendavel.junior.utils.MainSPConstants
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.baselogic.constants.HomePageEventType
import com.obvalia.baselogic.popup.popuplist.OnDialogDismiss
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

class TaskCenterGuideView : FrameLayout {
    /**
     * Layout inflation uses this two-argument constructor, which passes a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var ivHighLightView: ImageView
    private lateinit var guideView: View
    private lateinit var viewLine: View
    private lateinit var tvContent: View
    private lateinit var tvCancel: View
    /**
     * These two are nullable because the two guide layouts differ and may lack these ids; every
     * use of tvConfirm is null-safe.
     */
    private var tvConfirm: View? = null
    private var frameHighLightView: View? = null
    /**
     * The mode flag selects the analytics tags, which preference dismiss clears, whether tvConfirm
     * shows, and whether positioning is delayed.
     */
    private var appointment = false
    private var dismissListener: OnDialogDismiss? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        ivHighLightView = findViewById<ImageView>(R.id.ivHighLightView)
        guideView = findViewById<View>(R.id.guideView)
        viewLine = findViewById<View>(R.id.viewLine)
        tvContent = findViewById<View>(R.id.tvContent)
        tvCancel = findViewById<View>(R.id.tvCancel)
        tvConfirm = findViewById<View>(R.id.tvConfirm)
        frameHighLightView = findViewById<View>(R.id.frameHighLightView)

        // The root id is also what show and dismissGuide search for to find an attached overlay;
        // tapping the dim background closes the guide without navigating.
        findViewById<View>(R.id.taskCenterGuideView).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tvCancel).setOnClickListener {
            if (isAppointment()) {
                UMAnalyticsHelper.reportEventWithTag(context, "new_guide", "book_popup_ikonw")
            } else {
                UMAnalyticsHelper.reportEventWithTag(context, "new_guide", "task_popup_iknow")
            }
            dismiss()
        }
        // Tapping the highlighted copy stands in for tapping the real target. Appointment mode
        // navigates only when the context is a FragmentActivity, while task mode casts the context
        // directly to Activity.
        findViewById<View>(R.id.ivHighLightView).setOnClickListener {
            if (isAppointment()) {
                UMAnalyticsHelper.reportEventWithTag(context, "new_guide", "book_popup_gonow")
                (context as? FragmentActivity)?.let {
                    val param = Param()
                    param.put("method", "singleClassAppointment")
                    RouterConstants.navigate(it, "/junior_appointment/service/appointment/course", param)
                }
            } else {
                UMAnalyticsHelper.reportEventWithTag(context, "new_guide", "task_popup_go")
                RouterConstants.navigate(context as Activity, "/taskcenter")
            }
            dismiss()
        }

        tvConfirm?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(context, "new_guide", "task_popup_gonow")
            RouterConstants.navigate(context as Activity, "/taskcenter")
            dismiss()
        }

        // The overlay stays invisible until setImageViewResource has placed guideView, so the
        // panel is never drawn at its default offset.
        visibility = View.INVISIBLE
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        VoicePlayer.instance().stop()
        if (appointment) {
            // Clearing this preference makes show's check for this mode return early next time.
            MainSPConstants.setHomeTaskCenterGuideTips(false)
            UMAnalyticsHelper.reportEventWithTag(context, "new_guide", "book_popup_close")
        } else {
            MainSPConstants.setHomeAppointmentGuideTips(false)
            UMAnalyticsHelper.reportEventWithTag(context, "new_guide", "task_popup_close")
        }
        Companion.guideShowing = false
        audioUrl = null
        // The listener runs 200 ms later on the calling thread's looper, after the view is gone;
        // nothing runs if no listener was set.
        Handler().postDelayed({ getDismissListener()?.onDismiss() }, 200)
    }

    fun isAppointment(): Boolean {
        return appointment
    }

    fun setAppointment(appointment: Boolean) {
        this.appointment = appointment
    }

    fun getDismissListener(): OnDialogDismiss? {
        return dismissListener
    }

    fun setDismissListener(dismissListener: OnDialogDismiss?) {
        this.dismissListener = dismissListener
    }

    /**
     * This copies the drawing cache with createBitmap so the result stays valid after the cache is
     * turned off. It returns null when the view yields no cache, and setImageBitmap(null) then
     * shows no image.
     */
    private fun captureViewBitmap(view: View): Bitmap? {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache(true)
        return view.drawingCache?.let {
            val result = Bitmap.createBitmap(it)
            view.isDrawingCacheEnabled = false
            result
        }
    }

    /**
     * setAppointment must be called first, because this method reads the mode for analytics,
     * button visibility and placement.
     */
    fun setImageViewResource(centerView: View) {
        if (appointment) {
            UMAnalyticsHelper.reportEventWithTag(context, "new_guide", "book_popupshow")
            tvConfirm?.visibility = View.GONE
        } else {
            UMAnalyticsHelper.reportEventWithTag(context, "new_guide", "task_popupshow")
            tvConfirm?.visibility = View.VISIBLE
        }
        ivHighLightView.setImageBitmap(captureViewBitmap(centerView))

        val targetLocation = IntArray(2)
        centerView.getLocationOnScreen(targetLocation)
        // Appointment mode reads the target's location again after 1500 ms, which picks up any
        // movement of the target, such as the home scroll that show may request.
        if (appointment) {
            ivHighLightView.postDelayed({
                centerView.getLocationOnScreen(targetLocation)
                positionGuideAndPlay(targetLocation)
            }, 1500)
        } else {
            // Task mode uses the raw screen Y as the offset, which lines up only when the
            // overlay's top is at screen y 0.
            guideView.translationY = targetLocation[1].toFloat()
            this.visibility = View.VISIBLE
            val name = BaseAppHelper.getGuidePath()
            val cls = Class.forName(name)
            val frontActivity = RendaVelBaseActivity.getFrontActivity()
            // Audio plays only when the front activity is the guide host and the first fragment is
            // null or user-visible, which is the same test as canShowGuide.
            if (null != frontActivity && frontActivity.localClassName == cls.name) {
                val fragmentActivity = context as FragmentActivity
                val fragment = fragmentActivity.supportFragmentManager.fragments[0]
                if (null == fragment || fragment.userVisibleHint) {
                    VoicePlayer.instance().play(context, audioUrl)
                }
            }
        }
    }

    private fun positionGuideAndPlay(targetLocation: IntArray) {
        val highlightLocation = IntArray(2)
        ivHighLightView.getLocationOnScreen(highlightLocation)
        // The offset is relative to the highlight's own position. For example, a target at screen
        // y 900 and a highlight at y 300 give a translationY of 600.
        guideView.translationY = (targetLocation[1] - highlightLocation[1]).toFloat()
        this.visibility = View.VISIBLE
        val name = BaseAppHelper.getGuidePath()
        val cls: Class<*> = Class.forName(name)
        val frontActivity = RendaVelBaseActivity.getFrontActivity()
        if (null != frontActivity && frontActivity.localClassName == cls.name) {
            val fragmentActivity = context as FragmentActivity
            val fragment = fragmentActivity.supportFragmentManager.fragments[0]
            if (null == fragment || fragment.userVisibleHint) {
                VoicePlayer.instance().play(context, audioUrl)
            }
        }
    }

    companion object {
        /**
         * This class only ever sets the flag to false, in dismiss and in each early exit of show.
         */
        private var guideShowing = false
        /**
         * show sets the URL before any check, the play calls read it, and dismiss clears it.
         */
        private var audioUrl: String? = null

        fun getAudioUrl() = audioUrl

        fun isGuideShowing() = guideShowing

        fun setGuideShowing(guideShowing: Boolean) {
            Companion.guideShowing = guideShowing
        }

        fun setAudioUrl(audioUrl: String?) {
            Companion.audioUrl = audioUrl
        }

        /**
         * This returns true only when activity is non-null, the front activity's localClassName
         * equals the class name from getGuidePath, and the first fragment is null or has
         * userVisibleHint set.
         */
        private fun canShowGuide(activity: FragmentActivity?): Boolean {
            val name = BaseAppHelper.getGuidePath()
            val cls: Class<*> = Class.forName(name)
            val frontActivity = RendaVelBaseActivity.getFrontActivity()
            if (null != activity && null != frontActivity
                && frontActivity.localClassName == cls.name
            ) {
                val fragment = activity.supportFragmentManager.fragments[0]
                if (null == fragment || fragment.userVisibleHint) {
                    return true
                }
            }
            return false
        }

        fun show(dismissListener: OnDialogDismiss, activity: FragmentActivity?, view: View?, isAppointment: Boolean) {
            setAudioUrl(
                if (isAppointment) "https://s04.cdn.example/static/omp-upload-1628479086430-booknew.mp3"
                else "https://s04.cdn.example/static/omp-upload-1610504807623-task.mp3"
            )
            // Each early exit calls onDismiss at once, so a caller waiting on the listener still
            // continues.
            if (!canShowGuide(activity) || null == view) {
                dismissListener.onDismiss()
                setGuideShowing(false)
                return
            }
            if (isAppointment) {
                // Appointment mode checks the same preference that dismiss clears in appointment
                // mode, and task mode likewise, so each guide shows until it is dismissed once.
                if (!MainSPConstants.isHomeTaskCenterGuideTips()) {
                    dismissListener.onDismiss()
                    setGuideShowing(false)
                    return
                }
            } else {
                if (!MainSPConstants.isHomeAppointmentGuideTips()) {
                    dismissListener.onDismiss()
                    setGuideShowing(false)
                    return
                }
            }
            //目标视图不在屏幕可见区域时滚动首页
            if (!view.getGlobalVisibleRect(Rect())) {
                val event = Event(HomePageEventType.ScrollHome)
                // The scroll direction is "up" for appointment mode and "down" for task mode.
                event.setData(if (isAppointment) "up" else "down")
                EventBus.getDefault().post(event)
            }
            val inflater = LayoutInflater.from(activity)
            val viewRoot = activity?.window?.decorView as FrameLayout
            // If an overlay is already attached, this call dismisses it and shows nothing new, so
            // two quick calls cancel each other out.
            val oldView = viewRoot.findViewById<View>(R.id.taskCenterGuideView) as? TaskCenterGuideView
            if (oldView == null) {
                val guideView = inflater.inflate(
                    if (isAppointment) R.layout.layout_home_appointment_guide_view
                    else R.layout.layout_home_guide_view, viewRoot, false
                ) as TaskCenterGuideView
                guideView.setAppointment(isAppointment)
                guideView.setDismissListener(dismissListener)
                // The mode and listener are set before setImageViewResource, which reads the mode
                // and may start delayed work that later shows the view.
                guideView.setImageViewResource(view)
                // The host check runs again right before attaching; when it fails, the inflated
                // view is simply not added.
                if (canShowGuide(activity)) {
                    viewRoot.addView(guideView)
                }
            } else {
                oldView.dismiss()
                dismissListener.onDismiss()
                setGuideShowing(false)
            }
        }

        /**
         * This returns true if an attached overlay was found and dismissed, and false otherwise.
         */
        fun dismissGuide(activity: Activity): Boolean {
            val viewRoot = activity.window.decorView as FrameLayout
            val view = viewRoot.findViewById<View>(R.id.taskCenterGuideView) as TaskCenterGuideView?
            view?.let {
                it.dismiss()
                return true
            }
            return false
        }
    }
}

/*
 * Base activity for screens with an optional top banner that shows the current call session.
 * getBaseViews gets the call manager through ARouter and finds tvTopCallStatus. initBaseViews
 * fills the banner and wires its click to the call manager. Session-update events then refresh the
 * banner on the main thread. Both fields are set in getBaseViews, so initBaseViews relies on it
 * having run first.
 */
package com.obvalia.course.detail.single

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.constants.CallEventType
import com.obvalia.course.R
import com.obvalia.talk.baseservice.service.CallManagerService
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.Event

abstract class BaseCallActivity<VM : RendaVelViewModel, DB: ViewDataBinding> : BaseBindingActivity<VM, DB>() {

    private var callStatusView: TextView? = null

    private var callManagerService: CallManagerService? = null

    /**
     * Hides the banner when there is no current call. Otherwise it shows the banner with the
     * calling text if the manager reports the session as in call, or with the re-enter text if
     * not.
     */
    private fun updateCallStatusView() {
        val callSession = callManagerService?.getCurrentCall()
        if (callSession == null) {
            callStatusView ?.visibility = View.GONE
        } else {
            callStatusView?.visibility = View.VISIBLE

            if (callManagerService?.isInCall(callSession) == true) {
                callStatusView?.text = getString(R.string.call_session_status_calling)
            } else {
                callStatusView?.text = getString(R.string.call_session_status_reenter_call)
            }
        }
    }

    override fun getBaseViews() {
        super.getBaseViews()

        this.callManagerService = ARouter.getInstance().build("/freetalk/service/call/manager")
                .navigation() as? CallManagerService

        this.callStatusView = findViewById<TextView>(R.id.tvTopCallStatus)
        // With immersive mode on, the view is pushed below the status bar by a top margin equal to
        // the bar's height. Only margin layout params can take that margin.
        if (callStatusView != null && ImmersionUtil.isEnabled()) {
            val top = AndroidPlatformUtil.getStatusBarHeight(this)
            val params = callStatusView?.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.topMargin = top
            }
        }
    }

    override fun initBaseViews() {
        super.initBaseViews()

        if (callStatusView != null) {
            updateCallStatusView()
            callStatusView?.setOnClickListener {
                callManagerService?.showCallManager(this)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Session-update events stop here and are not passed to the superclass. Every other event goes
     * up.
     */
    override fun onEventMainThread(event: Event) {
        if (CallEventType.kSessionUpdate == event.type) {
            if (callStatusView != null) {
                updateCallStatusView()
            }
        } else {
            super.onEventMainThread(event)

        }
    }

    /**
     * Lets subclasses reach the same manager that drives the banner. It is null before
     * getBaseViews runs or if the lookup fails.
     */
    protected fun getCallManagerService(): CallManagerService? {
        return callManagerService
    }

    override fun supportDataBinding(): Boolean {
        return false;
    }
}

/*
 * Adds a top call-status bar to activities. getBaseViews looks up a CallManagerService through
 * ARouter and pushes the bar below the status bar when immersion is on. registerListeners and call
 * events then refresh the bar. A subclass provides the bar by assigning tvTopCallStatus.
 */
package com.obvalia.main.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import cn.obvalia.main.R
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.talk.baseservice.service.CallManagerService
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.Event

abstract class BaseCallActivity<VM : RendaVelViewModel, DB : ViewDataBinding> : BaseBindingActivity<VM, DB>() {

    override fun supportDataBinding(): Boolean {
        return false
    }

    /**
     * Null if the ARouter lookup fails or returns another type; every use goes through ?., so
     * calls then do nothing.
     */
    private var mCallManagerService: CallManagerService? = null

    /**
     * The margin step in getBaseViews only applies if this is already assigned when that method
     * runs.
     */
    protected var tvTopCallStatus: TextView? = null

    override fun getBaseViews() {
        super.getBaseViews()

        mCallManagerService = ARouter.getInstance()
            .build("/freetalk/service/call/manager").navigation() as? CallManagerService

        if (ImmersionUtil.isEnabled()) {
            val statusHeight = AndroidPlatformUtil.getStatusBarHeight(activity as Context)
            (tvTopCallStatus?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = statusHeight
        }
    }

    override fun onEventMainThread(event: Event) {
        // Events the service reports as handled stop here and never reach super; other events fall
        // through, and so does every event when no service was found.
        if (mCallManagerService?.handleCallEvent(event) == true) {
            if (tvTopCallStatus != null) {
                updateCallStatusView()
            }
        } else {
            super.onEventMainThread(event)
        }
    }

    override fun registerListeners() {
        super.registerListeners()

        if (tvTopCallStatus != null) {
            // Gives the bar its state before any call event arrives.
            updateCallStatusView()

            tvTopCallStatus?.setOnClickListener { v: View? ->
                mCallManagerService?.showCallManager(
                    activity
                )
            }

        }
    }

    /**
     * The bar is hidden without a current call, shows calling while isInCall is true, and shows
     * the re-enter text otherwise.
     */
    private fun updateCallStatusView() {
        val call = mCallManagerService?.getCurrentCall()

        if (call == null) {
            tvTopCallStatus?.visibility = View.GONE
        } else {
            tvTopCallStatus?.visibility = View.VISIBLE
            if (mCallManagerService?.isInCall(call) == true) {
                tvTopCallStatus?.text = getString(R.string.call_session_status_calling)
            } else {
                tvTopCallStatus?.text = getString(R.string.call_session_status_reenter_call)
            }
        }
    }

}

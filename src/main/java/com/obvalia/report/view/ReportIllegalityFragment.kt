/*
 * Collects free text for a report and sends it one of two ways. If uId is above 0, it goes through
 * ReportOperation.reportUser. Otherwise it goes as an HTTP request carrying lId. Both ways show a
 * short toast and finish the host activity on success, or show the error text as a long toast on
 * failure. The ids arrive through ARouter injection from the hosting activity.
 */
package com.obvalia.report.view

import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.report.R
import com.obvalia.report.databinding.FragmentIllegalityReportBinding
import com.obvalia.report.operation.ReportOperation
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseui.toast.RendavelToastUtils

@Suppress("DEPRECATION")
@Route(path = "/report/fragment/illegality")
class ReportIllegalityFragment : BaseFragment<FragmentIllegalityReportBinding>() {

    /**
     * Stays 0 if not passed. It is still sent on the lId path even when it is 0.
     */
    @Autowired(name = "lId")
    @JvmField
    var lId: Long = 0

    /**
     * Decides the send path: above 0 means a user report, and 0 or below means an lId report.
     */
    @Autowired(name = "uId")
    @JvmField
    var uId: Long = 0

    override fun getNavBar(): View
        = dataBindingView.navBar

    @Suppress("DEPRECATION")
    override fun getLayoutResId(): Int
        = R.layout.fragment_illegality_report

    @Suppress("DEPRECATION")
    override fun initData(): Boolean {
        return true
    }

    @Suppress("DEPRECATION")
    override fun initViews() {
        // Only mainland builds swap in a different button background; other builds keep the layout
        // default.
        if (BaseApp.isMainlandBuild()) {
            dataBindingView.actionButton.setBackgroundResource(R.drawable.bg_corner_32d2ff_23)
        }
        // When a fragment transactor is set, it handles back navigation. Otherwise the hosting
        // activity's back handling runs.
        dataBindingView.navBar.setBackViewClickListener{
            if (mFragmentTransactor != null) {
                mFragmentTransactor?.transactBack()
            } else {
                activity?.onBackPressed()
            }
        }

        dataBindingView.actionButton.setOnClickListener {
            // isEmpty rejects only null or zero length, so whitespace-only text still gets
            // through.
            if (TextUtils.isEmpty(dataBindingView.editText.text)) {
                RendavelToastUtils.showLongToastRes(R.string.illegality_report_hint)
                return@setOnClickListener
            }

            // A user id means a user report; otherwise the live lesson id is reported
            if (uId > 0) {
                // The activity may be null here if the fragment is detached. What that does
                // depends on reportUser.
                ReportOperation.reportUser(
                    activity,
                    uId,
                    dataBindingView.editText.text.toString(),
                    object : ReportOperation.OnReportUserResult {
                        override fun onError(reason: String?) {
                            RendavelToastUtils.showLongToast(reason)
                        }

                        override fun onSuccess() {
                            RendavelToastUtils.showShortToastRes(R.string.report_msg)
                            // mActivity is null-checked, so no finish happens after detach.
                            mActivity?.finish()
                        }
                    }
                )
            } else {
                // The request is tied to the activity's lifecycle. It sends lId as "lid" and the
                // trimmed-free text as "reason".
                HttpTaskBuilder("/ugc/live/user/report")
                    .setLifecycleOwner(activity)
                    .putParam("lid", lId)
                    .putParam("reason", dataBindingView.editText.text.toString()).setListener {
                        // Only result.success is checked; on failure its errorMessage is shown as
                        // is.
                        val res = it.result
                        if (res.success) {
                            RendavelToastUtils.showShortToastRes(R.string.report_msg)
                            mActivity?.finish()
                        } else {
                            RendavelToastUtils.showLongToast(res.errorMessage)
                        }
                    }.build()
            }
        }

    }

}

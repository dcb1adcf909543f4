/*
 * Runs the account cancellation screen. initData asks CancelAccountViewModel for operator info.
 * The button runs requestLogoffCheck, after a parent check on mainland builds. The observers keep
 * the operator id and the force-logoff flag in fields. When reasons arrive, they build a
 * CancelAccountCheckDlg from those fields, and confirming the dialog calls requestLogoff. Texts
 * differ between mainland, global and other builds.
 */
package com.obvalia.settings.account

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.popup.dialog.ParentCheckDlg
import com.obvalia.settings.R
import com.obvalia.settings.databinding.ActivityCancelAccountBinding
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseui.toast.RendavelToastUtils

import java.util.ArrayList

@Route(
    name = "注销页面",
    path = "/rendavel_settings/cancelaccount"
)
class CancelAccountActivity : BaseBindingActivity<CancelAccountViewModel, ActivityCancelAccountBinding>() {


    /**
     * Holds the latest canForceLogoff value. It is read when the dialog is built and again when
     * requestLogoff runs, so it must arrive before reasons for the dialog to see it.
     */
    private var accountCheckPassed = false
    private var operatorId = 0L

    override fun getLayoutResId(): Int {
        return R.layout.activity_cancel_account
    }

    override fun initData(): Boolean {
        mViewModel.requestOperatorInfo()
        return true
    }

    override fun initObserver() {
        mViewModel.errorMessage.observe(this) {
            RendavelToastUtils.showShortToast(it)
        }

        mViewModel.rendavelId.observe(this) {
            // A null value becomes 0. This id is read only in global builds, to choose the
            // failure tip text.
            operatorId = it ?: 0
        }

        mViewModel.canForceLogoff.observe(this) {
            // A null value counts as not allowed.
            accountCheckPassed = it ?: false
        }

        mViewModel.reasons.observe(this) {
            val reasons: ArrayList<String>? = it
            // A null or empty list means every check passed, and the message stays empty.
            val allPassed = reasons.isNullOrEmpty()
            val title = if (allPassed) {
                getString(R.string.cancel_account_check_success_tip)
            } else {
                // The failure tip takes one argument chosen by build type. Mainland builds use
                // write_off_toast. Global builds use write_off_toast when operatorId is above zero
                // and write_off_toast3 otherwise. Other builds use write_off_toast2.
                getString(
                    R.string.cancel_account_check_failed_tip, if (BaseApp.isMainlandBuild()) {
                        getString(R.string.write_off_toast)
                    } else if (BaseApp.isGlobalBuild()) {
                        if (operatorId > 0L) {
                            getString(R.string.write_off_toast)
                        } else
                            getString(R.string.write_off_toast3)
                    } else {
                        getString(R.string.write_off_toast2)
                    }
                )
            }

            val message = if (allPassed) {
                ""
            } else {
                // numbered list of reasons, one per line
                val list = reasons!!
                getString(R.string.cancel_account_check_failed_message,
                    "\n1. " + list.reduce { acc, reason -> acc + "\n" + (list.indexOf(reason) + 1) + ". " + reason })
            }

            val dlg = CancelAccountCheckDlg(
                this,
                allPassed,
                accountCheckPassed,
                message,
                title
            ) { authPassed ->
                if (authPassed) {
                    // Logoff is requested only when the dialog reports authPassed as true, and the
                    // call passes the force-logoff flag.
                    mViewModel.requestLogoff(accountCheckPassed)
                }
            }
            dlg.show()
        }
    }

    override fun initViews() {
        mBindingView.tvCancelContent.text = getString(R.string.cancel_account_content, getString(R.string.app_name))

        // Global builds replace the first three content items and hide the last two.
        if (BaseApp.isGlobalBuild()) {
            mBindingView.contentItem1.text = getString(R.string.cancel_account_content_teacher_1)
            mBindingView.contentItem2.text = getString(R.string.cancel_account_content_teacher_2)
            mBindingView.contentItem3.text = getString(R.string.cancel_account_content_teacher_3)
            mBindingView.contentItem4.visibility = View.GONE
            mBindingView.contentItem5.visibility = View.GONE
        }
    }

    override fun registerListeners() {
        mBindingView.btnCancelAccount.setOnClickListener {
            // The parent check runs only on mainland builds when "open_parent_check" is true or
            // not yet stored. A result of 0 continues to the logoff check, and any other result
            // stops there.
            if (BaseApp.isMainlandBuild() && SPUtil.getBoolean("open_parent_check", true)) {
                //需要家长验证
                ParentCheckDlg().show(this, true) { ret ->
                    if (ret == 0) {
                        mViewModel.requestLogoffCheck()
                    }
                }
            } else {
                mViewModel.requestLogoffCheck()
            }
        }
    }

}

/*
 * Shows a bound Payoneer account's user name and a partly masked account string, and lets the user
 * unbind that account after confirming in an alert. initData injects the username and account
 * route extras and obtains the view model from the host activity, and initViews reads those fields
 * to fill the bound views and wire the remove button. On confirm, the view model's unbindPayoneer
 * callback reports the result as a boolean. Success shows a toast, routes to the account edit
 * screen and finishes the activity, while failure only shows a toast.
 */
package com.obvalia.wallet.salary

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.popup.dialog.SimpleAlert
import com.obvalia.talk.baseservice.util.PhoneNumberUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.autosize.RendaVelAdapt
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsFragmentViewSalaryAccountPayonnerBinding
import com.obvalia.wallet.salary.viewmodel.SalaryAccountPayonnerViewModel

@Route(path = "/wallet/salary/account/view/payonner", name = "查看payonner账号")
class SettingsViewSalaryAccountPayonnerFragment : BaseFragment<SettingsFragmentViewSalaryAccountPayonnerBinding>(), RendaVelAdapt {
    /**
     * Filled by ARouter injection from the "username" route extra and defaults to empty.
     */
    @JvmField
    @Autowired(name = "username", desc = "payonner账号用户名，必填项")
    var userName: String = ""

    @JvmField
    @Autowired(name = "account", desc = "payonner账号")
    var account: String = ""

    private var viewModel: SalaryAccountPayonnerViewModel? = null

    /**
     * 隐藏账号 @ 之前部分的前一半，保留其余部分和 @ 之后的部分
     */
    private fun maskAccount(account: String): String {

        // Empty input gives an empty string, not a mask.
        if (TextUtils.isEmpty(account)) {
            return ""
        }
        val atIndex = account.indexOf("@")
        // If there is no "@" (index −1) or the "@" is the first character, the account is returned
        // unmasked.
        if (atIndex <= 0) {
            return account
        }

        val endString = account.substring(atIndex)
        val shownPart = account.substring(atIndex / 2, atIndex)
        val mask = PhoneNumberUtil.buildMask(atIndex - shownPart.length)
        return "$mask$shownPart$endString"
    }

    override fun getLayoutResId(): Int {
        return R.layout.settings_fragment_view_salary_account_payonner
    }

    override fun initData(): Boolean {
        // Must run before initViews reads userName and account, or both stay empty.
        ARouter.getInstance().inject(this)
        // Without an activity, viewModel stays null, and the later viewModel?.unbindPayoneer call
        // is then skipped silently.
        if (null != activity) {
            viewModel = RendaVelViewModel.obtain(activity!!.application,
                    this.activity!!, SalaryAccountPayonnerViewModel::class.java, activity)
        }

        return true
    }

    override fun initViews() {
        dataBindingView.userNameText.text = userName
        dataBindingView.accountText.text = maskAccount(account)
        dataBindingView.changeAccountButton.setOnClickListener {
            SimpleAlert.Builder(activity!!).setMessage("Are you sure you want to remove this Payoneer account from RendaVel？")
                    .setConfirmText(getString(R.string.server_account_info_remove_salary_account))
                    .setConfirmColor(R.color.main_green)
                    .setListener { onRemoveAlertStatus(it) }
                    .show()
        }
    }

    private fun onRemoveAlertStatus(status: SimpleAlert.SimpleAlertStatus) {
        // Only the confirm status starts the unbind, and any other status leaves the account
        // untouched.
        if (status == SimpleAlert.SimpleAlertStatus.kConfirm) {
            viewModel?.unbindPayoneer {
                if (it) {
                    RendavelToastUtils.instance.showLongToast("Removed successfully!")
                    // Opens the edit screen and then finishes this activity, so going back does
                    // not land on the removed account.
                    ARouter.getInstance().build("/wallet/salary/account/edit").navigation()
                    activity?.finish()
                } else {
                    RendavelToastUtils.instance.showLongToast("Failed to remove. Please try later.")
                }
            }
        }
    }
}

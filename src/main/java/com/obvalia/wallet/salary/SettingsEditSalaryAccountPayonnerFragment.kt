/*
 * Links a Payoneer salary account through the view model. Each of the two buttons first asks the
 * view model to sign the contractor protocol. Only when that succeeds does it ask to register or
 * to log in, then hand the returned url to RouterConstants.navigateHttp. A failure at either step
 * shows its message as a long toast. The view model is set in initData; while it is null, clicks
 * do nothing.
 */
package com.obvalia.wallet.salary

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsFragmentEditSalaryAccountPayonnerBinding
import com.obvalia.wallet.salary.viewmodel.SalaryAccountPayonnerViewModel

/**
 * Edit step for a Payoneer salary account: the user signs the contractor protocol, then registers
 * a new Payoneer account or logs in to an existing one on the page the server redirects to.
 */
@Route(path = "/wallet/salary/account/edit/payonner", name = "编辑Payoneer账号")
class SettingsEditSalaryAccountPayonnerFragment :
    BaseFragment<SettingsFragmentEditSalaryAccountPayonnerBinding>() {

    private var viewModel: SalaryAccountPayonnerViewModel? = null

    override fun getLayoutResId(): Int {
        return R.layout.settings_fragment_edit_salary_account_payonner
    }

    override fun initData(): Boolean {
        // Without an activity the view model is never obtained, and every safe call below is
        // skipped.
        activity?.let {
            viewModel = RendaVelViewModel.obtain(
                it.application,
                it,
                SalaryAccountPayonnerViewModel::class.java,
                it
            )
        }
        return true
    }

    override fun initViews() {
        dataBindingView.btnRegister.setOnClickListener {
            // Registration runs only from the signature's success callback, so a failed signature
            // never reaches it.
            viewModel?.signContractorProtocol({
                viewModel?.registerPayoneer({ openRedirect(it) }, { showError(it) })
            }, { showError(it) })
        }
        dataBindingView.btnLogin.setOnClickListener {
            viewModel?.signContractorProtocol({
                viewModel?.loginPayoneer({ openRedirect(it) }, { showError(it) })
            }, { showError(it) })
        }
    }

    private fun openRedirect(url: String) {
        // An empty url opens nothing and shows no message.
        if (url.isNotEmpty()) {
            RouterConstants.navigateHttp(activity, url, Param())
        }
    }

    private fun showError(message: String) {
        RendavelToastUtils.instance.showLongToast(message)
    }
}

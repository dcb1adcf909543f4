package com.obvalia.wallet.salary

import android.app.Activity
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsFragmentEditSalaryAccountBankBinding
import com.obvalia.wallet.salary.viewmodel.SalaryAccountBankViewModel

/**
 * Edit step for a bank salary account: account holder, account number, bank, bank city, branch
 * and id number. Bank name and city come from the view model, which the host screen fills from
 * the picker's results.
 */
@Route(path = "/wallet/salary/account/edit/bank", name = "编辑银行账号")
class SettingsEditSalaryAccountBankFragment :
    BaseFragment<SettingsFragmentEditSalaryAccountBankBinding>() {

    private var viewModel: SalaryAccountBankViewModel? = null

    override fun getLayoutResId(): Int {
        return R.layout.settings_fragment_edit_salary_account_bank
    }

    override fun initData(): Boolean {
        activity?.let {
            viewModel = RendaVelViewModel.obtain(
                it.application,
                it,
                SalaryAccountBankViewModel::class.java,
                it
            )
        }
        return true
    }

    override fun initViews() {
        viewModel?.getBankName()?.observe(this) { dataBindingView.tvBankName.text = it ?: "" }
        viewModel?.getBankCity()?.observe(this) { dataBindingView.tvBankCity.text = it ?: "" }
        dataBindingView.btnSave.setOnClickListener { save() }
        // Started from the activity, whose onActivityResult reads requests 1000 and 1001.
        dataBindingView.tvBankName.setOnClickListener { pick(AccountBankInfoSelectActivity.REQUEST_BANK) }
        dataBindingView.tvBankCity.setOnClickListener { pick(AccountBankInfoSelectActivity.REQUEST_CITY) }
    }

    private fun pick(request: Int) {
        activity?.let { it.startActivityForResult(AccountBankInfoSelectActivity.intent(it, request), request) }
    }

    private fun save() {
        val accountName = dataBindingView.etAccountName.text.toString().trim()
        val account = dataBindingView.etAccountNumber.text.toString().trim()
        val subBranch = dataBindingView.etSubBranch.text.toString().trim()
        val identityNum = dataBindingView.etIdentityNum.text.toString().trim()
        // The request splits the bank city, so nothing is sent until bank and city are chosen.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(account) ||
            TextUtils.isEmpty(viewModel?.getBankName()?.value) || TextUtils.isEmpty(viewModel?.getBankCity()?.value)
        ) {
            RendavelToastUtils.instance.showLongToast(getString(R.string.settings_salary_account_incomplete))
            return
        }
        viewModel?.saveWithdrawAccount(null, accountName, account, subBranch, identityNum, {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }, {
            RendavelToastUtils.instance.showLongToast(it)
        })
    }
}

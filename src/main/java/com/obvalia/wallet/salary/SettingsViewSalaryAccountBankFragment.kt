/*
 * Fragment that shows a saved bank-card salary account. initData gets a bank view model and an
 * account view model through the host activity, then starts three status queries on the bank view
 * model. initViews reads the account view model's current salary account once and fills the
 * labels. Nationality and certificate type are shown as names resolved by the bank view model, and
 * the certificate id is partly masked. llContent becomes visible only when an account value is
 * present at that moment.
 */
package com.obvalia.wallet.salary

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.talk.baseservice.util.PhoneNumberUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsFragmentViewSalaryAccountBankBinding
import com.obvalia.wallet.salary.viewmodel.SalaryAccountBankViewModel
import com.obvalia.wallet.salary.viewmodel.SalaryAccountViewViewModel

@Route(
    path = "/wallet/salary/account/view/bank",
    name = "查看银行卡账号"
)
class SettingsViewSalaryAccountBankFragment :
    BaseFragment<SettingsFragmentViewSalaryAccountBankBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.settings_fragment_view_salary_account_bank
    }

    private var bankViewModel: SalaryAccountBankViewModel? = null
    private var accountViewModel: SalaryAccountViewViewModel? = null

    override fun initData(): Boolean {
        activity?.let {
            bankViewModel = RendaVelViewModel.obtain(
                it.application,
                it,
                SalaryAccountBankViewModel::class.java,
                it
            )
            accountViewModel = RendaVelViewModel.obtain(
                it.application,
                it,
                SalaryAccountViewViewModel::class.java,
                it
            )
        }
        // The three queries run only after the view models are obtained; with no activity, the
        // null-safe calls skip them.
        bankViewModel?.queryEastMoneyStatus()
        bankViewModel?.queryOnlinePayStatus()
        bankViewModel?.queryWithdrawAccount()
        return true
    }

    override fun initViews() {
        // The value is read once and not observed, so an account that arrives later does not fill
        // these labels or make llContent visible.
        accountViewModel?.getSalaryAccount()?.value?.let {
            dataBindingView.tvAccountName.text = it.accountName
            dataBindingView.tvAccountNumber.text = it.account
            dataBindingView.tvSubBranch.text = it.subBranch
            dataBindingView.tvCertId.text = maskCertId(it.certId)
            dataBindingView.tvNationality.text = bankViewModel?.resolveCountryName(it.nationality)
            dataBindingView.tvBankName.text = it.bankName
            dataBindingView.tvCityName.text = it.cityName
            dataBindingView.tvCertType.text = bankViewModel?.certTypeName(it.certType)


            dataBindingView.llContent.visibility = View.VISIBLE
        }
    }

    // Masks the first half of the certificate id and keeps the second half visible
    private fun maskCertId(certId: String?): String {
        // Both null and empty ids give an empty string; past this check, the non-null assertion
        // below is safe.
        if (TextUtils.isEmpty(certId)) {
            return ""
        }

        // Integer division puts the extra character of an odd length in the visible half; for
        // example, an 11-character id gives hideIndex 5, shows the last 6 characters and masks the
        // first 5.
        val hideIndex = (certId!!.length / 2)
        val shownPart = certId.substring(hideIndex)
        val showCount = shownPart.length
        val hideCount = certId.length - showCount
        // The masking string has the same length as the hidden part, so the result keeps the id's
        // original length.
        val hideCode = PhoneNumberUtil.getMaskString(hideCount)
        return "$hideCode$shownPart"
    }
}

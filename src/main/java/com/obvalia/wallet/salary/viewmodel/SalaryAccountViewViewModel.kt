/*
 * Loads the user's saved withdrawal account and balance for display. loadSalaryAccount fetches the
 * account, parses "withdraw_account" into a SalaryAccount and fills accountLocation from the
 * "extra" object, or from a fixed default chosen by account type when "extra" is absent.
 * loadBalance asks AccountOperation for the balance and posts it divided by 100.
 */
package com.obvalia.wallet.salary.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvalia.account.AccountImpl
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.wallet.R
import com.obvalia.wallet.salary.model.AccountCreateLocation
import com.obvalia.wallet.wallet.model.SalaryAccount
import com.obvalia.wallet.wallet.operation.AccountOperation

class SalaryAccountViewViewModel: RendaVelViewModel() {

    private val accountLocation = MutableLiveData<AccountCreateLocation>()
    private val salaryAccount = MutableLiveData<SalaryAccount>()
    /**
     * Written only by loadBalance, through postValue.
     */
    private val balance = MutableLiveData<Double>()

    /**
     * A failed request shows a long toast and leaves both LiveData values unchanged.
     */
    private fun onAccountFetched(viewModel: SalaryAccountViewViewModel, context: Context, task: HttpTask) {
        val result = task.result

        if (result.success) {
            val data = result.data?.optJSONObject("ent")
            val extra = data?.optJSONObject("extra")
            val account = data?.optJSONObject("withdraw_account")
            // salaryAccount is updated only when parse returns non-null, so a failed parse keeps
            // the previous value.
            val salaryAccount = SalaryAccount().parse(account)
            if (null != salaryAccount) {
                viewModel.salaryAccount.value = salaryAccount
            }
            if (extra != null) {
                viewModel.getAccountLocation().value =
                    AccountCreateLocation(
                        extra.optString("areaOfBank"),
                        extra.optString("currency"),
                        extra.optInt("currencyTemplate"),
                        extra.optString("country")
                    )
            }else {
                // The account type is compared with a localized string resource, so the match
                // follows the current locale's text. A matching type gets the "Others" location
                // with template 3; any other type, or no parsed account, gets the China/RMB
                // location with template 2.
                if (context.getString(R.string.salary_account_type_payonner) == salaryAccount?.accountType) {
                    viewModel.getAccountLocation().value = AccountCreateLocation("Others", "Others", 3, "Others")
                }else {
                    viewModel.getAccountLocation().value = AccountCreateLocation("China", "RMB", 2, "Chinese Mainland")
                }
            }
        }else {
            RendavelToastUtils.instance.showLongToast(result.errorMessage)
        }
    }

    fun loadSalaryAccount(context: Context) {
        HttpTaskBuilder("/trade/withdraw/account/get")
            .putParam("uid", AccountImpl.getCurrentInstance().userId)
            .setLifecycleOwner(this@SalaryAccountViewViewModel!!.lifeCycleOwner)
            .setListener { onAccountFetched(this, context, it) }
            .build()
    }

    fun getBalance(): MutableLiveData<Double> {
        return balance
    }

    fun getSalaryAccount(): MutableLiveData<SalaryAccount>{
        return salaryAccount
    }

    fun getAccountLocation(): MutableLiveData<AccountCreateLocation> {
        return accountLocation
    }

    /**
     * The balance is divided by 100, so 12345 is posted as 123.45; postValue lets the callback run
     * on any thread. onFailure ignores the error and leaves the balance unchanged.
     */
    fun loadBalance() {
        AccountOperation.fetchBalance(
            this@SalaryAccountViewViewModel.lifeCycleOwner,
            object : AccountOperation.OnGetBalance {
            override fun onSuccess(balance: Double, account: SalaryAccount?) {
                this@SalaryAccountViewViewModel.balance.postValue(balance / 100)
            }

            override fun onFailure(error: String) {
            }
        })
    }
}

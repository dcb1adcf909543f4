/*
 * Shows the teacher's saved salary account and picks a detail fragment that matches the account's
 * kind. initViews loads the account through SalaryAccountViewViewModel, and initObserver waits for
 * its AccountCreateLocation. When one arrives, bindLocation fills the area and currency headers
 * and switchFragment uses currencyTemplate to choose the detail fragment. Template 1 shows the
 * Airwallex fragment and template 2 the bank fragment, both with an edit icon. Template 3 shows
 * the Payoneer-style fragment, filled with the account name and number, and removes the edit icon.
 * Tapping the edit icon opens the edit screen in edit mode and closes this one.
 */
package com.obvalia.wallet.salary

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsActivityViewSalaryAccountBinding
import com.obvalia.wallet.salary.model.AccountCreateLocation
import com.obvalia.wallet.salary.viewmodel.SalaryAccountViewViewModel

@Route(path = "/wallet/salary/account/view", name = "查看老师收款账号")
class SettingsViewSalaryAccountActivity :
    BaseBindingActivity<SalaryAccountViewViewModel, SettingsActivityViewSalaryAccountBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.settings_activity_view_salary_account
    }

    override fun registerListeners() {
        // For template 3 the right image is cleared to 0, so the user has no visible icon to tap.
        mBindingView.navBar.setOnRightImageClick { onEditClick() }
    }

    override fun initObserver() {
        mViewModel.getAccountLocation().observe(this) { location: AccountCreateLocation? ->
            bindLocation(
                location
            )
        }
    }

    override fun initViews() {
        mViewModel.loadSalaryAccount(this)
    }

    private fun bindLocation(location: AccountCreateLocation?) {
        // A null location leaves the headers and the fragment container as they were.
        location?.apply {
            mBindingView.tvCurrencyTitle.text = areaOfBank
            mBindingView.tvCurrency.text = currency
            switchFragment(currencyTemplate)
        }
    }

    /**
     * Any value other than 1, 2 or 3 leaves the container and the nav icon unchanged.
     */
    private fun switchFragment(channelType: Int) {
        when (channelType) {
            1 -> {
                mBindingView.navBar.setRightImageResource(R.drawable.settings_edit_salary_account)
                val transaction = supportFragmentManager.beginTransaction()
                // replace swaps out any fragment already in the container, so a repeated location
                // emission does not stack fragments; the fragment is created by ARouter navigation
                // and cast to Fragment.
                transaction.replace(
                    mBindingView.flFragmentContainer.id,
                    ARouter.getInstance()
                        .build("/wallet/salary/account/view/airwallex")
                        .navigation() as Fragment
                )
                transaction.commit()
            }
            2 -> {
                mBindingView.navBar.setRightImageResource(R.drawable.settings_edit_salary_account)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(
                    mBindingView.flFragmentContainer.id,
                    ARouter.getInstance()
                        .build("/wallet/salary/account/view/bank")
                        .navigation() as Fragment
                )
                transaction.commit()
            }
            3 -> {
                mBindingView.navBar.setRightImageResource(0)
                // Template 3 needs the salary account's current value; if that value is null, no
                // fragment is committed, although the edit icon has already been cleared.
                val salaryAccount = mViewModel.getSalaryAccount().value
                salaryAccount?.let {
                    val transaction = supportFragmentManager.beginTransaction()
                    // The Payoneer-style fragment gets its data only from these two string
                    // arguments, "username" and "account".
                    transaction.replace(
                        mBindingView.flFragmentContainer.id,
                        ARouter.getInstance()
                            .build("/wallet/salary/account/view/payonner")
                            .withString("username", it.accountName)
                            .withString("account", it.account)
                            .navigation() as Fragment
                    )
                    transaction.commit()
                }
            }
        }
    }

    private fun onEditClick() {
        // The edit screen starts with editMode set to true, and this screen finishes right after,
        // so it does not stay in the back stack behind the editor.
        ARouter.getInstance().build("/wallet/salary/account/edit")
            .withBoolean("editMode", true).navigation()
        finish()
    }
}

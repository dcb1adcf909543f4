/*
 * This screen edits a salary receiving account. It hosts one of three step fragments, chosen by
 * the currency template of the account location the user picks. Setup runs in this order: initData
 * injects editMode and passes it to the main view model, and initObserver creates the
 * activity-scoped view models and connects their LiveData to the views and to navigation. Most
 * user choices come back through onActivityResult: bank, city, certificate and card country go to
 * the bank view model, and country and location go to the main view model. A country pick reloads
 * the account locations, and a location pick updates the header texts and swaps the step fragment.
 */
package com.obvalia.wallet.salary

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import cn.cydevex.ui.widget.SDAlertDlg
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.utils.CommonViewOutlineProvider
import com.obvalia.talk.baseui.utils.OutLiner
import com.obvalia.wallet.R
import com.obvalia.wallet.databinding.SettingsActivityEditSalaryAccountBinding
import com.obvalia.wallet.salary.model.AccountCreateLocation
import com.obvalia.wallet.salary.model.Bank
import com.obvalia.wallet.salary.model.City
import com.obvalia.wallet.salary.model.Constants
import com.obvalia.wallet.salary.model.Province
import com.obvalia.wallet.salary.viewmodel.SalaryAccountAirwallexViewModel
import com.obvalia.wallet.salary.viewmodel.SalaryAccountBankViewModel
import com.obvalia.wallet.salary.viewmodel.SalaryAccountEditViewModel
import com.obvalia.wallet.salary.viewmodel.SalaryAccountPayonnerViewModel
import com.obvalia.wallet.salary.viewmodel.SalaryAccountViewViewModel
import com.obvalia.wallet.wallet.model.SalaryAccount
import java.util.Locale
import org.json.JSONObject

/**
 * 编辑老师收款账号
 * intent 参数 editMode：是否对已有账号进行覆盖
 */
@Route(path = "/wallet/salary/account/edit", name = "编辑老师收款账号")
class SettingsEditSalaryAccountActivity :
    BaseBindingActivity<
            SalaryAccountEditViewModel,
            SettingsActivityEditSalaryAccountBinding
            >() {

    // Starts as false and is overwritten from the "editMode" intent extra during injection in
    // initData. It must be set before setCountrySelected reads it.
    @JvmField
    @Autowired(desc = "是否对已有账号进行覆盖，默认否(没有已设置账号)", name = "editMode")
    var isEditMode = false

    // Both lateinit fields are assigned in initObserver, and any earlier read throws
    // UninitializedPropertyAccessException. onActivityResult, registerListeners and the observers
    // all depend on that assignment.
    private lateinit var salaryAccountViewViewModel: SalaryAccountViewViewModel
    private lateinit var salaryAccountBankViewModel: SalaryAccountBankViewModel

    override fun getLayoutResId() = R.layout.settings_activity_edit_salary_account

    override fun initData(): Boolean {
        // Injection has to come first, or setCountrySelected would receive the default false
        // instead of the intent's value.
        ARouter.getInstance().inject(this)
        mViewModel.setCountrySelected(isEditMode)
        return super.initData()
    }

    override fun initObserver() {
        RendaVelViewModel.obtain(
            this.application,
            this,
            SalaryAccountPayonnerViewModel::class.java,
            this
        )
        // Each obtain call passes this activity, so the step fragments created later can be given
        // the same owner.
        this.salaryAccountBankViewModel = RendaVelViewModel.obtain(
            this.application,
            this,
            SalaryAccountBankViewModel::class.java,
            this
        )
        RendaVelViewModel.obtain(
            this.application,
            this,
            SalaryAccountAirwallexViewModel::class.java,
            this
        )
        this.salaryAccountViewViewModel = RendaVelViewModel.obtain(
            this.application,
            this,
            SalaryAccountViewViewModel::class.java,
            this
        )
        // A null list still opens the location picker, while an empty list does not (see
        // launchLocationSelect).
        mViewModel.getLocationList().observe(this) { launchLocationSelect(this, it) }
        mViewModel.getSelectedLocation().observe(this) { applyCreateLocation(this, it) }
        salaryAccountBankViewModel.getAgreementChecked().observe(this) { updateBankAgreementVisibility(this, it) }
        salaryAccountBankViewModel.getOnlinePayAgreement().observe(this) { updateAgreementText(this, it) }
        // Any non-empty value emitted by getAccountNumber is handed to navigateHttp as the address
        // to open.
        salaryAccountBankViewModel.getAccountNumber().observe(this) { openAgreementUrl(this, it) }
    }

    override fun initViews() {
        // Gives the agreement panel the bottom outline shape, with a 24 corner radius and an
        // elevation of 24.
        OutLiner(mBindingView.rlBankAgreementPanel).setShape(CommonViewOutlineProvider.SHAPE_BOTTOM)
            .setRadius(24F)
            .setElevation(24F)
            .createProvider()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The two Payoneer request codes are checked before resultCode, so a cancelled result also
        // triggers a reload of the saved account.
        if (requestCode == Constants.REQUEST_CODE_CREATE_PAY_ONNER ||
            requestCode == Constants.REQUEST_CODE_CONNECT_PAY_ONNER
        ) {
            // The observer is attached before loadSalaryAccount, so the loaded value reaches
            // onSalaryAccountLoaded.
            salaryAccountViewViewModel.getSalaryAccount().observe(this) {
                onSalaryAccountLoaded(this, it)
            }
            salaryAccountViewViewModel.loadSalaryAccount(this)
            return
        }

        // Every request code below acts only on RESULT_OK. Any other result is ignored.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == Constants.REQUEST_CODE_SELECT_BANK) {
            // A missing intent or a missing or non-Bank extra yields null, and the bank name is
            // then left unchanged.
            val bank = data?.getSerializableExtra("bank") as? Bank
            if (bank != null) {
                salaryAccountBankViewModel.setBankName(bank.name)
            }
            return
        }

        if (requestCode == Constants.REQUEST_CODE_SELECT_CITY) {
            val province =
                data?.getSerializableExtra("province") as? Province
            val city = data?.getSerializableExtra("city") as? City
            if (province != null && city != null) {
                // Joins the province and city names with an underscore. For example, province
                // "Hebei" and city "Baoding" give "Hebei_Baoding". If either one is missing,
                // nothing is set.
                val name = String.format(
                    Locale.getDefault(),
                    "%s%s%s",
                    province.name,
                    "_",
                    city.name
                )
                salaryAccountBankViewModel.setBankCity(name)
            }
            return
        }

        if (requestCode == Constants.REQUEST_CODE_SELECT_CERTIFICATE) {
            // A missing intent or extra falls back to 0. Only positive types are applied, so 0 or
            // a negative value leaves the current type unchanged.
            val type = data?.getIntExtra(
                "certificate",
                0
            ) ?: 0
            if (type > 0) {
                salaryAccountBankViewModel.setCertType(type)
            }

            return
        }

        if (requestCode == Constants.REQUEST_CODE_SELECT_CARD_COUNTRY) {
            // The code is forwarded even when it is null, because no null check happens here.
            val code = data?.getStringExtra("country")
            salaryAccountBankViewModel.setNationalityCode(code)

            return
        }

        if (requestCode == Constants.REQUEST_CODE_SELECT_ACCOUNT_LOCATION) {
            val location = data?.getSerializableExtra("account_create_location") as? AccountCreateLocation
            if (location != null) {
                mViewModel.selectLocation(location)
            }

            return
        }

        if (requestCode == Constants.REQUEST_CODE_SELECT_PROFILE_COUNTRY) {
            // A missing or empty country is ignored. Otherwise loadAccountLocations runs from the
            // callback given to setAccountCountry, so it follows the country update.
            val newVal = data?.getStringExtra("country") ?: ""
            if (TextUtils.isEmpty(newVal)) {
                return
            }

            mViewModel.setAccountCountry(newVal) {
                mViewModel.loadAccountLocations()
            }
        }
    }

    override fun registerListeners() {
        // If a country is already bound, tapping goes straight to reloading locations. Otherwise a
        // confirm-only dialog explains that a country is required, and confirming opens the
        // country picker.
        mBindingView.tvCountry.setOnClickListener {
            if (mViewModel.isCountryBound()) {
                mViewModel.loadAccountLocations()
                return@setOnClickListener
            }

            // showMessage can return null, and in that case the button customisation below is
            // skipped.
            SDAlertDlg.showMessage(
                getString(R.string.settings_salary_account_country_check_msg), this
            ) { onCountryDialogConfirmed(this, it) }?.apply {
                setCancelButtonVisible(false)
                setConfirmText(
                    this@SettingsEditSalaryAccountActivity.getString(
                        R.string.settings_salary_account_country_check_confirm
                    )
                )
            }
        }
        mBindingView.vCloseAgreement.setOnClickListener {
            salaryAccountBankViewModel.updateAgreementState(false)
        }
        mBindingView.tvAgreement.setOnClickListener {
            // 打开云支付协议前保存 pid 和手机号
            val pidInfo = JSONObject()
            pidInfo.put("pid", salaryAccountBankViewModel.getBankCode())
            pidInfo.put("tel", AccountImpl.getInstance().phone)
            SPUtil.putString("yzf_info", pidInfo.toString())
            val uri = RendaVelAppUrlSuffix.kYunZhiFuAgreement.value()
            RouterConstants.navigateHttp(this, uri, Param())
        }
        // This empty listener lets the mask consume taps, so the views underneath do not receive
        // them while the agreement panel is shown.
        mBindingView.vAgreementMask.setOnClickListener {
            // 消费点击事件
        }
    }

    // Template 1 maps to the Airwallex route, 2 to the bank route and 3 to the Payoneer route. Any
    // other value leaves the container as it is. replace removes the previous step fragment. The
    // cast throws if the route returns null or a non-Fragment.
    private fun showStepFragment(currencyTemplate: Int) {
        when (currencyTemplate) {
            3 -> {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(
                    mBindingView.fragmentContainer.id,
                    ARouter.getInstance()
                        .build("/wallet/salary/account/edit/payonner").navigation() as Fragment
                )
                transaction.commit()
            }
            1 -> {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(
                    mBindingView.fragmentContainer.id,
                    ARouter.getInstance()
                        .build("/wallet/salary/account/edit/airwallex").navigation() as Fragment
                )
                transaction.commit()
            }
            2 -> {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(
                    mBindingView.fragmentContainer.id,
                    ARouter.getInstance()
                        .build("/wallet/salary/account/edit/bank").navigation() as Fragment
                )
                transaction.commit()
            }
        }
    }

    private fun launchLocationSelect(activity: SettingsEditSalaryAccountActivity, locationAccounts: ArrayList<*>?) {
        // The picker is skipped only when the list is non-null and empty. For example, null opens
        // it, an empty list returns, and a one-item list opens it.
        if (locationAccounts != null && locationAccounts.isEmpty()) {
            return
        }

        ARouter
            .getInstance()
            .build("/wallet/salary/account/selectlocation")
            .navigation(activity, Constants.REQUEST_CODE_SELECT_ACCOUNT_LOCATION)
    }

    // A null location, such as the LiveData's initial state, does nothing. Otherwise the country
    // and currency texts are set before the matching step fragment is shown.
    private fun applyCreateLocation(activity: SettingsEditSalaryAccountActivity, location: AccountCreateLocation?) {
        if (location == null) {
            return
        }

        activity.mBindingView.tvCountry.setText(location.countryName())
        activity.mBindingView.tvCurrency.setText(location.currency)
        activity.showStepFragment(location.currencyTemplate)
    }

    private fun updateBankAgreementVisibility(activity: SettingsEditSalaryAccountActivity, isVisible: Boolean?) {
        // Updates are ignored until a location has been selected. The mask and panel are always
        // shown or hidden together.
        if (isVisible == null || activity.mViewModel.getSelectedLocation().value == null) {
            return
        }

        if (isVisible) {
            activity.mBindingView.vAgreementMask.visibility = View.VISIBLE
            activity.mBindingView.rlBankAgreementPanel.visibility = View.VISIBLE
        } else {
            activity.mBindingView.vAgreementMask.visibility = View.GONE
            activity.mBindingView.rlBankAgreementPanel.visibility = View.GONE
        }
    }

    private fun updateAgreementText(activity: SettingsEditSalaryAccountActivity, agreed: Boolean?) {
        if (agreed == null) {
            return
        }

        // When agreed, the label shows the agreed text and all drawables are cleared. Otherwise
        // the text is empty and only the end (right) drawable is set, with 0 meaning no drawable
        // in the other positions.
        if (agreed) {
            activity.mBindingView.tvAgreementState.text = activity.getString(R.string.agreed)
            activity.mBindingView.tvAgreementState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            activity.mBindingView.tvAgreementState.text = ""
            activity.mBindingView.tvAgreementState.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.change_page,
                0
            )
        }
    }

    private fun openAgreementUrl(activity: SettingsEditSalaryAccountActivity, accountNumber: String?) {
        // TextUtils.isEmpty returns true for null, so the non-null assertion below is only reached
        // with a non-empty string.
        if (TextUtils.isEmpty(accountNumber)) {
            return
        }
        RouterConstants.navigateHttp(activity, accountNumber!!, Param())
    }

    private fun onSalaryAccountLoaded(activity: SettingsEditSalaryAccountActivity, account: SalaryAccount?) {
        // A null account or an empty accountType counts as no account yet, and the screen stays
        // open.
        if (TextUtils.isEmpty(account?.accountType)) {
            return
        }
        // Observers are removed before navigating so this handler does not run again for later
        // emissions. The edit screen then closes once the view screen is opened.
        activity.salaryAccountViewViewModel.getSalaryAccount().removeObservers(activity)
        ARouter.getInstance().build("/wallet/salary/account/view").navigation()
        activity.finish()
    }

    private fun onCountryDialogConfirmed(
        activity: SettingsEditSalaryAccountActivity,
        confirmed: Boolean
    ) {
        // The country picker opens only on confirm. Its result returns through
        // REQUEST_CODE_SELECT_PROFILE_COUNTRY in onActivityResult.
        if (confirmed) {
            ARouter.getInstance()
                .build("/base/activity/select/country")
                .navigation(activity, Constants.REQUEST_CODE_SELECT_PROFILE_COUNTRY)
        }
    }
}

package com.obvalia.login.base

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import cn.cydevex.ui.widget.SDAlertDlg
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.BaseAppHelper
import com.obvalia.baselogic.constants.BaseEventType
import com.obvalia.login.R
import com.obvalia.login.utils.AccountSavingUtil
import com.obvalia.login.view.InputPhoneNumberView
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

/**
 * Base of the phone-number login and register screens. Their layouts share the privacy row
 * (radioPrivacyPolicy, textPrivacyPolicy) and the other-login area (clReadingLogin). A login or
 * register request goes out only once the user has agreed to the terms: ticked here, or agreed
 * before on this device.
 */
abstract class BaseLoginPhoneActivity<VM : RendaVelViewModel, DB : ViewDataBinding> :
    BaseBindingActivity<VM, DB>() {

    companion object {
        private const val KEY_AGREEMENT_ACCEPTED = "login_agreement_accepted"
    }

    /** The privacy tick box of the layout. */
    lateinit var agreementCheckBox: CompoundButton

    /**
     * True for the login screens, false for the register screen, which has no other-login area.
     */
    open fun isLoginPage(): Boolean = true

    /**
     * The phone input of the layout, for screens that have one.
     */
    open fun getInputPhoneNumberView(): InputPhoneNumberView? = null

    override fun initViews() {
        agreementCheckBox = findViewById(R.id.radioPrivacyPolicy)
        // A RadioButton cannot be unticked by tapping it again, so each tap flips it.
        agreementCheckBox.setOnClickListener {
            agreementCheckBox.isChecked = agreementCheckBox.tag != true
            agreementCheckBox.tag = agreementCheckBox.isChecked
        }
        agreementCheckBox.isChecked = isAgreementAccepted()
        agreementCheckBox.tag = agreementCheckBox.isChecked
        findViewById<TextView>(R.id.textPrivacyPolicy)?.let {
            it.text = getString(R.string.rendavel_user_privacy_tip)
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        setOtherLoginVisible(isLoginPage())
    }

    fun setOtherLoginVisible(visible: Boolean) {
        findViewById<View>(R.id.clReadingLogin)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isAgreementAccepted(): Boolean = SPUtil.getBoolean(KEY_AGREEMENT_ACCEPTED, false)

    /**
     * Asks the user to agree to the terms; on confirm the agreement is remembered, the box ticked
     * and onConfirm run. type says which action waits: 1 login, 2 register.
     */
    fun showAgreementDialog(type: Int, onConfirm: () -> Unit) {
        SDAlertDlg.showMessage(getString(R.string.rendavel_user_privacy_tip), this) { confirmed ->
            if (confirmed) {
                SPUtil.putBoolean(KEY_AGREEMENT_ACCEPTED, true)
                agreementCheckBox.isChecked = true
                agreementCheckBox.tag = true
                onConfirm()
            }
        }?.setConfirmText(getString(if (type == 2) R.string.register else R.string.agreed))
    }

    /**
     * Asks for agreement first when the box is not ticked, then runs action.
     */
    protected fun runAfterAgreement(type: Int, action: () -> Unit) {
        if (agreementCheckBox.isChecked || isAgreementAccepted()) {
            SPUtil.putBoolean(KEY_AGREEMENT_ACCEPTED, true)
            action()
        } else {
            showAgreementDialog(type, action)
        }
    }

    /**
     * A login went through: the account is remembered for the next login, every screen closes and
     * home opens.
     */
    protected fun onLoggedIn(countryCode: String?, phone: String?) {
        AccountSavingUtil.getInstance().save(countryCode, phone, "")
        // Posted before home opens, so the new page is not among the screens being closed.
        EventBus.getDefault().post(Event(BaseEventType.DESTROY_ALL_ACTIVITIES))
        ARouter.getInstance().build(BaseAppHelper.getHomePath()).navigation()
    }
}

/*
 * Checks the typed email and password, hands them to LoginViewModel, and reacts to the answer that
 * comes back through userLoginResult. The login button goes through runAfterAgreement before
 * doLogin. doLogin shows the progress HUD, and onLoginResult dismisses it, so each request is
 * paired with one answer. On success, onLoggedIn receives the trimmed email as read from the field
 * at answer time.
 */
package com.obvalia.login.activity

import android.text.TextUtils
import cn.cydevex.ui.widget.XCProgressHUD
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.utils.manage.PadManager
import com.obvalia.login.R
import com.obvalia.login.base.BaseLoginPhoneActivity
import com.obvalia.login.databinding.LoginActivityEmailPasswordBinding
import com.obvalia.login.model.UserLoginTaskResult
import com.obvalia.login.viewmodel.LoginViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.AndroidPlatformUtil

/**
 * Login with email and password: the email stands in the account field, with no country code.
 */
open class LoginEmailPasswordActivity :
    BaseLoginPhoneActivity<LoginViewModel, LoginActivityEmailPasswordBinding>() {

    override fun getLayoutResId(): Int = R.layout.login_activity_email_password

    override fun needLogin(): Boolean = false

    override fun initObserver() {
        // Observed with this activity as the lifecycle owner, so answers stop arriving once it is
        // destroyed.
        mViewModel.userLoginResult.observe(this) { onLoginResult(it) }
    }

    override fun initViews() {
        super.initViews()
        mBindingView.inputPasswordView.setHint(getString(R.string.tips_password_input))
    }

    override fun registerListeners() {
        // doLogin runs only through the base class's runAfterAgreement callback.
        mBindingView.btnLogin.setOnClickListener { runAfterAgreement(1) { doLogin() } }
        mBindingView.tvEmailVerifyLogin.setOnClickListener {
            // On a pad the pad route is used. That route belongs to a subclass of the email-code
            // login screen.
            ARouter.getInstance()
                .build(if (PadManager.getInstance().isPad()) "/padlogin/login/email_verify_code/pad" else "/login/email_verify_code")
                .navigation(this)
        }
    }

    private fun doLogin() {
        val email = mBindingView.etEmail.text.toString().trim()
        val password = mBindingView.inputPasswordView.password
        // Only emptiness is checked, with no format check. An email of only spaces trims to "" and
        // is stopped here.
        if (TextUtils.isEmpty(email)) {
            RendavelToastUtils.showShortToast(getString(R.string.hint_input_email))
            return
        }
        if (TextUtils.isEmpty(password)) {
            RendavelToastUtils.showShortToast(getString(R.string.tips_password_input))
            return
        }
        AndroidPlatformUtil.hideSoftInput(this)
        XCProgressHUD.show(this)
        // The empty first argument is the country code, which an email login has none of.
        mViewModel.loginWithPassword("", email, password, false)
    }

    private fun onLoginResult(result: UserLoginTaskResult) {
        XCProgressHUD.dismiss(this)
        if (result.res) {
            // The email is read from the field again, so an edit made while the request ran is
            // what onLoggedIn receives.
            onLoggedIn("", mBindingView.etEmail.text.toString().trim())
        } else {
            RendavelToastUtils.showShortToast(result.errorMessage)
        }
    }
}

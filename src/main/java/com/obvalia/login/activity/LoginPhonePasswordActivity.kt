/*
 * Fills in the last phone number that logged in, checks the number and password, and hands them
 * with the selected country code to LoginViewModel. The userLoginResult answer ends the progress
 * HUD that doLogin started. PadManager chooses the pad or phone route of each linked screen at
 * click time. The country picker's answer comes back through onActivityResult and resets the
 * country code on the number field. Page entry and each submitted password login are reported to
 * UMAnalyticsHelper.
 */
package com.obvalia.login.activity

import android.content.Intent
import android.text.TextUtils
import cn.cydevex.ui.widget.XCProgressHUD
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.utils.CountryUtils
import com.obvalia.baselogic.utils.manage.PadManager
import com.obvalia.login.R
import com.obvalia.login.base.BaseLoginPhoneActivity
import com.obvalia.login.databinding.LoginActivityLoginBinding
import com.obvalia.login.helper.UMAnalyticsHelper
import com.obvalia.login.model.UserLoginTaskResult
import com.obvalia.login.utils.AccountSavingUtil
import com.obvalia.login.view.InputPhoneNumberView
import com.obvalia.login.viewmodel.LoginViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.AndroidPlatformUtil

/**
 * Login with phone number and password. Also leads to code login, email login, register and
 * password reset; the pad and phone variants only add their route and window setup.
 */
open class LoginPhonePasswordActivity :
    BaseLoginPhoneActivity<LoginViewModel, LoginActivityLoginBinding>() {

    override fun getLayoutResId(): Int = R.layout.login_activity_login

    override fun needLogin(): Boolean = false

    override fun initData(): Boolean {
        // The base setup runs first. true is returned regardless of what it returned.
        super.initData()
        // Runs on each creation of the screen, so every entry is reported once.
        UMAnalyticsHelper.getInstance().reportEvent(this, "Login_Page", "页面进入")
        return true
    }

    override fun initObserver() {
        mViewModel.userLoginResult.observe(this) { onLoginResult(it) }
    }

    override fun initViews() {
        super.initViews()
        // The number that logged in last is filled in again.
        val last = AccountSavingUtil.getInstance().lastAccount
        // optString yields "" for an absent key, so with no saved phone the field keeps what it
        // had.
        val phone = last.optString("phone")
        if (!TextUtils.isEmpty(phone)) {
            mBindingView.inputPhoneNumberView.setPhoneNumber(phone)
        }
        mBindingView.inputPasswordView.setHint(getString(R.string.tips_password_input))
    }

    override fun registerListeners() {
        // doLogin runs only through the base class's runAfterAgreement callback.
        mBindingView.btnLogin.setOnClickListener { runAfterAgreement(1) { doLogin() } }
        mBindingView.tvVerifyCodeLogin.setOnClickListener {
            ARouter.getInstance().build(if (isPad()) "/padlogin/login/verify_code/pad" else "/login/verify_code")
                .navigation(this)
        }
        mBindingView.tvEmailLogin.setOnClickListener {
            ARouter.getInstance().build(if (isPad()) "/padlogin/login/email_password/pad" else "/login/email_password")
                .navigation(this)
        }
        mBindingView.tvRegister.setOnClickListener {
            ARouter.getInstance().build(if (isPad()) "/padlogin/login/register/pad" else "/login/register/junior")
                .navigation(this)
        }
        mBindingView.tvForgetPassword.setOnClickListener {
            // The current country code and number are passed on, so the reset flow starts with
            // what was typed.
            FindPasswordActivity.launch(
                this,
                mBindingView.inputPhoneNumberView.countryCode,
                mBindingView.inputPhoneNumberView.phoneNumber
            )
        }
    }

    override fun getInputPhoneNumberView(): InputPhoneNumberView? = mBindingView.inputPhoneNumberView

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The country picker answers request 1000.
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            // The picker's "CountryCode" extra is mapped by CountryUtils with the current locale
            // before it is set on the field.
            mBindingView.inputPhoneNumberView.setCountryCode(
                CountryUtils.getCountryCode(data.getStringExtra("CountryCode"), resources.configuration.locale)
            )
        }
    }

    private fun isPad(): Boolean = PadManager.getInstance().isPad()

    private fun doLogin() {
        val phone = mBindingView.inputPhoneNumberView.phoneNumber
        val password = mBindingView.inputPasswordView.password
        // Only emptiness is checked here. Any further check of the number is left to the request.
        if (TextUtils.isEmpty(phone)) {
            RendavelToastUtils.showShortToast(getString(R.string.tips_phone_invalid))
            return
        }
        if (TextUtils.isEmpty(password)) {
            RendavelToastUtils.showShortToast(getString(R.string.tips_password_input))
            return
        }
        AndroidPlatformUtil.hideSoftInput(this)
        XCProgressHUD.show(this)
        // Reported after the request is handed off, so only submissions that passed both checks
        // are counted.
        mViewModel.loginWithPassword(mBindingView.inputPhoneNumberView.countryCode, phone, password, false)
        UMAnalyticsHelper.getInstance().reportEvent(this, "Login_Page", "密码登录按钮点击")
    }

    private fun onLoginResult(result: UserLoginTaskResult) {
        XCProgressHUD.dismiss(this)
        if (result.res) {
            // Country code and number are read from the field at answer time, not at submission.
            onLoggedIn(mBindingView.inputPhoneNumberView.countryCode, mBindingView.inputPhoneNumberView.phoneNumber)
        } else {
            RendavelToastUtils.showShortToast(result.errorMessage)
        }
    }
}

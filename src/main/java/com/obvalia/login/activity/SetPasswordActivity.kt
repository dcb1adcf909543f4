/*
 * Reads the intent extras in initData, checks the new password, and sends it with them to
 * LoginViewModel.findPassword. The answer comes back on findPasswordResult and ends the progress
 * HUD that submit started. On success the password login route for pad or phone opens and this
 * screen finishes. On failure the server's message is shown and the form stays as typed.
 */
package com.obvalia.login.activity

import android.text.TextUtils
import cn.cydevex.ui.widget.XCProgressHUD
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.baselogic.utils.manage.PadManager
import com.obvalia.login.R
import com.obvalia.login.model.FindPasswordTaskResult
import com.obvalia.login.view.InputPasswordView
import com.obvalia.login.viewmodel.LoginViewModel
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.NoShadowButton
import com.obvalia.utils.AndroidPlatformUtil

/**
 * Last step of a password reset: the code was checked on the screen before, which passes it with
 * the phone number and country code ("keyVeritifyCode", "keyPhone", "countryCode"). The new
 * password is typed twice; after the reset the password login opens again.
 */
open class SetPasswordActivity : RendaVelBaseActivity() {

    /**
     * Obtained and observed in initData, so a single observer is registered when the data is set
     * up.
     */
    private lateinit var viewModel: LoginViewModel
    private lateinit var passwordInput: InputPasswordView
    private lateinit var passwordAgainInput: InputPasswordView
    /**
     * These views are looked up in getViews, which initViews and registerListeners rely on.
     */
    private lateinit var confirmButton: NoShadowButton

    /**
     * Each of these is null when its extra is missing, and is passed to findPassword as it is.
     */
    private var verifyCode: String? = null
    private var phone: String? = null
    private var countryCode: String? = null

    override fun getLayoutResId(): Int = R.layout.login_activity_set_password

    override fun needLogin(): Boolean = false

    override fun getViews() {
        passwordInput = findViewById(R.id.inputPasswordView)
        passwordAgainInput = findViewById(R.id.inputPasswordAgainView)
        confirmButton = findViewById(R.id.btnConfirm)
    }

    override fun initData(): Boolean {
        verifyCode = intent.getStringExtra("keyVeritifyCode")
        phone = intent.getStringExtra("keyPhone")
        countryCode = intent.getStringExtra("countryCode")
        viewModel = RendaVelViewModel.obtain(application, this, LoginViewModel::class.java, this)
        viewModel.findPasswordResult.observe(this) { onResetResult(it) }
        return true
    }

    override fun initViews() {
        passwordInput.setHint(getString(R.string.tips_password_input))
        // Both fields show the same hint.
        passwordAgainInput.setHint(getString(R.string.tips_password_input))
    }

    override fun registerListeners() {
        confirmButton.setOnClickListener { submit() }
    }

    private fun submit() {
        val password = passwordInput.password
        // Accepted lengths are 6 to 20 inclusive: 5 characters fails here, 21 fails the next
        // check, and 20 passes.
        if (TextUtils.isEmpty(password) || password.length < 6) {
            RendavelToastUtils.showShortToastRes(R.string.tips_password_less_than_6)
            return
        }
        if (password.length > 20) {
            RendavelToastUtils.showShortToastRes(R.string.tips_password_more_than_20)
            return
        }
        // Compared only after the length checks, so a short mismatched pair is reported as too
        // short.
        if (password != passwordAgainInput.password) {
            RendavelToastUtils.showShortToastRes(R.string.tips_password_not_same)
            return
        }
        AndroidPlatformUtil.hideSoftInput(this)
        XCProgressHUD.show(this)
        // Country code, phone and code come unchanged from the intent that opened this screen.
        viewModel.findPassword(countryCode, phone, verifyCode, password)
    }

    private fun onResetResult(result: FindPasswordTaskResult) {
        XCProgressHUD.dismiss(this)
        if (result.res) {
            RendavelToastUtils.showShortToastRes(R.string.tips_set_password_success)
            ARouter.getInstance()
                .build(if (PadManager.getInstance().isPad()) "/padlogin/login/login/pad" else "/login/login/login")
                .navigation(this)
            // Closes this screen after the login screen is started, so the reset screen is not
            // returned to.
            finish()
        } else {
            RendavelToastUtils.showShortToast(result.errorMessage)
        }
    }
}

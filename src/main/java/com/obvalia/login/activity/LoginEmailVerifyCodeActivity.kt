/*
 * Two requests run here. requestCode asks LoginViewModel to mail a code and gets the outcome
 * through verifyCodeResult. doLogin calls the account task from AccountHelper directly and handles
 * its answer in a callback. Both show the progress HUD before the request and dismiss it when the
 * answer comes. A successful code request only relabels the button to the resend text; no
 * countdown limits further requests. On a successful login, onLoggedIn gets an empty country code
 * and the email captured when the button was pressed.
 */
package com.obvalia.login.activity

import android.text.TextUtils
import cn.cydevex.ui.widget.XCProgressHUD
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.account.callback.AccountTaskCallbackExpanded
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.utils.manage.PadManager
import com.obvalia.login.R
import com.obvalia.login.base.BaseLoginPhoneActivity
import com.obvalia.login.databinding.LoginActivityEmailVerifyBinding
import com.obvalia.login.model.GetVerifyCodeTaskResult
import com.obvalia.login.viewmodel.LoginViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.AndroidPlatformUtil
import org.json.JSONObject

/**
 * Login with email and a code sent to it, at the account's email code paths: the code request,
 * then the login, which the server's check of the code must pass first.
 */
open class LoginEmailVerifyCodeActivity :
    BaseLoginPhoneActivity<LoginViewModel, LoginActivityEmailVerifyBinding>() {

    override fun getLayoutResId(): Int = R.layout.login_activity_email_verify

    override fun needLogin(): Boolean = false

    override fun initObserver() {
        mViewModel.verifyCodeResult.observe(this) { onCodeResult(it) }
    }

    override fun registerListeners() {
        mBindingView.tvGetCode.setOnClickListener { requestCode() }
        mBindingView.btnLogin.setOnClickListener { runAfterAgreement(1) { doLogin() } }
        mBindingView.tvEmailPasswordLogin.setOnClickListener {
            ARouter.getInstance()
                .build(if (PadManager.getInstance().isPad()) "/padlogin/login/email_password/pad" else "/login/email_password")
                .navigation(this)
        }
    }

    /**
     * Read and trimmed at each call, so surrounding spaces are never sent.
     */
    private fun email(): String = mBindingView.etEmail.text.toString().trim()

    private fun requestCode() {
        if (TextUtils.isEmpty(email())) {
            RendavelToastUtils.showShortToast(getString(R.string.hint_input_email))
            return
        }
        XCProgressHUD.show(this)
        // The trimmed email is sent. Its outcome arrives in onCodeResult through the observer.
        mViewModel.sendEmailVerifyCode(email())
    }

    private fun onCodeResult(result: GetVerifyCodeTaskResult) {
        XCProgressHUD.dismiss(this)
        if (result.res) {
            mBindingView.tvGetCode.text = getString(R.string.resend)
        } else {
            RendavelToastUtils.showShortToast(result.errorMessage)
        }
    }

    private fun doLogin() {
        val email = email()
        val code = mBindingView.etVerifyCode.text.toString().trim()
        // Either field being empty shows the code hint, even when only the email is missing.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
            RendavelToastUtils.showShortToast(getString(R.string.hint_input_verify_code))
            return
        }
        AndroidPlatformUtil.hideSoftInput(this)
        XCProgressHUD.show(this)
        // This request does not go through the view model, so no observer sees it. The callback
        // handles both outcomes and dismisses the HUD itself.
        AccountHelper.getAccountTask().loginByEmailCode(email, code, object : AccountTaskCallbackExpanded {
            override fun onResult(isSuccess: Boolean, errCode: Int, errMsg: String?, ext: JSONObject) {
                XCProgressHUD.dismiss(this@LoginEmailVerifyCodeActivity)
                if (isSuccess) {
                    // email is the value captured before the request, not read from the field
                    // again.
                    onLoggedIn("", email)
                } else {
                    RendavelToastUtils.showShortToast(errMsg)
                }
            }
        })
    }
}

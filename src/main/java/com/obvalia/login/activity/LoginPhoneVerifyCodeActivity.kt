/*
 * Requests an SMS code through LoginCodeViewModel and then logs in with it. The two answers come
 * back on verifyCodeLiveData and loginResultLiveData. A code answer may instead ask for a picture
 * code: the panel is shown, and the next request carries its text along with the pictureCodeId
 * from that answer. When a code is sent, a one-second main-thread countdown from RESEND_SECONDS
 * keeps the get-code text unclickable until it reaches zero. doLogin sends whatever vType the last
 * successful code answer gave, or "" before any such answer.
 */
package com.obvalia.login.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import cn.cydevex.ui.widget.XCProgressHUD
import cn.cydevex.webimage.ImageLoaderImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.utils.CountryUtils
import com.obvalia.baselogic.utils.manage.PadManager
import com.obvalia.login.R
import com.obvalia.login.base.BaseLoginPhoneActivity
import com.obvalia.login.databinding.LoginActivityPhoneCodeBinding
import com.obvalia.login.helper.UMAnalyticsHelper
import com.obvalia.login.model.LoginResultModel
import com.obvalia.login.model.VerifyCodeModel
import com.obvalia.login.view.InputPhoneNumberView
import com.obvalia.login.viewmodel.LoginCodeViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.AndroidPlatformUtil

/**
 * Login with phone number and a code sent by SMS. The server tells with the code whether a
 * picture code must be typed first; a new number is registered by the same login.
 */
open class LoginPhoneVerifyCodeActivity :
    BaseLoginPhoneActivity<LoginCodeViewModel, LoginActivityPhoneCodeBinding>() {

    companion object {
        /**
         * Starting at 60, the text reads resend(60) and becomes clickable again after sixty ticks.
         */
        private const val RESEND_SECONDS = 60
    }

    /**
     * Set by each successful code answer and sent with the login.
     */
    private var vType = ""
    /**
     * Stays 0 until a code answer sets it. It is sent back with the typed picture code.
     */
    private var pictureCodeId = 0L
    /**
     * Seconds left before a new code can be requested. 0 means the get-code text is active.
     */
    private var countdown = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run takes one second off and reposts itself while time remains. From 60, the first run
     * shows 59. The sixtieth run reaches 0, stops reposting and restores the send label.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            countdown--
            updateGetCodeText()
            if (countdown > 0) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.login_activity_phone_code

    override fun needLogin(): Boolean = false

    override fun initObserver() {
        mViewModel.verifyCodeLiveData.observe(this) { onVerifyCodeResult(it) }
        mViewModel.loginResultLiveData.observe(this) { onLoginResult(it) }
    }

    override fun initViews() {
        super.initViews()
        // Hidden until a code answer asks for a picture code, so the first request passes the
        // panel check in requestCode.
        mBindingView.llPictureCode.visibility = View.GONE
        // countdown is 0 here, so this sets the clickable send label.
        updateGetCodeText()
    }

    override fun registerListeners() {
        mBindingView.tvGetCode.setOnClickListener { requestCode() }
        mBindingView.btnLogin.setOnClickListener { runAfterAgreement(1) { doLogin() } }
        mBindingView.tvPasswordLogin.setOnClickListener {
            ARouter.getInstance().build(if (isPad()) "/padlogin/login/login/pad" else "/login/login/login")
                .navigation(this)
        }
        mBindingView.tvEmailLogin.setOnClickListener {
            ARouter.getInstance().build(if (isPad()) "/padlogin/login/email_verify_code/pad" else "/login/email_verify_code")
                .navigation(this)
        }
        mBindingView.tvRegister.setOnClickListener {
            ARouter.getInstance().build(if (isPad()) "/padlogin/login/register/pad" else "/login/register/junior")
                .navigation(this)
        }
    }

    override fun getInputPhoneNumberView(): InputPhoneNumberView? = mBindingView.inputPhoneNumberView

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            mBindingView.inputPhoneNumberView.setCountryCode(
                CountryUtils.getCountryCode(data.getStringExtra("CountryCode"), resources.configuration.locale)
            )
        }
    }

    override fun onDestroy() {
        // Drops any pending tick, so the runnable never updates views after destroy.
        handler.removeCallbacks(countdownRunnable)
        super.onDestroy()
    }

    private fun isPad(): Boolean = PadManager.getInstance().isPad()

    private fun requestCode() {
        val phone = mBindingView.inputPhoneNumberView.phoneNumber
        if (TextUtils.isEmpty(phone)) {
            RendavelToastUtils.showShortToast(getString(R.string.tips_phone_invalid))
            return
        }
        // The picture code is required only while its panel is shown.
        if (mBindingView.llPictureCode.visibility == View.VISIBLE &&
            TextUtils.isEmpty(mBindingView.etPictureCode.text)
        ) {
            RendavelToastUtils.showLongToastRes(R.string.picture_code_hint)
            return
        }
        XCProgressHUD.show(this)
        // pictureCodeId and the typed picture text are sent on every request, even while the panel
        // is hidden.
        mViewModel.tryResendVerificationCode(
            mBindingView.inputPhoneNumberView.countryCode, phone,
            pictureCodeId, mBindingView.etPictureCode.text.toString()
        )
        UMAnalyticsHelper.getInstance().onEvent(this, "click_get_verify_code_first", "点击「获取验证码」")
    }

    private fun onVerifyCodeResult(result: VerifyCodeModel) {
        XCProgressHUD.dismiss(this)
        if (!result.res) {
            RendavelToastUtils.showShortToast(result.errorMessage)
            return
        }
        // Stored before the picture-code branch, so a picture-code answer also replaces both
        // values.
        vType = result.vType
        pictureCodeId = result.pictureCodeId
        if (result.needPictureCode) {
            // The code is sent only after the picture code is typed and the request repeated.
            mBindingView.llPictureCode.visibility = View.VISIBLE
            mBindingView.etPictureCode.setText("")
            // A null URL is passed as "".
            ImageLoaderImpl.getInstance().displayImage(result.pictureUrl ?: "", mBindingView.ivPictureCode)
            return
        }
        mBindingView.llPictureCode.visibility = View.GONE
        countdown = RESEND_SECONDS
        updateGetCodeText()
        // Removing first keeps a single tick chain, so a second successful answer does not make
        // the count drop twice per second.
        handler.removeCallbacks(countdownRunnable)
        handler.postDelayed(countdownRunnable, 1000)
    }

    private fun updateGetCodeText() {
        if (countdown > 0) {
            mBindingView.tvGetCode.isClickable = false
            // For example, 42 seconds left shows the resend text followed by (42).
            mBindingView.tvGetCode.text = getString(R.string.resend) + "(" + countdown + ")"
        } else {
            mBindingView.tvGetCode.isClickable = true
            mBindingView.tvGetCode.text = getString(R.string.send_v_code)
        }
    }

    private fun doLogin() {
        val phone = mBindingView.inputPhoneNumberView.phoneNumber
        val code = mBindingView.etVerifyCode.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            RendavelToastUtils.showShortToast(getString(R.string.tips_phone_invalid))
            return
        }
        if (TextUtils.isEmpty(code)) {
            // An empty code stops here. Whether the code is right is known only from the login
            // answer.
            RendavelToastUtils.showShortToastRes(R.string.tips_verify_code_error)
            return
        }
        AndroidPlatformUtil.hideSoftInput(this)
        XCProgressHUD.show(this)
        // vType is "" if no code answer has succeeded yet.
        mViewModel.sendVerifyCode(mBindingView.inputPhoneNumberView.countryCode, phone, code, vType)
    }

    private fun onLoginResult(result: LoginResultModel) {
        XCProgressHUD.dismiss(this)
        if (result.res) {
            // Country code and number are read from the field at answer time.
            onLoggedIn(mBindingView.inputPhoneNumberView.countryCode, mBindingView.inputPhoneNumberView.phoneNumber)
        } else {
            RendavelToastUtils.showShortToast(result.errorMessage)
        }
    }
}

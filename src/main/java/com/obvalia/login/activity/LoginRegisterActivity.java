/*
 * Takes a phone number and country code for registration, requests a verification code for them
 * and, on success, opens the code-entry screen with the register type and any picture-code data
 * from the reply. The binding, the view model and the agreement checkbox come from
 * BaseLoginPhoneActivity. Registering needs the checkbox ticked or the agreement already accepted;
 * otherwise a dialog asks first and registers through confirmRegister once it is confirmed.
 */
package com.obvalia.login.activity;

import android.content.Intent;
import android.view.View;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.account.entity.KVerifyCodeType;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.utils.CountryUtils;
import com.obvalia.login.R;
import com.obvalia.login.base.BaseLoginPhoneActivity;
import com.obvalia.login.databinding.LoginActivityRegisterJuniorBinding;
import com.obvalia.login.helper.UMAnalyticsHelper;
import com.obvalia.login.model.GetVerifyCodeTaskResult;
import com.obvalia.login.model.VerifyCodeOptions;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.login.viewmodel.LoginViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.StringUtil;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public class LoginRegisterActivity extends BaseLoginPhoneActivity<LoginViewModel,LoginActivityRegisterJuniorBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.login_activity_register_junior;
    }

    @Override
    protected boolean initData() {
        super.initData();

        UMAnalyticsHelper.Companion.getInstance().reportEvent(this, "Regist_Page", "页面进入");

        return true;
    }

    @Override
    public boolean isLoginPage() {
        return false;
    }

    @Override
    public void initObserver() {
        // Only the get-code result is observed here, because checking the code and creating the
        // account happen on the next screen.
        mViewModel.getVerifyCodeResult()
                .observe(this, this::onGetVerifyCodeResult);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mBindingView.inputPhoneNumberView.setLineColors(
                ResourcesUtils.getColor(this, R.color.default_button_color),
                ResourcesUtils.getColor(this, R.color.color_e6));
        mBindingView.inputPhoneNumberView.setHint(getString(R.string.hint_input_phone_number));

        mBindingView.btnRegister.setText(getString(R.string.register));
        setOtherLoginVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1000 updates the country code, resolving the
        // returned "CountryCode" extra against the current locale.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                mBindingView.inputPhoneNumberView.setCountryCode(
                        CountryUtils.INSTANCE.getCountryCode(data.getStringExtra("CountryCode"),
                                getResources().getConfiguration().locale));
            }
        }

    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    private void onGetVerifyCodeResult(GetVerifyCodeTaskResult taskResult) {
        XCProgressHUD.dismiss(this);
        if (taskResult.getRes()) {
            // Picture-code state is copied from the reply so that the next screen can show the
            // picture code as soon as it opens.
            VerifyCodeOptions options = new VerifyCodeOptions(mBindingView.inputPhoneNumberView.getCountryCode(),
                    mBindingView.inputPhoneNumberView.getPhoneNumber(),
                    "", KVerifyCodeType.kRegister
            );
            options.setPictureCode(taskResult.getNeedPictureCode(), taskResult.getPictureCodeId(), taskResult.getPictureUrl());
            LoginInputVerifyCodeActivity.start(this, options);

        } else {
            RendavelToastUtils.INSTANCE.showLongToast(taskResult.getErrorMessage());
        }
    }

    @Override
    protected void registerListeners() {
        mBindingView.btnRegister.setOnClickListener(this);
        // Returning null satisfies the Unit return type that the Kotlin listener expects.
        mBindingView.inputPhoneNumberView.setPhoneChangeListener((needDisable) -> {
            onPhoneInputChanged(needDisable);
            return null;
        });
    }

    @Nullable
    @Override
    public InputPhoneNumberView getInputPhoneNumberView() {
        return mBindingView.inputPhoneNumberView;
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.handleClick(v);

        if (v.getId() == R.id.btnRegister) {
            // Either a ticked checkbox or an earlier acceptance is enough to register without the
            // dialog.
            if (agreementCheckBox.isChecked() || isAgreementAccepted()) {
                doRegister();
            } else {
                AndroidPlatformUtil.hideSoftInput(this);
                // ask for the agreement first, register once it is confirmed
                showAgreementDialog(2, this::confirmRegister);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Has the same Unit-returning shape as the listener above, so it can be handed to
     * showAgreementDialog as its callback.
     */
    private Unit confirmRegister() {
        doRegister();
        return null;
    }

    private void onPhoneInputChanged(boolean needDisable) {
        mBindingView.btnRegister.setEnabled(!needDisable);

        // Reported on every change once the number reaches 11 characters, not only the first time.
        if (mBindingView.inputPhoneNumberView.getPhoneNumber() != null && mBindingView.inputPhoneNumberView.getPhoneNumber().length() >= 11) {
            UMAnalyticsHelper.Companion.getInstance().reportEvent(this, "input_phone_number_second", "输入手机号");
        }
    }

    private void doRegister() {
        UMAnalyticsHelper.Companion.getInstance().reportEvent(this,
                "Regist_Page", "注册按钮点击");
        String phone = mBindingView.inputPhoneNumberView.getPhoneNumber();
        final String countryCode = mBindingView.inputPhoneNumberView.getCountryCode();
        // An empty phone stops here with a toast before the progress indicator is shown, so there
        // is nothing to dismiss.
        if (!StringUtil.isNotEmpty(phone)) {
            RendavelToastUtils.INSTANCE.showShortToast(getString(R.string.tips_phone_invalid));
            return;
        }

        AndroidPlatformUtil.hideSoftInput(this);
        XCProgressHUD.show(this);
        // The first request carries picture id 0 and no picture text, and the progress indicator
        // is dismissed in onGetVerifyCodeResult.
        mViewModel.sendVerifyCodeWithPicture(countryCode, phone, 0,"");
    }

}

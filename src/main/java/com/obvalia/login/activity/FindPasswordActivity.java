/*
 * Collects a phone number for a password reset and requests a reset verification code for it,
 * moving on to the code-entry screen when the request succeeds. launch picks a tablet or phone
 * subclass and passes a country code and number as extras, which onCreate copies into the input
 * view. Typing enables the Next button. Clicking it shows a progress HUD and asks LoginViewModel
 * to send the code. The result comes back through the observer set up in initObserver and goes to
 * handleVerifyCodeResult, which hides the HUD and then either starts InputVerifyCodeActivity or
 * shows the error text.
 */
package com.obvalia.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.account.entity.KVerifyCodeType;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.utils.CountryUtils;
import com.obvalia.baselogic.utils.manage.PadManager;
import com.obvalia.login.R;
import com.obvalia.login.activity.branch.PadFindPasswordActivity;
import com.obvalia.login.activity.branch.PhoneFindPasswordActivity;
import com.obvalia.login.helper.UMAnalyticsHelper;
import com.obvalia.login.model.GetVerifyCodeTaskResult;
import com.obvalia.login.model.VerifyCodeOptions;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.login.viewmodel.LoginViewModel;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.StringUtil;

import org.jetbrains.annotations.Nullable;

public class FindPasswordActivity extends RendaVelBaseActivity implements View.OnClickListener {
    private InputPhoneNumberView phoneInput;
    private Button nextButton;
    private LoginViewModel loginViewModel;

    /**
     * Chooses PadFindPasswordActivity when PadManager reports a tablet and
     * PhoneFindPasswordActivity otherwise. The "code" and "phone" extra keys must match the ones
     * onCreate reads.
     */
    public static void launch(Activity activity, String code, String phoneNum) {
        Intent intent;
        if (PadManager.Companion.getInstance().isPad()) {
            intent = new Intent(activity, PadFindPasswordActivity.class);
        } else {
            intent = new Intent(activity, PhoneFindPasswordActivity.class);
        }
        intent.putExtra("code", code);
        intent.putExtra("phone", phoneNum);
        activity.startActivity(intent);

    }

    /**
     * Returns nothing; the outcome arrives later through the observer registered in initObserver,
     * which is what dismisses the HUD shown in onClick.
     */
    private void requestVerifyCode() {
        loginViewModel.sendVerifyCodeByType(phoneInput.getCountryCode(), phoneInput.getPhoneNumber(), KVerifyCodeType.kResetPassword, 0L, "");
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_activity_find_password;
    }

    @Override
    protected void getViews() {
        nextButton = findViewById(R.id.bnNext);
        phoneInput = findViewById(R.id.vInputPhoneNumber);
    }

    @Override
    protected boolean initData() {
        // The view model must exist before initObserver runs, because the observer is attached to
        // its verify-code result.
        loginViewModel = RendaVelViewModel.Companion.obtain(this.getApplication(), this, LoginViewModel.class, this);
        initObserver();

        return true;
    }

    @Override
    protected void initViews() {
        // Stays disabled until the phone listener reports a non-empty number.
        nextButton.setEnabled(false);

        phoneInput.setLineColors(
                ResourcesUtils.getColor(this, R.color.default_button_color),
                ResourcesUtils.getColor(this, R.color.color_e6));

        phoneInput.setPhoneChangeListener(this::onPhoneNumberChanged);
    }

    /**
     * The analytics event fires on every change while the number has 11 or more characters. An
     * 11-digit number logs it, and typing a 12th digit logs it again.
     */
    private void onPhoneNumberChanged(boolean phoneEmpty) {
        nextButton.setEnabled(!phoneEmpty);
        if (null != phoneInput.getPhoneNumber() && phoneInput.getPhoneNumber().length() >= 11) {
            UMAnalyticsHelper.Companion.getInstance().onEvent(this,
                    "input_phone_number_forth",
                    "输入手机号");
        }
    }

    @Override
    protected void registerListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tracking runs at both the start and the end of the method, so both trackers see every
        // click, whichever button it hits.
        AutoClickHelper.trackClick(view);
        if (view.getId() == R.id.bnNext) {

            // An empty number only shows a toast and never shows the HUD, so no dismissal is
            // needed on that path.
            if (StringUtil.isNotEmpty(phoneInput.getPhoneNumber())) {
                XCProgressHUD.show(this);
                this.requestVerifyCode();
            } else {
                RendavelToastUtils.instance.showShortToast("手机格式错误");
            }


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // phoneInput is used right after super.onCreate, so it must already be found by then. The
        // "code" extra is resolved into a country code with the device's configured locale.
        phoneInput.setCountryCode(CountryUtils.instance.getCountryCode(getIntent().getStringExtra("code"), this.getResources().getConfiguration().locale));
        phoneInput.setPhoneNumber(getIntent().getStringExtra("phone"));
    }

    /**
     * Builds the options from the input's current values at the moment the result arrives. The
     * picture-code flag, its id and its URL are copied from the result, so the next screen
     * receives them.
     */
    private void handleVerifyCodeResult(GetVerifyCodeTaskResult result) {
        XCProgressHUD.dismiss(this);
        if (result.getRes()) {
            VerifyCodeOptions options = new VerifyCodeOptions(
                    phoneInput.getCountryCode(),
                    phoneInput.getPhoneNumber(),
                    "",
                    KVerifyCodeType.kResetPassword
            );
            options.setPictureCode(result.getNeedPictureCode(), result.getPictureCodeId(), result.getPictureUrl());
            InputVerifyCodeActivity.start(this, options);
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK updates the country code, read from the
        // "CountryCode" extra with the same locale-based resolution as in onCreate.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            phoneInput.setCountryCode(CountryUtils.instance.getCountryCode(data.getStringExtra("CountryCode"), this.getResources().getConfiguration().locale));
        }
    }

    /**
     * Observing with the activity as owner ties result delivery to this screen's lifecycle;
     * initData calls this once, after the view model is obtained.
     */
    public void initObserver() {
        //发送验证码，刷新验证码结果
        loginViewModel.getVerifyCodeResult().observe(this, this::handleVerifyCodeResult);
    }
}

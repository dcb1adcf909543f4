/*
 * Collects the verification code sent to a phone number, with an optional picture code, and turns
 * a verified code into either a password-reset screen or an account registration that ends on the
 * home screen. The static start method packs the phone, the country code and the picture-code
 * state into intent extras, and initData reads them back. Three view-model results drive the flow.
 * The get-code result shows the picture code or starts the resend countdown, the check result
 * picks reset or registration, and the login result saves the account and opens home. A weakly
 * held handler re-runs the countdown from lastSendTime until it reaches zero.
 */
package com.obvalia.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.UserRegisterFields;
import com.obvalia.account.entity.KVerifyCodeType;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseAppHelper;
import com.obvalia.baselogic.constants.BaseEventType;
import com.obvalia.baselogic.utils.manage.PadManager;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.login.R;
import com.obvalia.login.activity.branch.PadLoginInputVerifyCodeActivity;
import com.obvalia.login.activity.branch.PhoneLoginInputVerifyCodeActivity;
import com.obvalia.login.model.CheckVerifyCodeTaskResult;
import com.obvalia.login.model.GetVerifyCodeTaskResult;
import com.obvalia.login.model.LoginRegisterTaskResult;
import com.obvalia.login.model.VerifyCodeOptions;
import com.obvalia.login.utils.AccountSavingUtil;
import com.obvalia.login.viewmodel.LoginViewModel;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class LoginInputVerifyCodeActivity extends RendaVelBaseActivity implements TextWatcher,
        View.OnClickListener {
    private View codeBottomLine;
    private EditText codeInput;
    private EditText pictureCodeInput;

    private LoginViewModel loginViewModel;

    private Button registerButton;

    private String phone;
    /**
     * Wall-clock time in milliseconds of the last send, from which the countdown measures.
     */
    private long lastSendTime;
    private MyHandler timerHandler;
    /**
     * The resend text and picture-image clicks set this to true and the confirm button sets it to
     * false, so onGetVerifyCodeResult can pick which picture-code toast to show.
     */
    private boolean isResend = false;
    private String countryCode;

    private TextView descText;

    private AccountSavingUtil accountSaver;

    private TextView resendText;

    /**
     * Picture-code state starts from the intent extras and is replaced whenever a get-code reply
     * asks for a new picture code.
     */
    private boolean needPictureCode;
    private long pictureCodeId;
    private String pictureUrl;
    private LinearLayout pictureCodeLayout;
    private ImageView pictureCodeImage;
    private View pictureBottomLine;

    // Refreshes the resend countdown every 500 ms until it has run out
    static class MyHandler extends Handler {
        /**
         * Held weakly so that a queued countdown message does not keep a finished activity
         * reachable; once the activity is collected, the loop stops without touching any views.
         */
        WeakReference<LoginInputVerifyCodeActivity> activityRef;

        MyHandler(LoginInputVerifyCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginInputVerifyCodeActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == MSG_WHAT_UPDATE_COUNTDOWN) {
                    if (activity.updateResendCountdown()) {
                        // Re-posting only on true ends the loop as soon as the countdown reaches
                        // zero.
                        sendEmptyMessageDelayed(MSG_WHAT_UPDATE_COUNTDOWN, 500);
                    }
                }
            }
        }
    }

    /**
     * Message id shared by startCountdown and MyHandler to mark countdown ticks.
     */
    private static int MSG_WHAT_UPDATE_COUNTDOWN = 28;

    private void onGetVerifyCodeResult(GetVerifyCodeTaskResult taskResult) {
        // The progress indicator is dismissed here whichever click started the request, including
        // the picture-image click that never showed it.
        XCProgressHUD.dismiss(this);
        if (taskResult.getRes()) {
            // show the picture code when it is newly required or has changed
            if ((!needPictureCode && taskResult.getNeedPictureCode())
                    || (taskResult.getNeedPictureCode() && needPictureCode
                    && taskResult.getPictureCodeId() != pictureCodeId)) {
                needPictureCode = true;
                pictureCodeId = taskResult.getPictureCodeId();
                pictureUrl = taskResult.getPictureUrl();
                refreshPictureCode();
            }

            // The masked phone and the countdown appear only when the reply needs no picture code.
            // Otherwise the user is asked to enter or correct the picture code, with the hint
            // message after a resend and the error message for other requests.
            if (!taskResult.getNeedPictureCode()) {
                showMaskedPhone(true);
                startCountdown();
            } else {
                if (isResend) {
                    RendavelToastUtils.INSTANCE.showLongToastRes(R.string.picture_code_hint);
                } else {
                    RendavelToastUtils.INSTANCE.showLongToastRes(R.string.picture_code_error);
                }
            }
        } else {
            RendavelToastUtils.INSTANCE.showLongToast(taskResult.getErrorMessage());
        }
    }

    private void onCodeFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            codeBottomLine.setBackgroundColor(
                    ResourcesUtils.getColor(this, R.color.default_button_color));
        } else {
            codeBottomLine.setBackgroundColor(ResourcesUtils.getColor(this, R.color.color_e6));
        }
    }

    private void onPictureCodeFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            pictureBottomLine.setBackgroundColor(
                    ResourcesUtils.getColor(this, R.color.default_button_color));
        } else {
            pictureBottomLine.setBackgroundColor(ResourcesUtils.getColor(this, R.color.color_e6));
        }
    }

    public static void start(Activity activity, VerifyCodeOptions options) {
        Intent intent;

        // Tablets get the Pad subclass and other devices the Phone subclass; both are started with
        // the same extras.
        intent = PadManager.Companion.getInstance().isPad() ?
                new Intent(activity, PadLoginInputVerifyCodeActivity.class)
                : new Intent(activity, PhoneLoginInputVerifyCodeActivity.class);
        // These keys are read back in initData, and a key renamed on one side only leaves that
        // field at its default.
        intent.putExtra("phone", options.getPhone());
        intent.putExtra("code", options.getCountryCode());

        intent.putExtra("need_picture_code", options.needPictureCode());
        intent.putExtra("picture_code_id", options.getPictureCodeId());
        intent.putExtra("picture_code_url", options.getPictureCodeUrl());
        activity.startActivity(intent);
    }

    private void saveAccount() {
        // Stores the entered country code and phone together with the avatar of the account
        // AccountHelper holds at that moment, so it is called only after a successful login
        // result.
        accountSaver.save(countryCode, phone,
                AccountHelper.INSTANCE.getAccount2().getAvatar());
    }

    // Shows the phone number with its middle digits masked, e.g. 138****1234
    private void showMaskedPhone(boolean show) {
        // An empty phone or a false flag blanks the description. The masking needs at least four
        // characters, so 13812341234 keeps "138" and "1234".
        if (!TextUtils.isEmpty(phone) && show) {
            String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
            String desc = getString(R.string.format_send_verify_code_desc2, maskedPhone);
            // Colors only the masked number, found by its position inside the formatted
            // description string.
            descText.setText(SpanUtils.setColor(desc.indexOf(maskedPhone), maskedPhone.length(), desc,
                    ResourcesUtils.getColor(this, R.color.text_color_25)));
        } else {
            descText.setText("");
        }
    }

    private void initObserver() {
        // Registered once from initData, and each request method below gets its answer through one
        // of these callbacks rather than through a return value.
        loginViewModel.getCheckVerifyCodeResult()
                .observe(this, this::onCheckVerifyCodeResult);

        loginViewModel.getLoginRegisterResult()
                .observe(this, this::onLoginResult);

        loginViewModel.getVerifyCodeResult()
                .observe(this, this::onGetVerifyCodeResult);
    }

    private void onCheckVerifyCodeResult(CheckVerifyCodeTaskResult taskResult) {
        if (taskResult.getRes()) {
            // The "vtype" entry of the reply's ext map decides the branch. A match with the
            // reset-password type opens the set-password screen, and any other value, including a
            // missing one, registers the account.
            String ktype = KVerifyCodeType.kResetPassword.toString();
            if (ktype != null && ktype.equals(taskResult.getExt().get("vtype"))) {
                // Tablet and phone builds use different routes to the set-password screen, which
                // receives the verified code, the phone and the country code.
                String path = PadManager.Companion.getInstance().isPad() ? "/padlogin/login/setpasswd" : "/login/setpasswd";
                ARouter.getInstance()
                        .build(path)
                        .withString("keyVeritifyCode", taskResult.getVerifyCode())
                        .withString("keyPhone", phone)
                        .withString("countryCode", countryCode)
                        .navigation(this);
            } else {
                // The progress indicator shown here is dismissed in onLoginResult when the
                // registration result arrives.
                XCProgressHUD.show(this);
                AndroidPlatformUtil.hideSoftInput(this);

                UserRegisterFields registerFields = new UserRegisterFields();
                registerFields.phone = phone;
                registerFields.area = countryCode;
                registerFields.code = taskResult.getVerifyCode();
                // Name and password are sent blank, and gender and birthday as 0; only the phone,
                // the area and the verified code carry input.
                registerFields.name = "";
                registerFields.password = "";
                registerFields.gender = 0;
                registerFields.birthday = 0;
                loginViewModel.registerAccount(registerFields);

                UMAnalyticsHelper.reportEventWithTag(this,
                        "Regist_Page", "验证码登录成功");
            }
        } else {
            // Falls back to a generic wrong-code message when the server gives no text.
            if (TextUtils.isEmpty(taskResult.getErrorMessage())) {
                RendavelToastUtils.INSTANCE.showShortToastRes(R.string.tips_verify_code_error);
            } else {
                RendavelToastUtils.INSTANCE.showLongToast(taskResult.getErrorMessage());
            }
            UMAnalyticsHelper.reportEventWithTag(this,
                    "Regist_Page", "验证码错误");
        }
    }

    private void onLoginResult(LoginRegisterTaskResult taskResult) {
        XCProgressHUD.dismiss(this);
        if (taskResult.getRes()) {
            // The auto_password flag is stored only when the reply reports it, so a false reply
            // leaves any stored value as it was.
            if (taskResult.getAutoPassword()) {
                SPUtil.putBoolean("auto_password", true);
            }
            saveAccount();

            // The destroy-all event is posted before the home route is opened, and the junior
            // login event is posted after it unless special junior mode is on.
            EventBus.getDefault().post(new Event(BaseEventType.DESTROY_ALL_ACTIVITIES));
            ARouter.getInstance().
                    build(BaseAppHelper.INSTANCE.getHomePath()).
                    navigation();
            if (!PadManager.Companion.getInstance().isSpecialJuniorMode()) {
                EventBus.getDefault().post(new Event(BaseEventType.NORMAL_JUNIOR_LOGIN_SUCCESS));
            }
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(taskResult.getErrorMessage());
        }
    }

    private void requestVerifyCode() {
        // When no picture code is in use, pictureCodeId keeps its intent value (0 by default) and
        // the picture field's text is sent as it stands.
        loginViewModel.sendVerifyCodeWithPicture(countryCode, phone,
                pictureCodeId,
                pictureCodeInput.getText().toString());

        UMAnalyticsHelper.reportEventWithTag(this, "Regist_Page", "获取验证码");
    }

    private void submitVerifyCode() {
        // This is the same guard as the resend click: when a picture code is required, an empty
        // picture field stops the request with a hint.
        if (needPictureCode && TextUtils.isEmpty(pictureCodeInput.getText())) {
            RendavelToastUtils.INSTANCE.showLongToastRes(R.string.picture_code_hint);
            return;
        }
        // Whitespace around the code is trimmed before checking, and the answer arrives in
        // onCheckVerifyCodeResult.
        String verifyCode = codeInput.getText().toString().trim();
        loginViewModel.verifyVerifyCode(countryCode,
                phone, verifyCode);
    }

    private void refreshPictureCode() {
        // Each refresh clears the picture field so the user types the new picture's code. Once the
        // listeners are registered, clearing it also re-runs afterTextChanged, which disables the
        // confirm button.
        pictureCodeInput.setText("");
        if (needPictureCode) {
            pictureCodeLayout.setVisibility(View.VISIBLE);
            ImageLoaderImpl.getInstance().displayImage(pictureUrl, pictureCodeImage);
        } else {
            pictureCodeLayout.setVisibility(View.GONE);
            ImageLoaderImpl.getInstance().displayImage("", pictureCodeImage);
        }
    }

    // Returns true while the 60 second resend countdown is still running
    private boolean updateResendCountdown() {
        final String originText = getString(R.string.resend);
        long interval = System.currentTimeMillis() - lastSendTime;
        // Integer division counts whole elapsed seconds. For example, 12,400 ms elapsed gives 12,
        // so 48 remain and the text reads as the resend label followed by "(48)". From 60,000 ms
        // on, secs is 0 or less and the link is enabled again.
        long secs = 60 - (interval / 1000);
        if (secs <= 0) {
            resendText.setClickable(true);
            resendText.setTextColor(getResources().getColor(R.color.default_button_color));
            resendText.setText(originText);
            return false;
        } else {
            resendText.setClickable(false);
            resendText.setTextColor(getResources().getColor(R.color.c_b6));
            resendText.setText(new StringBuilder(originText).append("(").append(secs)
                    .append(")").toString());
            return true;
        }
    }

    protected void startCountdown() {
        // The first tick is queued before lastSendTime is set. When called on the handler's
        // thread, it runs only after this method returns and so sees the new time, while the
        // direct call below updates the text at once.
        timerHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_COUNTDOWN, 0);
        lastSendTime = System.currentTimeMillis();
        updateResendCountdown();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_activity_login_input_vertifycode;
    }

    @Override
    protected void getViews() {
        descText = findViewById(R.id.text_verify_code_desc);
        codeInput = findViewById(R.id.edit_verify_code);
        resendText = findViewById(R.id.text_resend);
        codeBottomLine = findViewById(R.id.view_verify_code_bottom_line);

        pictureCodeLayout = findViewById(R.id.ll_picture_code);
        pictureCodeInput = findViewById(R.id.edit_picture_code);
        pictureCodeImage = findViewById(R.id.img_picture_code);
        pictureBottomLine = findViewById(R.id.view_picture_code_bottom_line);
        registerButton = findViewById(R.id.btnRegister);

    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        countryCode = intent.getStringExtra("code");
        needPictureCode = intent.getBooleanExtra("need_picture_code", false);
        // 0 is the picture-code id used when the caller passes none.
        pictureCodeId = intent.getLongExtra("picture_code_id", 0);
        pictureUrl = intent.getStringExtra("picture_code_url");
        // Created here so the handler exists before startCountdown posts to it.
        timerHandler = new MyHandler(this);
        accountSaver = AccountSavingUtil.getInstance();

        loginViewModel = RendaVelViewModel.Companion.obtain(getApplication(), this,
                LoginViewModel.class, this);

        initObserver();

        return true;
    }

    @Override
    protected void initViews() {
        // Caps the code at four characters, the same length at which afterTextChanged reports to
        // analytics.
        codeInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(4)});
        // Applies the picture-code state from the intent, and the masked phone is shown only when
        // no picture code is needed.
        refreshPictureCode();
        showMaskedPhone(!needPictureCode);
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        AutoClickHelper.handleClick(view);

        int id = view.getId();
        if (id == R.id.text_resend) {
            // When a picture code is required, an empty picture field blocks the resend. The
            // tracking call is made here because the return skips the one at the end.
            if (needPictureCode && TextUtils.isEmpty(pictureCodeInput.getText())) {
                RendavelToastUtils.INSTANCE.showLongToastRes(R.string.picture_code_hint);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            isResend = true;
            XCProgressHUD.show(this);
            requestVerifyCode();
        } else if (id == R.id.btnRegister) {
            isResend = false;
            submitVerifyCode();
            UMAnalyticsHelper.reportEventWithTag(this, "click_confirm", "点击「确认」");
        } else if (R.id.img_picture_code == id) {
            // Resetting pictureCodeId to 0 makes any nonzero id in the reply count as changed, so
            // onGetVerifyCodeResult reloads the image even if the server repeats the previous id.
            isResend = true;
            pictureCodeId = 0;
            pictureCodeInput.setText("");
            requestVerifyCode();
            UMAnalyticsHelper.reportEventWithTag(this, "click_get_verify_code_second", "点击「获取验证码」");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must by then have set needPictureCode and resendText.
        // When a picture code is required, the link shows the send label instead of a countdown;
        // otherwise the countdown starts right away.
        if (needPictureCode) {
            resendText.setText(R.string.send_v_code);
        } else {
            startCountdown();
        }
    }

    @Override
    protected void registerListeners() {
        registerButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        pictureCodeImage.setOnClickListener(this);
        // Both fields share this activity as their text watcher, so a change in either one
        // re-checks the confirm button.
        codeInput.setOnFocusChangeListener(this::onCodeFocusChanged);
        pictureCodeInput.setOnFocusChangeListener(this::onPictureCodeFocusChanged);
        pictureCodeInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabling the button needs a code and, only when a picture code is required, picture text
        // as well.
        registerButton.setEnabled(!TextUtils.isEmpty(codeInput.getText())
                && (!needPictureCode || !TextUtils.isEmpty(pictureCodeInput.getText())));

        // Fires on every edit that leaves exactly four characters, so deleting and retyping the
        // last digit reports again.
        if (codeInput.getText().toString().length() == 4) {
            UMAnalyticsHelper.reportEventWithTag(this,
                    "input_verify_code_second", "输入验证码");
        }
    }
}

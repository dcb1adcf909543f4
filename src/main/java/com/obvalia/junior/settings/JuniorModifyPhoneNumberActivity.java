/*
 * Lets a user bind a phone number when no old number is routed in, or change it when one is, then
 * hands off to the shared code-entry screen. initData injects the routing arguments and picks the
 * texts that initViews shows. initViews then calls startCountdown, which builds the password
 * strategy and shows the password field only in bind mode. The next button runs submitPhoneNumber,
 * which requests a code through the account task or, with a ticket, through the view model; both
 * answers reach onVerifyCodeGot. onVerifyCodeGot stops numbers that are already registered or
 * bound and otherwise opens code entry for a result, and onActivityResult decides where to go
 * after that.
 */
package com.obvalia.junior.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.account.callback.OnVerifyCodeGetListener;
import com.obvalia.account.entity.KVerifyCodeType;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.base.BaseAppHelper;
import com.obvalia.baselogic.base.UIStyleController;
import com.obvalia.baselogic.constants.BaseEventType;
import com.obvalia.baselogic.utils.CountryUtils;
import com.obvalia.baselogic.utils.manage.PadManager;
import com.obvalia.junior.databinding.JuniorSettingsActivityModifyPhoneBinding;
import com.obvalia.login.activity.InputVerifyCodeActivity;
import com.obvalia.login.model.GetVerifyCodeTaskResult;
import com.obvalia.login.model.VerifyCodeOptions;
import com.obvalia.login.viewmodel.LoginViewModel;
import com.obvalia.talk.baseservice.passwd.ComplexPasswdStrategy;
import com.obvalia.talk.baseservice.passwd.IPasswdStrategy;
import com.obvalia.talk.baseservice.passwd.SimplePasswdStrategy;
import com.obvalia.talk.baseservice.util.PasswordUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.StringUtil;

import de.greenrobot.event.EventBus;

import kotlin.Unit;

@Route(path = "/junior_setting/phonenumber", name = "修改手机号")
public class JuniorModifyPhoneNumberActivity extends
        BaseBindingActivity<LoginViewModel, JuniorSettingsActivityModifyPhoneBinding> implements OnVerifyCodeGetListener, View.OnClickListener {

    /**
     * Empty or null selects bind mode: the bind texts are used and a password is shown and
     * checked.
     */
    @Autowired(name = "old_phone_number", desc = "原有手机号，默认为空")
    String mOldPhoneNumber;

    /**
     * 校验的ticket，有效期为10分钟
     */
    @Autowired(name = "ticket", desc = "校验的ticket，有效期为10分钟")
    String mTicket;

    /**
     * 是否绘本登录绑定手机号，默认否
     */
    @Autowired(name = "reading_login", desc = "是否绘本登录绑定手机号，默认否")
    boolean mIsReadingLogin = false;

    /**
     * 绑定手机号成功后是否跳转到主界面
     */
    @Autowired(name = "success_to_main", desc = "绑定手机号成功后是否跳转到主界面")
    boolean mIsSuccessToMain = true;


    /**
     * Filled in initData and read in initViews, so initData must run first.
     */
    protected String title;
    protected String description;
    protected String buttonText;
    protected String phoneHint;
    protected Button nextButton;
    private SDAlertDlg alertDialog;
    /**
     * Created in startCountdown, called from initViews, and applied in submitPhoneNumber; the
     * second UI style gets the simple strategy.
     */
    private IPasswdStrategy passwdStrategy;

    @Override
    protected int getLayoutResId() {
        return com.obvalia.junior.R.layout.junior_settings_activity_modify_phone;
    }


    @Override
    protected void getViews() {
        nextButton = findViewById(com.obvalia.junior.R.id.bnNext);
    }

    @Override
    protected boolean initData() {
        // Injection must come before the mode check below, which reads mOldPhoneNumber.
        ARouter.getInstance().inject(this);
        if (TextUtils.isEmpty(mOldPhoneNumber)) {
            phoneHint = getString(com.obvalia.junior.R.string.hint_input_phone_number);
            description = getString(com.obvalia.junior.R.string.bind_phone_number_prompt);
            title = getString(com.obvalia.junior.R.string.bind_phone_number);
        } else {
            phoneHint = getString(com.obvalia.junior.R.string.tips_input_new_phone);
            description = getString(com.obvalia.junior.R.string.modify_mobile_description);
            title = getString(com.obvalia.junior.R.string.tips_change_phone_number);
        }
        buttonText = getString(com.obvalia.junior.R.string.next);
        return true;
    }

    @Override
    protected void initViews() {
        mBindingView.titleView.setTitle(title);
        nextButton.setText(buttonText);
        mBindingView.etPhone.setHint(phoneHint);
        mBindingView.etPhone.setLineColors(ResourcesUtils.getColor(this, com.obvalia.junior.R.color.default_button_color), ResourcesUtils.getColor(this, com.obvalia.junior.R.color.color_e6));
        mBindingView.etPassword.setLineColors(ResourcesUtils.getColor(this, com.obvalia.junior.R.color.default_button_color), ResourcesUtils.getColor(this, com.obvalia.junior.R.color.color_e6));

        // Starts from the country code derived from the device locale alone; a request-code-1000
        // result can replace it.
        mBindingView.etPhone.setCountryCode(CountryUtils.INSTANCE.getCountryCode("", getResources().getConfiguration().locale));

        // Sets up the password strategy, the password field and the description; no timer is
        // started.
        startCountdown();
    }

    @Override
    protected void registerListeners() {
        nextButton.setOnClickListener(this);
        // Tapping the right title text logs out and opens the home route.
        mBindingView.titleView.setOnRightTextClick(view -> logoutAndGoToLogin(view));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 is the one passed to InputVerifyCodeActivity.startForResult. On success
        // with mIsSuccessToMain, all activities are torn down and the home route is opened, unless
        // returning home is off or the device is a pad, when this screen only finishes. With the
        // flag false, as the check-code screen routes it, it always just finishes.
        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                if (mIsSuccessToMain) {
                    if (BaseApp.shouldReturnHome() && !PadManager.Companion.getInstance().isPad()) {
                        EventBus.getDefault().post(new Event(BaseEventType.DESTROY_ALL_ACTIVITIES));
                        ARouter.getInstance().build(BaseAppHelper.INSTANCE.getHomePath()).navigation();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } else if (1000 == requestCode && resultCode == RESULT_OK) {
            mBindingView.etPhone.setCountryCode(CountryUtils.INSTANCE.getCountryCode(data.getStringExtra("CountryCode"), getResources().getConfiguration().locale));
        }
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        if (v.getId() == com.obvalia.junior.R.id.bnNext) {
            submitPhoneNumber(mBindingView.etPhone.getPhoneNumber());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void submitPhoneNumber(String newPhoneNumber) {
        // Only emptiness is checked here, not format.
        if (!(StringUtil.isNotEmpty(newPhoneNumber))) {
            RendavelToastUtils.INSTANCE.showShortToast(getString(com.obvalia.junior.R.string.tips_phone_invalid));
            return;
        }

        // Bind mode needs a new password; checkPassword applies passwdStrategy, and a false result
        // stops the submit.
        if (TextUtils.isEmpty(mOldPhoneNumber)) {
            final boolean result = PasswordUtil.INSTANCE
                    .checkPassword(passwdStrategy, mBindingView.etPassword.getPassword(), false);
            if (!result) {
                return;
            }
        }

        XCProgressHUD.show(this);
        // With no ticket, the code comes from the account task, which calls back onVerifyCodeGot
        // on this listener. With a ticket from the check-code screen, it goes through the view
        // model with the "upphone" type and arrives via onGetVerifyCodeResult.
        if (TextUtils.isEmpty(mTicket)) {
            AccountHelper.INSTANCE.getAccountTask().getVerifyCode(mBindingView.etPhone.getCountryCode(), mBindingView.etPhone.getPhoneNumber(), KVerifyCodeType.kModifyPhoneNumber, 0, "", this);
        } else {
            mViewModel.getVerifyCodeWithSecurity(mBindingView.etPhone.getCountryCode(), "upphone", mBindingView.etPhone.getPhoneNumber(), 0, "");
        }
    }

    /**
     * After the account is marked logged out, the posted event closes the open activities and the
     * home route is opened fresh.
     */
    @SensorsDataInstrumented
    private static void logoutAndGoToLogin(View view) {
        // Marks the account logged out while keeping its user id, password and token.
        AccountImpl.getCurrentInstance().updateLoginState(false, AccountImpl.getCurrentInstance().getUserId(),
                AccountImpl.getCurrentInstance().getPassword(), AccountImpl.getCurrentInstance().getToken());
        EventBus.getDefault().post(new Event(BaseEventType.DESTROY_ALL_ACTIVITIES));
        ARouter.getInstance().build(BaseAppHelper.INSTANCE.getHomePath()).navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initObserver() {
        mViewModel.getVerifyCodeResult().observe(this, this::onGetVerifyCodeResult);
    }

    /**
     * Adapts the view model result to the account-task callback, so both request paths share one
     * handler.
     */
    private void onGetVerifyCodeResult(GetVerifyCodeTaskResult result) {
        onVerifyCodeGot(result.getRes(), result.getNeedPictureCode(), result.getPictureCodeId(),
                result.getPictureUrl(), result.getHasBindByOther(), result.getErrorMessage());
    }

    @Override
    public void onVerifyCodeGot(boolean result, boolean needPictureCode, long pictureCodeId, String pictureUrl, boolean hasBindByOther, String errorMsg) {
        XCProgressHUD.dismiss(this);
        if (result) {
            // A number bound to another account stops here. Otherwise checkPhoneExists answers
            // through one of two callbacks: a registered flag, which can still lead to code entry,
            // or a security code, which opens code entry directly.
            if (hasBindByOther) {
                showPhoneRegisteredDialog();
            } else {
                mViewModel.checkPhoneExists(mBindingView.etPhone.getCountryCode(), mBindingView.etPhone.getPhoneNumber(),
                        isRegistered -> onPhoneRegisterCheck(needPictureCode, pictureCodeId, pictureUrl, isRegistered),
                        securityCode -> openVerifyCodeInput(needPictureCode, pictureCodeId, pictureUrl, securityCode));
            }
        } else {
            // A failure whose error text equals the one showPhoneRegisteredDialog toasts is
            // treated as already registered, so reading-login users get the dialog rather than a
            // plain toast.
            if ("该手机号已注册".equals(errorMsg)) {
                showPhoneRegisteredDialog();
            } else {
                RendavelToastUtils.INSTANCE.showShortToast(errorMsg);
            }
        }
        XCProgressHUD.dismiss(this);
    }

    /**
     * Returns null to satisfy the Kotlin Unit callback type. The "upphone" type is added only with
     * a ticket, and request code 23 routes the outcome to onActivityResult.
     */
    private Unit onPhoneRegisterCheck(boolean needPictureCode, long pictureCodeId, String pictureUrl, Boolean isRegistered) {
        if (isRegistered) {
            showPhoneRegisteredDialog();
        } else {
            VerifyCodeOptions options = new VerifyCodeOptions(mBindingView.etPhone.getCountryCode(), mBindingView.etPhone.getPhoneNumber(),
                    mBindingView.etPassword.getPassword(), KVerifyCodeType.kModifyPhoneNumber);
            if (!TextUtils.isEmpty(mTicket)) {
                options.setSecurityCodeType("upphone");
            }
            options.setPictureCode(needPictureCode, pictureCodeId, pictureUrl);
            InputVerifyCodeActivity.startForResult(this, mTicket, options, 23);
        }
        return null;
    }

    /**
     * Runs when checkPhoneExists answers with a security code; it opens code entry without a
     * registered check.
     */
    private Unit openVerifyCodeInput(boolean needPictureCode, long pictureCodeId, String pictureUrl, String securityCode) {
        VerifyCodeOptions options = new VerifyCodeOptions(mBindingView.etPhone.getCountryCode(), mBindingView.etPhone.getPhoneNumber(),
                mBindingView.etPassword.getPassword(), KVerifyCodeType.kModifyPhoneNumber);
        if (!TextUtils.isEmpty(mTicket)) {
            options.setSecurityCodeType("upphone");
        }
        options.setPictureCode(needPictureCode, pictureCodeId, pictureUrl);
        InputVerifyCodeActivity.startForResult(this, mTicket, options, 23);
        return null;
    }


    /**
     * 绘本登录绑定手机号已存在的弹框
     */
    private void showPhoneRegisteredDialog() {
        // Only reading-login mode gets the dialog and the right title text; other modes get a
        // toast.
        if (mIsReadingLogin) {
            mBindingView.titleView.setRightText("跳过");
            // Keeps a second dialog from stacking when the check fires again while one is open.
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }

            String title = getString(com.obvalia.junior.R.string.talk_all_junior_phone_has_registed);
            String content = getString(com.obvalia.junior.R.string.talk_all_junior_phone_has_registed_tips);
            String btnCancel = getString(com.obvalia.junior.R.string.talk_all_junior_login_now);
            String btnConfirm = getString(com.obvalia.junior.R.string.talk_all_junior_change_phone_number);
            alertDialog = SDAlertDlg.show(title, content, this, isConfirm -> onRegisteredDialogResult(isConfirm));
            AndroidPlatformUtil.hideSoftInput(this);
            // The login-now label goes on confirm and the change-number label on cancel, matching
            // onRegisteredDialogResult: confirm leaves for the main route, cancel stays here.
            alertDialog.setConfirmText(btnCancel);
            alertDialog.setCancelText(btnConfirm);
        } else {
            RendavelToastUtils.INSTANCE.showShortToast("该手机号已注册");
        }
    }

    private void onRegisteredDialogResult(boolean isConfirm) {
        if (!isConfirm) {
            alertDialog.dismiss();
        } else {
            // Closes every activity and opens the main route with the typed number, the country
            // code and the reading_login flag. The intent flags reuse an instance already on top,
            // clear the activities above it and allow a new task.
            EventBus.getDefault().post(new Event(BaseEventType.DESTROY_ALL_ACTIVITIES));
            ARouter.getInstance().build(BaseAppHelper.INSTANCE.getMainPath())
                    .withString("phonenumber", mBindingView.etPhone.getPhoneNumber())
                    .withString("countrycode", mBindingView.etPhone.getCountryCode())
                    .withBoolean("reading_login", mIsReadingLogin)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation();
        }
    }

    protected void startCountdown() {
        // The UI style picks the strategy that checkPassword applies and the hint the password
        // field shows.
        if (UIStyleController.INSTANCE.isStyleTwo()) {
            passwdStrategy = new SimplePasswdStrategy(getString(com.obvalia.junior.R.string.tips_password_input_simple));
        } else {
            passwdStrategy = new ComplexPasswdStrategy(getString(com.obvalia.junior.R.string.tips_password_input));
        }
        // Modify mode hides the password field; bind mode shows it reset, with the strategy's
        // hint.
        if (!TextUtils.isEmpty(mOldPhoneNumber)) {
            mBindingView.etPassword.setVisibility(View.GONE);
        } else {
            mBindingView.etPassword.setVisibility(View.VISIBLE);
            mBindingView.etPassword.reset();
            mBindingView.etPassword.setHint(passwdStrategy.getHint(this));
        }
        mBindingView.tvDescription.setVisibility(View.VISIBLE);
        mBindingView.tvDescription.setText(description);
    }

}

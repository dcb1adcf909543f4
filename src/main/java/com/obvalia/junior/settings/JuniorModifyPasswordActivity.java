/*
 * Changes the signed-in account's password after checking a verification code sent to the
 * account's phone. The user asks for a code, first typing a picture code if the server demanded
 * one, then enters the new password and the code. LoginViewModel checks the code, and the ticket
 * it returns is posted with the MD5 of the new password to the password-set endpoint. Observers
 * send view-model results to onVerifyCodeResult and onCheckVerifyCodeResult, which share
 * needPictureCode, pictureCodeId and fromUserClick with the click handler. A weakly bound Handler
 * redraws the resend button every 500 ms during a 60-second countdown. After a successful change,
 * the returned password and the saved-account record are stored and the screen closes.
 */
package com.obvalia.junior.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.UIStyleController;
import com.obvalia.junior.R;
import com.obvalia.junior.databinding.JuniorSettingsActivityModifyPasswordBinding;
import com.obvalia.login.model.CheckVerifyCodeTaskResult;
import com.obvalia.login.model.GetVerifyCodeTaskResult;
import com.obvalia.login.utils.AccountSavingUtil;
import com.obvalia.login.viewmodel.LoginViewModel;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.passwd.ComplexPasswdStrategy;
import com.obvalia.talk.baseservice.passwd.IPasswdStrategy;
import com.obvalia.talk.baseservice.passwd.SimplePasswdStrategy;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.util.PasswordUtil;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 修改密码
 */
@Route(path = "/junior_setting/password", name = "修改密码")
public class JuniorModifyPasswordActivity extends
        BaseBindingActivity<LoginViewModel, JuniorSettingsActivityModifyPasswordBinding>
        implements
        View.OnClickListener {
    /**
     * Filled in initData and copied into the views in initViews.
     */
    protected String title, commitText, passwordHint;
    private IPasswdStrategy passwdStrategy;
    private AccountSavingUtil accountSavingUtil;
    private MyHandler handler;
    /**
     * Wall-clock milliseconds of the last successful code request; updateResendButton counts 60
     * seconds from here.
     */
    private long lastSendTime;
    /**
     * Set to true in onVerifyCodeResult and never reset in this class, so once the picture code
     * appears it stays visible.
     */
    private boolean needPictureCode;
    private String pictureUrl;
    /**
     * Server id of the picture code shown; 0 is sent when the user taps the image to ask for a
     * fresh one.
     */
    private long pictureCodeId;
    /**
     * Picks which toast onVerifyCodeResult shows when the server still asks for a picture code.
     */
    private boolean fromUserClick = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.junior_settings_activity_modify_password;
    }

    @Override
    protected boolean initData() {
        ARouter.getInstance().inject(this);
        title = getString(R.string.account_info_change_password);
        commitText = getString(R.string.commit);
        // Style two uses the simple password rules and hint, and every other style uses the
        // complex ones.
        if (UIStyleController.INSTANCE.isStyleTwo()) {
            passwdStrategy = new SimplePasswdStrategy(getString(R.string.tips_password_input_simple));
        } else {
            passwdStrategy = new ComplexPasswdStrategy(getString(R.string.tips_password_input));
        }
        passwordHint = passwdStrategy.getHint(this);
        accountSavingUtil = AccountSavingUtil.getInstance();
        handler = new MyHandler(this);
        return true;
    }

    @Override
    public void initObserver() {
        ((LoginViewModel) mViewModel).getVerifyCodeResult().observe(this, getVerifyCodeTaskResult -> {
            onVerifyCodeResult(getVerifyCodeTaskResult);
        });
        ((LoginViewModel) mViewModel).getCheckVerifyCodeResult().observe(this, checkVerifyCodeTaskResult -> {
            onCheckVerifyCodeResult(checkVerifyCodeTaskResult);
        });

    }

    @Override
    protected void initViews() {
        mBindingView.navBar.setTitle(title);
        mBindingView.btnFinish.setText(commitText);
        mBindingView.etPassword.setHint(passwordHint);
        // The visible-password variation shows the typed characters in plain text instead of
        // masking them.
        mBindingView.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mBindingView.etPassword.setSelection(mBindingView.etPassword.getText().length());
        PasswordUtil.INSTANCE.addSpaceCheck(mBindingView.etPassword);
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.recordClick(v);
        int id = v.getId();
        if (id == R.id.btnFinish) {
            fromUserClick = false;
            checkVerifyCodeAndSubmit();
        } else if (id == R.id.btnGetVerifyCode) {
            // While a picture code is shown, a code request without it is refused. The click is
            // still tracked before the early return.
            if (needPictureCode) {
                if (TextUtils.isEmpty(mBindingView.etPictureCode.getText())) {
                    RendavelToastUtils.INSTANCE.showLongToastRes(com.obvalia.login.R.string.picture_code_hint);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            fromUserClick = true;
            XCProgressHUD.show(this);
            requestVerifyCode();
        } else if (id == R.id.imgPictureCode) {
            XCProgressHUD.show(this);
            fromUserClick = true;
            // Resetting the id to 0 and clearing the input makes the next response carry a
            // different id, which onVerifyCodeResult treats as a new picture to load.
            pictureCodeId = 0L;
            mBindingView.etPictureCode.setText("");
            requestVerifyCode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidPlatformUtil.showSoftInput(mBindingView.etPassword, this);
    }

    @Override
    protected void registerListeners() {
        mBindingView.btnFinish.setOnClickListener(this);
        mBindingView.btnGetVerifyCode.setOnClickListener(this);
        mBindingView.imgPictureCode.setOnClickListener(this);
    }

    private void submitNewPassword(String ticket) {
        // Sends the short MD5 of the new password, the session token, the ticket from the code
        // check and the stored old password. onSetPasswordResponse handles the reply.
        new HttpTaskBuilder("/base/account/password/security/set")
                .putParam("pw", StringUtil.md5Short(getInputPassword()))
                .putParam("token", AccountImpl.getInstance().getToken())
                .putParam("ticket", ticket)
                .putParam("old_pw", AccountImpl.getInstance().getPassword())
                .setLifecycleOwner(this)
                .setListener(task -> JuniorModifyPasswordActivity.this.onSetPasswordResponse(task))
                .build();
    }

    private void requestVerifyCode() {
        // Disabled until onVerifyCodeResult re-enables it, to stop repeated requests while one is
        // pending.
        mBindingView.btnGetVerifyCode.setClickable(false);
        mViewModel.getVerifyCode(AccountHelper.INSTANCE.getAccount2().getArea(),
                "security_check",
                AccountHelper.INSTANCE.getAccount2().getPhone(),
                pictureCodeId,
                mBindingView.etPictureCode.getText().toString());
    }

    private void checkVerifyCodeAndSubmit() {
        String newPassword = getInputPassword();
        // If the password does not meet the strategy's rules, nothing is sent and the HUD is not
        // shown.
        if (!PasswordUtil.INSTANCE.checkPassword(passwdStrategy, newPassword, false)) {
            return;
        }
        if (TextUtils.isEmpty(mBindingView.etVerifyCode.getText())) {
            RendavelToastUtils.INSTANCE.showLongToastRes(R.string.tips_verify_code_error);
            return;
        }
        // The HUD stays up through the code check and the password request. It is dismissed on a
        // failed check or in handleSetPasswordResult.
        XCProgressHUD.show(this);
        mViewModel.checkVerifyCode(AccountHelper.INSTANCE.getAccount2().getArea(),
                "security_check",
                AccountHelper.INSTANCE.getAccount2().getPhone(),
                mBindingView.etVerifyCode.getText().toString());
    }

    /**
     * Always clears the typed picture code. It shows the input and loads pictureUrl when a picture
     * code is needed, and otherwise hides the input and loads an empty URL into the image.
     */
    private void refreshPictureCode() {
        mBindingView.etPictureCode.setText("");
        if (needPictureCode) {
            mBindingView.etPictureCode.setVisibility(View.VISIBLE);
            ImageLoaderImpl.getInstance().displayImage(pictureUrl, mBindingView.imgPictureCode);
        } else {
            mBindingView.etPictureCode.setVisibility(View.GONE);
            ImageLoaderImpl.getInstance().displayImage("", mBindingView.imgPictureCode);
        }
    }

    static class MyHandler extends Handler {

        /**
         * Holding the activity only weakly means delayed messages do not keep a finished activity
         * alive; a cleared reference drops the message.
         */
        WeakReference<JuniorModifyPasswordActivity> activityRef;

        MyHandler(JuniorModifyPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JuniorModifyPasswordActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 28:
                    // Message 28 reschedules itself every 500 ms until updateResendButton reports
                    // that the countdown is over.
                    if (activity.updateResendButton()) {
                        sendEmptyMessageDelayed(28, 500);
                    }
                    break;
            }
        }
    }

    protected void startResendCountdown() {
        // The message is only queued here. By the time it is handled on the handler's thread,
        // lastSendTime below has already been set.
        handler.sendEmptyMessageDelayed(28, 0L);
        lastSendTime = System.currentTimeMillis();
        updateResendButton();
    }

    private boolean updateResendButton() {
        // The remaining seconds are computed with integer division. For example, 12,300 ms after
        // sending gives 60 - 12 = 48 and the label "resend(48)". At 60 seconds or more the button
        // is re-enabled and false stops the message loop.
        long time = 60 - (System.currentTimeMillis() - lastSendTime) / 1000L;
        String text = getString(com.obvalia.login.R.string.resend);
        if (time > 0) {
            mBindingView.btnGetVerifyCode.setClickable(false);
            mBindingView.btnGetVerifyCode.setText(String.format(Locale.getDefault(), "%s(%d)", text, (int) time));
            return true;
        }
        mBindingView.btnGetVerifyCode.setClickable(true);
        mBindingView.btnGetVerifyCode.setText(text);
        return false;
    }

    private String getInputPassword() {
        return mBindingView.etPassword.getText().toString();
    }

    private void onVerifyCodeResult(GetVerifyCodeTaskResult taskResult) {
        XCProgressHUD.dismiss(JuniorModifyPasswordActivity.this);
        // Re-enabled for every response. When a countdown starts, updateResendButton disables it
        // again.
        mBindingView.btnGetVerifyCode.setClickable(true);
        if (taskResult.getRes()) {
            // The picture is reloaded in two cases: the server asks for a picture code for the
            // first time, or it was already needed and the server sent a different id. The same id
            // leaves the current picture and input alone.
            if ((!needPictureCode && taskResult.getNeedPictureCode()) ||
                    (taskResult.getNeedPictureCode()) && needPictureCode && taskResult.getPictureCodeId() != pictureCodeId) {
                needPictureCode = true;
                pictureCodeId = taskResult.getPictureCodeId();
                pictureUrl = taskResult.getPictureUrl();
                refreshPictureCode();
            }
            // The countdown only starts when the server sent a code without asking for a picture
            // code. Otherwise a toast asks for the picture code, or reports it as wrong when
            // fromUserClick is false.
            if (!taskResult.getNeedPictureCode()) {
                startResendCountdown();
            } else {
                if (fromUserClick){
                    RendavelToastUtils.INSTANCE.showLongToastRes(com.obvalia.login.R.string.picture_code_hint);
                } else {
                    RendavelToastUtils.INSTANCE.showLongToastRes(com.obvalia.login.R.string.picture_code_error);
                }
            }
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(taskResult.getErrorMessage());
        }
    }

    private void onCheckVerifyCodeResult(CheckVerifyCodeTaskResult checkVerifyCodeTaskResult) {
        if (checkVerifyCodeTaskResult.getRes()) {
            // On success the HUD stays up, because the password request follows straight away with
            // the returned ticket.
            submitNewPassword(checkVerifyCodeTaskResult.getTicket());
        } else {
            XCProgressHUD.dismiss(JuniorModifyPasswordActivity.this);
            // An empty server message falls back to the generic verify-code error text.
            if (TextUtils.isEmpty(checkVerifyCodeTaskResult.getErrorMessage())) {
                RendavelToastUtils.INSTANCE.showShortToastRes(com.obvalia.login.R.string.tips_verify_code_error);
            } else {
                RendavelToastUtils.INSTANCE.showLongToast(checkVerifyCodeTaskResult.getErrorMessage());
            }
        }
    }

    private void onSetPasswordResponse(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            // optString returns null when the response has no "pw". That value is stored and saved
            // as the account password, which later requests send as old_pw.
            String newPassword = result.data.optString("pw", null);
            AccountImpl.getInstance().setPassword(newPassword);
            AccountImpl.getInstance().saveToPreferences();
            handleSetPasswordResult(true, null);
        } else {
            handleSetPasswordResult(false, result.getErrorMessage());
        }
    }

    /**
     * Dismisses the HUD in both outcomes. On success it saves the account record only when the
     * account has a phone number, keyed by that number and holding the same short MD5 that was
     * sent as pw.
     */
    public void handleSetPasswordResult(boolean success, String error) {
        XCProgressHUD.dismiss(this);
        if (success) {
            String phoneNumber = AccountHelper.INSTANCE.getAccount2().getPhone();
            if (!TextUtils.isEmpty(phoneNumber)) {
                String key = accountSavingUtil.buildKey(phoneNumber);
                String value = getInputPassword();
                value = StringUtil.md5Short(value);
                accountSavingUtil.saveAccount(key, phoneNumber, value);
            }

            // Turns off the "auto_password" preference after the user sets their own password.
            SPUtil.putBoolean("auto_password", false);
            RendavelToastUtils.INSTANCE.showShortToastRes(R.string.tips_set_password_success);
            finish();
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(error);
        }
    }
}

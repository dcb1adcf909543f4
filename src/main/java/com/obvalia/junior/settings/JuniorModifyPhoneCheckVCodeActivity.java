/*
 * Verifies the signed-in account's current phone by SMS code before a phone change, then forwards
 * the ticket from that check to the phone-number screen. The get-code button and the picture-code
 * image both call requestVerifyCode, whose answer arrives through the observed view model result
 * in onGetVerifyCodeResult. That handler either shows a picture code the server demands or starts
 * a 60-second resend countdown driven by MyHandler. The finish button sends the typed code through
 * submitVerifyCode, and onCheckVerifyCodeResult either moves on with the ticket or reports the
 * error.
 */
package com.obvalia.junior.settings;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.junior.databinding.JuniorSettingsActivityCheckVerifycodeBinding;
import com.obvalia.login.model.CheckVerifyCodeTaskResult;
import com.obvalia.login.model.GetVerifyCodeTaskResult;
import com.obvalia.login.viewmodel.LoginViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

@Route(path = "/junior_setting/phonenumber/vcode", name = "修改手机号前的验证")
public class JuniorModifyPhoneCheckVCodeActivity extends
        BaseBindingActivity<LoginViewModel, JuniorSettingsActivityCheckVerifycodeBinding> implements View.OnClickListener {
    /**
     * Re-posts a CounterTaskKey message every 500 ms for as long as updateCountdown reports time
     * left. The weak reference lets a destroyed activity be collected, and once it is gone, queued
     * ticks do nothing.
     */
    static class MyHandler extends Handler {
        WeakReference<JuniorModifyPhoneCheckVCodeActivity> activityRef;

        MyHandler(JuniorModifyPhoneCheckVCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JuniorModifyPhoneCheckVCodeActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == CounterTaskKey) {
                    if (activity.updateCountdown()) {
                        this.sendEmptyMessageDelayed(CounterTaskKey, 500);
                    }
                }
            }
        }
    }

    /**
     * Set when the server demands a picture code; with pictureCodeId it decides whether a newly
     * returned picture replaces the shown one.
     */
    private boolean hasPictureCode;
    private long pictureCodeId;
    private String pictureUrl;
    private long lastSendTime;

    private MyHandler handler;
    private static final int CounterTaskKey = 28;
    /**
     * Picks the toast after a result that still demands a picture code: true gives the hint toast,
     * for a picture not yet answered; false gives the error toast, for an entered code.
     */
    private boolean isRetry = false;

    @Override
    protected int getLayoutResId() {
        return com.obvalia.junior.R.layout.junior_settings_activity_check_verifycode;
    }

    @Override
    protected boolean initData() {
        handler = new MyHandler(this);
        return super.initData();
    }

    @Override
    protected void initViews() {
        mBindingView.tvSubHint.setText(getString(com.obvalia.junior.R.string.change_phone_current_phone, AccountHelper.INSTANCE.getAccount2().getPhone()));
    }

    @Override
    protected void registerListeners() {
        mBindingView.btnFinish.setOnClickListener(this);
        mBindingView.btnGetVerifyCode.setOnClickListener(this);
        mBindingView.imgPictureCode.setOnClickListener(this);
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        if (v.getId() == com.obvalia.junior.R.id.btnFinish) {
            isRetry = false;
            submitVerifyCode();
        } else if (v.getId() == com.obvalia.junior.R.id.btnGetVerifyCode) {
            // A picture code is demanded but none was typed, so the user is prompted and no
            // request is sent; tracking is called here because the return skips the call at the
            // end.
            if (hasPictureCode && TextUtils.isEmpty(mBindingView.etPictureCode.getText())) {
                RendavelToastUtils.INSTANCE.showLongToastRes(com.obvalia.login.R.string.picture_code_hint);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            isRetry = !hasPictureCode;
            XCProgressHUD.show(this);
            requestVerifyCode();
        } else if (v.getId() == com.obvalia.junior.R.id.imgPictureCode) {
            XCProgressHUD.show(this);
            isRetry = true;
            // Zeroing the id makes any picture id returned next count as new, so the image is
            // redrawn.
            pictureCodeId = 0;
            mBindingView.etPictureCode.setText("");
            requestVerifyCode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshPictureCode() {
        mBindingView.etPictureCode.setText("");
        if (hasPictureCode) {
            mBindingView.etPictureCode.setVisibility(View.VISIBLE);
            ImageLoaderImpl.getInstance().displayImage(pictureUrl, mBindingView.imgPictureCode);
        } else {
            mBindingView.etPictureCode.setVisibility(View.GONE);
            ImageLoaderImpl.getInstance().displayImage("", mBindingView.imgPictureCode);
        }
    }

    /**
     * Returns true while seconds remain, so MyHandler keeps polling. Example: 12.3 s after
     * lastSendTime, 12300/1000 = 12 by integer division, so countdown = 48 and the button shows
     * the resend text plus "(48)" and ignores taps. From 60 s on, it takes taps again with the
     * plain text.
     */
    private boolean updateCountdown() {
        long countdown = 60 - (System.currentTimeMillis() - lastSendTime) / 1000;
        String text = getString(com.obvalia.login.R.string.resend);
        if (countdown <= 0) {
            mBindingView.btnGetVerifyCode.setClickable(true);
            mBindingView.btnGetVerifyCode.setText(text);
            return false;
        }

        mBindingView.btnGetVerifyCode.setClickable(false);
        text = String.format(Locale.getDefault(), "%s(%d)", text, (int) countdown);
        mBindingView.btnGetVerifyCode.setText(text);
        return true;
    }

    private void submitVerifyCode() {
        if (TextUtils.isEmpty(mBindingView.etVerifyCode.getText())) {
            RendavelToastUtils.INSTANCE.showLongToastRes(com.obvalia.junior.R.string.tips_verify_code_error);
            return;
        }

        XCProgressHUD.show(this);
        // Checks the typed code against the account's own stored area and phone;
        // onCheckVerifyCodeResult closes the progress HUD only on failure, since success finishes
        // the screen.
        mViewModel.checkPhoneSecurityCode(AccountHelper.INSTANCE.getAccount2().getArea(),
                "security_check", AccountHelper.INSTANCE.getAccount2().getPhone(), mBindingView.etVerifyCode.getText().toString());
    }

    private void requestVerifyCode() {
        mViewModel.getVerifyCodeWithSecurity(AccountHelper.INSTANCE.getAccount2().getArea(),
                "security_check", AccountHelper.INSTANCE.getAccount2().getPhone(), pictureCodeId, mBindingView.etPictureCode.getText().toString());
    }

    @Override
    public void initObserver() {
        mViewModel.getCheckVerifyCodeResult().observe(this, this::onCheckVerifyCodeResult);
        mViewModel.getVerifyCodeResult().observe(this, this::onGetVerifyCodeResult);
    }

    private void onCheckVerifyCodeResult(CheckVerifyCodeTaskResult result) {
        // Passes success_to_main false, so the phone-number screen only finishes after its own
        // verification; this screen then closes.
        if (result.getRes()) {
            ARouter.getInstance().build("/junior_setting/phonenumber")
                    .withString("old_phone_number", AccountHelper.INSTANCE.getAccount2().getPhone())
                    .withString("ticket", result.getTicket())
                    .withBoolean("success_to_main", false)
                    .navigation();
            finish();
        } else {
            XCProgressHUD.dismiss(this);
            if (TextUtils.isEmpty(result.getErrorMessage())) {
                RendavelToastUtils.INSTANCE.showShortToastRes(com.obvalia.login.R.string.tips_verify_code_error);
            } else {
                RendavelToastUtils.INSTANCE.showLongToast(result.getErrorMessage());
            }
        }
    }

    private void onGetVerifyCodeResult(GetVerifyCodeTaskResult result) {
        XCProgressHUD.dismiss(this);
        mBindingView.btnGetVerifyCode.setClickable(true);
        if (result.getRes()) {
            //优先判断验证码类型
            if (!hasPictureCode && result.getNeedPictureCode()
                    || result.getNeedPictureCode() && hasPictureCode && result.getPictureCodeId() != pictureCodeId) {
                hasPictureCode = true;
                pictureCodeId = result.getPictureCodeId();
                pictureUrl = result.getPictureUrl();
                refreshPictureCode();
            }

            // Only a response needing no picture code starts the countdown.
            if (!result.getNeedPictureCode()) {
                startCountdown();
            } else if (isRetry) {
                RendavelToastUtils.INSTANCE.showLongToastRes(com.obvalia.login.R.string.picture_code_hint);
            } else {
                RendavelToastUtils.INSTANCE.showLongToastRes(com.obvalia.login.R.string.picture_code_error);
            }
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(result.getErrorMessage());
        }
    }

    protected void startCountdown() {
        // Records the start and draws the first value at once, so the button is disabled before
        // the first tick runs.
        handler.sendEmptyMessageDelayed(CounterTaskKey, 0);
        lastSendTime = System.currentTimeMillis();
        updateCountdown();
    }
}

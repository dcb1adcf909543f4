/*
 * Callback for submitting a verification code, reporting success, the reason, whether a captcha is
 * needed with its URL, and extra data.
 */
package com.obvalia.account.callback;

import androidx.annotation.NonNull;

import java.util.HashMap;

public interface OnVerifyCodeCheckListener {

    /**
     * 提交验证码回调
     */
    void onVerifyCodeChecked(boolean success, String reason, boolean needCaptcha, String captchaUrl, @NonNull HashMap<String, Object> extra);
}

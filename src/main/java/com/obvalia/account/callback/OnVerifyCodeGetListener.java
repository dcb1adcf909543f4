/*
 * Callback for requesting a verification code, with wait time, limit and captcha details.
 */
package com.obvalia.account.callback;

public interface OnVerifyCodeGetListener {

    /**
     * 获取验证码回调
     */
    void onVerifyCodeGot(boolean isSuccess, boolean needCaptcha, long waitTime, String reason, boolean limited, String captchaUrl);
}

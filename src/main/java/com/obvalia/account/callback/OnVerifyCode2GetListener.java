package com.obvalia.account.callback;

/**
 * Result of a v2 verification code request: vtype is the code ticket; needCaptcha with captchaId
 * and captchaUrl asks for a picture code; limited marks the request limit (ret -4).
 */
public interface OnVerifyCode2GetListener {
    void onVerifyCode2Got(boolean isSuccess, String vtype, boolean needCaptcha, long captchaId,
                          String captchaUrl, boolean limited, String reason);
}

package com.obvalia.account.callback;

/**
 * Result of a WeChat/QQ login (v2): either the request failed, or the server answered whether the
 * user is logged in and whether a phone must (or may) be bound first.
 */
public interface OnWeixinQQLoginV2FinishedListener {
    void onLoginFailed(int errorCode, String errorMessage);

    void onLoginResult(boolean isLogin, String code, boolean needBindPhone, boolean isForceBindPhone);
}

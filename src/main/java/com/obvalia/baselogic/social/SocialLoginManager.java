/*
 * Runs third-party login through WeChat or QQ, then turns the provider's openid and access token
 * into a login on the app's own account service. login stores a start listener and a result
 * callback, then starts the provider flow. QQ answers through an IUiListener. WeChat answers must
 * be fed in through onWeChatAuthResp, which exchanges the code for a token over HTTP. Both paths
 * end in requestLogin, which maps the provider to a numeric type and calls the account task.
 * onLoginResult reports to the stored callback once. The fields belong to whichever login is
 * currently in flight.
 */
package com.obvalia.baselogic.social;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.LogEx;

import org.json.JSONObject;

public class SocialLoginManager {
    private static volatile SocialLoginManager instance;

    private SocialLoginManager() {

    }

    public static SocialLoginManager getInstance() {
        if (instance == null) {
            synchronized (SocialLoginManager.class) {
                if (instance == null) {
                    instance = new SocialLoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Set by login, then fired at most once by clearLoginStartListener and dropped.
     */
    private LoginStartListener loginStartListener;
    /**
     * Receives the final result. onLoginResult nulls it after one delivery, and requestLogin does
     * nothing while it is null.
     */
    private AccountTaskCallbackExpanded callback;

    /**
     * Failure paths report an empty JSON object as data. Unlike onLoginResult, this keeps the
     * callback. A null message marks user cancellation.
     */
    private void deliverResult(boolean success, int code, String message) {
        if (callback != null) {
            callback.onResult(success, code, message, new JSONObject());
        }
    }

    /**
     * Non-null while a WeChat token request is outstanding. fetchWeChatToken uses it as a guard
     * against duplicate codes.
     */
    private HttpTask accessTokenTask;

    /**
     * Set when the account login request is sent and cleared in onLoginResult. While it is true,
     * further requestLogin calls are ignored.
     */
    private boolean loginInProgress;

    /**
     * Tells the listener that login has started, then clears it so that later calls fire nothing.
     */
    private void clearLoginStartListener() {
        if (loginStartListener != null) {
            loginStartListener.onLoginStart();
            loginStartListener = null;
        }
    }

    /**
     * Overwrites the listener and callback of any earlier login. kSina and other types start
     * nothing here, so their callback is not invoked. The WeChat request passes a null auth
     * listener, so its outcome has to come back through onWeChatAuthResp.
     */
    public void login(Activity activity, com.obvalia.data.SocialConfig.SocialType socialType,
                      LoginStartListener loginStartListener,
                      AccountTaskCallbackExpanded callback) {
        LogEx.wtf("loginType: " + socialType);
        this.loginStartListener = loginStartListener;
        this.callback = callback;
        switch (socialType) {
            case kWeiXin:
                WeiXinHelper.getInstance().requestAuth("login", null);
                break;
            case kQQ: {
                loginWithQq(activity,socialType);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only a JSONObject response with both a non-empty openid and a non-empty access_token goes on
     * to requestLogin. Anything else fails with code 0 and a message. If QQ is not installed,
     * loginQq does nothing and no callback fires at all.
     */
    private void loginWithQq(Activity activity, com.obvalia.data.SocialConfig.SocialType socialType) {
        TencentHelper.getInstance().loginQq(activity, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                LogEx.wtf("onComplete");
                if (response instanceof JSONObject) {
                    JSONObject object = (JSONObject) response;
                    String openId = object.optString("openid");
                    String accessToken = object.optString("access_token");
                    if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                        clearLoginStartListener();
                        requestLogin(socialType, openId, accessToken);
                    } else {
                        deliverResult(false, 0, "QQ返回数据不合法");
                    }
                } else {
                    deliverResult(false, 0, "QQ返回数据格式错误");
                }
            }

            @Override
            public void onError(UiError error) {
                LogEx.w("onError: " + error);

                // The SDK's error code is passed through as the result code.
                deliverResult(false, error.errorCode, "授权失败");
            }

            @Override
            public void onCancel() {
                // A null message with success false marks cancellation, the same as on the WeChat
                // cancel path.
                deliverResult(false, 0, null);
            }

            @Override
            public void onWarning(int code) {

            }
        });
    }


    /**
     * Whatever receives WeChat's auth response must call this. ERR_OK carries a code that is
     * exchanged for a token. Cancellation reports a null message, and any other error code reports
     * a generic failure.
     */
    public void onWeChatAuthResp(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                String code = resp.code;
                fetchWeChatToken(code);
            }
            break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                deliverResult(false, 0, null);
                break;
            default:
                deliverResult(false, 0, "授权失败");
                break;
        }
    }

    private void fetchWeChatToken(String code) {
        // While a token request is held, further codes are dropped. Both callbacks clear it so
        // a later code can go through.
        if (accessTokenTask != null) {
            return;
        }

        LogEx.wtf("getWXTokenInfo");
        // The start listener fires when the network exchange begins, not when it succeeds.
        clearLoginStartListener();
        // Keeping the returned task marks the request as held until one of the callbacks below
        // clears it.
        accessTokenTask = WeiXinHelper.getInstance().requestAccessToken(
                code, new WeiXinHelper.AccessTokenGetListner() {
                    @Override
                    public void onAccessTokenGetFail(String errMsg) {
                        accessTokenTask = null;
                        deliverResult(false, 0, errMsg);
                    }

                    @Override
                    public void onAccessTokenGetSucc(String openId, String accessToken) {
                        accessTokenTask = null;
                        // Even with valid values, requestLogin may still drop this result if there
                        // is no callback or another login is in progress.
                        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                            requestLogin(com.obvalia.data.SocialConfig.SocialType.kWeiXin, openId, accessToken);
                        } else {
                            accessTokenTask = null;
                            deliverResult(false, 0, "解析授权信息失败");
                        }
                    }
                }
        );
    }

    /**
     * Returns without reporting anything when there is no callback or a login is already in
     * progress. The type codes are QQ 1, WeChat 2 and Sina 3, and only QQ sends an app id. An
     * unlisted type is sent as 0 with no app id.
     */
    private void requestLogin(final com.obvalia.data.SocialConfig.SocialType loginType,
                              final String openId,
                              final String accessToken) {
        if (callback == null) {
            return;
        }

        if (this.loginInProgress) {
            return;
        }

        int loginTypeCode = 0;
        String appId = null;
        switch (loginType) {
            case kWeiXin: {
                loginTypeCode = 2;
                appId = null;
            }
            break;
            case kQQ: {
                loginTypeCode = 1;
                appId = SocialConfig.getQqAppId();
            }
            break;
            case kSina: {
                loginTypeCode = 3;
                appId = null;
            }
            break;
            default:
                break;
        }

        // Set before the request so that a second token arriving in the meantime is dropped.
        this.loginInProgress = true;
        AccountHelper.INSTANCE.getAccountTask().socialLogin(
                loginTypeCode,
                appId,
                openId,
                accessToken,
                (success, code, message, data) -> onLoginResult(success, code, message, data)
        );
    }

    /**
     * Clears the in-progress flag and delivers the result once. After this, a new login call is
     * needed to set a callback before any further result can be reported.
     */
    private void onLoginResult(boolean success, int code, String message, JSONObject data) {
        this.loginInProgress = false;
        if (this.callback != null) {
            this.callback.onResult(success, code, message, data);
            this.callback = null;
        }
    }

    /**
     * Notified once per login, when the provider's credentials start to be exchanged or submitted.
     */
    public interface LoginStartListener {
        void onLoginStart();
    }
}

/*
 * Wraps the one-key login SDK's OneKeyLoginManager singleton in static helpers that initialize it,
 * prefetch phone info and then open the authorization page to get a login token. initSdk stores
 * the app id and, when init reports code 1022, requests phone info right away. The init failure
 * path and the phone-info callback both write the shared static phoneInfoCode and phoneInfoResult.
 * startOneKeyLogin reads that cache and opens the auth page only when an earlier call left 1022
 * there. Results come back through a LoginListener, ending in onTokenReceived with the stored app
 * id and the token parsed from the SDK's JSON.
 */
package com.obvalia.account.onekeylogin;

import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.obvalia.log.TKLog;

import org.json.JSONObject;

public class OneKeyLoginHelper {

    /**
     * Last result from an init failure or a phone-info callback; null until one of them fires.
     */
    private static String phoneInfoResult;
    /**
     * Starts at 0, which startOneKeyLogin treats as failure because it is not 1022.
     */
    private static int phoneInfoCode;
    /**
     * Set by initSdk and passed as the type argument of onTokenReceived; stays null if initSdk
     * never ran or returned early.
     */
    private static String appId;
    public static int successType = 1;
    public static int failType = 2;

    /**
     * Receives the raw code and result from the SDK phone-info callback, after the static cache
     * has been updated.
     */
    public interface PhoneInfoListener{
        void onPhoneInfo(int code, String result);
    }

    /**
     * Callback set for startOneKeyLogin; which method fires depends on the SDK status codes
     * checked in startOneKeyLogin and requestAuthStatus.
     */
    public interface LoginListener{

        void onPhoneInfoFail(int code, String result);

        void onPhoneInfoSuccess(int code, String result);

        void onAuthSuccess(int code, String result);

        void onAuthFail(int code, String result);

        void onAuthActivityFinished(int code, String result);

        void onError(String error);

        void onTokenReceived(String type, String token);
    }

    /**
     * Closes the SDK authorization page through the manager.
     */
    public static void quit() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * Prefetch with no listener: the result lands only in the static cache, which startOneKeyLogin
     * reads later.
     */
    public static void requestPhoneInfo(){
        getPhoneInfo(null);
    }

    public static void getPhoneInfo(PhoneInfoListener phoneInfoListener) {
        // Captured by the callback, so the reported flash_time is the round trip in milliseconds;
        // a request at 1000 and a callback at 1350 reports 350.
        long startTime=System.currentTimeMillis();
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                TKLog.report("Login_Page","flash_time:"+(System.currentTimeMillis()-startTime));
                // The cache is written before the listener runs, so a listener that calls
                // startOneKeyLogin sees the new code.
                phoneInfoCode = code;
                phoneInfoResult = result;
                if(phoneInfoListener!=null){
                    phoneInfoListener.onPhoneInfo(code,result);
                }
            }
        });
    }

    /**
     * Returns silently on a null context or an empty app id, leaving appId and the cache
     * unchanged.
     */
    public static void initSdk(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        OneKeyLoginHelper.appId = appId;
        OneKeyLoginManager.getInstance().init(context, OneKeyLoginHelper.appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Any code other than 1022 is cached as the failure, so a later startOneKeyLogin
                // reports it through onPhoneInfoFail.
                if (code != 1022) {
                    phoneInfoCode = code;
                    phoneInfoResult = result;
                    TKLog.log("one_key_login", "  initFail  code  " + code + "  result  " + result);
                } else {
                    // A successful init does not write the cache itself; the cache becomes 1022
                    // only if this phone-info request then reports 1022.
                    requestPhoneInfo();
                    TKLog.log("one_key_login", "  initSuccess code  " + code + "  result  " + result);
                }
            }
        });

    }

    /**
     * Opens the SDK auth page with two listeners: the first reports whether the page opened, the
     * second reports the login outcome. listener must be non-null, which startOneKeyLogin checks
     * before calling.
     */
    private static void requestAuthStatus(LoginListener listener) {
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Only 1000 counts as the page opening; every other code goes to onAuthFail.
                if (code == 1000) {
                    listener.onAuthSuccess(code, result);
                    TKLog.log("one_key_login", "  getOpenLoginAuthStatusSuccess code  " + code + "  result  " + result);
                } else {
                    listener.onAuthFail(code, result);
                    TKLog.log("one_key_login", "  getOpenLoginAuthStatusFail code  " + code + "  result  " + result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Here 1000 means the result is JSON that should carry a token field.
                if (code == 1000) {
                    TKLog.log("one_key_login", "  getOneKeyLoginStatusSuccess code  " + code + "  result  " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns an empty string when the key is absent, so a missing
                        // token ends in onError, not onTokenReceived.
                        String token = jsonObject.optString("token");
                        if (TextUtils.isEmpty(token)) {
                            listener.onError(" result param is empty " + result);
                        } else {
                            listener.onTokenReceived(appId, token);
                        }
                    } catch (Exception e) {
                        // A result that is not valid JSON throws while parsing and is reported
                        // through onError with the exception text.
                        listener.onError(e.toString());
                        e.printStackTrace();
                    }

                } else if (code == 1011) {
                    // Code 1011 is routed to onAuthActivityFinished instead of onError.
                    TKLog.log("one_key_login", "  finishAuthActivity  ");
                    listener.onAuthActivityFinished(code,result);
                } else {
                    listener.onError("code " + code + " result " + result);
                    TKLog.log("one_key_login", "  getOneKeyLoginStatusFail code  " + code + "  result  " + result);
                }
            }
        });
    }

    /**
     * Entry point for login; does nothing if any argument is null. It depends on the cached phone
     * info, so initSdk or getPhoneInfo must have finished first.
     */
    public static void startOneKeyLogin(LoginListener listener, ShanYanUIConfig mainBuilder, ShanYanUIConfig dialogBuilder) {
        if (listener == null || mainBuilder == null || dialogBuilder == null) {
            return;
        }
        // A cached code other than 1022, including the initial 0, stops here without opening any
        // page.
        if (phoneInfoCode != 1022) {
            listener.onPhoneInfoFail(phoneInfoCode, phoneInfoResult);
            TKLog.log("one_key_login", "  getPhoneInfoFail  phoneInfoCode  " + phoneInfoCode + " phoneInfoResult " + phoneInfoResult);
        } else {
            listener.onPhoneInfoSuccess(phoneInfoCode, phoneInfoResult);
            // The theme is applied before requestAuthStatus opens the page.
            OneKeyLoginManager.getInstance().setAuthThemeConfig(mainBuilder, dialogBuilder);
            requestAuthStatus(listener);
            TKLog.log("one_key_login", "  getPhoneInfoSuccess phoneInfoCode  " + phoneInfoCode + " phoneInfoResult " + phoneInfoResult);

        }
    }
}

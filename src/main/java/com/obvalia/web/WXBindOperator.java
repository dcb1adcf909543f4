/*
 * Runs an account-bind flow in three steps. bindWx cancels any flow in progress and asks
 * WeiXinHelper for an auth code. handleWXAuthResp trades that code for an openid and access token,
 * and doBindTask sends both to /account/wechat/bind. The listener and the two task fields are
 * shared across these steps, and a successful bind also posts a BindSucc Event on the default
 * EventBus.
 */
package com.obvalia.web;

import cn.cydevex.web.BaseWXBindOperator;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obvalia.baselogic.social.WeiXinHelper;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WXBindOperator extends BaseWXBindOperator {

    public enum BindEvent {
        BindSucc
    }

    /**
     * Lazily fills the inherited instance field and casts it back to this type.
     */
    public static WXBindOperator instance() {
        if (instance == null) {
            instance = new WXBindOperator();
        }

        return (WXBindOperator)instance;
    }

    private WXBindListner mListener;

    private HttpTask mGetWxTokenTask;
    private HttpTask mDoBindTask;

    @Override
    public void bindWx(WXBindListner listener) {
        // cancel runs before mListener is replaced, so the "cancelled " failure goes to the
        // previous listener and not to the new one.
        cancel();
        mListener = listener;
        WeiXinHelper.getInstance().requestAuth("bind", null);
    }

    private void cancel() {
        if (null != mGetWxTokenTask) {
            mGetWxTokenTask.cancel();
        }

        if (null != mDoBindTask) {
            mDoBindTask.cancel();
        }

        if (null != mListener) {
            mListener.onBindFail("cancelled ");
        }
    }

    public void handleWXAuthResp(SendAuth.Resp resp) {
        // The task is kept so that a later bindWx can cancel it; both outcomes clear the field
        // again.
        mGetWxTokenTask = WeiXinHelper.getInstance().requestAccessToken(resp.code, new WeiXinHelper.AccessTokenGetListner() {
            @Override
            public void onAccessTokenGetSucc(final String openid, final String accessToken) {
                mGetWxTokenTask = null;
                doBindTask(openid, accessToken);
            }

            @Override
            public void onAccessTokenGetFail(String error) {
                mGetWxTokenTask = null;
                if (mListener != null) {
                    mListener.onAuthFail();
                    // Clearing the listener after its result stops a later cancel from reporting
                    // to it a second time.
                    mListener = null;
                }
            }
        });
    }

    private void doBindTask(String openId, String accessToken) {
        JSONObject params = new JSONObject();
        try {
            params.put("access_token", accessToken);
            params.put("openid", openId);
        } catch (JSONException e) {}
        mDoBindTask = new HttpTaskBuilder("/account/wechat/bind")
                .putParams(params)
                .setListener(task -> {
                    mDoBindTask = null;
                    final HttpEngine.Result result = task.result;
                    if (result.success) {
                        // The event is posted before the listener is told, and it is posted even
                        // when no listener is set.
                        EventBus.getDefault().post(new Event(BindEvent.BindSucc));
                        if (mListener != null) {
                            mListener.onBindSuccess();
                            mListener = null;
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onBindFail(result.getErrorMessage());
                            mListener = null;
                        }
                    }
                }).build();
    }
}

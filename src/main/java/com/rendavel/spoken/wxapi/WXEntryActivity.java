/*
 * Receives WeChat SDK deliveries in an activity that shows nothing. onCreate and onNewIntent each
 * pass the intent to WeiXinHelper with this activity as the event handler, then finish. onResp
 * routes each response by its type to the share manager, the login manager, the bind operator or
 * WeiXinHelper. Requests coming from WeChat are ignored.
 */
package com.rendavel.spoken.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.obvalia.baselogic.share.SocialShareManager;
import com.obvalia.baselogic.social.SocialLoginManager;
import com.obvalia.baselogic.social.WeiXinHelper;
import com.obvalia.web.WXBindOperator;

/**
 * WeChat's replies (share, sign-in, mini program, subscribe message) arrive here, as the SDK
 * expects at this name. Each goes to the handler waiting for it, then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A delivery to an instance that is already running arrives through onNewIntent instead,
        // which repeats the same handle-then-finish step.
        WeiXinHelper.getInstance().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery.
        setIntent(intent);
        WeiXinHelper.getInstance().handleIntent(intent, this);
        finish();
    }

    /**
     * Requests started from WeChat are accepted and dropped.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any type not listed here falls to default and is dropped.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                // Each cast relies on the type code matching the response class, for example
                // COMMAND_SENDAUTH with SendAuth.Resp.
                SocialShareManager.getInstance().handleWxShareResp((SendMessageToWX.Resp) resp);
                break;
            case ConstantsAPI.COMMAND_SENDAUTH: {
                // WeiXinHelper.requestAuth starts the transaction with its state: "login"
                // (SocialLoginManager), "bind" (WXBindOperator), else the web page's own request.
                SendAuth.Resp auth = (SendAuth.Resp) resp;
                // A null transaction becomes an empty string, so startsWith cannot throw and the
                // response goes to WeiXinHelper.onAuthResp. Matching is by prefix, so "login_2"
                // still reaches SocialLoginManager.
                String transaction = auth.transaction == null ? "" : auth.transaction;
                if (transaction.startsWith("login")) {
                    SocialLoginManager.getInstance().onWeChatAuthResp(auth);
                } else if (transaction.startsWith("bind")) {
                    WXBindOperator.instance().handleWXAuthResp(auth);
                } else {
                    WeiXinHelper.getInstance().onAuthResp(auth);
                }
                break;
            }
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WeiXinHelper.getInstance().onMiniProgramResp((WXLaunchMiniProgram.Resp) resp);
                break;
            case ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE:
                WeiXinHelper.getInstance().onSubscribeMessageResp((SubscribeMessage.Resp) resp);
                break;
            default:
                break;
        }
    }
}

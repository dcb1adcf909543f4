/*
 * Wraps the WeChat OpenSDK for authorisation, token exchange, sharing and subscribe-message
 * handling. The singleton creates and registers one IWXAPI with the configured app id, and every
 * outgoing request passes through sendRequest. The share methods build a WXMediaMessage from a
 * media object and a thumbnail, then send it to a chat or to Moments. handleIntent hands incoming
 * intents to the SDK; the response methods must be called by whichever event handler receives
 * them. requestAccessToken exchanges an auth code for an openid and access token over HTTP and
 * reports through AccessTokenGetListner.
 */
package com.obvalia.baselogic.social;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.cydevex.util.image.Util;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.BitmapUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinHelper {

    /**
     * Reports the outcome of requestAuth through onAuthResp. The state argument carries the app
     * id, not the caller's state.
     */
    public interface AuthReqListener {
        void onAuthReqGetSuccess(String code, String state);

        void onAuthReqGetFailed(String errMsg);
    }

    /**
     * Success always carries a non-empty openid and token. Every other outcome, including a body
     * that cannot be parsed, arrives as a failure message.
     */
    public interface AccessTokenGetListner {
        void onAccessTokenGetFail(String errMsg);

        void onAccessTokenGetSucc(String openId, String accessToken);
    }

    private static volatile WeiXinHelper instance;

    /**
     * Keeps the app id read at the first getInstance call for the life of the process.
     */
    private final IWXAPI api;

    /**
     * Replaced on each requestAuth. While it is null, onAuthResp reports nothing.
     */
    private AuthReqListener authListener;

    /**
     * A failed registration is only logged. The instance is still created, and later requests go
     * to the same api.
     */
    private WeiXinHelper() {
        this.api = WXAPIFactory.createWXAPI(SocialConfig.getContext(),
                SocialConfig.getWeChatAppId(), false);
        if (api.registerApp(SocialConfig.getWeChatAppId())) {
            LogEx.wtf("成功注册到微信。");
        } else {
            LogEx.wtf("注册到微信失败。");
        }
    }

    /**
     * For example, type "img" at 12345 ms gives "img12345", while a null type gives just "12345".
     */
    private static String generateTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * Caps the length at 50 and is used to cut Moments descriptions. A 70-character text keeps its
     * first 50 characters, and a 30-character text is kept whole.
     */
    private int limitLength(String text) {
        return Math.min(text.length(), 50);
    }

    /**
     * Returns a content URI for an existing file and grants WeChat read access to it, or null for
     * a missing file. The provider authority is the app's package name. getUriForFile throws
     * IllegalArgumentException for a file outside the provider's paths, which shareImage catches.
     */
    @Nullable
    private String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            final Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName(), file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }

    public static WeiXinHelper getInstance() {
        if (instance == null) {
            synchronized (WeiXinHelper.class) {
                if (instance == null) {
                    instance = new WeiXinHelper();
                }

            }
        }

        return instance;
    }

    /**
     * Asks the package manager whether WeChat's launcher activity resolves.
     */
    public static boolean isWeChatInstalled(@NonNull Context context) {

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setComponent(comp);

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = AndroidPlatformUtil.queryIntentActivities(packageManager, intent);
        return !resolveInfos.isEmpty();
    }

    /**
     * Runs as the HTTP listener. A parse error is swallowed and leaves both values null, so it
     * reports the same generic failure as a response without openid or access_token. A failed HTTP
     * request appends the task's error message.
     */
    private static void handleTokenResponse(final AccessTokenGetListner listner, HttpTask task) {
        if (task.result.success) {
            String uid = null;
            String accessToken = null;
            try {
                JSONObject json = new JSONObject(task.result.responseString);

                uid = json.optString("openid");

                accessToken = json.optString("access_token");

            } catch (Exception e) {

            }

            LogEx.wtf("uid: " + uid);

            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken)) {
                if (listner != null) {
                    listner.onAccessTokenGetSucc(uid, accessToken);
                }
            } else {
                if (listner != null) {
                    listner.onAccessTokenGetFail("获取授权信息失败");
                }
            }
        } else if (listner != null) {
            listner.onAccessTokenGetFail("获取授权信息失败，" + task.result.errorMessage());
        }
    }

    /**
     * Shows a toast and returns false when WeChat is missing. It also returns false if the launch
     * fails. NEW_TASK lets a non-activity context start the launch.
     */
    public static boolean openWeChat(@NonNull Context context) {
        boolean hasInstall = isWeChatInstalled(context);
        if (!hasInstall) {
            RendavelToastUtils.INSTANCE.showLongToastRes(R.string.no_weixin_available_share);
            return false;
        }

        Intent intent = new Intent();

        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ane) {
            return false;
        }
    }

    private void sendMessage(String title, String description, String transaction, int scene,
                             Bitmap thumb, WXMediaMessage.IMediaObject mediaObject) {
        buildAndSendMessage(title, description, transaction, scene, thumb, mediaObject, false);
    }

    /**
     * Mini-program shares put the thumbnail's raw bytes into thumbData. Other shares scale it with
     * createThumbnail at 100 and set it through setThumbImage, and the scaled copy is recycled
     * right afterwards.
     */
    private void buildAndSendMessage(String title, String description, String transaction, int scene,
                                     Bitmap thumb, WXMediaMessage.IMediaObject mediaObject, boolean miniProgram) {
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.title = title;
        message.description = description;
        if (miniProgram) {
            message.thumbData = BitmapUtil.bitmapToByteArray(thumb, true);
        } else {
            Bitmap storedThumb = Util.createThumbnail(thumb, 100.0f);
            message.setThumbImage(storedThumb);
            if (storedThumb != null) {
                storedThumb.recycle();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = message;
        req.scene = scene;
        sendRequest(req);
    }


    /**
     * Redirects are not followed and caching is off, so each call makes a new request. The result
     * reaches the listener through handleTokenResponse. The returned task is what
     * SocialLoginManager keeps as its in-flight marker.
     */
    public HttpTask requestAccessToken(String code, final AccessTokenGetListner listner) {
        LogEx.wtf("getWXTokenInfo");
        final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?"
                + "appid=" + SocialConfig.getWeChatAppId()
                + "&secret=" + SocialConfig.getWeChatAppSecret()
                + "&code=" + code
                + "&grant_type=authorization_code";

        HttpTask getTokenTask = new HttpTaskBuilder(url)
                .setMethod("get")
                .setFollowRedirect(false)
                .setKeepAlive(false)
                .setListener(httpTask -> WeiXinHelper.handleTokenResponse(listner, httpTask)
                )
                .build();
        getTokenTask.setCacheEnabled(false);
        getTokenTask.start();
        return getTokenTask;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler eventListener) {
        api.handleIntent(intent, eventListener);
    }

    public void onMiniProgramResp(WXLaunchMiniProgram.Resp resp) {
        String msgContent = resp.extMsg;
    }

    /**
     * Acts only when requestAuth was given a listener. SocialLoginManager passes null and handles
     * SendAuth responses through its own onWeChatAuthResp.
     */
    public void onAuthResp(SendAuth.Resp resp) {
        if (this.authListener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) { //login succ
                authListener.onAuthReqGetSuccess(resp.code, SocialConfig.getWeChatAppId());
            } else {
                authListener.onAuthReqGetFailed("获取授权信息失败");
            }
        }
    }

    /**
     * Acts only on ERR_OK with the action "confirm". It builds a request to the backend path with
     * openid, app id, scene and template id. Scene 1 also posts a NOTIFYYUSER event on the
     * EventBus.
     */
    public void onSubscribeMessageResp(SubscribeMessage.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && "confirm".equals(resp.action)) {
            JSONObject params = new JSONObject();
            try {
                params.put("openid", resp.openId);
                params.put("appid", SocialConfig.getWeChatAppId());
                params.put("scene", "" + resp.scene);
                params.put("templateid", resp.templateID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            new HttpTaskBuilder("/kidapi/ugc/curriculum/wechat/guidemsg/send")
                    .putParams(params)
                    .setListener(null)
                    .build();

            if (resp.scene == 1) {
                EventBus.getDefault().post(new Event(WXEventType.NOTIFYYUSER));
            }
        }
    }

    /**
     * The state argument only feeds the transaction id, and a null or empty state leaves the
     * transaction unset. req.state is always set to the app id.
     */
    public void requestAuth(String state, AuthReqListener listener) {
        this.authListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = SocialConfig.getWeChatAppId();
        if (!TextUtils.isEmpty(state)) {
            req.transaction = state + System.currentTimeMillis();
        }

        sendRequest(req);
    }

    /**
     * Returns the SDK's sendReq result, or false when there is no api.
     */
    public boolean sendRequest(BaseReq req) {
        if (api != null) {
            return api.sendReq(req);
        }
        return false;
    }

    /**
     * On API 29 and above the image goes through a file. An empty or missing file is first filled
     * from the bitmap, then copied into the picture directory and shared as a FileProvider URI. If
     * that URI is null, or one of the caught exceptions is thrown, the bitmap is sent instead.
     * Below API 29 the bitmap is always embedded directly.
     */
    public void shareImage(Context context, boolean isMoment, Bitmap bitMap, String imageFilePath) {
        WXMediaMessage message;
        if (AndroidPlatformUtil.isSdkAtLeast(29)) {
            try {
                WXImageObject mediaObject = new WXImageObject();
                File file = new File(imageFilePath);
                try {
                    if (file.length() == 0) {
                        FileEx.saveBitmapToFile(bitMap, file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File cacheFile = new File(PathManager.getInstance().getPicDir() + file.getName());
                // A cache file that already exists with the same name is reused as it is.
                if (!cacheFile.exists()) {
                    FileEx.copyFile(file, cacheFile);
                }

                mediaObject.imagePath = this.getFileUri(context, cacheFile);
                message = new WXMediaMessage(mediaObject.imagePath != null ? mediaObject : new WXImageObject(bitMap));
            } catch (StringIndexOutOfBoundsException | IllegalArgumentException e) {
                WXImageObject mediaObject = new WXImageObject(bitMap);
                message = new WXMediaMessage(mediaObject);
            }
        } else {
            WXImageObject mediaObject = new WXImageObject(bitMap);
            message = new WXMediaMessage(mediaObject);
        }

        Bitmap thumb;
        // Moments get createThumbnail at 100, and chats get createScaledBitmap at 200. The
        // thumbnail is recycled once it has been attached.
        if (isMoment) {
            thumb = Util.createThumbnail(bitMap, 100.0f);
        } else {
            thumb = Util.createScaledBitmap(bitMap, 0, 200.0f, false);
        }

        message.setThumbImage(thumb);
        if (thumb != null) {
            thumb.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("img");
        req.message = message;
        req.scene = isMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        sendRequest(req);
    }

    /**
     * Scene 0 is passed as a literal; WXSceneSession has the same value.
     */
    public void shareMiniProgram(String title, String description, Bitmap thumbImage, WXMiniProgramObject miniProgramObject) {
        buildAndSendMessage(title, description, generateTransaction("miniprogram"),
                0, thumbImage, miniProgramObject, true);
    }

    /**
     * For Moments, a null description becomes empty and is then trimmed and cut to 50 characters.
     * Chat shares pass it through unchanged, null included.
     */
    public void shareMusic(boolean isMoment, String title, String description, String musicDataUrl,
                           String musicUrl, Bitmap thumbImage) {
        if (isMoment) {
            if (description == null) {
                description = "";
            }
            description = description.trim();
            description = description.substring(0, limitLength(description));
        }

        WXMusicObject mediaObject = new WXMusicObject();
        mediaObject.musicUrl = musicUrl;
        mediaObject.musicDataUrl = musicDataUrl;

        sendMessage(title, description, generateTransaction("music"),
                toSceneFlag(isMoment), thumbImage, mediaObject);
    }

    public void shareVideo(boolean isMoment, String title, String description, String videoLowBandUrl,
                           String videoUrl, Bitmap thumb) {
        if (isMoment) {
            if (description == null) {
                description = "";
            }
            description = description.trim();
            description = description.substring(0, limitLength(description));
        }
        WXVideoObject mediaObject = new WXVideoObject();
        mediaObject.videoUrl = videoUrl;
        mediaObject.videoLowBandUrl = videoLowBandUrl;
        sendMessage(title, description, generateTransaction("video"),
                toSceneFlag(isMoment), thumb, mediaObject);
    }

    /**
     * For Moments with descInTitle, the title and the trimmed description are joined by a dash:
     * title "A" with description " B " gives "A — B". Moments without it use the description as
     * the title. Chat shares keep both as given.
     */
    public void shareWebpage(boolean isMoment, String title, String description, String url,
                             Bitmap thumb, boolean descInTitle) {
        if (isMoment) {
            if (description == null) {
                description = "";
            }
            description = description.trim();
            description = description.substring(0, limitLength(description));
        }
        if (isMoment && descInTitle) {
            title = title + " — " + description;
        } else if (isMoment) {
            // Moments show only the title, so the description is used in its place
            title = description;
        }
        WXWebpageObject mediaObject = new WXWebpageObject();
        mediaObject.webpageUrl = url;
        sendMessage(title, description, generateTransaction("webpage"),
                toSceneFlag(isMoment), thumb, mediaObject);
    }

    private int toSceneFlag(boolean isMoment) {
        return isMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }
}

/*
 * Sends share requests to WeChat, QQ/Qzone, Weibo, Facebook/Messenger, Twitter or the Android
 * share sheet, and routes each platform's result back to one pending listener. Each share entry
 * point stores the listener, the target platform and, for non-system shares, a start timestamp in
 * this singleton's fields. It then fires onShareClick and hands off to a platform helper. QQ and
 * Weibo answer through the IUiListener and WbShareCallback methods below, and WeChat responses are
 * handed to handleWxShareResp. Only one listener is held, so starting a new share replaces any
 * that is still pending; result paths clear it after reporting.
 */
package com.obvalia.baselogic.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.cydevex.web.WebBridge;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.BaseSPConstants;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.social.SinaHelper;
import com.obvalia.baselogic.social.TencentHelper;
import com.obvalia.baselogic.social.WeiXinHelper;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.LogEx;

import java.io.File;
import java.util.Locale;

/**
 * Implements the QQ and Weibo callback interfaces so it can pass itself as the listener to
 * TencentHelper and SinaHelper.
 */
public class SocialShareManager implements IUiListener, WbShareCallback {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile SocialShareManager instance;
    /**
     * Every non-system share sets this, and handleWxShareResp subtracts it from the current time
     * to measure how long the WeChat round trip took.
     */
    private long startTimeNanos;
    /**
     * The single pending listener; the result callbacks null it after reporting so the same share
     * is not reported twice.
     */
    private WebBridge.OnShareReturnListener shareListener;
    /**
     * Sent back to the listener with each result; the system-share methods do not change it.
     */
    private SocialConfig.SocialType shareType;
    /**
     * Created eagerly so initShareConfig, which runs from the constructor, can read it.
     */
    private ShareConfig shareConfig = new ShareConfig();

    private SocialShareManager() {
        initShareConfig();
    }

    public static SocialShareManager getInstance() {
        if (instance == null) {
            synchronized (SocialShareManager.class) {
                if (instance == null) {
                    instance = new SocialShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Twitter is the only platform here that needs an init call, and it runs once because the
     * constructor is reached only through getInstance.
     */
    private void initShareConfig() {
        if (shareConfig.isTwitterEnabled()) {
            shareConfig.getTwitterShare().init();
        }
    }

    /**
     * Receives the server's verdict on a WeChat share. succ starts as true, so only a successful
     * response whose ent.success is false is treated as a failure. Any exception while reading the
     * response is swallowed, and the listener is then neither notified nor cleared.
     */
    private void onShareCheckResult(HttpTask task) {
        try {
            boolean succ = true;
            if (task.result.success) {
                succ = task.result.data.optJSONObject("ent").optBoolean("success");
            }

            if (!succ) {
                RendavelToastUtils.instance.showShortToast(BaseApp.getApplication().getString(R.string.share_time_fail));
                if (null != shareListener) {
                    shareListener.onShareReturn(false, shareType);
                    shareListener = null;
                }
            } else {
                RendavelToastUtils.instance.showLongToast(BaseApp.getApplication().getString(R.string.share_succ));
                if (null != shareListener) {
                    shareListener.onShareReturn(true, shareType);
                    shareListener = null;
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Posts an empty Param as JSON to the share-check endpoint, with onShareCheckResult as the
     * listener that will report the final result.
     */
    private void requestShareCheck() {
        Param param = new Param();

        new HttpTaskBuilder("/kidapi/kidstudentother/user/share/check")
                .putParams(param.toJson())
                .setListener(this::onShareCheckResult)
                .build();
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * Turns a WeChat SDK response into a toast and a listener call. Elapsed nanoseconds are
     * divided twice by 1000 to get milliseconds; for example, 2,500,000,000 ns gives 2500 ms, and
     * this value is also reported as an analytics event.
     */
    public void handleWxShareResp(SendMessageToWX.Resp resp) {
        long costTimeMills = (System.nanoTime() - this.startTimeNanos) / 1000 / 1000;

        UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(),
                "Wx_Share", "微信分享总用时" + costTimeMills);

        // A share that returns faster than the configured minimum is marked invalid, but only on
        // non-global builds; global builds never apply the timing check.
        boolean averageTimeSucc = true;
        if (costTimeMills < BaseSPConstants.INSTANCE.getWxShareMinDuration() && !BaseApp.isGlobalBuild()) {
            averageTimeSucc = false;
            LogEx.debug("本次微信分享操作无效");
        }

        // errCode 0 means WeChat reported success, which is then checked in three ways: a share
        // that was too fast fails at once, global builds succeed at once, and other builds ask the
        // server.
        if (resp.errCode == 0) {

            if (!averageTimeSucc) {
                RendavelToastUtils.instance.showShortToast(BaseApp.getApplication().getString(R.string.share_time_fail));
                if (null != shareListener) {
                    shareListener.onShareReturn(false, shareType);
                    shareListener = null;
                }
            } else if (BaseApp.isGlobalBuild()) {
                RendavelToastUtils.instance.showLongToast(BaseApp.getApplication().getString(R.string.share_succ));
                if (null != shareListener) {
                    shareListener.onShareReturn(true, shareType);
                    shareListener = null;
                }
            } else {
                // The listener stays set here until onShareCheckResult reports the server's
                // answer.
                requestShareCheck();
            }
        } else if (-2 != resp.errCode) {
            // -2: the user cancelled, no failure toast
            RendavelToastUtils.instance.showShortToast(BaseApp.getApplication().getString(R.string.share_fail));
            if (null != shareListener) {
                shareListener.onShareReturn(false, shareType);
                shareListener = null;
            }
        }
    }

    /**
     * Both helpers receive every activity result, so QQ and Weibo responses only reach the
     * callbacks below if the host passes its results in here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TencentHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        SinaHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /// 分享图片
    void shareContent(SocialConfig.SocialType socialType, Activity activity, boolean needShowTitle, String share_title,
                      String share_content, String share_descrip, Bitmap logoBitmap, String logoUrl, WebBridge.OnShareReturnListener shareListener) {
        // The listener and type must be stored before the helper is called, because the platform
        // callbacks read these fields.
        this.shareListener = shareListener;
        this.shareType = socialType;
        startTimeNanos = System.nanoTime();
        if (null != this.shareListener) {
            this.shareListener.onShareClick(socialType);
        }


        // WeChat receives both the bitmap and the URL, QQ and Qzone only the URL, and Weibo a
        // composed text plus the image path passed as logoUrl.
        switch (socialType) {
            case kWeiXin: {

                WeiXinHelper.getInstance().shareImage(activity, false, logoBitmap, logoUrl);
                return;
            }
            case kWeiXinCircle: {

                WeiXinHelper.getInstance().shareImage(activity, true, logoBitmap, logoUrl);
                return;
            }
            case kQQ: {
                TencentHelper.getInstance().shareImageToQq(activity, false, logoUrl, this);
                return;
            }
            case kQzone: {
                TencentHelper.getInstance().shareImageToQq(activity, true, logoUrl, this);
                return;
            }
            case kSina: {
                // With needShowTitle true, title "A", content "B" and description "C", this gives
                // "A — B C（分享自@示例应用）"; with it false, it gives "B C（分享自@示例应用）".
                String share_text = String.format("%s%s %s（分享自@示例应用）",
                        needShowTitle ? (share_title + " — ") : "", share_content, share_descrip);
                SinaHelper.getInstance().shareTextWithImagePath(activity, share_text, logoUrl, this);
                return;
            }

            case kFaceBook:
            case kMessenger: {
                // If Facebook is disabled, nothing is shared, but onShareClick has already fired
                // and the listener stays pending.
                if (shareConfig.isFacebookEnabled()) {
                    String title = String.format(Locale.getDefault(), "%s%s",
                            needShowTitle ? (share_title + " — ") : "", share_content);
                    shareConfig.getFacebookShare().shareImage(socialType, activity, title, logoUrl, logoBitmap);
                }

                return;
            }

            case kTwitter: {
                if (shareConfig.isTwitterEnabled()) {
                    String title = String.format(Locale.getDefault(), "%s%s",
                            needShowTitle ? (share_title + " — ") : "", share_content);

                    shareConfig.getTwitterShare().shareImage(activity, title, logoUrl, logoBitmap);
                }
                return;
            }

            // Other types, such as kSystem, do nothing here after onShareClick has fired.
            default:
                break;
        }
    }

    /// 小程序分享
    public void shareWithMiniProgram(SocialConfig.SocialType socialType, Activity activity, String title,
                                     String description, String path, Bitmap logoBitmap, String logoUrl,
                                     Bitmap miniCardImage, WXMiniProgramObject miniProgramObject, boolean needShowTitle, WebBridge.OnShareReturnListener listener) {
        // The timestamp is set before the branch; the link fallback sets it again.
        startTimeNanos = System.nanoTime();
        if (socialType == SocialConfig.SocialType.kWeiXin) {
            shareListener = listener;
            shareType = socialType;
            Bitmap minicard;
            // The card image is chosen in order: the explicit mini-card image, then the logo
            // bitmap, then the app logo decoded from resources.
            if (miniCardImage != null) {
                minicard = miniCardImage;
            } else {
                if (logoBitmap != null) {
                    minicard = logoBitmap;
                } else {
                    minicard = BitmapFactory.decodeResource(activity.getResources(), BaseApp.getInstance().getAppLogoResId());
                }
            }

            if (null != this.shareListener) {
                this.shareListener.onShareClick(socialType);
            }

            WeiXinHelper.getInstance().shareMiniProgram(title, description, minicard, miniProgramObject);
        } else {
            // Any platform other than WeChat friends falls back to a plain link share that uses
            // path as the URL, so WeChat Moments also gets a webpage.
            shareDefaultLink(socialType, activity, title, description, path, logoBitmap, logoUrl, needShowTitle, listener);
        }
    }

    /// 分享音乐链接
    void shareBounesLink(SocialConfig.SocialType socialType, Activity activity, String title,
                         String description, String songName, String audioUrl, Bitmap logoBitmap, String logoUrl, boolean needShowTitle, WebBridge.OnShareReturnListener listener) {
        this.shareListener = listener;
        this.shareType = socialType;
        startTimeNanos = System.nanoTime();
        // A missing logo falls back to the bounes logo. The bitmap is used by WeChat and Weibo,
        // and the URL by QQ and Qzone.
        if (null == logoBitmap) {
            logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bounes_share_logo);
        }

        if (null == logoUrl) {
            logoUrl = RendaVelShareUrlSuffix.kBounesShareLogoUrl.url();
        }

        if (null != this.shareListener) {
            this.shareListener.onShareClick(socialType);
        }

        // QQ and Qzone get audioUrl as the link target, while WeChat gets a music object that also
        // carries songName.
        switch (socialType) {
            case kQQ: {
                TencentHelper.getInstance().shareToQqOrQzone(activity, false, title, description, audioUrl, logoUrl, this);
                return;
            }
            case kQzone: {
                TencentHelper.getInstance().shareToQqOrQzone(activity, true, title, description, audioUrl, logoUrl, this);
                return;
            }

            case kWeiXin: {
                WeiXinHelper.getInstance().shareMusic(false, title, description, songName, audioUrl, logoBitmap);
                return;
            }

            case kWeiXinCircle: {
                WeiXinHelper.getInstance().shareMusic(true, title, description, songName, audioUrl, logoBitmap);
                return;
            }

            case kSina: {
                String share_text = String.format("%s%s %s（分享自@示例应用）",
                        needShowTitle ? (title + " — ") : "", description, audioUrl);
                SinaHelper.getInstance().shareTextWithBitmap(activity, share_text, logoBitmap, this);
                return;
            }

            case kFaceBook:
            case kMessenger: {
                if (shareConfig.isFacebookEnabled()) {
                    String share_text = String.format(Locale.getDefault(), "%s%s",
                            needShowTitle ? (title + " — ") : "", description);

                    shareConfig.getFacebookShare().shareAudio(socialType, activity, share_text, audioUrl);
                }

                return;
            }

            case kTwitter: {
                if (shareConfig.isTwitterEnabled()) {
                    String share_text = String.format(Locale.getDefault(), "%s%s",
                            needShowTitle ? (title + " — ") : "", description);
                    shareConfig.getTwitterShare().shareAudio(activity, share_text, audioUrl);
                }

                return;
            }

            default:
                break;
        }
    }

    /**
     * Works like shareBounesLink with a page URL, except that WeChat receives a video object
     * titled with bousenTitle.
     */
    void shareBounesPage(SocialConfig.SocialType socialType, Activity activity, String title,
                         String description, String bousenTitle, String pageUrl, Bitmap logoBitmap, String logoUrl, boolean needShowTitle, WebBridge.OnShareReturnListener listener) {
        this.shareListener = listener;
        this.shareType = socialType;
        startTimeNanos = System.nanoTime();
        if (null == logoBitmap) {
            logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bounes_share_logo);
        }

        if (null == logoUrl) {
            logoUrl = RendaVelShareUrlSuffix.kBounesShareLogoUrl.url();
        }

        if (null != this.shareListener) {
            this.shareListener.onShareClick(socialType);
        }

        switch (socialType) {
            case kQQ: {
                TencentHelper.getInstance().shareToQqOrQzone(activity, false, title, description, pageUrl, logoUrl, this);
                return;
            }

            case kQzone: {
                TencentHelper.getInstance().shareToQqOrQzone(activity, true, title, description, pageUrl, logoUrl, this);
                return;
            }

            case kWeiXin: {
                WeiXinHelper.getInstance().shareVideo(false, title, description, bousenTitle, pageUrl, logoBitmap);
                return;
            }

            case kWeiXinCircle: {
                WeiXinHelper.getInstance().shareVideo(true, title, description, bousenTitle, pageUrl, logoBitmap);
                return;
            }

            case kSina: {
                // Example: with needShowTitle false, description "D" and pageUrl "U", the post
                // reads "D U（分享自@示例应用）".
                String weiboContent = String.format("%s%s %s（分享自@示例应用）", needShowTitle ? (title + " — ") : "",
                        description, pageUrl);
                SinaHelper.getInstance().shareTextWithBitmap(activity, weiboContent, logoBitmap, this);
                return;
            }

            case kFaceBook:
            case kMessenger: {
                if (shareConfig.isFacebookEnabled()) {
                    String share_text = String.format(Locale.getDefault(), "%s%s",
                            needShowTitle ? (title + " — ") : "", description);
                    shareConfig.getFacebookShare().sharePage(socialType, activity, share_text, pageUrl);
                }

                return;
            }

            case kTwitter: {
                if (shareConfig.isTwitterEnabled()) {
                    String share_text = String.format(Locale.getDefault(), "%s%s",
                            needShowTitle ? (title + " — ") : "", description);

                    shareConfig.getTwitterShare().sharePage(activity, share_text, pageUrl);
                }

                return;
            }

            default:
                break;
        }
    }

    /**
     * The general link share, also used as the fallback for mini-program shares. Missing logos
     * fall back to the app logo resource and the default share logo URL.
     */
    void shareDefaultLink(SocialConfig.SocialType shareType, Activity activity, String title, String description, String linkUrl, Bitmap logoBitmap, String logoUrl, boolean needShowTitle, WebBridge.OnShareReturnListener listener) {
        this.shareListener = listener;
        this.shareType = shareType;
        this.startTimeNanos = System.nanoTime();
        if (null == logoBitmap) {
            logoBitmap = BitmapFactory.decodeResource(activity.getResources(), BaseApp.getInstance().getAppLogoResId());
        }

        if (null == logoUrl) {
            logoUrl = RendaVelShareUrlSuffix.kShareLogoUrl.url();
        }

        if (null != this.shareListener) {
            this.shareListener.onShareClick(shareType);
        }

        switch (shareType) {
            case kQQ: {
                TencentHelper.getInstance().shareToQqOrQzone(activity, false, title, description, linkUrl, logoUrl, this);
                return;
            }

            case kQzone: {
                TencentHelper.getInstance().shareToQqOrQzone(activity, true, title, description, linkUrl, logoUrl, this);
                return;
            }

            case kWeiXin: {
                // Here needShowTitle is passed on to the WeChat helper rather than folded into a
                // composed string, as it is for the other platforms.
                WeiXinHelper.getInstance().shareWebpage(false, title, description, linkUrl, logoBitmap, needShowTitle);
                return;
            }

            case kWeiXinCircle: {
                WeiXinHelper.getInstance().shareWebpage(true, title, description, linkUrl, logoBitmap, needShowTitle);
                return;
            }

            case kSina: {
                String share_title = String.format("%s%s %s（分享自@示例应用）",
                        needShowTitle ? (title + " — ") : "", description, linkUrl);
                SinaHelper.getInstance().shareTextWithBitmap(activity, share_title, logoBitmap, this);
                return;
            }

            case kFaceBook:
            case kMessenger: {
                // Facebook and Messenger get the title and description joined with " — " and the
                // link passed separately; the link is not in the text, unlike on Weibo.
                if (shareConfig.isFacebookEnabled()) {
                    String output = String.format(Locale.getDefault(), "%s%s",
                            needShowTitle ? (title + " — ") : "", description);
                    shareConfig.getFacebookShare().shareLink(shareType, activity, output, linkUrl);
                }
                return;
            }

            case kTwitter: {
                if (shareConfig.isTwitterEnabled()) {
                    String output = String.format(Locale.getDefault(), "%s%s",
                            needShowTitle ? (title + " — ") : "", description);
                    shareConfig.getTwitterShare().shareLink(activity, output, linkUrl);
                }

                return;
            }

            default:
                break;
        }
    }

    void shareImageBySystem(Activity activity, String localPath, WebBridge.OnShareReturnListener listener) {
        Uri shareUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareUri = FileProvider.getUriForFile(activity, activity.getPackageName(), new File(localPath));
        } else {
            shareUri = Uri.fromFile(new File(localPath));
        }

        new SystemShareHelper.Builder(activity)
                .setContentType("image/*")
                .setShareFileUri(shareUri)
                .build()
                .shareBySystem();

        // The listener is stored after the share sheet is launched and gets only onShareClick
        // here; no callback in this class reports a result for kSystem.
        shareListener = listener;
        if (null != shareListener) {
            shareListener.onShareClick(SocialConfig.SocialType.kSystem);
        }
    }

    /**
     * Plain-text variant of the system share; like the image version, it does not set a start time
     * or change shareType.
     */
    void shareTextBySystem(Activity activity, String text, WebBridge.OnShareReturnListener listener) {
        new SystemShareHelper.Builder(activity)
                .setContentType("text/plain")
                .setTextContent(text)
                .build()
                .shareBySystem();

        shareListener = listener;
        if (null != shareListener) {
            shareListener.onShareClick(SocialConfig.SocialType.kSystem);
        }
    }

    @Override
    public void onCancel() {
        if (null != shareListener) {
            shareListener.onShareReturn(true, shareType);
        }
        shareListener = null;
    }

    /**
     * QQ success: the listener is notified and cleared first, then the success toast is shown.
     */
    @Override
    public void onComplete(Object response) {
        if (null != shareListener) {
            shareListener.onShareReturn(true, shareType);
        }
        shareListener = null;
        RendavelToastUtils.instance.showLongToast(BaseApp.getApplication().getString(R.string.share_succ));
    }

    /**
     * QQ failure reports false and shows the generic failure toast; the UiError details are not
     * used.
     */
    @Override
    public void onError(UiError uiError) {
        if (null != shareListener) {
            shareListener.onShareReturn(false, shareType);
        }
        shareListener = null;
        RendavelToastUtils.instance.showShortToast(BaseApp.getApplication().getString(R.string.share_fail));
    }

    /**
     * QQ warnings neither notify nor clear the pending listener.
     */
    @Override
    public void onWarning(int code) {

    }


    /**
     * Weibo success shows the toast before notifying, and only clears the listener when one was
     * set.
     */
    @Override
    public void onWbShareSuccess() {
        RendavelToastUtils.instance.showLongToast(BaseApp.getApplication().getString(R.string.share_succ));
        if (null != shareListener) {
            shareListener.onShareReturn(true, shareType);
            shareListener = null;
        }
    }

    /**
     * A Weibo cancel is reported as false with no toast, unlike a WeChat cancel, which reports
     * nothing.
     */
    @Override
    public void onWbShareCancel() {
        if (null != shareListener) {
            shareListener.onShareReturn(false, shareType);
            shareListener = null;
        }
    }

    /**
     * A Weibo failure reports false and shows the same failure toast used for QQ and WeChat.
     */
    @Override
    public void onWbShareFail() {
        RendavelToastUtils.instance.showShortToast(BaseApp.getApplication().getString(R.string.share_fail));
        if (null != shareListener) {
            shareListener.onShareReturn(false, shareType);
            shareListener = null;
        }
    }
}

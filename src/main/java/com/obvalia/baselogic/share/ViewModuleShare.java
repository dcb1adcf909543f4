/*
 * Collects one share's content (title, text, link, image, media address, mini program) and sends
 * it to a social platform or to the system share sheet. A caller sets the content, then either
 * shows the share dialog or calls shareToPlatform directly. A picked dialog entry is mapped to a
 * SocialConfig.SocialType in onEditItemSelected. shareToPlatform checks that QQ or WeChat is
 * available, loads the image if only its address is known, and lets shareByMediaType choose the
 * SocialShareManager call from mediaType. Every share call reads the fields at that moment, so
 * content must be set before sharing starts.
 */
package com.obvalia.baselogic.share;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.databinding.ObservableArrayList;

import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.MemberInfoManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.social.WeiXinHelper;
import com.obvalia.baselogic.utils.ClipboardUtil;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;

import kotlin.Unit;

/**
 * Implements the dialog's item listener so it can handle picked entries itself when no outside
 * listener is given.
 */
public class ViewModuleShare implements ShareDialog.OnShareItemClickListener {
    public interface OnEditItemSelectedListener extends XCEditSheet.OnEditItemSelectedListener {}
    private WXMediaType mediaType;
    private String title;
    private String description;
    private String url;
    private String mediaUrl;
    private Bitmap thumbnail;
    private String imageUrl;
    private Activity activity;
    private WebBridge.OnShareReturnListener shareReturnListener;
    /**
     * True only when setShareInfo received a non-empty title and a non-empty description.
     */
    private boolean hasContent;
    private RendaVelShareContent rendaVelContent;
    /**
     * Set by the setters, or replaced with the image loader's cache path once loadImageThenRun
     * fetches imageUrl.
     */
    private String localImagePath;
    private WXMiniProgramObject miniProgramObject;
    private Bitmap miniProgramThumb;

    // When set, sharing skips the platform dialog and goes through the system share
    private static Boolean sDirectShare = false;

    /**
     * Used for image shares; it passes the local file path and thumbnail rather than choosing by
     * mediaType.
     */
    private void shareWithSocial(final SocialConfig.SocialType socialType) {
        SocialShareManager.getInstance().shareContent(socialType, activity,
                hasContent,
                title, description, url, thumbnail, localImagePath, shareReturnListener);
    }

    /**
     * The itemId values match the case numbers in onEditItemSelected, so a new entry needs a
     * matching case there.
     */
    public static class Item {
        public Item(final int itemId, final int iconId, final String label) {
            this.itemId = itemId;
            this.iconResId = iconId;
            this.label = label;
        }

        int itemId;
        int iconResId;
        String label;
    }

    /**
     * Example in English: ("Ann", "Chess") gives Ann invites you to join the group "Chess",click
     * to join, with the group name in double quotes.
     */
    public static String getInviteGroupText(String userName, String groupName) {
        return userName + (
                AndroidPlatformUtil.isChineseLanguage() ? "邀请你加入群" : " invites you to join the group ")
                + "\"" + groupName + "\""
                + (AndroidPlatformUtil.isChineseLanguage() ? "，点击加入" : ",click to join");
    }

    /**
     * The text of a group share: the invitation of the sharing user to the group. The signed-in
     * user's own name comes from the account, anyone else's from the member infos.
     */
    public static String buildGroupShareDescription(long userId, String groupName) {
        // If there is no account instance, or the id belongs to someone else, the name comes from
        // MemberInfoManager instead.
        AccountImpl account = AccountImpl.getInstance();
        String userName = account != null && account.getUserId() == userId ? account.getName()
                : MemberInfoManager.getInstance().getMemberInfo(userId).getName();
        return getInviteGroupText(userName, groupName);
    }

    public static String getTeacherShareText(String teacherName) {
        return getTeacherShareText(teacherName, false);
    }

    /**
     * The public overload always passes false, so callers outside this class only get the second,
     * recommending text.
     */
    private static String getTeacherShareText(String teacherName, boolean isTeacher) {
        if (isTeacher) {
            return "我是" + teacherName + "老师，我在星鹿等你，一起成为能用英语交流的人";
        } else {
            return "我觉得星鹿上的" + teacherName + "老师太棒了，你也来试试吧！";
        }
    }

    /**
     * kText has no branch in shareByMediaType or shareToSystem, so with this type neither one
     * sends anything.
     */
    public enum WXMediaType {
        kImage,
        kText,
        kWebPage,
        kMusic,
        kVideo,
        kMiniProgram,
    }

    /**
     * The default title "分享给好友" is replaced when setShareInfo or setShareContent runs.
     */
    public ViewModuleShare(Activity activity) {
        this(activity, "分享给好友", WXMediaType.kWebPage);
    }

    public ViewModuleShare(Activity activity, WXMediaType mediaType) {
        this(activity, "分享给好友", mediaType);
    }

    public ViewModuleShare(Activity activity, String title, WXMediaType mediaType) {
        this.activity = activity;
        this.title = title;
        this.mediaType = mediaType;
    }

    /**
     * The type is null when onEditItemSelected received a position that matches none of its cases.
     */
    private void shareByMediaType(SocialConfig.SocialType socialType) {
        if (null == socialType) {
            return;
        }

        if (this.mediaType == WXMediaType.kWebPage) {
            SocialShareManager.getInstance().shareDefaultLink(socialType, activity,
                    title, description, url, thumbnail, imageUrl,
                    hasContent, shareReturnListener);
        } else if (this.mediaType == WXMediaType.kMusic) {
            SocialShareManager.getInstance().shareBounesLink(socialType, activity,
                    title, description, mediaUrl, url, thumbnail, imageUrl,
                    hasContent, shareReturnListener);
        } else if (this.mediaType == WXMediaType.kVideo) {
            SocialShareManager.getInstance().shareBounesPage(socialType, activity,
                    title, description, mediaUrl, url, thumbnail, imageUrl,
                    hasContent, shareReturnListener);
        } else if (this.mediaType == WXMediaType.kImage) {
            // Depending on the platform version check, image shares either ask for storage read
            // and write permission first or go straight to the platform. In the first case
            // onPermissionResult continues the share.
            if (AndroidPlatformUtil.checkSdkVersion(Build.VERSION_CODES.Q)) {
                PermissionUtil.INSTANCE.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        granted -> onPermissionResult(socialType, granted),
                        null);
            } else {
                shareWithSocial(socialType);
            }
        } else if (this.mediaType == WXMediaType.kMiniProgram) {
            SocialShareManager.getInstance().shareWithMiniProgram(socialType, activity, title, description, url, thumbnail, imageUrl, miniProgramThumb,
                    miniProgramObject, hasContent, shareReturnListener);
        }
    }

    /**
     * Sends plain text or a local image through the system share. No platform is involved, so
     * hasContent and the thumbnail are not used.
     */
    private void shareToSystem() {
        if (this.mediaType == WXMediaType.kWebPage) {
            SocialShareManager.getInstance().shareTextBySystem(activity,
                    this.description,
                    shareReturnListener);
        } else if (this.mediaType == ViewModuleShare.WXMediaType.kImage) {
            if (TextUtils.isEmpty(localImagePath)) {
                return;
            }

            SocialShareManager.getInstance().shareImageBySystem(activity,
                    this.localImagePath,
                    shareReturnListener);
        } else if (this.mediaType == ViewModuleShare.WXMediaType.kVideo) {
            // The link is appended to the text with no separator, so description "Watch " and url
            // "u" are sent as "Watch u".
            SocialShareManager.getInstance().shareTextBySystem(activity,
                    this.description + this.url,
                    shareReturnListener);
        } else if (this.mediaType == ViewModuleShare.WXMediaType.kMusic) {
            SocialShareManager.getInstance().shareTextBySystem(activity,
                    this.description + this.url,
                    shareReturnListener);

        }
    }

    /**
     * Returns null as the Unit that the Kotlin permission callback expects. A refusal drops the
     * share without any message.
     */
    private Unit onPermissionResult(SocialConfig.SocialType socialType, Boolean granted) {
        if (granted) {
            shareWithSocial(socialType);
        }
        return null;
    }

    private void shareWithType(SocialConfig.SocialType socialType) {
        shareByMediaType(socialType);
    }

    interface OnLoadImageComplete {
        void onComplete();
    }

    /**
     * Fetches imageUrl only when no bitmap was given and an address exists, showing a progress HUD
     * while it loads. Otherwise the callback runs at once, on the calling thread.
     */
    private void loadImageThenRun(final OnLoadImageComplete callback) {
        if (null == thumbnail && !TextUtils.isEmpty(imageUrl)) {
            if (null != activity) {
                XCProgressHUD.show(activity);
            }
            ImageLoaderImpl.getInstance().loadImage(imageUrl,
                    (success, bitmap, uri) -> {
                        if (null != activity) {
                            XCProgressHUD.dismiss(activity);
                        }

                        // On failure the thumbnail stays null, yet the cache path is still stored
                        // and the share still runs.
                        if (success && null != bitmap) {
                            thumbnail = bitmap;
                        }

                        ViewModuleShare.this.localImagePath =
                                ImageLoaderImpl.getInstance().getCachePath(imageUrl);

                        callback.onComplete();
                    });
        } else {
            callback.onComplete();
        }
    }

    public void showShareDialog(String title, boolean isBizGroup) {
        showShareDialogWithListener(title, isBizGroup, null);
    }

    /**
     * If direct share is on, the dialog is skipped. Otherwise entries are added in a fixed order:
     * in-app share, Twitter, Facebook and Messenger, WeChat moments and friends, Sina, QZone and
     * QQ, then copy link. Which of these appear depends on the config and the flags.
     */
    public void showShareDialogWithListener(String title, boolean isBizGroup, final XCEditSheet.OnEditItemSelectedListener listener) {
        if (sDirectShare) {
            loadImageThenRun(this::shareToSystem);
            return;
        }

        ObservableArrayList<Item> items = new ObservableArrayList<>();

        if (isBizGroup) {
            items.add(new Item(7, R.mipmap.rendavel_logo, activity.getString(R.string.rendavel)));
        }

        if (SocialShareManager.getInstance().getShareConfig().isTwitterEnabled()) {
            items.add(new Item(8, R.mipmap.twitter_logo, activity.getString(R.string.twitter_share)));
        }

        if (SocialShareManager.getInstance().getShareConfig().isFacebookEnabled()) {
            items.add(new Item(9, R.mipmap.facebook_logo, activity.getString(R.string.facebook_share)));
            items.add(new Item(10, R.mipmap.messenger_logo, activity.getString(R.string.messenger_share)));
        }

        items.add(new Item(2, R.mipmap.wx_circle_logo, activity.getString(R.string.wx_circle)));
        items.add(new Item(1, R.mipmap.wx_logo, activity.getString(R.string.wx_friend)));
        items.add(new Item(3, R.mipmap.sina_logo, activity.getString(R.string.sina)));

        // The QQ entries are hidden only on Google Play builds without QQ installed, which is the
        // same condition under which shareToPlatform refuses QQ and QZone.
        if (!BaseApp.isGooglePlay() || AndroidPlatformUtil.isAppInstalled(activity, "com.tencent.mobileqq")){
            items.add(new Item(4, R.mipmap.qzone_logo, activity.getString(R.string.q_zone)));
            items.add(new Item(5, R.mipmap.qq_logo, activity.getString(R.string.qq)));
        }

        if (isBizGroup) {
            items.add(new Item(6, R.mipmap.copy_link, activity.getString(R.string.copy_link)));
        }

        ShareDialog.Companion.showDilaog(activity,
                items, position -> dispatchEditItemSelected(listener, position));
    }

    /**
     * A listener given by the caller replaces this class's own handling, so then nothing is shared
     * here unless that listener calls back in.
     */
    private void dispatchEditItemSelected(XCEditSheet.OnEditItemSelectedListener listener, int position) {
        if (null != listener) {
            listener.onEditItemSelected(position);
        } else {
            onEditItemSelected(position);
        }
    }

    @Override
    public void onEditItemSelected(int position) {
        // An unknown position leaves the type null. shareToPlatform may still load the image, and
        // shareByMediaType then returns without sharing.
        SocialConfig.SocialType type = null;
        switch (position) {
            case 1:
                type = SocialConfig.SocialType.kWeiXin;
                break;
            case 2:
                type = SocialConfig.SocialType.kWeiXinCircle;
                break;
            case 3:
                type = SocialConfig.SocialType.kSina;
                break;
            case 4:
                type = SocialConfig.SocialType.kQzone;
                break;
            case 5:
                type = SocialConfig.SocialType.kQQ;
                break;
            case 6:
                // Copies the link and returns, so no analytics event is reported for this entry.
                ClipboardUtil.copy(activity, this.url);
                return;
            case 7:
                //用户个人分享
                if (null != rendaVelShareListener) {
                    rendaVelShareListener.onRendaVelShare();
                }
                ARouter.getInstance().build("/message/activity/rendavel/share")
                        .withBoolean("transmit", false)
                        .withSerializable("object", this.rendaVelContent)
                        .navigation();
                UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(),
                        "s_chat_group_page", "分享给星鹿好友");
                return;
            case 8:
                type = SocialConfig.SocialType.kTwitter;
                break;
            case 9:
                type = SocialConfig.SocialType.kFaceBook;
                break;
            case 10:
                type = SocialConfig.SocialType.kMessenger;
                break;
        }
        // Shares to outside channels are counted only when in-app share content was also set.
        if (this.rendaVelContent != null) {
            UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(),
                    "s_chat_group_page", "分享给外部渠道");
        }
        shareToPlatform(type);
    }

    /**
     * The name speaks of showing, but the result is whatever XCEditSheet.dismissExisting returns,
     * and calling it dismisses any sheet that is open.
     */
    public boolean isEditSheetShown(Activity activity) {
        return XCEditSheet.dismissExisting(activity);
    }

    public void setRendaVelContent(RendaVelShareContent rendaVelContent) {
        this.rendaVelContent = rendaVelContent;
    }

    /**
     * Same as setRendaVelContent.
     */
    public void setRendaVelShareContent(RendaVelShareContent rendaVelContent) {
        setRendaVelContent(rendaVelContent);
    }

    /**
     * Same as setLocalImagePath.
     */
    public void setImagePath(String path) {
        setLocalImagePath(path);
    }

    public String getLocalImagePath() { return localImagePath; }

    public void setLocalImagePath(String path) {
        this.localImagePath = path;
    }

    /**
     * The object and thumbnail are always stored. The media type switches to mini program only
     * when the object is non-null and passes checkArgs; otherwise the earlier type stays.
     */
    public void setMiniProgram(WXMiniProgramObject object, Bitmap bitmap) {
        this.miniProgramObject = object;
        this.miniProgramThumb = bitmap;
        if (null != miniProgramObject && miniProgramObject.checkArgs()) {
            this.mediaType = WXMediaType.kMiniProgram;
        }
    }

    public interface OnRendaVelShareListener {
        void onRendaVelShare();
    }

    private OnRendaVelShareListener rendaVelShareListener;

    public void setRendaVelShareListener(OnRendaVelShareListener listener) {
        this.rendaVelShareListener = listener;
    }

    public void setShareContent(String title, String description, String uri, Bitmap thumb, String imageUrl) {
        setShareInfo(title, description, uri, thumb, imageUrl, false);
    }

    /**
     * Share content whose picture is only known by address: the image (or, without one, the
     * thumbnail address) is loaded when the share starts.
     */
    public void setShareContent(String title, String description, String uri, String imageUrl, String thumbUrl, boolean force) {
        // The image address wins and the thumbnail address is the fallback: ("", "t") stores "t".
        // The bitmap is left null, so the address is fetched when the share starts.
        setShareInfo(title, description, uri, null, TextUtils.isEmpty(imageUrl) ? thumbUrl : imageUrl, force);
    }

    public void setShareInfo(String title, String description, String uri, Bitmap thumb, String imageUrl, boolean force) {
        this.title = title;
        // A null description is stored as "" so the system share never concatenates null.
        // hasContent, however, checks the argument as it was passed.
        this.description = null == description ? "" : description;
        this.url = uri;
        this.thumbnail = thumb;
        this.imageUrl = imageUrl;
        // Example: title "Hi" with description null stores "" and gives hasContent false. Title
        // "Hi" with description "Join" gives true.
        this.hasContent = !TextUtils.isEmpty(title) && !TextUtils.isEmpty(description);
    }

    /**
     * mediaUrl is read only by the music and video branches of shareByMediaType.
     */
    public void setMediaShareInfo(String title, String description, String mediaUrl, String uri, Bitmap thumb, String imageUrl) {
        this.mediaUrl = mediaUrl;
        this.setShareContent(title, description, uri, thumb, imageUrl);
    }

    public void setShareReturnListener(WebBridge.OnShareReturnListener listener) {
        this.shareReturnListener = listener;
    }

    public void setMediaType(WXMediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns false when QQ or QZone is blocked on a Google Play build (silently) or when WeChat
     * is missing (with a toast). Otherwise it returns true, which means the share was started, not
     * that it finished.
     */
    public boolean shareToPlatform(SocialConfig.SocialType socialType) {
        if (sDirectShare) {
            loadImageThenRun(this::shareToSystem);
            return true;
        }

        if (socialType == SocialConfig.SocialType.kQQ || socialType == SocialConfig.SocialType.kQzone) {
            if (BaseApp.isGooglePlay() && !AndroidPlatformUtil.isAppInstalled(activity, "com.tencent.mobileqq")){
                return false;
            }
        }

        if (socialType == SocialConfig.SocialType.kWeiXin ||
                socialType == SocialConfig.SocialType.kWeiXinCircle) {
            if (!WeiXinHelper.isWeChatInstalled(activity)) {
                RendavelToastUtils.instance.showLongToastRes(R.string.no_weixin_available_share);
                return false;
            }
        }

        // Loading the image first lets platform shares use the bitmap and local path that the load
        // may fill in.
        loadImageThenRun(() -> shareWithType(socialType));
        return true;
    }
}

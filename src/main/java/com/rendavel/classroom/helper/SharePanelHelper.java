/*
 * Runs share flows for web pages and for single images through one lazily created helper instance.
 * That instance holds the `ViewModuleShare` for the share in progress. `share` and `shareImage`
 * replace that module and then load images asynchronously. Each load callback first checks that
 * the module is still non-null, so calling `reset` or `tryDismiss` before a load finishes drops
 * the rest of that flow. `share` sets the text content at once. After the image (and an optional
 * mini-program image) loads, it either opens a platform picker or shares straight to one platform.
 * `shareImage` opens its two-choice dialog without waiting for the image.
 */
package com.rendavel.classroom.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatMessageType;

import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.obvalia.baselogic.model.Action;
import com.obvalia.baselogic.popup.dialog.WeChatShareSelectDlg;
import com.obvalia.baselogic.share.RendaVelCard;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.web.WebViewShareParams;

import org.json.JSONObject;

public class SharePanelHelper {
    /**
     * Created on the first `getInstance` call and cleared by `reset`, so the next call after a
     * reset builds a fresh helper.
     */
    private static SharePanelHelper instance = null;

    /**
     * The module for the share in progress; each share call replaces it, and the image callbacks
     * stop early once it is null.
     */
    private ViewModuleShare shareModule = null;

    private SharePanelHelper() {
    }

    public static SharePanelHelper getInstance() {
        if (instance == null) {
            instance = new SharePanelHelper();
        }

        return instance;
    }

    /**
     * Clearing the module makes pending image callbacks return early; clearing the instance makes
     * `getInstance` build a new helper.
     */
    public void reset() {
        shareModule = null;
        instance = null;
    }

    /**
     * Returns true only when the current module reports its edit sheet as shown for this activity;
     * the state is reset in either case.
     */
    public boolean tryDismiss(Activity activity) {
        boolean isConsume = false;
        if (shareModule != null && shareModule.isEditSheetShown(activity)) {
            isConsume = true;
        }
        reset();
        return isConsume;
    }

    public void share(Activity activity,
                      @NonNull WebViewShareParams shareParams,
                      WXMiniProgramObject wxMiniProgramObject,
                      String miniProgramImageUrl,
                      WebBridge.OnShareReturnListener shareReturnListener, ViewModuleShare.WXMediaType wxMediaType) {
        String url = shareParams.getUrl();
        // Text-only content is set first, with no bitmap and the avatar URL in the image slot,
        // before the image has loaded.
        shareModule = new ViewModuleShare(activity);
        shareModule.setShareContent(
                shareParams.getTitle(),
                shareParams.getDescription(),
                url,
                null,
                shareParams.getAvatar());

        // The title is passed three times, alongside image URL, page URL, route, description and
        // avatar.
        RendaVelCard card = new RendaVelCard(
                shareParams.getTitle(),
                shareParams.getTitle(),
                shareParams.getImageUrl(),
                shareParams.getUrl(),
                shareParams.getTitle(),
                shareParams.getRoute(),
                shareParams.getDescription(),
                shareParams.getAvatar());

        // The action is parsed only when non-empty; malformed JSON is printed and the card keeps
        // no action.
        if (!TextUtils.isEmpty(shareParams.getAction())) {
            try {
                card.setAction(new Action().parse(new JSONObject(shareParams.getAction())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        card.setShowType(RendaVelCard.ShowType.fromValue(shareParams.getShowType()));

        final String title = shareParams.getTitle();
        final String description = shareParams.getDescription();
        ImageLoaderImpl.getInstance().loadImage(shareParams.getImageUrl(), (success, bitmap, path) -> {
            if (shareModule == null) {
                return;
            }
            shareModule.setMediaType(wxMediaType);
            // The local path is looked up in the loader's cache under the same URL just loaded.
            shareModule.setLocalImagePath(ImageLoaderImpl.getInstance().getCachePath(shareParams.getImageUrl()));
            // The content is set again, now with the loaded bitmap, and the image URL replaces the
            // avatar URL used earlier.
            shareModule.setShareContent(title, description, url, bitmap, shareParams.getImageUrl());
            // The card is serialized here, inside the callback, so its action and show type set
            // above are included.
            shareModule.setRendaVelContent(new RendaVelShareContent(ChatMessageType.kRendaVelCard,
                    card.toJsonShare().toString()));
            shareModule.setShareReturnListener(shareReturnListener);
            // With a mini-program image URL, the picker or direct share waits for that second load
            // as well.
            if (!TextUtils.isEmpty(miniProgramImageUrl)){
                ImageLoaderImpl.getInstance().loadImage(miniProgramImageUrl, (miniProgramSuccess, miniProgramBitmap, miniProgramPath) -> {
                    if (shareModule == null) {
                        return;
                    }

                    shareModule.setMiniProgram(wxMiniProgramObject, miniProgramBitmap);
                    // `kAll` opens a picker whose selections all pass through `trackInviteShare`;
                    // any other type shares directly to that platform.
                    if (shareParams.getSocialType() == SocialConfig.SocialType.kAll) {
                        shareModule.showShareDialogWithListener(title, shareParams.getShowRendaVel(),
                                position -> trackInviteShare(activity, shareModule, url, position));
                    } else {
                        shareModule.shareToPlatform(shareParams.getSocialType());
                    }
                });
            } else {
                // Same choice as in the mini-program branch, made without setting a mini-program
                // object.
                if (shareParams.getSocialType() == SocialConfig.SocialType.kAll) {
                    shareModule.showShareDialogWithListener(title, shareParams.getShowRendaVel(),
                            position -> trackInviteShare(activity, shareModule, url, position));
                } else {
                    shareModule.shareToPlatform(shareParams.getSocialType());
                }

            }
        });
    }

    public void shareImage(Activity activity, String title, String content, String imageUrl,
                           String shareTitle, String shareUrl, ViewModuleShare.WXMediaType wxMediaType, WebBridge.OnShareReturnListener shareReturnListener) {
        // Media type and listener are set before loading, so they are in place even if the dialog
        // is used before the image arrives.
        shareModule = new ViewModuleShare(activity);
        shareModule.setMediaType(wxMediaType);
        shareModule.setShareReturnListener(shareReturnListener);
        ImageLoaderImpl.getInstance().loadImage(imageUrl, (success, bitmap, path) -> {
            if (shareModule == null) {
                return;
            }
            shareModule.setLocalImagePath(ImageLoaderImpl.getInstance().getCachePath(imageUrl));
            shareModule.setShareContent(title, content, shareUrl, bitmap, imageUrl);
        });

        // The dialog opens right away; a choice made before the image loads shares whatever
        // content the module holds at that moment.
        WeChatShareSelectDlg dlg = new WeChatShareSelectDlg(activity, shareType -> {
            switch (shareType) {
                // Choice 0 shares to `kWeiXin` and choice 1 to `kWeiXinCircle`; any other value
                // does nothing.
                case 0:
                    shareModule.shareToPlatform(SocialConfig.SocialType.kWeiXin);
                    break;
                case 1:
                    shareModule.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle);
                    break;
            }
            return null;
        });

        dlg.show();
    }

    // Forwards the selected item and reports the channel used for teacher invite pages.
    private void trackInviteShare(Context context, ViewModuleShare shareModule, String url, int which) {
        // The selection is forwarded first, so every position is handled; analytics are recorded
        // only for the teacher invite page URL.
        shareModule.onEditItemSelected(which);
        if (url.contains("/teacher/mobile/invite/invite_friend.html")) {
            // Positions map to channel labels, for example 4 or 5 records the QQ label; 7 and
            // unlisted positions record nothing.
            switch (which) {
                case 1:
                case 2:
                    UMAnalyticsHelper.recordEvent(context, "Invite_Teacher", "微信邀请老师");
                    break;
                case 3:
                    UMAnalyticsHelper.recordEvent(context, "Invite_Teacher", "微博邀请老师");
                    break;
                case 8:
                    UMAnalyticsHelper.recordEvent(context, "Invite_Teacher", "Twitter邀请老师");
                    break;

                case 4:
                case 5:
                    UMAnalyticsHelper.recordEvent(context, "Invite_Teacher", "QQ邀请老师");
                    break;
                case 9:
                case 10:
                    UMAnalyticsHelper.recordEvent(context, "Invite_Teacher", "Facebook邀请老师");
                    break;
                case 6:
                    UMAnalyticsHelper.recordEvent(context, "Invite_Teacher", "复制邀请链接");
                    break;
            }
        }
    }
}

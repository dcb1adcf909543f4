/*
 * Opens the share panel for a picture. The picture content is serialized to JSON, wrapped in
 * picture-typed share content, and passed with the course-share title and the given text to the
 * share service found by route.
 */
package com.rendavel.profile.utils;

import android.app.Activity;
import android.content.Context;

import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.picture.PictureMessageContent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.R;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;

public class InitShareView {

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. The same
     * content string fills two arguments of the panel call, and the route must resolve to a
     * service.
     */
    public static void sharePicture(Context context, PictureMessageContent pictureMessageContent, String content) {
        RendaVelShareContent shareContent = new RendaVelShareContent(ChatMessageType.kPicture, pictureMessageContent.toJson().toString());
        shareContent.setEnabled(true);
        ShareService service = (ShareService) ARouter.getInstance().build("/app_common/service/share").navigation();
        service.openSharePanel((Activity) context,
                ViewModuleShare.WXMediaType.kImage,
                context.getString(R.string.my_course_share_course),
                "",
                "", content, content, shareContent, null, null, null, true);
    }
}

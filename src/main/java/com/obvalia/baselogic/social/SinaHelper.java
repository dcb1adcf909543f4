/*
 * Shares text with an optional image to Weibo through the Weibo SDK, and routes activity results
 * back into that SDK. Both public share methods call one private routine. It stores the callback,
 * creates and registers a new share handler bound to the activity, builds a multi-message and
 * sends it. The handler and callback are kept in fields so that onActivityResult, which the host
 * activity has to forward, can pass the result intent back to that same pair. When both an image
 * path and a bitmap are present, the path wins.
 */
package com.obvalia.baselogic.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 微博分享
 */
public class SinaHelper {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static SinaHelper instance;

    private SinaHelper() {
    }

    public static SinaHelper getInstance() {
        if (instance == null) {
            instance = new SinaHelper();
        }

        return instance;
    }

    /**
     * Replaced on every share call, so onActivityResult always works with the handler from the
     * latest share.
     */
    private WbShareHandler shareHandler;

    //新浪授权
    private SsoHandler ssoHandler;
    /**
     * Callback of the most recent share. onActivityResult only delivers a result when both this
     * field and shareHandler are set.
     */
    private WbShareCallback shareCallback;

    /**
     * The host activity must forward its results here. Request code 32973 goes to the SSO handler
     * if one is held, and code 1 goes to the share handler with the stored callback. The two
     * checks are independent, and any other code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 32973) {
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }

        if (requestCode == 1) {
            if (shareCallback != null && shareHandler != null) {
                shareHandler.doResultIntent(data, shareCallback);
            }
        }
    }

    private ImageObject buildImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * Sets only the path, so the SDK reads the image from the file itself.
     */
    private ImageObject buildImageObjectFromPath(String path) {
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = path;
        return imageObject;
    }

    private TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * The text is tested with isEmpty despite its annotation, so an empty string gives a message
     * without a text object. With neither a path nor a bitmap, the message carries text only.
     */
    private void share(@NonNull Activity activity, @NonNull String text,
                       @Nullable Bitmap bitmap, @Nullable String imagePath,
                       WbShareCallback callback) {
        shareCallback = callback;
        // A new handler per share ties it to the current activity. registerApp runs on each new
        // handler before shareMessage.
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        WeiboMultiMessage message = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(text)) {
            message.textObject = buildTextObject(text);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            message.imageObject = buildImageObjectFromPath(imagePath);
        } else if (bitmap != null) {
            message.imageObject = buildImageObject(bitmap);
        }
        // The result arrives later, through onActivityResult with the stored callback, not as a
        // return value.
        shareHandler.shareMessage(message, false);
    }

    public void shareTextWithBitmap(@NonNull Activity activity, @NonNull String text,
                                    @Nullable Bitmap bitmap, WbShareCallback callback) {
        // The bitmap, if non-null, becomes the image; otherwise only text is shared.
        share(activity, text, bitmap, null, callback);
    }

    public void shareTextWithImagePath(@NonNull Activity activity, @NonNull String text,
                                       @Nullable String imagePath, WbShareCallback callback) {
        // A non-empty path becomes the image; otherwise only text is shared.
        share(activity, text, null, imagePath, callback);
    }
}

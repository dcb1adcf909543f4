/*
 * Makes preview thumbnails and uploads a picture message's original image. uploadPicture rebuilds
 * the message content from its JSON and sends the origin file as a multipart upload through the
 * server helper. On completion, onUploadComplete deletes the local origin file and hands the
 * server's response data to the caller's callback, or passes the error message on failure.
 */
package cn.weldalor.im.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import cn.weldalor.im.util.ImServerHelper;

import com.obvalia.image.Util;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureMessageTask {

    public interface OnUploadPicture {
        void onSuccess(String  content);
        void onFail(String errorInfo);
    }

    public static boolean createThumbnail(Context context, File source, File destination) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);

        int w = options.outWidth;
        int h = options.outHeight;

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        // Caps the aspect ratio at 2:1 before scaling, so extractThumbnail crops very long or very
        // wide images instead of keeping their full extent.
        if (h > w * 2) {
            h = w * 2;
        } else if (w > h * 2) {
            w = h * 2;
        }

        float scale = 0;
        int maxHeightPx = AndroidPlatformUtil.dpToPx(133.0f, context);
        float heightScale = maxHeightPx / (float) h;
        int maxWidthPx = AndroidPlatformUtil.dpToPx(133.0f, context);
        float widthScale = maxWidthPx / (float) w;
        // Takes the smaller scale so both sides fit inside 133dp. Example: a 1000x3000 image is
        // capped to 1000x2000; if 133dp is 266px, the scales are 0.133 and 0.266, which gives a
        // 133x266 thumbnail.
        scale = heightScale > widthScale ? widthScale : heightScale;

        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap,
                (int) (scale * w), (int) (scale * h));
        // Returns whatever saveBitmap reports, with the thumbnail written as JPEG at quality 100.
        return Util
                .saveBitmap(thumbnail, destination, Bitmap.CompressFormat.JPEG, 100);
    }

    private static void onUploadComplete(PictureMessageContent content, final OnUploadPicture callback, HttpTask task) {
        final HttpEngine.Result result = task.result;
        if (result.success) {
            File originFile = new File(content.getOriginPath());
            // The local original is removed only after a successful upload; on failure it stays on
            // disk.
            originFile.delete();
            if (null != callback) {
                // A null callback is allowed on both paths; the result is then simply dropped.
                callback.onSuccess(task.result.data.toString());
            }
        } else {
            if (null != callback) {
                callback.onFail(result.getErrorMessage());
            }
        }
    }

    public static HttpTask uploadPicture(String info, final OnUploadPicture callback) {
        Collection<HttpEngine.UploadFile> files = new ArrayList<>();

        final PictureMessageContent content = new PictureMessageContent().fromJson(info);
        // The origin file is sent under the form field "data" with a JPEG content type, whatever
        // the file's actual format.
        files.add(new HttpEngine.UploadFile(new File(content.getOriginPath()), "data", "image/jpeg"));

        JSONObject params = new JSONObject();
        try {
            params.put("busstype", "rendavel_im_img");
        } catch (JSONException exception) {
            ToastUtil.showShort("");
        }

        // The helper starts the task before returning it. The listener captures content so that,
        // on completion, it can find the origin file to delete.
        return ImServerHelper.getInstance()
                .upload("/upload/oncepic", files, params,
                        new HttpTask.Listener() {
                            @Override
                            public void onTaskFinish(HttpTask task) {
                                onUploadComplete(content, callback, task);
                            }
                        });
    }

}

/*
 * Decodes an image file on the worker thread of MessageThread into a downsampled bitmap in
 * RGB_565, rotated to match the EXIF orientation, and then delivers it on another thread.
 * handleMessage2 expects msg.obj to be an Info carrying the path, the target size, the listener
 * and a tag. It fills in the bitmap and posts the same Info to callbackHandler. CallbackHandler
 * then logs the elapsed time, calls the listener and drops its reference to the bitmap.
 */
package com.obvalia.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;

import com.obvalia.image.Util;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.MessageThread;

@Deprecated
public class AsyncImageLoader extends MessageThread {

    /**
     * Runs on the MessageThread worker: reads EXIF rotation, decodes a downsampled bitmap, then
     * hands the Info to callbackHandler so the listener runs on that handler's thread.
     */
    @Override
    protected void handleMessage2(final Message msg) {
        Info info = (Info) msg.obj;
        int degrees = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(info.path);
            // The default of -1 means the file has no orientation tag; flipped and normal
            // orientations also leave degrees at 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                }
            }
        } catch (Exception e) {
            // unreadable EXIF data: keep the image unrotated
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(info.path, options);

        options.inJustDecodeBounds = false;

        // For example, a 4000x3000 image with size 500 gives max(8, 6) = 8, so the decode is about
        // 500x375. An image smaller than size gives 0, which BitmapFactory treats as 1.
        options.inSampleSize = Math.max(options.outWidth / info.size, options.outHeight / info.size);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            info.bitmap = BitmapFactory.decodeFile(info.path, options);
            info.bitmap = Util.rotateAndScale(info.bitmap, degrees, info.size, true);
        } catch (OutOfMemoryError error) {
            LogEx.error(error.toString());
        }

        if (info.bitmap == null) {
            LogEx.error("decodeFile failed, path: " + info.path);
        }

        // The result is posted even when decoding failed, so the listener can receive a null
        // bitmap.
        Message resultMessage = Message.obtain();
        resultMessage.obj = info;
        callbackHandler.sendMessage(resultMessage);
    }

    public interface Listener {
        void onImageLoaded(Object tag, Bitmap bitmap);
    }

    /**
     * One load request, handed from the worker thread to the callback thread.
     */
    private static class Info {

        Listener listener;
        String path;
        Object tag;
        int size;
        Bitmap bitmap;
        long startTimeMillis = System.currentTimeMillis();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the loader, so
     * listeners run on that thread.
     */
    private static class CallbackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Info info = (Info) msg.obj;
            LogEx.info("path: " + info.path + ", cost millis: " + (System.currentTimeMillis() - info.startTimeMillis));
            info.listener.onImageLoaded(info.tag, info.bitmap);
            // Clearing the field stops the Info from keeping the bitmap alive.
            info.bitmap = null;
        }
    }

    private final CallbackHandler callbackHandler = new CallbackHandler();
}

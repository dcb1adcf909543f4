/*
 * Both capture paths end in saveBitmap, which writes the JPEG at quality 75. For MediaProjection,
 * requestScreenCapture starts the system permission activity, and its result Intent goes to
 * captureScreen. captureScreen mirrors the display into an ImageReader and, once an image is
 * available, converts it, saves it and tears everything down. For the web view path,
 * captureWebView draws the web view, then asks each user view for its frame: through PixelCopy for
 * a SurfaceView, getBitmap for a FISORenderView, or plain drawing otherwise. Each frame is painted
 * at its margins, and capturesByRun counts the replies so the file is written once, after the
 * last.
 */
package com.rendavel.onlineclass.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.rendavel.onlineclass.utils.ActivityHelper;
import com.rendavel.onlineclass.widgets.ClassRoomUserView;
import com.rendavel.rtc.camerakit.render.FISORenderView;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Captures either through MediaProjection or by drawing the web view with each user's video frame
 * on top. Both paths write a JPEG to rendavel_screen.jpg in the files dir, replacing the previous
 * one.
 */
public class ScreenCaptureHelper {
    /**
     * Each compositing run's user-view callback count, keyed by its canvas, and removed when it
     * reaches its user count.
     */
    private static final Map<Canvas, Integer> capturesByRun = new HashMap<>();


    /**
     * Paths reported with false can be "" when the failure happens before the file path is built.
     */
    public interface ScreenCaptureCompletionCallback {
        void onSaved(boolean success, String path);
    }


    /**
     * Per-user-view result used inside this class; bitmap is null on every failure.
     */
    interface ScreenCaptureCallback {
        void onCaptured(boolean success, Bitmap bitmap);
    }


    /**
     * Runs from the image-available listener. After handling the image it stops the projection and
     * frees the reader and virtual display, so one captureScreen call yields at most one saved
     * image.
     */
    private static void saveImageAndRelease(ImageReader reader, String path, ScreenCaptureCompletionCallback callback, MediaProjection mediaProjection, VirtualDisplay virtualDisplay, ImageReader imageReader) {
        Image image = reader.acquireLatestImage();
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            if (planes != null && planes.length > 0) {
                Image.Plane plane = planes[0];
                if (plane != null) {
                    ByteBuffer buffer = plane.getBuffer();
                    int pixelStride = plane.getPixelStride();
                    int rowStride = plane.getRowStride();
                    // Rows in the buffer can be wider than the image. For example, width 1080,
                    // pixelStride 4 and rowStride 4352 give 32 padding bytes, so the first bitmap
                    // is 1088 pixels wide to match the buffer, and the crop below trims it back to
                    // 1080.
                    int rowPadding = rowStride - pixelStride * width;

                    // create bitmap
                    Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                            Bitmap.Config.ARGB_8888);
                    bmp.copyPixelsFromBuffer(buffer);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
                    // Closed before saving, since the pixels are already copied into the bitmap.
                    image.close();
                    saveBitmap(bmp, path, callback);
                } else {
                    callback.onSaved(false, path);
                }
            } else {
                callback.onSaved(false, path);
            }
        } else {
            callback.onSaved(false, path);
        }
        // saveBitmap is synchronous, so the file is already written and reported when the
        // projection stops.
        mediaProjection.stop();
        reader.close();
        virtualDisplay.release();
    }


    /**
     * permissionResultData must be the data Intent returned for requestScreenCapture's request.
     * RESULT_OK is passed as the result code, so the real result code is not checked here.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void captureScreen(Activity activity, Intent permissionResultData, ScreenCaptureCompletionCallback screenCaptureCompletionCallback) {
        if (screenCaptureCompletionCallback == null) {
            return;
        }
        try {
            if (activity == null || permissionResultData == null) {
                screenCaptureCompletionCallback.onSaved(false, "");
                return;
            }
            String filePath = activity.getFilesDir() + File.separator + "rendavel_screen.jpg";
            MediaProjectionManager mediaProjectionManager = ((MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE));
            if (mediaProjectionManager != null) {
                MediaProjection projection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, permissionResultData);
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                int height = activity.getResources().getDisplayMetrics().heightPixels;
                // One buffered image is enough, since only a single frame is read, through
                // acquireLatestImage.
                ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
                // AUTO_MIRROR makes the virtual display show the default display's content, at the
                // size given by the display metrics.
                VirtualDisplay virtualDisplay = projection.createVirtualDisplay("rendavel",
                        width, height, activity.getResources().getDisplayMetrics().densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
                // A null handler delivers the callback on the looper of the calling thread.
                reader.setOnImageAvailableListener(imageReader -> saveImageAndRelease(reader, filePath, screenCaptureCompletionCallback, projection, virtualDisplay, imageReader), null);
            } else {
                screenCaptureCompletionCallback.onSaved(false, filePath);
            }

        } catch (Throwable throwable) {
            // Any throw, even after the path is known, is reported with an empty path.
            screenCaptureCompletionCallback.onSaved(false, "");
        }
    }

    private static void saveBitmap(Bitmap bitmap, String filePath, ScreenCaptureCompletionCallback screenCaptureCompletionCallback) {
        if (screenCaptureCompletionCallback == null) {
            return;
        }
        try {
            if (bitmap == null || bitmap.getByteCount() <= 0) {
                screenCaptureCompletionCallback.onSaved(false, filePath);
                return;
            }

            File file = new File(filePath);
            // An old file that cannot be deleted is emptied first; the output stream then
            // overwrites it with the new JPEG.
            if (file.exists() && !file.delete()) {
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.close();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // success is compress's own result; a throw from flush or close goes to the catch and
            // reports false.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            fos.flush();
            fos.close();
            screenCaptureCompletionCallback.onSaved(success, filePath);
        } catch (Throwable throwable) {
            screenCaptureCompletionCallback.onSaved(false, filePath);
        }
    }

    @Nullable
    public static Bitmap drawViewToBitmap(View userView) {
        if (userView != null) {
            // Sized to the view's current size. A view not yet laid out has zero size, which
            // createBitmap rejects with an exception.
            Bitmap bitmap = Bitmap.createBitmap(userView.getWidth(), userView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            userView.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Reports once through callback: synchronously for drawn views and FISORenderView, and later
     * on the main looper for the PixelCopy path.
     */
    private static void captureUserView(ClassRoomUserView userView, ScreenCaptureCallback callback) {
        if (callback == null) {
            return;
        }
        if (userView == null) {
            callback.onCaptured(false, null);
            return;
        }
        View videoView = userView.getVideoView();
        // View.draw does not produce a SurfaceView's video, so the frame is copied with PixelCopy,
        // which needs API 24. Older versions and invalid surfaces report failure.
        if (videoView instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) videoView;
            if (surfaceView.getVisibility() == View.VISIBLE) {
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                Surface surface = surfaceHolder.getSurface();
                boolean isValid = surface.isValid();
                if (isValid) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Bitmap bitmap = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_8888);
                        PixelCopy.request(surfaceView, bitmap, i -> onPixelCopyResult(callback, bitmap, i), new Handler(Looper.getMainLooper()));
                    } else {
                        callback.onCaptured(false, null);
                    }
                } else {
                    callback.onCaptured(false, null);
                }

            } else {
                // A hidden video surface is replaced by drawing the whole user view, which counts
                // as success.
                Bitmap bitmap = drawViewToBitmap(userView);
                callback.onCaptured(true, bitmap);
            }
        } else if (videoView instanceof FISORenderView) {
            FISORenderView fisoRenderView = (FISORenderView) videoView;
            if (fisoRenderView.getRenderView().getVisibility() == View.VISIBLE) {
                Bitmap bitmap = fisoRenderView.getBitmap();
                // A null frame from the render view counts as failure.
                callback.onCaptured(bitmap != null, bitmap);
            } else {
                Bitmap bitmap = drawViewToBitmap(userView);
                callback.onCaptured(true, bitmap);
            }
        } else {
            Bitmap bitmap = drawViewToBitmap(userView);
            callback.onCaptured(true, bitmap);
        }

    }


    private static void onPixelCopyResult(ScreenCaptureCallback callback, Bitmap bitmap, int result) {
        if (result == PixelCopy.SUCCESS) {
            callback.onCaptured(true, bitmap);
        } else {
            callback.onCaptured(false, null);
        }
    }

    private static void compositeUserFrame(ClassRoomUserView userView, Canvas canvas, int userCount, Bitmap bitmap, String filePath, ScreenCaptureCompletionCallback screenCaptureCompletionCallback,
                                           boolean success, Bitmap userBitmap) {
        // Every reply, failed or not, raises the count, so the save still happens once all users
        // have replied. For example, with 3 users where one fails, the third reply saves the web
        // view bitmap with 2 frames drawn on it.
        Integer done = capturesByRun.get(canvas);
        int captured = (done == null ? 0 : done) + 1;
        capturesByRun.put(canvas, captured);
        if (success) {
            if (userBitmap != null && userBitmap.getByteCount() > 0) {
                int w = userBitmap.getWidth();
                int h = userBitmap.getHeight();


                // The margins are taken as the frame's position in the web view bitmap. Source and
                // destination rects are the same size, so the frame is drawn unscaled.
                int startX = ((FrameLayout.LayoutParams) userView.getLayoutParams()).leftMargin;
                int startY = ((FrameLayout.LayoutParams) userView.getLayoutParams()).topMargin;
                canvas.drawBitmap(userBitmap, new Rect(0, 0, w, h), new Rect(startX, startY, startX + w, startY + h), null);

            }
        }
        // Saves once, when the last of userCount callbacks arrives, then drops the run's count.
        if (captured == userCount) {
            capturesByRun.remove(canvas);
            saveBitmap(bitmap, filePath, screenCaptureCompletionCallback);
        }
    }

    public static void captureWebView(WebView webView, Map<Long, ClassRoomUserView> userViews, ScreenCaptureCompletionCallback screenCaptureCompletionCallback) {
        if (screenCaptureCompletionCallback == null) {
            return;
        }
        Bitmap bitmap = drawViewToBitmap(webView);
        if (bitmap == null || bitmap.getByteCount() <= 0) {
            screenCaptureCompletionCallback.onSaved(false, "");
        } else {
            String filePath = webView.getContext().getFilesDir() + File.separator + "rendavel_screen.jpg";
            // With no user views, the web view image is saved straight away.
            if (userViews == null || userViews.size() <= 0) {
                saveBitmap(bitmap, filePath, screenCaptureCompletionCallback);
            } else {
                int userCount = userViews.size();
                // A new canvas per run keeps the counts of overlapping runs apart.
                Canvas canvas = new Canvas(bitmap);
                for (Map.Entry<Long, ClassRoomUserView> entry : userViews.entrySet()) {
                    ClassRoomUserView userView = entry.getValue();

                    // Records whether this user view's callback ran. A throw after a reply is not
                    // counted twice, while a throw before any reply still counts as a failure and
                    // lets the run finish.
                    boolean[] reported = {false};
                    try {
                        captureUserView(userView, (success, userBitmap) -> {
                            reported[0] = true;
                            compositeUserFrame(userView, canvas, userCount, bitmap, filePath, screenCaptureCompletionCallback, success, userBitmap);
                        });
                    } catch (Throwable throwable) {
                        if (!reported[0]) {
                            compositeUserFrame(userView, canvas, userCount, bitmap, filePath, screenCaptureCompletionCallback, false, null);
                        }
                    }
                }
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean requestScreenCapture(Activity activity, int requestCode) {
        if (activity == null) {
            return false;
        }
        MediaProjectionManager mediaProjectionManager = ((MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE));
        if (mediaProjectionManager != null) {
            // Returns false when there is no activity or MediaProjectionManager, and otherwise
            // whatever ActivityHelper.startActivityForResultSafely reports. The Intent later
            // delivered to onActivityResult is what captureScreen expects as permissionResultData.
            return ActivityHelper.startActivityForResultSafely(activity, mediaProjectionManager.createScreenCaptureIntent(), requestCode);
        }
        return false;
    }
}

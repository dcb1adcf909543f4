/*
 * Page view that shows one picture with zoom, downloading it first behind a spinning progress
 * indicator when it is not yet on disk. setPicture() attaches the view as the picture's download
 * listener and clear() detaches it, so the view only reacts to the picture it currently holds;
 * leaving the window clears it. An optional operations bar offers saving to the gallery after a
 * storage permission request, and sharing through the OnShareButtonClick callback. A long press
 * decodes a QR code from the bitmap and offers to open its text in the web view route, and a tap
 * can close the hosting activity.
 */
package cn.obvalia.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cydevex.ui.Clearable;
import cn.cydevex.ui.UiUtil;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.web.SingleMediaScanner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.Result;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.image.Picture;
import com.obvalia.network.ThreadPool;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.zxing.ZxingUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

import uk.co.senab.photoview.PhotoView;

public class ViewZoomAndCover extends FrameLayout implements Picture.PictureDownloadListener, Clearable, View.OnLongClickListener {

    private ImageView progressView;
    private PhotoView photoView;
    private View operationsView;
    private Picture picture;
    private OnShareButtonClick shareListener;
    private Context context;
    private RotateAnimation rotateAnimation;

    /**
     * Receives the picture's remote URL when share is tapped.
     */
    public interface OnShareButtonClick {
        void onShare(String url);
    }

    @Override
    public void onDownloadResult(Picture picture, boolean isSuccess, int errorType, String reason) {
        if (this.picture != picture) {
            return;
        }
        hideProgress();
        picture.removeListener(this);
        if (isSuccess) {
            setLocalFileImage(picture);
        } else {
            RendavelToastUtils.INSTANCE.showShortToast(reason);
        }
    }

    @Override
    public void clear() {
        if (null != picture) {
            picture.removeListener(this);
            picture = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    /**
     * The operations bar starts hidden until showOperations() is called. With enableClick, a tap
     * on the image finishes the hosting Activity.
     */
    public ViewZoomAndCover(Context context, final boolean enableClick, OnShareButtonClick listener) {
        super(context);
        this.context = context;
        shareListener = listener;
        initChildViews();
        bindListeners();
        operationsView.setVisibility(GONE);
        if (enableClick) {
            photoView.setOnViewTapListener((view, x, y) -> closeOnTap(context, view, x, y));
        }
    }

    private void initAnimation() {
        // Relative-to-self pivots at 0.5 spin the indicator about its centre, one turn every 1.5
        // seconds, repeating without end.
        rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1500L);
        rotateAnimation.setRepeatCount(-1);
    }

    private void initChildViews() {
        LayoutInflater.from(context).inflate(R.layout.zoom_image_layout, this);
        photoView = findViewById(R.id.zoom_image_view);
        progressView = findViewById(R.id.imageProgress);
        operationsView = findViewById(R.id.vgOperations);
        initAnimation();
    }

    private void hideProgress() {
        progressView.setVisibility(INVISIBLE);
        progressView.clearAnimation();
    }

    @Override
    public boolean onLongClick(View v) {
        // The press is not consumed when there is no bitmap or no Activity to host the sheet.
        if (picture.loadBitmap() == null || !(getContext() instanceof Activity)) {
            return false;
        }
        ArrayList<XCEditSheet.Item> items = new ArrayList<>();

        Result result = ZxingUtil.decode(picture.loadBitmap());
        if (result != null) {
            // Item id 1 is the action that openQrResult() acts on.
            items.add(new XCEditSheet.Item(1, getContext().getString(R.string.decode_qr)));
            XCEditSheet.show((Activity) getContext(), null, items, (int index) -> openQrResult(result, index));
        }
        return true;
    }

    private static void closeOnTap(Context context, View view, float x, float y) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setPicture(Picture picture) {
        // Detaches from any previous picture first, so its late results are not applied here.
        clear();
        this.picture = picture;

        if (picture.isDownloaded()) {
            hideProgress();
            setLocalFileImage(picture);
        } else {
            showProgress();
            // Clears the previous bitmap so the old image does not show while the new one loads.
            photoView.setImageBitmap(null);
            // The listener is attached before download() starts, so the result reaches this view.
            picture.addListener(ViewZoomAndCover.this);
            picture.download(getContext(), true);
        }
    }

    /**
     * Callback for a Kotlin function that returns Unit, so null is returned from Java. Saving
     * happens only when permission is granted.
     */
    private Unit onPermissionResult(Boolean isPermissionGranted) {
        if (isPermissionGranted) {
            saveCurrentPicture();
        }
        return null;
    }

    /**
     * Only action 1, the decode item from onLongClick(), opens the decoded text as a URL in the
     * web view route.
     */
    private static void openQrResult(Result result, int action) {
        if (1 == action) {
            ARouter.getInstance().build("/webview/web/webview").withString("url", result.getText()).navigation();
        }
    }

    /**
     * Runs on a pool thread. Above target SDK 28 the file goes through the gallery helper; older
     * targets copy it to the external root with a .jpg suffix and start a media scan.
     */
    private void saveToGallery(File file) {
        if (context == null) {
            return;
        }

        if (context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            FileEx.saveImageToGallery(context, file);
        } else {
            File toFile = new File(PathManager.getInstance().getExternalRoot() + file.getName() + ".jpg");
            FileEx.copyFile(file, toFile);
            new SingleMediaScanner(context, toFile);
        }

        // Toasts must be shown on the main thread, so the notice is posted there.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> showSavedToast());
    }

    private void showSavedToast() {
        RendavelToastUtils.INSTANCE.showLongToast(context.getString(R.string.save_to_gallery));
    }

    private void saveCurrentPicture() {
        // There is nothing to save before the download has finished.
        if (picture == null || !picture.isDownloaded()) {
            return;
        }

        File file = new File(picture.getLocalPath());
        // File copying runs off the main thread.
        ThreadPool.getInstance().execute(() -> saveToGallery(file));
    }

    @SensorsDataInstrumented
    private void onDownloadClick(View view) {
        Activity activity = UiUtil.getActivity(view);
        // Skips the permission request when the hosting activity is already destroyed.
        if (RendaVelBaseActivity.Companion.isDestroyed(activity)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }


        PermissionUtil.INSTANCE.requestPermissions(activity, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                (Boolean isPermissionGranted) -> onPermissionResult(isPermissionGranted),
                null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onShareClick(View view) {
        if (shareListener != null) {
            // Passes the remote URL, not the local file, so the listener loads the image again
            // itself.
            shareListener.onShare(picture.getUrl());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private void bindListeners() {
        photoView.setOnLongClickListener(this);
        findViewById(R.id.tvDownload).setOnClickListener(view -> onDownloadClick(view));
        findViewById(R.id.tvShare).setOnClickListener(view -> onShareClick(view));
    }

    private void setLocalFileImage(Picture picture) {
        photoView.setImageBitmap(picture.loadBitmap());
    }

    private void showProgress() {
        progressView.setVisibility(VISIBLE);
        progressView.startAnimation(rotateAnimation);
    }

    public void showOperations() {
        operationsView.setVisibility(VISIBLE);
    }
}

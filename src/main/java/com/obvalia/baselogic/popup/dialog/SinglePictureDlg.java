/*
 * Shows a picture in a RendaVelDialog and, once loading finishes, sizes its ImageView to a fixed
 * width while keeping the bitmap's aspect ratio. PictureViewHolder makes the picture close the
 * dialog when tapped and starts the load through showPicture, which hands the result to
 * applyBitmapSize.
 */
package com.obvalia.baselogic.popup.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SinglePictureDlg {

    static void showPicture(final Activity activity, ImageView imageView, String imageUrl) {
        ImageLoaderImpl.getInstance().displayImage(imageUrl, imageView, (success, loadedImage, url) ->
                applyBitmapSize(imageView, activity, success, loadedImage, url));
    }

    /**
     * Skips failed or empty loads and leaves the layout unchanged. Height follows the bitmap's
     * aspect ratio: if R.dimen.space_250 resolves to 500 px and the bitmap is 800 x 400, the
     * height is 400 * 500 / 800 = 250 px.
     */
    private static void applyBitmapSize(ImageView imageView, Activity activity, boolean success, Bitmap loadedImage, String url) {
        if (!success || loadedImage == null) {
            return;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // New params are created only when the view has none; the width and height are set below
        // in either case.
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(
                    (int) ResourcesUtils.getDimension(activity, R.dimen.space_250),
                    (int) (loadedImage.getHeight() * ResourcesUtils.getDimension(activity, R.dimen.space_250) / loadedImage.getWidth()));
        }
        lp.width = (int) ResourcesUtils.getDimension(activity, R.dimen.space_250);
        lp.height = loadedImage.getHeight() * (int) ResourcesUtils.getDimension(activity, R.dimen.space_250)
                / loadedImage.getWidth();
        imageView.setLayoutParams(lp);
    }

    private static class PictureViewHolder extends RendaVelDialog.Companion.ViewHolder<ImageView> {
        /**
         * Both must be set before the holder's view is bound, because onGetView passes them
         * straight to showPicture.
         */
        Activity activity;
        String imageUrl;

        @SensorsDataInstrumented
        private static void onImageClick(RendaVelDialog dialog, View view) {
            dialog.dismiss(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ImageView imageView) {
            // Tapping the picture dismisses the dialog and records the click for tracking.
            imageView.setOnClickListener(view -> onImageClick(dialog, view));
            SinglePictureDlg.showPicture(activity, imageView, imageUrl);
        }

        protected PictureViewHolder() {
            super(0);
        }
    }
}

package com.obvalia.baselogic.popup.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.talk.baselogic.R;

/**
 * Shows an image scaled to a fixed width of space_250, keeping its aspect ratio.
 */
public class SinglePictureDlg {

    static void showPicture(final Activity activity, ImageView imageView, String imageUrl) {
        ImageLoaderImpl.a().displayImage(imageUrl, imageView, (success, loadedImage, url) ->
                applyBitmapSize(imageView, activity, success, loadedImage, url));
    }

    private static void applyBitmapSize(ImageView imageView, Activity activity, boolean success, Bitmap loadedImage, String url) {
        // A failed or empty load leaves the view size unchanged.
        if (!success || loadedImage == null) {
            return;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Used when the view has no layout params yet; the width and height are then set again
        // below.
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(
                    (int) ResourcesUtils.b(activity, R.dimen.space_250),
                    (int) (loadedImage.getHeight() * ResourcesUtils.b(activity, R.dimen.space_250) / loadedImage.getWidth()));
        }
        lp.width = (int) ResourcesUtils.b(activity, R.dimen.space_250);
        // Height = image height × target width ÷ image width, in integers. Example: 500×300 at a
        // 250px target gives 300×250/500 = 150.
        lp.height = loadedImage.getHeight() * (int) ResourcesUtils.b(activity, R.dimen.space_250)
                / loadedImage.getWidth();
        imageView.setLayoutParams(lp);
    }
}

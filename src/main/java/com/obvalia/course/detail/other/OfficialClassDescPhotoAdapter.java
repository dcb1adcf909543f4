/*
 * Shows a list of description photos, one row per InnerPhoto, each loaded at origin size and
 * stretched to the screen width minus 30dp with its height set from the bitmap's aspect ratio.
 * Rows are recycled through a ViewHolder kept in the view's tag. Each bind starts an asynchronous
 * image load whose callback sizes the holder's image view. Tapping a row opens the full-screen
 * picture viewer over the whole list, starting at the tapped photo.
 */
package com.obvalia.course.detail.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.picture.ShowBigPictureActivity;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.utils.FlexibleHeightImageView;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.Picture;
import com.obvalia.imageloader.ImageLoader;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class OfficialClassDescPhotoAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<InnerPhoto> photos;

    public OfficialClassDescPhotoAdapter(Context context, ArrayList<InnerPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (photos == null) {
            return 0;
        }
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        // Only a newly inflated row builds a holder and enables flexibility; a recycled row reuses
        // the holder already stored in its tag.
        if (null == view) {
            final ViewHolder holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_item_official_class_desc_photo, null);
            holder.photoView = view.findViewById(R.id.imvPhoto);
            holder.photoView.setEnableFlexibility(true);
            view.setTag(holder);
        }
        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        final InnerPhoto photo = (InnerPhoto) getItem(pos);
        // The load is started on every bind, recycled rows included, and its callback captures the
        // holder's image view when the callback is created.
        ImageLoaderImpl.instance().loadImage(photo.getOriginUrl(),
                new ImageLoader.OnLoadComplete() {
                    final ImageView imageView = viewHolder.photoView;

                    @Override
                    public void onLoadComplete(boolean success, Bitmap bitmap, String uri) {
                        // A failed load or a null bitmap leaves the image view and its size as
                        // they were.
                        if (success && null != bitmap) {
                            // Example: a 1080px screen at density 3 gives 1080 - 90 = 990px wide,
                            // and an 800x600 bitmap then gives 990 * 600 / 800 = 742px high.
                            // Multiplying before dividing limits the integer-division loss.
                            int totalWidth = AndroidPlatformUtil.getScreenWidth(context)
                                    - AndroidPlatformUtil.dpToPx(30, context);
                            int totalHeight = totalWidth * bitmap.getHeight() / bitmap.getWidth();
                            imageView.setImageBitmap(bitmap);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(totalWidth, totalHeight));
                        }
                    }
                });
        // The listener is replaced on each bind, so a recycled row opens the viewer at its current
        // position.
        viewHolder.photoView.setOnClickListener(clickedView -> showBigPicture(pos, clickedView));


        return view;
    }

    @SensorsDataInstrumented
    private void showBigPicture(int pos, View view) {
        // Every photo is converted so the viewer can page through the whole list and not just the
        // tapped one.
        ArrayList<Picture> picturesForShow = new ArrayList<>();
        for (int i = 0; i < photos.size(); ++i) {
            picturesForShow.add(photos.get(i).getOriginPicture(context));
        }
        ShowBigPictureActivity.startWithLegacyPictures(context, picturesForShow, pos);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static class ViewHolder {
        private FlexibleHeightImageView photoView;
    }
}

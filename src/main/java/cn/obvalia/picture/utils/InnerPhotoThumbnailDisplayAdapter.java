/*
 * Shows a read-only grid of InnerPhoto thumbnails. Each cell loads its photo path through
 * ImageLoaderImpl into a recycled cell whose size is fixed when that cell is first inflated. When
 * exactly four photos are given, the adapter reports five cells and leaves position 2 blank, so
 * getItem and toRealIndex both shift later positions back by one. A tap either goes only to the
 * supplied OnItemClick, which suppresses the large preview, or converts every photo to a Picture
 * and opens ShowBigPictureActivity at the photo's real index.
 */
package cn.obvalia.picture.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.picture.ShowBigPictureActivity;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.image.InnerPhoto;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.widgets.CornerImageView;
import com.obvalia.utils.AndroidPlatformUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 只读图片预览的adapter
 */
public class InnerPhotoThumbnailDisplayAdapter extends BaseAdapter {

    /**
     * Stored on each inflated cell with setTag, so a recycled cell reuses its looked-up views
     * instead of calling findViewById again.
     */
    static class ViewHolder {
        public CornerImageView image;
        public ImageView extraIcon;
    }

    private final Context context;
    private final ArrayList<InnerPhoto> photos;
    private final int thumbnailSize;
    private final int extraIconRes;
    private final OnItemClick listener;

    /**
     * Applied to all four corners of each visible thumbnail during binding. Nothing here calls
     * notifyDataSetChanged, so a change reaches only cells bound after the call.
     */
    private int cornerRadius;

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public InnerPhotoThumbnailDisplayAdapter(Context context, ArrayList<InnerPhoto> photos) {
        // Passes 106 as the thumbnail size in dp, the same value the main constructor falls back
        // to.
        this(context, photos, 106);
    }

    public InnerPhotoThumbnailDisplayAdapter(Context context, ArrayList<InnerPhoto> photos, int thumbnailSize) {
        this(context, photos, thumbnailSize, 0, null);
    }

    /**
     * 只读图片预览的adapter
     * @param context 上下文
     * @param photos 图片列表
     * @param thumbnailSize 缩略图大小
     * @param extraIconRes 附加图标
     * @param listener 点击事件
     */
    public InnerPhotoThumbnailDisplayAdapter(Context context, ArrayList<InnerPhoto> photos,
                                             int thumbnailSize, int extraIconRes,
                                             OnItemClick listener) {
        this.context = context;
        this.photos = photos;
        // A size of 0 is treated as "not given" and replaced by 106 dp.
        if (thumbnailSize == 0) {
            this.thumbnailSize = 106;
        } else {
            this.thumbnailSize = thumbnailSize;
        }
        this.extraIconRes = extraIconRes;
        this.listener = listener;
        this.cornerRadius = 0;
    }

    @Override
    public int getCount() {
        if (photos == null) {
            return 0;
        }
        // Four photos produce a fifth, empty cell. For photos A, B, C, D, positions 0 to 4 show A,
        // B, blank, C, D.
        if (photos.size() == 4) {
            return 5;
        }
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Position 2 of a four-photo list is the blank cell, and the null returned here makes
        // getView hide the image.
        if (photos.size() == 4 && position == 2) {
            return null;
        }
        if (photos.size() == 4 && position > 2) {
            return photos.get(position - 1);
        }
        return photos.get(position);
    }

    /**
     * Maps a grid position to a photo index using the same four-photo shift as getItem. For
     * example, position 3 becomes 2 and position 4 becomes 3.
     */
    private int toRealIndex(int index) {
        if (photos != null) {
            if (photos.size() == 4 && index >= 3) {
                index = index - 1;
            }
        }
        return index;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_podcast_photo, null);
            holder.image = convertView.findViewById(R.id.img_image);
            holder.extraIcon = convertView.findViewById(R.id.imvExtraIcon);
            convertView.setTag(holder);
            // A grid with a single cell always uses 108 dp, whatever thumbnailSize is. Sizes are
            // set only at inflation, so a recycled cell keeps the size it was created with.
            if (getCount() == 1) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(AndroidPlatformUtil.dpToPx(108, context),
                        AndroidPlatformUtil.dpToPx(108, context)));
            } else {
                convertView.setLayoutParams(new AbsListView.LayoutParams(AndroidPlatformUtil.dpToPx(thumbnailSize, context),
                        AndroidPlatformUtil.dpToPx(thumbnailSize, context)));
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object object = getItem(position);
        if (object != null) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            ImageLoaderImpl.getInstance().displayImage(((InnerPhoto) object).getPath(), holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // When no icon was given, extraIconRes is 0, which leaves the extra icon without a
        // drawable.
        holder.extraIcon.setImageResource(extraIconRes);

        // The click listener is replaced on every bind so that a recycled cell captures its
        // current position rather than the one it was first built for.
        holder.image.setOnClickListener(v -> onPhotoClick(position, v));

        return convertView;
    }

    @SensorsDataInstrumented
    private void onPhotoClick(final int position, View v) {
        // When a listener is set, it alone handles the tap, and no preview opens.
        if (listener != null) {
            listener.onClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (photos == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The preview receives every photo, not just the tapped one. The second Picture argument
        // records whether the photo's path exists as a local file.
        ArrayList<Picture> displayPhotos = new ArrayList<>();
        for (InnerPhoto photo : photos) {
            com.obvalia.image.Picture picture = photo.toPicture(context);
            Picture thumb = new Picture(picture.getPath(), new File(picture.getPath()).exists());
            displayPhotos.add(thumb);
        }
        // toRealIndex corrects for the blank cell, so tapping position 3 of a four-photo grid
        // opens the preview at photo 2.
        ShowBigPictureActivity.start(context, displayPhotos, null,
                new ShowBigPictureOption().setIndex(toRealIndex(position)), 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击事件
     */
    public interface OnItemClick {
        /**
         * 图片点击事件，设置后不再打开大图预览
         */
        void onClick();
    }
}

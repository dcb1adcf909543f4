/*
 * Grid adapter over a photo QueryList that shows at most one row. The count is capped at the
 * column count, and each cell is a square sized from the screen width. A tap sends an analytics
 * event tagged with the source string, then reports the position to an optional listener.
 */
package cn.obvalia.moments.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.obvalia.moments.R;
import cn.obvalia.picture.view.CornerPictureView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.Photo;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.AndroidPlatformUtil;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MomentsProfilePagePhotoAdapter extends BaseAdapter {
    private QueryList<Photo> photos;
    private String source;
    /**
     * Columns per row. It also caps getCount and divides the width for each cell; the constructor
     * replaces the default.
     */
    private int columnCount = 3;

    private class ViewHolder {
        private CornerPictureView picture;
    }

    public MomentsProfilePagePhotoAdapter(QueryList<Photo> photos, String source, int columnCount) {
        this.photos = photos;
        this.source = source;
        this.columnCount = columnCount;
    }

    public interface OnPhotoClick {
        void onPhotoClick(int position);
    }

    /**
     * Optional; a tap with no listener only sends analytics.
     */
    private OnPhotoClick photoClickListener;

    public void setOnPhotoClickListener(OnPhotoClick onPhotoClickListener) {
        photoClickListener = onPhotoClickListener;
    }

    @Override
    public int getCount() {
        if (photos == null) {
            return 0;
        }
        // A null query counts as empty; 6 photos with 4 columns give 4.
        return photos.itemCount() > columnCount ? columnCount : photos.itemCount();
    }

    @Override
    public Object getItem(int position) {
        // Positions come from getCount, so they stay below the column count.
        return photos.itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        final Context context = parent.getContext();

        // Size is computed only for newly inflated views; recycled views keep the size they were
        // given.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.moments_item_profile_page_photo, null);

            vh.picture = (CornerPictureView) convertView.findViewById(R.id.pvPicture);

            convertView.setTag(vh);

            AbsListView.LayoutParams param =
                    (AbsListView.LayoutParams) convertView.getLayoutParams();

            // Square cells filling the screen width minus side margins and column gaps
            int imgWidth = AndroidPlatformUtil.getScreenWidth(context)
                    - (AndroidPlatformUtil.dpToPx(20.0f, context) * 2);
            // Example: a 1080 px screen at 3 px per dp loses 120 px to margins and 45 px to three
            // gaps, leaving 915 px. Dividing by 4 gives 228 px cells.
            imgWidth -= AndroidPlatformUtil.dpToPx(5.0f, context) * (columnCount - 1);
            imgWidth = imgWidth / columnCount;
            // A view inflated without a parent may have no layout params; in that case new square
            // ones are created.
            if (param == null) {
                param = new AbsListView.LayoutParams(imgWidth, imgWidth);
            } else {
                param.height = imgWidth;
                param.width = imgWidth;
            }
            convertView.setLayoutParams(param);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Photo photo = (Photo) getItem(position);
        vh.picture.setData(photo.getTinyPicture(context));
        // Corners are set on every bind, to 8 dp on all four sides.
        final int radius = AutoSizeUtils.dp2px(context, 8);
        vh.picture.setCornerRadius(radius, radius, radius, radius);
        // The listener is replaced on each bind so a recycled view reports its current position.
        convertView.setOnClickListener(v -> onPhotoItemClick(context, position, v));
        return convertView;
    }

    @SensorsDataInstrumented
    private void onPhotoItemClick(Context context, int position, View v) {
        UMAnalyticsHelper.onEvent(context,
                source, "点击相册-外部图片");
        if (photoClickListener != null) {
            photoClickListener.onPhotoClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

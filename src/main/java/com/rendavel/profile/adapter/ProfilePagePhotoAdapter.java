/*
 * Shows a member's photos as a single row of square thumbnails and reports taps on them. The cell
 * count is capped at the column count, so only the first row of photos is ever shown. Each cell is
 * sized from the screen width so that the given number of columns fits across the screen. A tap
 * first reports an analytics event tagged with the given event source, then passes the photo
 * position to the listener, if one is set.
 */
package com.rendavel.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendavel.profile.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.Photo;
import com.obvalia.imageloader.ImageLoadUtil;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.AndroidPlatformUtil;

/**
 * 用户详情页的相册
 */
public class ProfilePagePhotoAdapter extends BaseAdapter {
  private final QueryList<Photo> photos;
  private OnPhotoClick photoClickListener;
  private final String eventSource;
  /**
   * The default of 3 is always replaced by the constructor argument. This value sets both the
   * number of cells and each cell's width.
   */
  private int columnCount = 3;

  private static class ViewHolder {
    private ImageView image;
  }

  /**
   *
   * @param photos 相片列表数据源
   * @param eventSource 埋点数据
   * @param columnCount 显示列
   */
  public ProfilePagePhotoAdapter(QueryList<Photo> photos, String eventSource, int columnCount) {
    this.photos = photos;
    this.eventSource = eventSource;
    this.columnCount = columnCount;
  }

  /**
   * The listener may be left unset, in which case a tap only reports analytics.
   */
  public void setOnPhotoClickListener(OnPhotoClick listener) {
    this.photoClickListener = listener;
  }

  @Override
  public int getCount() {
    int count = 0;
    if (null != photos) {
      count = photos.itemCount();

      // With 7 photos and columnCount 3, getCount returns 3, so only the first three photos
      // appear.
      if (count > columnCount) {
        count = columnCount;
      }
    }

    return count;
  }

  @Override
  public Object getItem(int position) {
    return photos.itemAt(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    Context context = parent.getContext();
    // Size is set only on newly inflated cells; recycled cells keep the size they were given.
    if (null == convertView) {
      convertView = LayoutInflater.from(context).inflate(R.layout.view_profile_page_photo, null);

      holder = new ViewHolder();
      holder.image = convertView.findViewById(R.id.pvPicture);
      convertView.setTag(holder);

      int screenWidth = AndroidPlatformUtil.getScreenWidth(context);
      int padding = AndroidPlatformUtil.dpToPx(15, context) * 2;
      int spacing = AndroidPlatformUtil.dpToPx(5, context);
      // Example on a 1080 px wide screen at 3 px per dp: padding is 90 and spacing is 15, so width
      // = (1080 - 90 - 30) / 3 = 320 px per square cell.
      int width = (screenWidth - padding - spacing * (columnCount - 1)) / columnCount;
      AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
      // Inflating with a null parent leaves the root without layout params, so this branch
      // normally creates new params of width by width.
      if (null == layoutParams) {
        layoutParams = new AbsListView.LayoutParams(width, width);
      } else {
        layoutParams.height = width;
        layoutParams.width = width;
      }
      convertView.setLayoutParams(layoutParams);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    Photo photo = (Photo) getItem(position);
    ImageLoadUtil.Companion.getImageLoader().displayImage(photo.getTinyUrl(), holder.image);

    // The listener is reattached on every bind, so a recycled cell reports its current position
    // rather than the one it was first built for.
    convertView.setOnClickListener(view -> onPhotoClicked(context, position, view));
    return convertView;
  }

  @SensorsDataInstrumented
  private void onPhotoClicked(Context context, int position, View view) {
    UMAnalyticsHelper.reportEventWithTag(context, eventSource, "点击相册-外部图片");
    if (null != photoClickListener) {
      photoClickListener.onPhotoClick(position);
    }
    // The auto-tracker call comes last, after the analytics report and the listener callback.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public interface OnPhotoClick {
    void onPhotoClick(int position);
  }
}

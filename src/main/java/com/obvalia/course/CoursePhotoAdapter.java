/*
 * Supplies square cells for a grid of InnerPhoto items. updateColumnWidth works out the cell side
 * from the screen width. getView inflates each new cell, sizes it to that side and caches its
 * child views in a ViewHolder stored as the tag. It then binds the photo's tiny picture and hides
 * the flag icon.
 */
package com.obvalia.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cydevex.ui.widget.PictureView;

import com.obvalia.image.InnerPhoto;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class CoursePhotoAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<InnerPhoto> photos;
    private int columnWidth = 0;

    public CoursePhotoAdapter(Context context, ArrayList<InnerPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void updateColumnWidth(int numColumns, int horizontalSeparateWidth) {
        // Subtracts numColumns+1 gaps, outer edges included; e.g. width 1080, 3 columns and 9px
        // spacing give (1080 - 36)/3 = 348.
        this.columnWidth = (AndroidPlatformUtil.getScreenWidth(context) - (numColumns + 1) * horizontalSeparateWidth) / numColumns;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception.
        if (photos == null) {
            return 0;
        }

        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            root = LayoutInflater.from(context).inflate(R.layout.view_servicer_photo, null);
            holder.pictureView = root.findViewById(R.id.pvPicture);
            holder.flagView = root.findViewById(R.id.imvFlag);
            root.setTag(holder);

            // Size is applied only when a cell is created; recycled cells keep whatever width they
            // had then.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) root.getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(columnWidth, columnWidth);
            } else {
                params.width = columnWidth;
                params.height = columnWidth;
            }
            root.setLayoutParams(params);

        } else {
            root = convertView;
            holder = (ViewHolder) root.getTag();

        }

        InnerPhoto photo = (InnerPhoto) getItem(position);
        // The flag is hidden on every bind, so a recycled cell never shows one.
        holder.flagView.setVisibility(View.GONE);
        holder.pictureView.setData(photo.getTinyPicture(context));

        return root;
    }

    private static class ViewHolder {
        private PictureView pictureView;
        private ImageView flagView;
    }
}

/*
 * Lists sub-category names one per row, reusing recycled rows through a holder kept in the view
 * tag. Every row gets a 1-pixel divider. All rows except the last are inset by 15dp on both sides,
 * and the last row spans the full width.
 */
package com.obvalia.course.category.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalia.course.R;
import com.obvalia.course.category.model.SubCategory;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class SubCategoryAdapter extends BaseAdapter {

    private final Context context;

    private final ArrayList<SubCategory> subCategories;

    public SubCategoryAdapter(Context context, ArrayList<SubCategory> subCategories) {
        this.subCategories = subCategories;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty instead of failing.
        if (subCategories == null) {
            return 0;
        }

        return subCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return subCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_item_category, null);
            viewHolder.title = view.findViewById(R.id.tvCategory);
            viewHolder.divider = view.findViewById(R.id.divider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        SubCategory subCategory = (SubCategory) getItem(position);

        viewHolder.title.setText(subCategory.getSubName());
        // New params are built on each bind, so a recycled row gains or loses its margins to match
        // its new position. For example, with 3 items, rows 0 and 1 are inset and row 2 is not.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (position != getCount() - 1) {
            params.setMargins(AndroidPlatformUtil.dpToPx(15.0F, context), 0,
                    AndroidPlatformUtil.dpToPx(15.0F, context), 0);
        }
        viewHolder.divider.setLayoutParams(params);
        return view;
    }

    private static class ViewHolder {
        private TextView title;
        private View divider;
    }
}

/*
 * Lists course categories as rows that show the category name above a one-pixel divider. Rows are
 * reused through a ViewHolder kept in the view tag. The divider's layout is rebuilt on every bind
 * because its margins depend on whether the row is the last one.
 */
package com.obvalia.course.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;

import com.obvalia.course.R;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.utils.AndroidPlatformUtil;

/**
 * 课程类目适配器
 */
public class CourseCategoryAdapter extends BaseListAdapter<CourseCategory> {
    private final LayoutInflater inflater;

    public CourseCategoryAdapter(Context context, BaseList<? extends CourseCategory> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no reusable view is offered. Otherwise its holder is
        // read back from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_item_category, null);
            holder.title = (TextView) convertView.findViewById(R.id.tvCategory);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        CourseCategory category = (CourseCategory) getItem(position);

        holder.title.setText(category.categoryName());
        // One-pixel divider, indented on every row except the last
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // With 5 categories, rows 0 to 3 get 15dp margins on both sides and row 4 gets none, so
        // the divider spans the full width. The params are set fresh each time because a reused
        // view may have been the last row before.
        if (position != getCount() - 1) {
            layoutParams.setMargins(AndroidPlatformUtil.dpToPx(15, context), 0, AndroidPlatformUtil.dpToPx(15, context), 0);
        }
        holder.divider.setLayoutParams(layoutParams);
        return convertView;
    }

    private static class ViewHolder {
        private TextView title;
        private View divider;
    }
}

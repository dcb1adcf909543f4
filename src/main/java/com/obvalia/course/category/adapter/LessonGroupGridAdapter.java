/*
 * Shows course groups as rows, each with the group's image, name and optional description. Tapping
 * a row logs an analytics event, opens the group detail screen keyed by the group's type, and
 * reports the click to the auto-tracker. The base list adapter drives the order: onCreateItemView
 * builds a row and tags it with its holder, then onBindItemView fills that holder for a position.
 */
package com.obvalia.course.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.category.model.CourseGroup;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;

public class LessonGroupGridAdapter extends BaseListAdapter2<LessonGroupGridAdapter.ViewHolder, CourseGroup> {
    public LessonGroupGridAdapter(Context context, BaseList<? extends CourseGroup> list) {
        super(context, list);
    }

    @NonNull
    @Override
    protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // The layout is inflated without a parent, so the holder's views are looked up once here
        // and kept in the tag instead of being searched again on each bind.
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_lesson_group, null);
        viewHolder.image = view.findViewById(R.id.imvImage);
        viewHolder.title = view.findViewById(R.id.tvTitle);
        viewHolder.desc = view.findViewById(R.id.tvDesc);
        viewHolder.rootView = view.findViewById(R.id.rootView);
        viewHolder.divider = view.findViewById(R.id.view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void onBindItemView(int position, @Nullable ViewHolder holder) {
        // A null holder leaves nothing to bind, so the row is left untouched.
        if (holder == null) {
            return;
        }

        CourseGroup courseGroup = getItem(position);
        ImageLoaderImpl.getInstance().displayImage(courseGroup.getAvatarStr(), holder.image);
        // Only the final row hides its divider. For example, with 5 groups, position 4 gets GONE
        // and positions 0 to 3 get VISIBLE.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.title.setText(courseGroup.groupName());
        String desc = courseGroup.description();
        // A null or empty description collapses its line rather than leaving blank space.
        if (!TextUtils.isEmpty(desc)) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(desc);
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        // The listener captures the group bound here, so a tap acts on that group.
        holder.rootView.setOnClickListener(v -> onGroupClick(courseGroup, v));
    }

    @SensorsDataInstrumented
    private void onGroupClick(CourseGroup courseGroup, View v) {
        UMAnalyticsHelper.onEvent(context, "More_Subject_List", "点击专题");
        Param param = new Param();
        // Only the group's type is handed to the detail screen.
        param.put("type", courseGroup.type());
        RouterConstants.INSTANCE.navigate(null, "/course/activity/lesson_group_detail", param);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    static class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView desc;
        private View rootView;
        private View divider;
    }
}

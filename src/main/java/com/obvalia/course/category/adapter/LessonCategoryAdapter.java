/*
 * Fills a grid-like AdapterView with category cells showing an image and a name. The grid can be
 * capped at nums * rowCount cells. When more categories exist than the cap, the last visible cell
 * becomes a "more" entry that opens the full category page with the ids of every category. Any
 * other cell opens that category's detail page. Navigation goes through RouterConstants with a
 * null context, and every click is then reported to the auto-tracker.
 */
package com.obvalia.course.category.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;

import java.util.ArrayList;

public class LessonCategoryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<CourseCategory> categories;
    /**
     * nums * rowCount. A limit of 0, as set by the two-argument constructor, means no cap.
     */
    private final int limit;
    /**
     * Fixed at construction: true only for a positive limit and a non-null list larger than it.
     * For example, nums 4 and rowCount 2 with 10 categories give limit 8 and hasMore true.
     */
    private final boolean hasMore;

    private static class ViewHolder {
        public View rootView;
        public PictureView avatar;
        public TextView title;
    }

    public LessonCategoryAdapter(Context context, ArrayList<CourseCategory> categories) {
        this(context, categories, 0, 0);
    }

    public LessonCategoryAdapter(Context context, ArrayList<CourseCategory> categories, int nums, int rowCount) {
        this.context = context;
        this.categories = categories;
        limit = nums * rowCount;
        hasMore = limit > 0 && categories != null && categories.size() > limit;
    }

    @SensorsDataInstrumented
    private void onCategoryClick(int position, CourseCategory category, View view) {
        // The last visible cell opens the full category list when there are more
        if (hasMore && position == limit - 1) {
            // Ids are gathered from the whole list, not only from the visible cells: all 10 ids in
            // the example above.
            ArrayList<Integer> categoryIds = new ArrayList<>();
            for (CourseCategory category1 : categories) {
                categoryIds.add(category1.id());
            }
            UMAnalyticsHelper.reportEventWithTag(context, "lesson_category_detail", "点击更多");
            Param param = new Param();
            param.put("categories", categoryIds);
            RouterConstants.INSTANCE.navigate(null, "/course/activity/category/all", param);
        } else {
            Param param = new Param();
            param.put("Category", category.id());
            RouterConstants.INSTANCE.navigate(null, "/course/activity/category/detail", param);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getCount() {
        if (categories == null) {
            return 0;
        }

        // With the cap in force, only limit cells are shown, and cell limit - 1 takes the place of
        // the category at that index.
        if (hasMore) {
            return limit;
        }

        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint({"InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_lesson_category, null);
            holder.rootView = convertView.findViewById(R.id.rootView);
            holder.avatar = (PictureView) convertView.findViewById(R.id.pvAvatar);
            holder.title = (TextView) convertView.findViewById(R.id.tvCategory);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CourseCategory course = (CourseCategory) getItem(position);

        // The avatar is reset before every bind because the cell may be reused from another
        // position.
        holder.avatar.setData(null);
        // In the "more" cell, the category at this index is still fetched and passed to the click
        // handler, but that branch never reads it.
        if (hasMore && position == limit - 1) {
            holder.avatar.setImageResource(R.drawable.course_categroy_more);
            holder.title.setText(context.getString(R.string.more));
        } else {
            String nAvatar = course.getAvatarStr();
            ImageLoaderImpl.getInstance().displayImage(nAvatar, holder.avatar, R.drawable.img_circle_place_holder);

            holder.title.setText(course.categoryName());
        }

        holder.rootView.setOnClickListener(v -> onCategoryClick(position, course, v));

        return convertView;
    }
}

/*
 * Backs a horizontal RecyclerView of category tiles, each showing an image and a name, with every
 * tile's width forced to the itemWidth given at construction. An entry whose id is -100 is drawn
 * with a fixed image and title and opens the multi-class category page. Every other entry loads
 * its image from getAvatarStr() and opens the category detail page with its id as the "Category"
 * parameter. Navigation goes through RouterConstants with a null context, and each click is
 * reported to the auto-tracker afterwards.
 */
package com.obvalia.course.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class HorizontalLessonCategoryAdapter extends RecyclerView.Adapter<HorizontalLessonCategoryAdapter.ViewHolder> {

    @SensorsDataInstrumented
    private static void openMultiCategoryPage(View view) {
        // No parameters are passed here; the page is reached by route path alone.
        RouterConstants.INSTANCE.navigate(null, "/course/activity/category/detail/multi", new Param());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void openCategoryDetail(CourseCategory category, View view) {
        Param param = new Param();
        param.put("Category", category.id());
        RouterConstants.INSTANCE.navigate(null, "/course/activity/category/detail", param);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_item_horizontal_lesson_category, null);
        View rootView = convertView.findViewById(R.id.rootView);
        ImageView avatar = (ImageView)convertView.findViewById(R.id.pvAvatar);
        TextView title = (TextView) convertView.findViewById(R.id.tvCategory);
        ViewHolder viewHolder = new ViewHolder(convertView, rootView, title, avatar);
        // If the inflated root already has layout params, only their width is changed to
        // itemWidth. Otherwise new params are made with itemWidth and wrap-content height, so
        // every tile ends up with the same width.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)viewHolder.rootView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = itemWidth;
        } else {
            layoutParams = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
        }
        viewHolder.rootView.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null category list is shown as empty rather than failing.
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The list passed to the constructor is stored as is, without a copy, so changes made to it by
     * the caller appear here after the next notify.
     */
    private ArrayList<CourseCategory> categories;
    private Context context;

    /**
     * Width in pixels applied to every tile's root view.
     */
    private int itemWidth;

    public HorizontalLessonCategoryAdapter(Context context, ArrayList<CourseCategory> categories, int itemWidth) {
        this.context = context;
        this.categories = categories;
        this.itemWidth = itemWidth;
    }

    /**
     * Returns Object, so callers must cast to CourseCategory. An index outside the list throws.
     */
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder baseViewHolder, int i) {
        final CourseCategory category = (CourseCategory) getItem(i);
        // Id -100 marks the entry for multi-person class courses
        if (category.id() == -100) {
            baseViewHolder.avatar.setImageResource(R.drawable.course_category_multi_class);
            baseViewHolder.title.setText(com.obvalia.course.R.string.class_course_title3);
            baseViewHolder.rootView.setOnClickListener(v -> openMultiCategoryPage(v));
        } else {
            ImageLoaderImpl.getInstance().displayImage(category.getAvatarStr(), baseViewHolder.avatar, R.drawable.img_circle_place_holder);
            baseViewHolder.title.setText(category.categoryName());
            baseViewHolder.rootView.setOnClickListener(v -> openCategoryDetail(category, v));
        }
    }


    /**
     * Holds the tile root, which receives the click listener, along with the title and image
     * views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView title;
        public ImageView avatar;

        ViewHolder(View convertView, View rootView, TextView title, ImageView avatar){
            super(convertView);
            this.rootView = rootView;
            this.title = title;
            this.avatar = avatar;
        }
    }
}

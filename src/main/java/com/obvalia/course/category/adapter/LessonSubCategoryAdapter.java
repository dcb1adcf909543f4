/*
 * Fills a grid of sub-categories, one icon and name per cell, limited to rowCount × columnCount
 * cells. When the list holds more items than fit, the last cell becomes a "more" cell that opens
 * the full sub-category list, and every other cell opens the detail screen for its own
 * sub-category. The parent category id set through setCategoryId goes into both navigations.
 */
package com.obvalia.course.category.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.category.model.SubCategory;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;

import java.util.ArrayList;

public class LessonSubCategoryAdapter extends BaseAdapter {

    private final Context context;

    private final ArrayList<SubCategory> subCategories;

    /**
     * This is true only when there is a positive cell limit and the list is longer than it. It
     * decides both the cell count and which cell becomes "more".
     */
    private final boolean hasMore;

    private final int displayCount;

    private int categoryId;

    public LessonSubCategoryAdapter(Context context, ArrayList<SubCategory> subCategories, int rowCount, int columnCount) {
        this.context = context;
        this.subCategories = subCategories;
        // Example: 2 rows by 4 columns gives 8. With 10 items, hasMore is true, 8 cells show and
        // position 7 is "more". With exactly 8 items, all 8 show normally. A product of 0 switches
        // the limit off, and every item shows.
        this.displayCount = rowCount * columnCount;
        this.hasMore = displayCount > 0 && null != subCategories && subCategories.size() > displayCount;
    }

    @SensorsDataInstrumented
    private void onItemClick(int position, SubCategory subCategory, View v) {
        // This uses the same test as getView, so the cell drawn as "more" is the one that opens
        // the full list.
        if (hasMore && position == displayCount - 1) {
            Param param = new Param();
            param.put("category", this.categoryId);
            RouterConstants.INSTANCE.navigate(null, "/course/activity/subcategory/list", param);
        } else {
            Param param = new Param();
            param.put("Category", this.categoryId);
            param.put("subCategory", subCategory.getSubCategoryId());
            param.put("title", subCategory.getSubName());
            RouterConstants.INSTANCE.navigate(null, "/course/activity/category/detail", param);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns this so calls can be chained. The id is read only at click time, so clicks carry 0
     * until this has been called.
     */
    public LessonSubCategoryAdapter setCategoryId(int id) {
        this.categoryId = id;
        return this;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (subCategories == null) {
            return 0;
        }

        if (hasMore) {
            return displayCount;
        } else {
            return subCategories.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return subCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_item_lesson_category, null);
            viewHolder.rootView = view.findViewById(R.id.rootView);
            viewHolder.avatar = view.findViewById(R.id.pvAvatar);
            viewHolder.title = view.findViewById(R.id.tvCategory);
            viewHolder.avatar.setPictureScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        SubCategory subCategory = (SubCategory) getItem(position);

        // The picture data is cleared on both new and recycled cells before either branch below
        // sets the image.
        viewHolder.avatar.setData(null);
        // The "more" cell still has its underlying item fetched above, but it shows the fixed icon
        // and label instead of that item.
        if (hasMore && position == displayCount - 1) {
            viewHolder.avatar.setImageResource(R.drawable.subcategroy_more);
            viewHolder.title.setText(context.getString(R.string.more));
        } else {
            String avatarUrl = subCategory.getAvatarStr();
            // An item with id 0 shows the "more" icon instead of a loaded avatar, yet it keeps its
            // own name and still navigates as a normal item.
            if (subCategory.getSubCategoryId() == 0) {
                    viewHolder.avatar.setImageResource(R.drawable.subcategroy_more);
            } else {
                ImageLoaderImpl.getInstance().displayImage(avatarUrl, viewHolder.avatar, R.drawable.img_circle_place_holder);
            }
            viewHolder.title.setText(subCategory.getSubName());
        }
        viewHolder.rootView.setOnClickListener(v -> onItemClick(position, subCategory, v));
        return view;
    }

    private static class ViewHolder {
        public PictureView avatar;
        public TextView title;
        public View rootView;
    }
}

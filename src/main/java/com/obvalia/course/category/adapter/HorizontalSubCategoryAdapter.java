/*
 * Shows subcategories as a horizontal row of tabs and highlights the one at selectedPosition in
 * yellow text with a yellow underline. Every other tab gets grey text and a white divider. Tapping
 * a tab moves the selection, tells the registered listener and redraws all tabs.
 * setSelectedPosition moves the selection from code without notifying the listener. Tab width
 * depends on how many tabs there are: five or fewer split the screen width evenly, and more are
 * sized from each name's display width.
 */
package com.obvalia.course.category.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.category.model.SubCategory;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class HorizontalSubCategoryAdapter extends RecyclerView.Adapter<HorizontalSubCategoryAdapter.ViewHolder> {
    /**
     * The constructor copies the given items into this list, so later changes to the caller's list
     * are not seen. A null argument throws from addAll.
     */
    private ArrayList<SubCategory> subCategories = new ArrayList<>();
    private final Context context;

    public interface OnTableSubcategoryClickListener {
        void onSubCategorySelected(SubCategory subCategory);
    }

    /**
     * Starts at 0, so the first tab is highlighted until a tap or setSelectedPosition changes it.
     */
    private int selectedPosition;

    private OnTableSubcategoryClickListener clickListener;

    public HorizontalSubCategoryAdapter(Context context, ArrayList<SubCategory> subCategories) {
        this.context = context;
        this.subCategories.addAll(subCategories);
        this.selectedPosition = 0;
    }

    @SensorsDataInstrumented
    private void onSubCategoryClick(int i, SubCategory subCategory, View view) {
        selectedPosition = i;
        if (clickListener != null) {
            clickListener.onSubCategorySelected(subCategory);
        }
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int i) {
        SubCategory subCategory = subCategories.get(i);
        if (i == selectedPosition) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.main_yellow));
            viewHolder.divider.setBackgroundResource(R.color.main_yellow);
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.text_color_50));
            viewHolder.divider.setBackgroundResource(R.color.white);
        }
        // Up to five tabs share the screen width; more tabs are sized by their text
        if (getItemCount() <= 5) {
            // Binding happens only for existing items, so the divisor here is at least 1. For
            // example, a 1080px screen with 4 tabs gives 270px per tab.
            int width = AndroidPlatformUtil.getScreenWidth(context) / getItemCount();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)viewHolder.container.getLayoutParams();
            // New params also set a 35dp height. Existing params keep their height but are centred
            // horizontally.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(width, AndroidPlatformUtil.dpToPx(35, context));
            } else {
                layoutParams.width = width;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
            viewHolder.container.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)viewHolder.container.getLayoutParams();
            // The result is in dp before conversion: a name with display width 8 gives 8 * 6 + 30
            // = 78dp.
            int width = FormatUtils.getDisplayWidth(subCategory.getSubName()) * 6 + 30;
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(AndroidPlatformUtil.dpToPx(width, context), AndroidPlatformUtil.dpToPx(35, context));
            } else {
                layoutParams.width = AndroidPlatformUtil.dpToPx(width, context);
            }
            viewHolder.container.setLayoutParams(layoutParams);
        }

        viewHolder.title.setText(subCategory.getSubName());
        viewHolder.root.setOnClickListener(v -> onSubCategoryClick(i, subCategory, v));
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_item_subcategory, null);
        View rootView = convertView.findViewById(R.id.rootView);
        View container = convertView.findViewById(R.id.vgContainer);
        View divider = convertView.findViewById(R.id.viewDivider);
        TextView title = (TextView) convertView.findViewById(R.id.tvSubTitle);
        return new ViewHolder(convertView, container, title, divider, rootView);
    }

    public void setClickListener(OnTableSubcategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The call is ignored when the position is already selected or lies outside 0 to
     * getItemCount() - 1. Unlike a tap, it does not call the click listener.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition && selectedPosition < getItemCount() && selectedPosition >= 0) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (subCategories == null) {
            return 0;
        }
        return subCategories.size();
    }

    /**
     * container carries the computed width, root receives taps, and divider is the underline whose
     * color marks the selection.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public View root;
        public TextView title;
        public View divider;

        public ViewHolder(View convertView, View container, TextView title, View divider, View view){
            super(convertView);
            this.container = container;
            this.root = view;
            this.title = title;
            this.divider = divider;
        }
    }
}

/*
 * Lists course levels and lets the user toggle one of them as selected. The selection lives in the
 * adapter and is compared by level id, so a different Level object with the same id counts as
 * selected. Tapping a row selects its level, or clears the selection when that level is already
 * selected. Rows are then redrawn and the listener receives the new selection, which may be null.
 */
package com.obvalia.course.level;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.base.Level;

import java.util.ArrayList;

public class OfficialCourseLevelAdapter extends BaseAdapter {

    public interface OnLevelSelectedListener {
        void onLevelSelected(Level level);
    }

    private static class ViewHolder {
        View rootView;
        ImageView selectorView;
        TextView titleView;
        TextView descriptionView;
    }

    /**
     * The current selection starts from the constructor value; null means nothing is selected.
     */
    private Level selectedLevel;
    private final ArrayList<Level> levels;
    private final Context context;
    private final OnLevelSelectedListener listener;

    public OfficialCourseLevelAdapter(Context context, Level selectedLevel, ArrayList<Level> levels, OnLevelSelectedListener listener) {
        this.context = context;
        this.selectedLevel = selectedLevel;
        this.levels = levels;
        this.listener = listener;
    }

    @SensorsDataInstrumented
    private void selectLevel(Level level, View v) {
        // Tapping the already selected level clears the selection. With level 3 selected, tapping
        // 3 gives null, while tapping 5 selects 5.
        if (selectedLevel != null && level.getLevelId() == selectedLevel.getLevelId()) {
            selectedLevel = null;
        } else {
            selectedLevel = level;
        }

        // Rows are redrawn before the listener runs, so selector states match what the listener
        // receives. A deselection passes null.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onLevelSelected(selectedLevel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getCount() {
        // A null level list counts as empty, giving zero rows.
        if (levels == null) {
            return 0;
        }
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Rows are inflated once and then recycled; the holder in the tag avoids repeated view
        // lookups.
        if (null == contentView) {
            viewHolder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.view_item_course_level_new, null);
            viewHolder.rootView = contentView.findViewById(R.id.rootView);
            viewHolder.selectorView = contentView.findViewById(R.id.imvSelector);
            viewHolder.titleView = contentView.findViewById(R.id.tvTitle);
            viewHolder.descriptionView = contentView.findViewById(R.id.tvDescription);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        Level level = (Level) getItem(position);
        // The selector state is set on every bind because a recycled row keeps the state of the
        // level it showed before.
        viewHolder.selectorView.setSelected(selectedLevel != null && level.getLevelId() == selectedLevel.getLevelId());
        // The click listener is replaced on each bind so it captures the level now at this
        // position.
        viewHolder.rootView.setOnClickListener((v) -> {
            selectLevel(level, v);
        });
        viewHolder.titleView.setText(level.getName());
        viewHolder.descriptionView.setText(level.getDescription());
        return contentView;
    }
}

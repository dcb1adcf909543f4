/*
 * Backs a list of course levels in which at most one level is selected, and a click on a row
 * selects or deselects it. getView inflates each row once and caches its child views in a
 * ViewHolder stored as the view's tag. Each bind then refreshes the title, the description, the
 * selector state and the click handler for that position. A click updates the shared
 * selectedLevel, redraws every row, reports the new selection (which may be null) to the listener,
 * and only then passes the view to the tracking helper.
 */
package com.rendavel.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.classroom.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;

import java.util.ArrayList;

public class ClassCourseLevelAdapter extends BaseAdapter {

    public interface OnLevelSelectedListener {
        void onLevelSelected(ClassCourseLevel level);
    }

    private final Context context;
    private final ArrayList<ClassCourseLevel> levels;
    private final OnLevelSelectedListener listener;
    /**
     * Null means nothing is selected. The field is read by every getView call, so a change here
     * only shows after notifyDataSetChanged.
     */
    private ClassCourseLevel selectedLevel;

    public ClassCourseLevelAdapter(Context context, ClassCourseLevel selectedLevel,
                                   ArrayList<ClassCourseLevel> levels, OnLevelSelectedListener listener) {
        this.context = context;
        this.selectedLevel = selectedLevel;
        this.levels = levels;
        this.listener = listener;
    }

    @SensorsDataInstrumented
    private void onLevelClicked(ClassCourseLevel level, View view) {
        // Levels are matched by their getLevel() number, not by object identity. For example, with
        // level 2 selected, a click on any item whose number is 2 clears the selection, while a
        // click on level 3 selects level 3.
        if (null != selectedLevel && level.getLevel() == selectedLevel.getLevel()) {
            selectedLevel = null;
        } else {
            selectedLevel = level;
        }
        // The rows are redrawn before the listener runs, so every selector already shows the new
        // state when the listener reacts.
        notifyDataSetChanged();
        if (null != listener) {
            listener.onLevelSelected(selectedLevel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getCount() {
        // A null list yields an empty view here, but getItem does not guard against null, so it
        // must not be reached in that case.
        return null == levels ? 0 : levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by their id.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_item_course_level, null);
            ViewHolder holder = new ViewHolder();
            holder.rootView = convertView.findViewById(R.id.rootView);
            holder.selectorImage = convertView.findViewById(R.id.imvSelector);
            holder.titleView = convertView.findViewById(R.id.tvTitle);
            holder.descriptionView = convertView.findViewById(R.id.tvDescription);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final ClassCourseLevel level = (ClassCourseLevel) getItem(position);
        // A recycled row may have shown a different level, so the selector state is set again on
        // every bind.
        holder.selectorImage.setSelected(
                null != selectedLevel && level.getLevel() == selectedLevel.getLevel());
        // The listener is reattached on each bind so that it captures this position's level and
        // not the level from a recycled row.
        holder.rootView.setOnClickListener(v -> ClassCourseLevelAdapter.this.onLevelClicked(level, v));
        holder.titleView.setText(level.getName());
        holder.descriptionView.setText(level.getLocalizedDesc());

        return convertView;
    }

    private static class ViewHolder {
        View rootView;
        ImageView selectorImage;
        TextView titleView;
        TextView descriptionView;
    }
}

/*
 * Adapts a list of CourseWare objects for a ListView, showing each lesson name in a row and
 * reporting taps to an optional OnCourseWareSelected listener. Rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.obvalia.course.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;

import java.util.ArrayList;

public class CourseWareListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<CourseWare> wares;
    private OnCourseWareSelected listener;

    public CourseWareListAdapter(Context context, ArrayList<CourseWare> wares) {
        this.context = context;
        this.wares = wares;
    }

    public void setOnCourseWareSelectedListener(OnCourseWareSelected listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never asked for a position.
        return wares == null ? 0 : wares.size();
    }

    @Override
    public Object getItem(int i) {
        return wares.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convert view means a new row, so the layout is inflated and its child views are
        // cached in the tag. Otherwise the cached views are reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.view_item_course_ware_list, null);
            holder.rootView = view.findViewById(R.id.rootView);
            holder.nameText = view.findViewById(R.id.tvName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CourseWare ware = (CourseWare) getItem(i);

        holder.nameText.setText(ware.getLessonName());

        // The click listener is reset on every bind, so a recycled row reports the courseware now
        // at its position, not the one it first showed.
        holder.rootView.setOnClickListener(v -> onItemClick(ware, v));

        return view;
    }

    @SensorsDataInstrumented
    private void onItemClick(CourseWare ware, View v) {
        // The tap is still tracked when no listener is set.
        if (listener != null) {
            listener.onSelected(ware);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static class ViewHolder {
        private View rootView;
        private TextView nameText;
    }

    public interface OnCourseWareSelected {
        void onSelected(CourseWare ware);
    }
}

/*
 * Backs a list view of class titles held in memory, numbering rows from one and giving each row a
 * tap-to-edit title and a delete action. No editing happens here: a tap on a title hands the
 * position and text to the listener, which later writes the new value back through setTitle.
 * Adding or deleting calls the listener's onTitlesChanged before refreshing the view, so the owner
 * can react to the new count.
 */
package com.obvalia.course.create;

import android.annotation.SuppressLint;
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

public class CourseClassInputAdapter extends BaseAdapter {

    private final Context context;
    private final OnTitleItemClick listener;
    /**
     * This is the live list that getTitles returns; every change goes through the methods below so
     * that the view is notified.
     */
    private final ArrayList<String> titles;

    public CourseClassInputAdapter(Context context, OnTitleItemClick listener) {
        this.context = context;
        this.listener = listener;
        this.titles = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only when a row is inflated; recycled rows keep theirs in the tag.
        if (null == convertView) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_item_course_class_input, null);
            holder.seriesView = convertView.findViewById(R.id.tvSeries);
            holder.titleView = convertView.findViewById(R.id.tvTitle);
            holder.deleteView = convertView.findViewById(R.id.tvDelete);
            convertView.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.seriesView.setText(Integer.toString(position + 1));
        viewHolder.titleView.setText(getItem(position).toString());
        // Listeners are bound again on every call because a recycled row may now show a different
        // position.
        viewHolder.titleView.setOnClickListener(v -> onItemTextClick(position, v));
        viewHolder.deleteView.setOnClickListener(v -> onDeleteClick(position, v));

        return convertView;
    }

    @SensorsDataInstrumented
    private void onDeleteClick(int position, View v) {
        // Removes by the position captured at bind time; notifyDataSetChanged then rebinds the
        // rows, so later positions shift down by one.
        titles.remove(position);

        if (listener != null) {
            listener.onTitlesChanged();
        }

        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onItemTextClick(int position, View v) {
        if (listener != null) {
            String title = getItem(position).toString();
            // Uses contains rather than equals: any title found inside the placeholder text,
            // including the placeholder itself or an empty string, opens the editor empty.
            boolean isDefaultTitle = context.getString(R.string.course_create_class_schedule_default_title).contains(title);
            listener.onEditClick(position, isDefaultTitle ? "" : title);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public ArrayList<String> getTitles() {
        // Returns the list itself, so callers see later edits and changes they make affect the
        // rows.
        return titles;
    }

    public void addDefaultTitle() {
        titles.add(context.getString(R.string.course_create_class_schedule_default_title));
        if (null != listener) {
            listener.onTitlesChanged();
        }
        notifyDataSetChanged();
    }

    public void addTitles(ArrayList<String> titles) {
        this.titles.addAll(titles);
        if (null != listener) {
            listener.onTitlesChanged();
        }
        notifyDataSetChanged();
    }

    public void setTitle(String title, int index) {
        // Indexes outside 0 to size-1 are ignored; removing and then inserting at the same index
        // replaces the entry in place. The listener is not called because the count stays the
        // same.
        if (index < titles.size() && index >= 0) {
            titles.remove(index);
            titles.add(index, title);
            notifyDataSetChanged();
        }
    }

    public interface OnTitleItemClick {

        void onTitlesChanged();

        void onEditClick(int position, String title);
    }

    private static class ViewHolder {
        private TextView seriesView;
        private TextView titleView;
        private TextView deleteView;
    }
}

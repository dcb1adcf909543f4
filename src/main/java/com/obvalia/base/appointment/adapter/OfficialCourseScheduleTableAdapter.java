/*
 * Lists the dates of a servicer's timetable, one row per day, each with a heading and a grid of
 * that day's open slots for an official course. A row's heading combines the formatted date with a
 * weekday label kept in dateLabels, which is filled in step with dates so the two lists share
 * indexes. Each row's grid gets a new OfficialCourseScheduleItemAdapter built from scheduleList's
 * slots for that day, its filter and its reserve type, and that inner adapter does the booking.
 * The adapter registers itself on the schedule list when built, and onListUpdate redraws every row
 * when the list reports new data.
 */
package com.obvalia.base.appointment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.list.GridViewInScrollView;
import cn.cydevex.util.GeneralTimeUtil;

import com.obvalia.base.appointment.R;
import com.obvalia.base.appointment.model.OfficialCourseOpenedScheduleList;
import com.obvalia.base.appointment.module.Schedule;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 预约课程-老师时间表
 */
public class OfficialCourseScheduleTableAdapter extends BaseAdapter implements BaseList.OnListUpdateListener {

    private final Activity activity;
    /**
     * Null when the constructor got no date keys; getCount then returns 0 until updateDates fills
     * it.
     */
    private ArrayList<Long> dates;
    private final OfficialCourseOpenedScheduleList scheduleList;
    private final long servicerId;
    private final String servicerName;
    /**
     * Weekday names parallel to dates: index i names the day at dates index i, so both lists must
     * change together.
     */
    private final ArrayList<String> dateLabels = new ArrayList<>();

    public OfficialCourseScheduleTableAdapter(Activity activity,
                                              long[] dateKeys,
                                              long servicerId,
                                              final String servicerName,
                                              OfficialCourseOpenedScheduleList list) {
        this.activity = activity;
        this.scheduleList = list;
        this.servicerId = servicerId;
        this.servicerName = servicerName;
        // Registering here means any later update of the list triggers onListUpdate on this
        // adapter.
        list.registerOnListUpdateListener(this);

        if (dateKeys != null) {
            dates = new ArrayList<>();
            for (long day : dateKeys) {
                dates.add(day);
                dateLabels.add(GeneralTimeUtil.getWeekDayName(activity, TimeUtil.getDayOfWeek(day)));
            }
        }
    }

    public void updateDates(final ArrayList<Long> dates) {
        // Both lists are emptied before refilling so their indexes stay aligned; a null or empty
        // argument leaves zero rows.
        dateLabels.clear();
        if (this.dates == null) {
            // Reuses the existing list when there is one, so dates is never null after this call.
            this.dates = new ArrayList<>();
        } else {
            this.dates.clear();
        }

        if (dates != null && dates.size() > 0) {
            for (long item : dates) {
                this.dates.add(item);
                dateLabels.add(GeneralTimeUtil.getWeekDayName(activity, TimeUtil.getDayOfWeek(item)));
            }
        }
        // Called even when no dates arrive, so an empty update clears rows that were shown.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns the same id; nothing here relies on ids.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.view_item_schedule_table, null);
            viewHolder.weekDayText = convertView.findViewById(R.id.tvWeekDay);
            viewHolder.scheduleSettingText = convertView.findViewById(R.id.tvScheduleSetting);
            viewHolder.scheduleGrid = convertView.findViewById(R.id.gvSchedule);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        long date = (long) getItem(position);
        // Heading is the formatted date followed by the weekday in parentheses, taken from
        // dateLabels at the same index.
        viewHolder.weekDayText.setText(String.format(Locale.getDefault(), "%s(%s)",
                TimeUtil.formatDate(date),
                dateLabels.get(position)));

        // The setting text is hidden on every bind, since this timetable only lists open slots.
        viewHolder.scheduleSettingText.setVisibility(View.GONE);
        // Slots are looked up per bind, so an onListUpdate redraw picks up the latest schedule
        // data for each day.
        ArrayList<Schedule> schedules = scheduleList.getByDay(date);
        // A new inner adapter is made on every bind, so a recycled row never keeps another day's
        // slots, filter or reserve type.
        viewHolder.scheduleGrid.setAdapter(
                new OfficialCourseScheduleItemAdapter(activity, servicerName,
                        servicerId,
                        scheduleList.getFilter(),
                        scheduleList.getReserveType(),
                        schedules));
        return convertView;
    }

    private static class ViewHolder {
        TextView weekDayText;
        TextView scheduleSettingText;
        GridViewInScrollView scheduleGrid;
    }

    @Override
    public void onListUpdate() {
        // Redraws all rows; their grids then rebuild from the updated scheduleList.
        notifyDataSetChanged();
    }
}

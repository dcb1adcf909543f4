/*
 * Renders each lesson as a row with a 1-based number, its title, and a time cell. The time cell
 * shows a prompt when the begin time is 0, or else the date and the start and end clock times
 * taken from timestamps in seconds. Tapping the time cell passes the row index and current begin
 * time to the listener. The adapter keeps the caller's list by reference, and updateLessonTime
 * writes new times straight into it before refreshing.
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
import com.obvalia.course.base.Lesson;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Locale;

public class CreateCourseClassLessonTimeAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Lesson> lessons;
    private final OnLessonItemClick listener;

    public CreateCourseClassLessonTimeAdapter(Context context,
                                              ArrayList<Lesson> lessons,
                                              OnLessonItemClick listener) {
        this.context = context;
        this.lessons = lessons;
        this.listener = listener;
    }

    public interface OnLessonItemClick {

        /**
         * i is the row position in the list, and beginTs is the lesson's begin time in seconds, 0
         * when unset.
         */
        void onLessonTimeClick(int i, long beginTs);
    }

    @SensorsDataInstrumented
    private void onTimeViewClick(int i, Lesson lesson, View v) {
        if (null != this.listener) {
            listener.onLessonTimeClick(i, lesson.getBeginTs());
        }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);}

    public void updateLessonTime(int lessonIndex, long beginTs, int lessonDuration) {
        // Indices at or past the list size are ignored without refreshing.
        if (null != lessons && lessonIndex < lessons.size()) {
            lessons.get(lessonIndex).setBeginTs(beginTs);
            // End is derived as begin plus duration in seconds: begin 1700000000 with 1800 gives
            // end 1700001800.
            lessons.get(lessonIndex).setEndTs(beginTs + lessonDuration);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        private TextView seriesText;
        private TextView titleText;
        private TextView timeText;
    }

    @Override
    public int getCount() {
        if (null == lessons) {
            return 0;
        }
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            CreateCourseClassLessonTimeAdapter.ViewHolder holder = new CreateCourseClassLessonTimeAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_item_create_course_class_lesson_time, null);
            holder.seriesText = convertView.findViewById(R.id.tvSeries);
            holder.titleText = convertView.findViewById(R.id.tvTitle);
            holder.timeText = convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        }
        // Read for both fresh and recycled views, since the holder was attached as the tag when
        // the view was inflated.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        Lesson lesson = lessons.get(i);
        holder.seriesText.setText(String.format(Locale.getDefault(), "%d", i + 1));
        holder.titleText.setText(lesson.getTitle());
        if (0 == lesson.getBeginTs()) {
            holder.timeText.setText(context.getString(R.string.course_create_class_add_schedule_click_set_time));
        } else {
            // Timestamps are scaled from seconds to milliseconds. Only the start date is printed,
            // so a lesson that ends on the next day shows just its clock time.
            holder.timeText.setText(String.format(Locale.getDefault(), "%s    ",
                    TimeUtil.formatTime(lesson.getBeginTs() * 1000, "MM-dd")));
            holder.timeText.append(TimeUtil.formatTime(lesson.getBeginTs() * 1000, "HH:mm")
                    + " -" + TimeUtil.formatTime(lesson.getEndTs() * 1000, "HH:mm"));
        }
        // Rebound on every bind so a recycled row reports its current index and lesson.
        holder.timeText.setOnClickListener(v -> {
            CreateCourseClassLessonTimeAdapter.this.onTimeViewClick(i, lesson, v);
        });
        return convertView;
    }
}

/*
 * Binds each lesson of a list to a row showing its 1-based number, title, date and start–end time.
 * Rows are recycled through a holder kept in the view's tag, so view lookups happen only when a
 * row is first inflated. A lesson whose begin timestamp is 0 shows a no-schedule text and hides
 * the time view.
 */
package com.obvalia.course.dialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;

import com.obvalia.course.R;
import com.obvalia.course.base.Lesson;
import com.obvalia.utils.TimeUtil;

import java.util.Locale;

public class CourseClassLessonAdapter extends BaseListAdapter<Lesson> {

    public CourseClassLessonAdapter(Context context, BaseList<? extends Lesson> list) {
        super(context, list);
    }

    private static class ViewHolder {
        private TextView seriesView;
        private TextView dateView;
        private TextView timeView;
        private TextView titleView;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View getItemView(int position, View contentView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null contentView means there is no recycled row: inflate one and cache its four text
        // views in the tag. Any other row was inflated here and already carries its holder.
        if (null == contentView) {
            viewHolder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.rendavel_course_view_item_class_lesson, null);
            viewHolder.seriesView = contentView.findViewById(R.id.tvSeries);
            viewHolder.dateView = contentView.findViewById(R.id.tvDate);
            viewHolder.timeView = contentView.findViewById(R.id.tvTime);
            viewHolder.titleView = contentView.findViewById(R.id.tvTitle);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        Lesson lesson = (Lesson) getItem(position);
        viewHolder.titleView.setText(lesson.getTitle());
        // The number shown is position plus one, formatted in the default locale; position 0 shows
        // 1.
        viewHolder.seriesView.setText(String.format(Locale.getDefault(), "%d", position + 1));
        // A begin timestamp of 0 is treated as unscheduled. Time visibility is set in both
        // branches because a recycled row may still hold the state of an earlier lesson.
        if (lesson.getBeginTs() == 0) {
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.dateView.setText(context.getString(R.string.course_create_class_set_schedule_no));
        } else {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            // Timestamps are multiplied by 1000, from seconds to milliseconds, before formatting;
            // 1700000000 becomes 1700000000000. The date shows month-day, and the time text puts
            // start and end as hour:minute into a string resource.
            viewHolder.dateView.setText(
                    TimeUtil.formatTime(lesson.getBeginTs() * 1000,
                            "MM-dd"));
            viewHolder.timeView.setText(context.getString(R.string.course_class_time_duration,
                    TimeUtil.formatTime(lesson.getBeginTs() * 1000,
                            "HH:mm"),
                    TimeUtil.formatTime(lesson.getEndTs() * 1000,
                            "HH:mm")));
        }
        return contentView;
    }
}

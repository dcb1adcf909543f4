/*
 * Renders each `CourseClass` row of the class history list. `onCreateItemView` inflates the row
 * layout and keeps its four text views in a `ViewHolder`. `onBindItemView` fills those views from
 * the item at the given position. The time text takes one of three forms, chosen from the start
 * and end times. The detail button opens a class detail dialog, and the status text is cleared
 * except for the sign-up states.
 */
package com.obvalia.course.create.history;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.course.R;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.base.CourseClassStatus;
import com.obvalia.course.dialog.CourseClassDetailDialog;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.TimeUtil;

public class CourseClassHistoryAdapter extends BaseListAdapter2<CourseClassHistoryAdapter.ViewHolder, CourseClass> {


    public CourseClassHistoryAdapter(Context context, BaseList<? extends CourseClass> mItems) {
        super(context, mItems);
    }

    @Override
    protected void onBindItemView(int i, @Nullable ViewHolder viewHolder) {
        // With no holder nothing is bound, and the row keeps whatever it showed before.
        if (viewHolder == null) {
            return;
        }
        final CourseClass courseClass = getItem(i);
        viewHolder.titleView.setText(courseClass.getName());
        // The student count comes from the sell count and is appended to the same view right after
        // the class name, so the two always appear together.
        viewHolder.titleView.append(context.getString(R.string.course_class_list_student_count_history, courseClass.getSellCount()));

        // A start time of 0 means no schedule has been set, so no date is shown.
        if (courseClass.getStartTime() == 0) {
            viewHolder.timeView.setText(context.getString(R.string.course_create_class_set_schedule_no));
        } else if (TimeUtil.isSameDay(courseClass.getStartTime() * 1000, courseClass.getEndTime() * 1000)) {
            long time = courseClass.getStartTime() * 1000;
            viewHolder.timeView.setText(
                    FormatUtils.formatMonthDay(TimeUtil.getMonthOfYear(time), TimeUtil.getDayOfMonth(time))
            );
        } else {
            // Classes spanning several days fill the duration string with the start month-day and
            // then the end month-day.
            long start = courseClass.getStartTime() * 1000;
            long end = courseClass.getEndTime() * 1000;
            viewHolder.timeView.setText(context.getString(
                    R.string.course_class_time_duration,
                    FormatUtils.formatMonthDay(TimeUtil.getMonthOfYear(start), TimeUtil.getDayOfMonth(start)),
                    FormatUtils.formatMonthDay(TimeUtil.getMonthOfYear(end), TimeUtil.getDayOfMonth(end))
            ));
        }

        // The listener is set again on every bind, so it captures this row's `courseClass` rather
        // than one from an earlier use of the view. The dialog only opens when the context is an
        // `Activity`, but the click is tracked either way.
        viewHolder.detailView.setOnClickListener(v -> {
            if (context instanceof Activity) {
                CourseClassDetailDialog.showDialog((Activity) context, courseClass.getClassId(), null);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // sign-up states keep their status text
        if (courseClass.getStatus() != CourseClassStatus.kSignUp && courseClass.getStatus() != CourseClassStatus.kSignUpFailed
                && courseClass.getStatus() != CourseClassStatus.kSignUpSuccess) {
            // Nothing in this method sets status text for the three sign-up states, so they show
            // whatever the view already holds.
            viewHolder.statusView.setText("");
        }
    }

    @NonNull
    @Override
    protected View onCreateItemView(int i, @NonNull ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        // Inflating with the parent but `attachToRoot` false gives the row layout params from the
        // parent without adding it; the view is returned for the list to attach.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_course_history_class, viewGroup, false);
        viewHolder.titleView = itemView.findViewById(R.id.tvTitle);
        viewHolder.timeView = itemView.findViewById(R.id.tvTime);
        viewHolder.detailView = itemView.findViewById(R.id.tvClassDetail);
        viewHolder.statusView = itemView.findViewById(R.id.tvStatus);
        // The holder is kept as the row view's tag, which ties the four cached views to this row.
        itemView.setTag(viewHolder);
        return itemView;
    }

    /**
     * The fields are private, but the enclosing adapter can still read and write them because this
     * is a nested class.
     */
    static class ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView detailView;
        private TextView statusView;

    }
}

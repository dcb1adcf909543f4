/*
 * Shows a course's classes in a list and keeps that list in step with later changes. Each row
 * shows the class title with a highlighted student count and either a date or a date range, or a
 * "no schedule" text when the start time is 0. Tapping a row's set-time view opens the lesson-time
 * screen with request code 1007, the code CourseCreateActivity reads lessons and a class id from.
 * Long-pressing a row asks for confirmation before deleting the class on the server. Any host can
 * add classes or replace a class's lessons, and each change refreshes the list.
 */
package com.obvalia.course.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.base.Lesson;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;

public class CourseCreateClassAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null; getCount then reports 0 and addClass creates the list on first use.
     */
    private ArrayList<CourseClass> classes;
    /**
     * Set from outside through setSelectedType and passed on when the lesson-time screen is
     * opened.
     */
    private int selectedType;

    public CourseCreateClassAdapter(Context context, ArrayList<CourseClass> classes) {
        this.context = context;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        if (classes == null) {
            return 0;
        }

        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates with a null parent, which the suppression covers. Holders are cached in the view
     * tag so recycled rows skip the findViewById calls.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_item_course_create_class, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.setTimeView = (TextView) convertView.findViewById(R.id.tvSetTime);
            viewHolder.containerView = convertView.findViewById(R.id.vgContainer);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final CourseClass courseClass = classes.get(position);
        viewHolder.titleView.setText(courseClass.getTitle());

        // A start time of 0 marks a class without a schedule; the highlighted text then shows the
        // "no students" string instead of a count.
        if (courseClass.getStartTime() == 0) {
            viewHolder.timeView.setText(context.getString(R.string.course_create_class_set_schedule_no));
            String number = context.getString(R.string.course_class_list_student_count_no);
            viewHolder.titleView.append(SpanUtils.setColor(0, number.length(), number,
                    context.getResources().getColor(R.color.main_yellow)));
        } else {
            String number = context.getString(R.string.course_class_list_student_count,
                    courseClass.getStudentCount());
            viewHolder.titleView.append(SpanUtils.setColor(0, number.length(), number,
                    context.getResources().getColor(R.color.main_yellow)));
            // Start and end times are stored in seconds and converted to millis here. When both
            // fall on the same day, one month-day is shown; otherwise a start–end range is shown.
            if (TimeUtil.isSameDay(courseClass.getStartTime() * 1000L, courseClass.getEndTime() * 1000L)) {
                long millis = courseClass.getStartTime() * 1000L;
                viewHolder.timeView.setText(FormatUtils.formatMonthDay(
                        TimeUtil.getMonthOfYear(millis), TimeUtil.getDayOfMonth(millis)));
            } else {
                long millisStart = courseClass.getStartTime() * 1000L;
                long millisEnd = courseClass.getEndTime() * 1000L;
                viewHolder.timeView.setText(context.getString(R.string.course_class_time_duration,
                        FormatUtils.formatMonthDay(
                                TimeUtil.getMonthOfYear(millisStart), TimeUtil.getDayOfMonth(millisStart)),
                        FormatUtils.formatMonthDay(
                                TimeUtil.getMonthOfYear(millisEnd), TimeUtil.getDayOfMonth(millisEnd))));
            }
        }

        viewHolder.setTimeView.setVisibility(View.VISIBLE);
        // Listeners are reattached on every bind, so a recycled row always acts on its current
        // class.
        viewHolder.setTimeView.setOnClickListener(v -> openLessonTimeSetting(courseClass, v));

        viewHolder.containerView.setOnLongClickListener(v -> onClassLongClick(courseClass, v));
        return convertView;
    }

    @SensorsDataInstrumented
    private void openLessonTimeSetting(CourseClass courseClass, View view) {
        // The cast assumes the context is an Activity, which also receives the 1007 result.
        CreateCourseClassLessonTimeActivity.start((Activity) context, courseClass.getCourseId(), courseClass.getClassId(),
                courseClass.getTitle(), selectedType, courseClass.getLessons(), 1007);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns true so the long press is consumed and no click fires after it.
     */
    private boolean onClassLongClick(final CourseClass courseClass, View view) {
        SDAlertDlg.showMessage(context.getString(R.string.course_class_delete_class_tip),
                (Activity) context, isConfirm -> deleteClass(courseClass, isConfirm));
        return true;
    }

    /**
     * The row is removed from the list only in the success callback; on failure the server's
     * message is shown and the list stays as it was.
     */
    private void deleteClass(final CourseClass courseClass, boolean isConfirm) {
        if (isConfirm) {
            CourseOperation.deleteCourseClass(context, courseClass.getCourseId(), courseClass.getClassId(), new CourseOperation.OnDeleteCourseClass() {
                @Override
                public void onDeleteCourseClassSucceeded() {
                    classes.remove(courseClass);
                    notifyDataSetChanged();
                }

                @Override
                public void onDeleteCourseClassFailed(String errorMessage) {
                    RendavelToastUtils.instance.showLongToast(errorMessage);
                }
            });
        }
    }

    public void addClass(CourseClass courseClass) {
        if (courseClass != null) {
            if (classes == null) {
                classes = new ArrayList<>();
            }
            classes.add(courseClass);
            notifyDataSetChanged();
        }
    }

    /**
     * Ignores the call when either list is null. Only the first class whose id matches is updated,
     * and the loop stops there.
     */
    public void updateClassLessons(ArrayList<Lesson> lessons, long id) {
        if (classes == null || lessons == null) {
            return;
        }
        for (CourseClass courseClass : classes) {
            if (id == courseClass.getClassId()) {
                // Recompute the class's schedule span from its lessons
                long startTime = 0;
                long endTime = 0;
                // The first lesson seeds both bounds, and later lessons widen them. For start
                // times 300, 100 and 500 the result is start 100 and end 500; an empty list leaves
                // both at 0, which marks the class as unscheduled.
                for (Lesson lesson : lessons) {
                    if (startTime == 0) {
                        startTime = lesson.getStartTime();
                        endTime = lesson.getStartTime();
                    } else if (lesson.getStartTime() > endTime) {
                        endTime = lesson.getStartTime();
                    } else if (lesson.getStartTime() < startTime) {
                        startTime = lesson.getStartTime();
                    }
                }
                courseClass.setStartTime(startTime);
                courseClass.setEndTime(endTime);
                courseClass.setLessons(lessons);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * Caches the row's views so getView only looks them up once per inflated row.
     */
    private static class ViewHolder {

        private TextView titleView;

        private TextView timeView;

        private TextView setTimeView;

        private View containerView;
    }
}

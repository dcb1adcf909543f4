/*
 * Adapts a list of course classes to rows that allow a single selection. Each row shows the class
 * name with a seat count or a full label, its schedule, a detail link that opens a dialog, and a
 * selector mark. A non-zero filterClassId narrows getCount and getItem to the one matching class,
 * if it exists. Clicking a row sets selectedClass, redraws the list and notifies the listener.
 * When only one row is shown, getItemView selects it automatically by performing a click.
 */
package com.obvalia.course.detail.multi.ordinary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.dialog.CourseClassDetailDialog;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.TimeUtil;

public class CourseClassAdapter extends BaseListAdapter<CourseClass> {

    private OnCourseClassSelected courseClassSelectedListener;
    private CourseClass selectedClass = null;
    private boolean selectable = true;
    /**
     * A value of 0 means no filter.
     */
    private long filterClassId = 0;

    public CourseClassAdapter(Context context, final BaseList<? extends CourseClass> list) {
        super(context, list);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View getItemView(final int position, View view, ViewGroup parent) {
        // New rows get a holder with their child views cached; recycled rows reuse the holder from
        // their tag.
        if (null == view) {
            ViewHolder viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.view_item_class_course, null);
            viewHolder.timeText = view.findViewById(R.id.tvClassTime);
            viewHolder.nameText = view.findViewById(R.id.tvClassName);
            viewHolder.detailText = view.findViewById(R.id.tvClassDetail);
            viewHolder.selectorImage = view.findViewById(R.id.imvSelector);
            viewHolder.rootView = view.findViewById(R.id.viewRoot);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final CourseClass courseClass = (CourseClass) getItem(position);
        viewHolder.nameText.setText(courseClass.getName());
        viewHolder.nameText.append("  ");
        // Fewer than 6 sold shows the count (3 sold gives the count string for 3); 6 or more shows
        // the full label, whatever getMaxStudentCount returns.
        if (courseClass.getSellCount() < 6) {
            viewHolder.nameText
                .append(context.getString(R.string.course_class_student_count, courseClass.getSellCount()));
        } else {
            viewHolder.nameText.append(context.getString(R.string.fully_voted));
        }
        // A start time of 0 means the class is unscheduled. The detail listener is cleared so that
        // a recycled row does not keep an earlier class's handler.
        if (courseClass.getStartTime() == 0) {
            viewHolder.timeText.setText(context.getString(R.string.course_create_class_set_schedule_no));
            viewHolder.detailText.setOnClickListener(null);
        } else {
            // Times are stored in seconds and multiplied by 1000 to get milliseconds. Equal start
            // and end times show one date-time; otherwise a start-to-end range is shown.
            if (TimeUtil.isSameTime(courseClass.getStartTime() * 1000L,
                    courseClass.getEndTime() * 1000L)) {
                long time = courseClass.getStartTime() * 1000L;
                viewHolder.timeText
                        .setText(FormatUtils
                                .joinDateTime(TimeUtil.formatDate(time),
                                        TimeUtil.formatTime(time)));
            } else {
                long timeStart = courseClass.getStartTime() * 1000L;
                long timeEnd = courseClass.getEndTime() * 1000L;
                viewHolder.timeText
                        .setText(context.getString(R.string.course_class_time_duration, FormatUtils
                                        .joinDateTime(TimeUtil.formatDate(timeStart),
                                                TimeUtil.formatTime(timeStart)),
                                FormatUtils
                                        .joinDateTime(TimeUtil.formatDate(timeEnd),
                                                TimeUtil.formatTime(timeEnd))));
            }
            viewHolder.detailText.setOnClickListener(v -> {
                onDetailClick(courseClass, v);
            });
        }
        if (selectable) {
            viewHolder.selectorImage.setVisibility(View.VISIBLE);
            // The selector state uses reference identity with selectedClass.
            viewHolder.selectorImage.setSelected(courseClass == selectedClass);
        } else {
            viewHolder.selectorImage.setVisibility(View.GONE);
        }
        viewHolder.rootView.setOnClickListener(v -> {
            onItemClick(courseClass, v);
        });
        // A single visible row selects itself. The inequality check stops the loop: onItemClick
        // redraws the list, and on the redraw this row is already selected.
        if (getCount() == 1 && courseClass != selectedClass) {
            viewHolder.rootView.performClick();
        }
        return view;
    }

    /**
     * With a filter set, the count is 1 when a class matches; when none matches, the count falls
     * back to the full list size.
     */
    @Override
    public int getCount() {
        if (filterClassId == 0) {
            return super.getCount();
        }

        // With a filter id set, only the matching class is shown
        for (int i = 0; i < list.itemCount(); i++) {
            if (filterClassId == list.itemAt(i).getClassId()) {
                return 1;
            }
        }
        return super.getCount();
    }

    /**
     * With a filter set and a match found, every position returns that matching class.
     */
    @Override
    public Object getItem(int position) {
        if (filterClassId == 0) {
            return super.getItem(position);
        }

        for (int i = 0; i < list.itemCount(); i++) {
            if (filterClassId == list.itemAt(i).getClassId()) {
                return list.itemAt(i);
            }
        }
        return super.getItem(position);
    }

    public void setOnCourseClassSelected(OnCourseClassSelected listener) {
        courseClassSelectedListener = listener;
    }

    public void setFilterClassId(long filterClassId) {
        this.filterClassId = filterClassId;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onDetailClick(final CourseClass courseClass, View view) {
        if (context instanceof Activity) {
            UMAnalyticsHelper.onEvent(this.context,
                    "Mini_Class", "点击查看课程安排（老师小班课）");
            CourseClassDetailDialog.showDialog((Activity) context, courseClass.getClassId(), null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onItemClick(final CourseClass courseClass, View view) {
        if (!selectable) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (courseClass.getMaxStudentCount() == courseClass.getSellCount() && courseClass.getClassId() != filterClassId) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        selectedClass = courseClass;
        notifyDataSetChanged();
        if (courseClassSelectedListener != null) {
            courseClassSelectedListener.onCourseClassSelected(courseClass);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private static class ViewHolder {
        private View rootView;
        private TextView nameText;
        private TextView timeText;
        private TextView detailText;
        private ImageView selectorImage;
    }

    public interface OnCourseClassSelected {
        void onCourseClassSelected(CourseClass courseClass);
    }
}

/*
 * Shows a list of Homework items, each row holding a section title, a formatted time and a status
 * button. Binding picks one of two button looks and click handlers from the finished flag. Each
 * handler chooses a destination by priority (the classroom when an exercise id exists, then a
 * route string, and for unfinished work a picture-book reader), tells the optional status monitor
 * which kind of button was pressed, and reports analytics. Each row keeps its ViewHolder in the
 * item view's tag.
 */
package com.obvalia.junior_homework;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.util.GeneralTimeUtil;

import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.utils.manage.PadManager;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;

/**
 * 作业adapter
 */
public class HomeworkAdapter extends BaseListAdapter2<HomeworkAdapter.ViewHolder, Homework> {

    /**
     * Optional listener; while it is null, clicks are not reported to an owner.
     */
    private ClickedViewStatusMonitor statusMonitor;

    static class ViewHolder {
        private TextView titleView;
        private TextView teachTimeView;
        private TextView finishedView;
    }

    public HomeworkAdapter(Context context, BaseList<? extends Homework> items) {
        super(context, items);
    }

    @Override
    @NonNull
    protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
        HomeworkAdapter.ViewHolder viewHolder = new HomeworkAdapter.ViewHolder();
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_homework, parent,
                false);
        viewHolder.titleView = itemView.findViewById(R.id.tvTitle);
        viewHolder.finishedView = itemView.findViewById(R.id.tvFinished);
        viewHolder.teachTimeView = itemView.findViewById(R.id.tvTeachTime);
        // The tag holds the holder so later binds reuse the views found here.
        itemView.setTag(viewHolder);
        return itemView;
    }

    @Override
    protected void onBindItemView(int position, @Nullable final ViewHolder holder) {
        if (holder == null) {
            return;
        }

        final Homework homework = getItem(position);
        holder.titleView.setText(homework.getSectionTitle());
        holder.teachTimeView.setText(
                GeneralTimeUtil.formatDayTime(homework.getStamp() * 1000));
        // Both branches set text, color, background, icon and listener, so a reused row never
        // keeps the look of the other state.
        if (homework.isFinished()) {
            holder.finishedView.setText(R.string.my_homework_done);
            holder.finishedView.setTextColor(ResourcesUtils
                    .getColor(context, R.color.text_color_92));
            holder.finishedView.setBackgroundResource(R.drawable.bg_corner_white_b2_30);
            holder.finishedView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_review_homework,
                    0, 0, 0);
            holder.finishedView.setOnClickListener(view -> onReviewClick(homework, view));
        } else {
            holder.finishedView.setText(R.string.order_go_do_homework);
            holder.finishedView.setBackgroundResource(R.drawable.bg_corner_white_orange_30);
            holder.finishedView
                    .setTextColor(ResourcesUtils.getColor(context, R.color.main_orange));
            holder.finishedView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_finish_homework, 0,
                    0, 0);
            holder.finishedView.setOnClickListener(view -> onDoHomeworkClick(homework, view));
        }
    }

    @SensorsDataInstrumented
    private void onReviewClick(Homework homework, View v) {
        // The exercise id takes priority over the route string; e.g. id 5 opens the classroom even
        // when homework text is set, and the monitor is not told in that case.
        if (homework.getExerciseId() > 0) {
            openClassroom(homework);
        } else if (!TextUtils.isEmpty(homework.getHomework())
                && context instanceof Activity) {
            RouterConstants.INSTANCE.navigate((Activity) context,
                    homework.getHomework(), new Param());
            if (statusMonitor != null) {
                // true marks this as a review click.
                statusMonitor.onStatusChanged(true);
            }
        }

        // The tablet event is sent whichever branch ran, even when nothing was opened.
        if (PadManager.Companion.getInstance().isPad()) {
            UMAnalyticsHelper.reportEventWithTag(context, "Pad",
                    "pad-卡片-课后练习列表点击");
        }

        // The click is reported to the tracking helper last, after navigation has started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDoHomeworkClick(Homework homework, View v) {
        // umAnalyticsKey and umAnalyticsTag are inherited from the base adapter; the event is sent
        // only when a key is set.
        if (!TextUtils.isEmpty(umAnalyticsKey)) {
            UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag);
        }

        if (homework.getExerciseId() > 0) {
            openClassroom(homework);
        } else if (!TextUtils.isEmpty(homework.getHomework()) && context instanceof Activity) {
            RouterConstants.INSTANCE.navigate((Activity) context, homework.getHomework(),
                    new Param());
            if (statusMonitor != null) {
                statusMonitor.onStatusChanged(false);
            }
        } else if (homework.getPictureBook() != null
                && homework.getPictureBook().getBookId() > 0) {
            PictureBookPagesActivity
                    .startUnfinishedPages(
                            context,
                            homework.getPictureBook().getBookId(),
                            homework.getPictureBook()
                                    .getOrientation());
            if (statusMonitor != null) {
                statusMonitor.onStatusChanged(false);
            }
        }

        if (PadManager.Companion.getInstance().isPad()) {
            UMAnalyticsHelper.reportEventWithTag(context, "Pad",
                    "pad-卡片-课后练习列表点击");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the classroom route parameters; position 2 and classroomType 3 are the same for every
     * homework. context is cast to Activity without a check, so this needs an adapter created with
     * an Activity.
     */
    private void openClassroom(@NonNull Homework homework) {
        Param param = new Param();
        param.put("lessonId", homework.getLessonId());
        param.put("homeworkId", homework.getExerciseId());
        param.put("position", 2);
        param.put("classroomType", 3);
        RouterConstants.INSTANCE.navigate((Activity) context,
                "/classroom/service/open/classroom", param);
    }

    /**
     * Tells the owner that a row opened something; isReview is true from the review button and
     * false from the do-homework button.
     */
    public interface ClickedViewStatusMonitor {
        void onStatusChanged(boolean isReview);
    }

    public void setStatusMonitor(ClickedViewStatusMonitor statusMonitor) {
        this.statusMonitor = statusMonitor;
    }
}

/*
 * Binds a teacher's courses into list rows and sends row gestures to detail screens, a top-course
 * request and a class-creation callback. onCreateItemView inflates a row and stores a ViewHolder
 * in the view's tag. onBindItemView then fills that holder from the Course at the index, setting
 * or clearing listeners and visibilities so a reused row keeps none from an earlier course. A tap
 * opens a detail screen; in global builds it first asks a routed teacher service for a status and
 * passes the course through setStatus with it. A long click is registered only for the current
 * user's own courses and shows a one-item sheet. Choosing that item sends the top request, whose
 * result either refreshes MyCourseList or shows the error as a toast.
 */
package com.obvalia.course.create.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CourseStatus;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.detail.single.official.OfficialCourseDetailActivity;
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity;
import com.obvalia.course.operation.CourseOperation;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * my course adapter
 */

public class MyLessonAdapter extends BaseListAdapter2<MyLessonAdapter.ViewHolder, Course> {

    /**
     * Built from the adapter context; it inflates rows and also supplies the context used to read
     * the currency string during binding.
     */
    private final LayoutInflater inflater;
    /**
     * Notified when the add-class tip is tapped; while it is null, that tap is only tracked.
     */
    private OnCreateClassListener onCreateClassListener;

    /**
     * Reads this.context, the field set by the base constructor, so super must run before the
     * inflater is built.
     */
    public MyLessonAdapter(Context context, BaseList<? extends Course> list) {
        super(context, list);
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Inflates the row without attaching it to parent, since the list view attaches it itself.
     * Each child is looked up once into the holder, and the holder travels in the view tag so
     * binding needs no further findViewById calls.
     */
    @Override
    @NonNull
    protected View onCreateItemView(int index, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View itemView = inflater.inflate(R.layout.view_item_my_lesson, parent, false);
        holder.rootView = itemView.findViewById(R.id.rootView);
        holder.divider = itemView.findViewById(R.id.divider);
        holder.tvCourseName = itemView.findViewById(R.id.tvCourseName);
        holder.tvOfficial = itemView.findViewById(R.id.tvOfficial);
        holder.tvCoursePrice = itemView.findViewById(R.id.tvCoursePrice);
        holder.tvDuration = itemView.findViewById(R.id.tvDuration);
        holder.tvSellCount = itemView.findViewById(R.id.tvSellCount);
        holder.tvStatus = itemView.findViewById(R.id.tvStatus);
        holder.tvStopSelling = itemView.findViewById(R.id.tvStopSelling);
        holder.imvCoursePhoto = itemView.findViewById(R.id.imvCoursePhoto);
        LinearLayout vgItem = itemView.findViewById(R.id.vgItem);
        itemView.setTag(holder);
        return itemView;
    }

    /**
     * Callback for the sheet shown by onCourseLongClicked; any id other than the one it adds is
     * ignored. The finished HttpTask of the request goes to handleTopResult.
     */
    private void onTopSelected(Course course, int menu) {
        // 1 is the id of the "top" item offered on long click
        if (1 == menu) {
            CourseOperation.topCourse(context, course, httpTask -> handleTopResult(httpTask));
        }
    }

    /**
     * Runs from the tvStatus tip shown for audit-passed class courses that have no class. The
     * listener is notified before the click is tracked.
     */
    @SensorsDataInstrumented
    private void onAddClassClicked(Course course, View v) {
        if (null != onCreateClassListener) {
            onCreateClassListener.onCreateClass(course);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The analytics event is reported only when umAnalyticsKey, inherited from the base adapter,
     * is non-empty; the method then picks a detail screen.
     */
    @SensorsDataInstrumented
    private void onCourseClicked(Course course, View view) {
        if (!TextUtils.isEmpty(umAnalyticsKey)) {
            UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag);
        }

        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here. navigate returns its result directly on the click thread, and optInt reads
        // "status" from the returned data.
        if (BaseApp.isGlobalBuild()) {
            Param param = new Param();
            param.put("method", "getStatus");
            int status = RouterConstants.INSTANCE.navigate((Activity) context, "/teacher_home/service/teacher/status", param).getData()
                    .optInt("status");
            // Official courses open the official detail screen with fromOwner set; every other
            // type opens the ordinary detail screen with an unknown channel. The value returned by
            // course.setStatus(status) is what gets passed as the course.
            if (course.getCourseType() == CourseType.kOfficial) {
                CourseDetailOption option = new CourseDetailOption();
                option.fromOwner = true;
                OfficialCourseDetailActivity.launch(context, course.setStatus(status), null, option);
            } else {
                CourseDetailActivity.openCourseDetailWithChannel(context, course.setStatus(status), Channel.kUnKnown, false);
            }
        } else {
            // Outside global builds no status is fetched and the course is passed as it is.
            CourseDetailActivity.openCourseDetailWithChannel(context, course, Channel.kUnKnown, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The sheet is offered only for courses that are neither shut nor full. Returning true in
     * every case consumes the long press, so the row's click does not also fire.
     */
    private boolean onCourseLongClicked(Course course, View v) {
        if (!course.isShut() && !course.isFull()) {
            ArrayList<XCEditSheet.Item> items = new ArrayList<>();
            items.add(new XCEditSheet.Item(1, context.getString(R.string.top)));
            XCEditSheet.show((Activity) context, null, items, itemId -> onTopSelected(course, itemId));
        }
        return true;
    }

    /**
     * On success it logs the top event and refreshes the shared MyCourseList instance; on failure
     * it shows the server's error message as a long toast.
     */
    private void handleTopResult(HttpTask httpTask) {
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            UMAnalyticsHelper.reportEventWithTag(context, "teacher_homepage", "点击_置顶");
            MyCourseList.getInstance().refresh();
        } else {
            RendavelToastUtils.instance.showLongToast(result.getErrorMessage());
        }
    }

    /**
     * A null holder skips binding altogether. Otherwise the row is filled in this order: image,
     * type badge, price, duration, sales, divider, status, name, listeners.
     */
    @Override
    protected void onBindItemView(int index, @Nullable final ViewHolder holder) {
        if (null == holder) {
            return;
        }

        final Course course = getItem(index);

        if (course.getCover() != null) {
            // The load waits for the first pre-draw pass, when the image view has been measured,
            // then removes its own listener so it runs once. Returning true lets that frame draw.
            // The corner radius is 4dp converted to pixels.
            holder.imvCoursePhoto.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            ImageLoaderImpl.getInstance().displayRoundedBitmap(course.getCover().getUrl(), holder.imvCoursePhoto,
                                    AndroidPlatformUtil.dpToPx(4.0F, context));
                            holder.imvCoursePhoto.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        } else {
            // Clearing the image keeps a reused row from showing the previous course's cover.
            holder.imvCoursePhoto.setImageDrawable(null);
        }

        // Made visible first because the last branch may have hidden it on an earlier bind of this
        // row. Class types get the blue class badge, one-to-one types the yellow badge, and any
        // other type gets no badge.
        holder.tvOfficial.setVisibility(View.VISIBLE);
        if (course.getCourseType() == CourseType.kOrdinaryClass
                || course.getCourseType() == CourseType.kOfficialClass) {
            holder.tvOfficial.setBackgroundResource(R.drawable.bn_blue_selector);
            holder.tvOfficial.setText(context.getString(R.string.class_course_title2));
        } else if (course.getCourseType() == CourseType.kOrdinary
                || course.getCourseType() == CourseType.kOfficial
                || course.getCourseType() == CourseType.kSingleClass) {
            holder.tvOfficial.setBackgroundResource(R.drawable.bn_yellow_selector);
            holder.tvOfficial.setText(context.getString(R.string.one_vs_one_course));
        } else {
            holder.tvOfficial.setVisibility(View.GONE);
        }

        // The text is the rmb_unit string followed directly by FormatUtils.formatCents of the
        // price, with no separator between them.
        holder.tvCoursePrice.setText(
                String.format(
                        Locale.getDefault(),
                        "%s%s",
                        inflater.getContext().getResources().getString(R.string.rmb_unit),
                        FormatUtils.formatCents(course.getPrice())));

        // Official class courses with a positive lesson count use the plural string for more than
        // one lesson, for example 3 gives class_course_lesson_counts with 3, and the singular
        // string for exactly 1. Ordinary class courses count the entries of getLessonDescJson()
        // the same way. Every other case, including class courses with zero lessons, shows minutes
        // followed by mins_unit, for example 45 then the unit.
        if (course.getCourseType() == CourseType.kOfficialClass && course.getLessonNum() > 0) {
            if (course.getLessonNum() > 1) {
                holder.tvDuration.setText(context.getResources().getString(R.string.class_course_lesson_counts, course.getLessonNum()));
            } else {
                holder.tvDuration.setText(context.getResources().getString(R.string.class_course_lesson_count, course.getLessonNum()));
            }
        } else if (course.getCourseType() == CourseType.kOrdinaryClass && course.getLessonDescJson().length() > 0) {
            if (course.getLessonDescJson().length() > 1) {
                holder.tvDuration.setText(context.getString(R.string.class_course_lesson_counts, course.getLessonDescJson().length()));
            } else {
                holder.tvDuration.setText(context.getString(R.string.class_course_lesson_count, course.getLessonDescJson().length()));
            }
        } else {
            holder.tvDuration.setText(String.format(
                    Locale.getDefault(),
                    "%d%s",
                    course.getDurationMinutes(), context.getString(R.string.mins_unit))
            );
        }

        // A sell count of zero or less clears the text rather than showing an empty buyer count.
        if (course.getSell() > 0) {
            holder.tvSellCount.setText(context.getString(R.string.hand_pick_lesson_buyer_count, course.getSell()));
        } else {
            holder.tvSellCount.setText("");
        }

        // Only the last row shows the divider; with 5 items, only index 4 does.
        if (index == getItemCount()-1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Cleared before the branches so that only the add-class tip below leaves a click listener
        // on a reused row.
        holder.tvStatus.setOnClickListener(null);
        // In global builds, official courses hide the status and a failed audit shows red text. A
        // passed audit hides the status, except for an ordinary class course without a class,
        // which shows the yellow tappable tip. Any other display status shows green text.
        if (BaseApp.isGlobalBuild()) {
            if (course.getCourseType() == CourseType.kOfficial){
                holder.tvStatus.setVisibility(View.GONE);
            } else if (course.getDisplayStatus() == CourseStatus.kAuditNotPassed.getValue()) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.main_red));
                holder.tvStatus.setText(context.getString(R.string.my_lesson_audit_not_passed));
            } else if (course.getDisplayStatus() == CourseStatus.kAuditPassed.getValue()) {
                if (course.getCourseType() == CourseType.kOrdinaryClass && !course.hasClass()) {
                    //未添加班级的课程，显示提示传给用户添加班级
                    holder.tvStatus.setVisibility(View.VISIBLE);
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.main_yellow));
                    holder.tvStatus.setText(context.getString(R.string.course_class_add_class_tip));
                    holder.tvStatus.setOnClickListener(v -> {
                        onAddClassClicked(course, v);
                    });
                } else {
                    holder.tvStatus.setVisibility(View.GONE);
                }
            } else {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.main_green));
                holder.tvStatus.setText(context.getString(R.string.servicer_profile_audit_not_carried));
            }
            // Shut courses show the stop-selling label and greyed text colours. Open courses set
            // the normal colours again, so a reused row does not keep the grey.
            if (course.isShut()) {
                holder.tvStopSelling.setVisibility(View.VISIBLE);
            } else {
                holder.tvStopSelling.setVisibility(View.GONE);
            }

            if (course.isShut()) {
                holder.tvCourseName.setTextColor(context.getResources().getColor(R.color.text_color_92));
                holder.tvCoursePrice.setTextColor(context.getResources().getColor(R.color.text_color_b2));
                holder.tvDuration.setTextColor(context.getResources().getColor(R.color.text_color_b2));
                holder.tvSellCount.setTextColor(context.getResources().getColor(R.color.text_color_b2));
            } else {
                holder.tvCourseName.setTextColor(context.getResources().getColor(R.color.text_color_50));
                holder.tvCoursePrice.setTextColor(context.getResources().getColor(R.color.main_yellow));
                holder.tvDuration.setTextColor(context.getResources().getColor(R.color.text_color_92));
                holder.tvSellCount.setTextColor(context.getResources().getColor(R.color.text_color_92));
            }
        } else {
            // Non-global builds hide both status labels and do not set any text colours.
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvStopSelling.setVisibility(View.GONE);
        }
        holder.tvCourseName.setText(course.getDisplayTitle());
        // The lambda captures the course of this bind, so rebinding a recycled row replaces it
        // with the new course.
        holder.rootView.setOnClickListener(view -> onCourseClicked(course, view));

        // A long click is offered only when the course's teacher id matches the logged-in user's
        // id. Otherwise it is cleared so a reused row drops a handler left from an earlier bind.
        if (course.getTeacherId() == AccountImpl.getCurrentInstance().getUserId()) {
            holder.rootView.setOnLongClickListener(v -> onCourseLongClicked(course, v));
        } else {
            holder.rootView.setOnLongClickListener(null);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the add-class notification.
     */
    public void setOnCreateClassListener(OnCreateClassListener listener) {
        this.onCreateClassListener = listener;
    }

    /**
     * Filled once in onCreateItemView and read on every bind. rootView carries the click handlers,
     * and divider is shown only for the last row.
     */
    static class ViewHolder {
        private View rootView;
        public TextView tvCourseName;
        public TextView tvOfficial;
        public TextView tvCoursePrice;
        public TextView tvDuration;
        public TextView tvSellCount;
        public TextView tvStatus;
        public TextView tvStopSelling;
        public ImageView imvCoursePhoto;
        private View divider;
    }

    /**
     * Receives the course whose add-class tip was tapped.
     */
    public interface OnCreateClassListener {
        void onCreateClass(Course course);
    }
}

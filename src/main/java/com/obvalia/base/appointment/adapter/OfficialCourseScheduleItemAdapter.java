/*
 * Fills a grid with one day's bookable time slots for an official course and books the slot the
 * user taps. A tap dismisses any dialog already shown in the activity and opens a confirm dialog
 * naming the servicer and the slot time. On confirm, MakeAppointmentOperation.subscribeCourse is
 * called with the servicer id, filter, reserve type and the slot's stamp. Success opens a result
 * dialog with no cancel button whose OK ends the activity with RESULT_OK, and failure shows the
 * error message as a short toast. Each step also reports an analytics event under the
 * "Demo_Appoint_Page" tag.
 */
package com.obvalia.base.appointment.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.util.GeneralTimeUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.base.appointment.R;
import com.obvalia.base.appointment.module.Schedule;
import com.obvalia.base.appointment.operation.MakeAppointmentOperation;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.util.ArrayList;

/**
 * 官方课程, 可预约时间
 */
public class OfficialCourseScheduleItemAdapter extends BaseAdapter {


    private final Activity activity;
    /**
     * Used as given, not copied; a null list shows no cells because getCount returns 0.
     */
    private final ArrayList<Schedule> schedules;
    private final String servicerName;
    private final long servicerId;
    /**
     * filter and reserveType are only passed through to subscribeCourse.
     */
    private final int filter;
    private final int reserveType;

    public OfficialCourseScheduleItemAdapter(final Activity activity, final String servicerName,
                                             long servicerId,
                                             int filter,
                                             int reserveType,
                                             final ArrayList<Schedule> schedules) {
        this.filter = filter;
        this.reserveType = reserveType;
        this.activity = activity;
        this.schedules = schedules;
        this.servicerId = servicerId;
        this.servicerName = servicerName;
    }

    @Override
    public int getCount() {
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public Object getItem(int position) {
        // Only called with positions below getCount, so the null case of schedules is never
        // reached here.
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell returns the same id; nothing here relies on ids.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_item_schedule_item_other, null);
            viewHolder.titleText = convertView.findViewById(R.id.tvItem);
            viewHolder.avatarView = convertView.findViewById(R.id.pvAvatar);
            viewHolder.rootView = convertView.findViewById(R.id.rootView);
            // The avatar is hidden only when a view is first made; since nothing in this adapter
            // shows it again, recycled views keep it hidden.
            viewHolder.avatarView.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Schedule item = (Schedule) getItem(position);
        // Every slot gets the same background and green text, because all listed slots are open
        // for booking.
        viewHolder.rootView.setBackgroundResource(R.drawable.bg_servicer_reserve_selected_myself);

        viewHolder.titleText.setTextColor(activity.getResources().getColor(R.color.main_green));
        viewHolder.titleText.setText(item.getTimeText());

        // The listener is set again on each call, so a recycled view books the slot it now shows,
        // not the one it showed before.
        viewHolder.rootView.setOnClickListener(v -> onScheduleClick(item, v));

        return convertView;
    }

    @SensorsDataInstrumented
    private void onScheduleClick(Schedule item, View v) {
        // Closing any dialog already open in this activity first keeps a second tap from stacking
        // confirm dialogs.
        if (SDAlertDlg.isShowingIn(activity)) {
            SDAlertDlg.dismissIn(activity);
        }

        UMAnalyticsHelper.reportEventWithTag(activity, "Demo_Appoint_Page", "点击时间");

        // getStamp() is multiplied by 1000 before formatting, so the stamp is in seconds and
        // formatTime takes milliseconds: a stamp of 1000 becomes 1,000,000 ms.
        SDAlertDlg.show(activity.getString(R.string.free_trial_schedule_confirm_dialog_title),
                activity.getString(R.string.free_trial_schedule_confirm_dialog_content,
                        servicerName,
                        GeneralTimeUtil.formatTime(item.getStamp() * 1000L)),
                activity,
                confirmed -> makeAppointment(item, confirmed))
                .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                .setConfirmText(activity.getString(R.string.servicer_reverse_confirm_prompt2))
                .setConfirmTextColor(R.color.main_green);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void makeAppointment(Schedule schedule, boolean confirmed) {
        if (confirmed) {
            UMAnalyticsHelper.reportEventWithTag(activity, "Demo_Appoint_Page", "弹框点击确认预约");
            // The raw stamp in seconds is sent here, unlike the millisecond value used only for
            // display.
            MakeAppointmentOperation.subscribeCourse(activity, servicerId,
                    filter,
                    reserveType,
                    schedule.getStamp(), new MakeAppointmentOperation.OnAppointOfficialCourse() {
                @Override
                public void onSuccess() {
                    // The success text takes the time first and the servicer name second, the
                    // reverse of the order in the confirm text.
                    SDAlertDlg.show(activity.getString(R.string.free_trial_schedule_success_dialog_title),
                            activity.getString(R.string.free_trial_schedule_success_dialog_content,
                                    GeneralTimeUtil.formatTime(schedule.getStamp() * 1000L),
                                    servicerName),
                            activity,
                            dialogConfirmed -> onSuccessConfirmed(dialogConfirmed))
                            .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                            .setCancelButtonVisible(false)
                            .setConfirmText(activity.getString(R.string.ok));
                }

                @Override
                public void onFailure(String errorMessage) {
                    // The message from the operation is shown as given; the activity stays open so
                    // the user can pick another slot.
                    RendavelToastUtils.instance.showShortToast(errorMessage);
                }

                private void onSuccessConfirmed(boolean ok) {
                    UMAnalyticsHelper.reportEventWithTag(activity, "Demo_Appoint_Page", "预约成功弹框点击确定");
                    // The result is set before finish() so the calling screen receives RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        } else {
            // A cancel only records the event; no booking request is made.
            UMAnalyticsHelper.reportEventWithTag(activity, "Demo_Appoint_Page", "弹框点击取消");
        }
    }

    private static class ViewHolder {
        TextView titleText;
        View rootView;
        ImageView avatarView;
    }
}

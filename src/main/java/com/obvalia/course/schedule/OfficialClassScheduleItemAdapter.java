/*
 * Renders one day's slots as list rows and runs the booking flow from a tap. Each row shows the
 * slot's HH:mm time: held slots show the current account's avatar in one style, open slots a green
 * style. Tapping an open slot opens a confirm dialog that has an auto-schedule option. Confirming
 * calls MakeAppointmentOperation.bookSection. On success the slot is marked held, the list is
 * redrawn, an event is posted on EventBus, the listener is told and a result dialog is shown. A
 * failed booking shows the server's message in a long toast.
 */
package com.obvalia.course.schedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.util.image.Util;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.constants.AppointmentEventType;
import com.obvalia.course.R;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import kotlin.Unit;

public class OfficialClassScheduleItemAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<OfficialClassSchedule> schedules;
    private final long courseId;
    private final int filter;
    private final String title;
    private final OnAppointmentListener listener;

    public OfficialClassScheduleItemAdapter(Activity activity, long courseId, String title, int filter, ArrayList<OfficialClassSchedule> schedules, OnAppointmentListener listener) {
        this.activity = activity;
        this.schedules = schedules;
        this.courseId = courseId;
        this.filter = filter;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null schedules list counts as an empty list rather than an error.
        return null == schedules ? 0 : schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the holder is built only once for each inflated view and is stored
        // as its tag; the avatar starts hidden.
        if (null == convertView) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_item_schedule_item_other, null);
            holder.text = convertView.findViewById(R.id.tvItem);
            holder.avatar = convertView.findViewById(R.id.pvAvatar);
            holder.root = convertView.findViewById(R.id.rootView);
            holder.avatar.setVisibility(View.GONE);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final OfficialClassSchedule schedule = (OfficialClassSchedule) getItem(position);
        holder.text.setText(schedule.getTimeText());
        // Both branches set the background, the text colour and the avatar visibility, so a
        // recycled row never keeps the look of the slot it showed before.
        if (schedule.isHold()) {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.root.setBackgroundResource(R.drawable.bg_servicer_reserve_selected);
            holder.text.setTextColor(activity.getResources().getColor(R.color.text_color_92));
            ImageLoaderImpl.getInstance().displayCircleImage(AccountImpl.getCurrentInstance().getAvatarUrl(), holder.avatar, R.mipmap.default_avatar);
        } else {
            holder.root.setBackgroundResource(R.drawable.bg_servicer_reserve_selected_myself);
            holder.text.setTextColor(activity.getResources().getColor(R.color.main_green));
            holder.avatar.setVisibility(View.GONE);
        }
        // The click listener is set again on every bind, so a tap always refers to the slot the
        // row shows now and not to the one it showed earlier.
        holder.root.setOnClickListener(view -> onSlotClick(schedule, view));
        return convertView;
    }

    @SensorsDataInstrumented
    private void onSlotClick(OfficialClassSchedule schedule, View view) {
        // Taps on held slots do nothing except the click tracking at the end.
        if (!schedule.isHold()) {
            UMAnalyticsHelper.reportEventWithTag(activity, "Book_Mini_Class", "点击时间预约");
            // The dialog message joins the adapter title and the slot time; the callback receives
            // whether the user confirmed and the state of the auto-schedule checkbox.
            MakeAppointmentDlg.Companion.showDlg(
                    activity.getString(R.string.official_class_reserve_tip, title + schedule.getTimeText()),
                    activity, R.color.main_green, R.color.text_color_80, R.string.confirm, R.string.cancel,
                    false, true, activity.getString(R.string.appointment_auto_schedule), (aBoolean, isAutoSchedule) -> onBookConfirm(schedule, aBoolean, isAutoSchedule)
            );
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The dialog callback expects a Unit result, so null is returned. Only a confirmed dialog
     * books, and the checkbox state is passed through as the auto-schedule flag.
     */
    private Unit onBookConfirm(OfficialClassSchedule schedule, Boolean aBoolean, Boolean isAutoSchedule) {
        if (aBoolean) {
            if (!isAutoSchedule) {
                UMAnalyticsHelper.reportEventWithTag(activity, "Book_Mini_Class", "取消勾选自动预约");
            }
            MakeAppointmentOperation.bookSection(activity,
                    courseId, filter, isAutoSchedule,
                    schedule.getStamp(), new MakeAppointmentOperation.OnAppointOfficialClass() {
                        private void onAppointDialogClick(boolean hasTime, boolean cancel) {
                            // The slot counts as finished only when exactly one of hasTime and the
                            // button flag is true. For example, hasTime true with the flag false,
                            // or hasTime false with the flag true, notifies onAppointmentApplied;
                            // equal values only log the continue event.
                            if (hasTime ^ cancel) {
                                UMAnalyticsHelper.reportEventWithTag(activity, "Book_Mini_Class", "完成预约点击");
                                if (null != listener) {
                                    listener.onAppointmentApplied();
                                }
                            } else {
                                UMAnalyticsHelper.reportEventWithTag(activity, "Book_Mini_Class", "继续预约点击");
                            }
                        }

                        @Override
                        public void onBookFailed(String message) {
                            RendavelToastUtils.instance.showLongToast(message);
                        }

                        @Override
                        public void onBookSucceeded(boolean hasTime) {
                            UMAnalyticsHelper.reportEventWithTag(activity, "Book_Mini_Class", "预约时间成功");
                            // OfficialClassScheduleTableActivity handles this event type by
                            // storing the current teacher choice as the next default.
                            EventBus.getDefault().post(new Event(AppointmentEventType.kScheduleApplySuccess));
                            // The slot is marked held locally before the redraw, so the row
                            // switches to the held style without reloading the list.
                            schedule.setHold(true);
                            notifyDataSetChanged();
                            if (null != listener) {
                                listener.onAppointmentSucceeded(schedule.getStamp());
                            }
                            String title = activity.getString(R.string.appointment_success_dlg_title);
                            String subTip = activity.getString(R.string.appointment_success_tip_sub);
                            // The qualified field is needed because the local title declared above
                            // shadows the adapter's title.
                            String message = activity.getString(R.string.appointment_success_tip, OfficialClassScheduleItemAdapter.this.title + schedule.getTimeText()) + subTip;
                            UMAnalyticsHelper.reportEventWithTag(activity, "Book_Mini_Class", "预约成功弹框弹出");
                            // The sub-tip is located by indexOf in the joined message, and that
                            // span is given its own colour and a 14dp size; the button flag from
                            // the dialog goes to onAppointDialogClick together with hasTime.
                            SDAlertDlg dlg = SDAlertDlg.show(SpanUtils.setColor(0, title.length(), title, activity.getResources().getColor(R.color.main_yellow)),
                                    SpanUtils.setColorAndSize(message.indexOf(subTip), subTip.length(), message, activity.getResources().getColor(R.color.text_color_92), AndroidPlatformUtil.dpToPx(14, activity)),
                                     activity, isRightBtnClick -> onAppointDialogClick(hasTime, isRightBtnClick))
                                    .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                                    .setTitleIcon(Util.getDrawable(activity, R.drawable.icon_appointment_success));
                            // When hasTime is true both buttons are shown; otherwise the cancel
                            // button is hidden and the confirm button carries the done text.
                            if (hasTime) {
                                dlg.setCancelText(activity.getString(R.string.appointment_success_confirm_button))
                                        .setConfirmText(activity.getString(R.string.appointment_success_more_button))
                                        .setConfirmTextColor(R.color.main_green);
                            } else {
                                dlg.setCancelButtonVisible(false)
                                        .setConfirmText(activity.getString(R.string.appointment_success_confirm_button))
                                        .setConfirmTextColor(R.color.main_green);
                            }
                        }
                    });
        }
        return null;
    }

    private static class ViewHolder {
        TextView text;
        ImageView avatar;
        View root;
    }

    /**
     * onAppointmentSucceeded fires right after a successful booking with the booked stamp;
     * onAppointmentApplied fires later, from the result dialog.
     */
    public interface OnAppointmentListener {
        void onAppointmentApplied();

        void onAppointmentSucceeded(long stamp);
    }
}

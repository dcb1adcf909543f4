/*
 * Lists one day's slices of the teacher's own timetable and turns taps into open requests. Each
 * row's background comes from the slice state plus selectedStamps. onItemClick either toggles a
 * stamp in edit mode, or sends a single-slice request through ScheduleTableOperation and reports
 * success to OnScheduleApplyListener. Callers read the edit-mode choice through getSelectedStamps.
 * The adapter never alters a Schedule itself, so new slice states only show after setSchedules.
 */
package com.obvalia.base.appointment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalia.base.appointment.R;
import com.obvalia.base.appointment.module.Schedule;
import com.obvalia.base.appointment.operation.ScheduleTableOperation;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import java.util.ArrayList;

/**
 * The teacher's own time slices of one day. A tap on a closed slice opens it for booking; in
 * edit mode taps select slices instead, to be opened together.
 */
public class MyScheduleItemAdapter extends BaseAdapter {

    /**
     * Called only after the server accepted the open request, with the tapped slice and its row
     * position.
     */
    public interface OnScheduleApplyListener {
        void onScheduleApply(Schedule schedule, int position);
    }

    private final Activity activity;
    private ArrayList<Schedule> schedules;
    /**
     * Kept across setSchedules; only setEditMode clears it. Each stamp appears at most once,
     * because onItemClick toggles it.
     */
    private final ArrayList<Long> selectedStamps = new ArrayList<>();
    private boolean editMode;
    private OnScheduleApplyListener listener;

    /**
     * The list is kept, not copied. Null becomes an empty list so getCount never fails.
     */
    public MyScheduleItemAdapter(Activity activity, ArrayList<Schedule> schedules) {
        this.activity = activity;
        this.schedules = schedules == null ? new ArrayList<>() : schedules;
    }

    /**
     * Switching in either direction drops the current selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedStamps.clear();
        notifyDataSetChanged();
    }

    public void setOnScheduleApplyListener(OnScheduleApplyListener listener) {
        this.listener = listener;
    }

    public void setSchedules(ArrayList<Schedule> schedules) {
        this.schedules = schedules == null ? new ArrayList<>() : schedules;
        notifyDataSetChanged();
    }

    /** Start stamps (seconds) of the slices selected in edit mode. */
    public ArrayList<Long> getSelectedStamps() {
        // Returns a copy, so callers cannot change the selection behind the adapter.
        return new ArrayList<>(selectedStamps);
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_item_schedule_item_other, parent, false);
            // Done only when a row is inflated. Recycled rows already had the avatar hidden at
            // their first inflation.
            convertView.findViewById(R.id.pvAvatar).setVisibility(View.GONE);
        }
        Schedule schedule = schedules.get(position);
        TextView titleText = convertView.findViewById(R.id.tvItem);
        View rootView = convertView.findViewById(R.id.rootView);
        titleText.setText(schedule.getTimeText());
        boolean selected = selectedStamps.contains(schedule.getStamp());
        // Precedence is occupied first, then open or selected, then closed. Example: a closed,
        // free slice selected in edit mode shows the open background, while an occupied one never
        // does.
        if (schedule.isOccupied()) {
            rootView.setBackgroundResource(R.drawable.bg_schedule_item_taken);
        } else if (schedule.isOpen() || selected) {
            rootView.setBackgroundResource(R.drawable.bg_schedule_item_open);
        } else {
            rootView.setBackgroundResource(R.drawable.bg_schedule_item_closed);
        }
        // Set on every bind, because recycled rows change slice and position.
        rootView.setOnClickListener(v -> onItemClick(schedule, position));
        return convertView;
    }

    private void onItemClick(Schedule schedule, int position) {
        // Occupied and already open slices ignore taps in both modes.
        if (schedule.isOccupied() || schedule.isOpen()) {
            return;
        }
        if (editMode) {
            // Works as a toggle. remove returns false when the stamp was not selected, so it is
            // added; a second tap removes it again.
            if (!selectedStamps.remove(schedule.getStamp())) {
                selectedStamps.add(schedule.getStamp());
            }
            notifyDataSetChanged();
            return;
        }
        ArrayList<Long> stamps = new ArrayList<>();
        stamps.add(schedule.getStamp());
        // Opens one slice of 10 minutes, not official. The adapter leaves the slice's state alone
        // after success, so the listener decides what to redraw.
        ScheduleTableOperation.INSTANCE.openReserve(activity, stamps, 10, false,
                new ScheduleTableOperation.OnOpenReserve() {
                    @Override
                    public void onSuccess() {
                        if (listener != null) {
                            listener.onScheduleApply(schedule, position);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // msg is empty when the request gave no result.
                        RendavelToastUtils.INSTANCE.showLongToast(msg);
                    }
                });
    }
}

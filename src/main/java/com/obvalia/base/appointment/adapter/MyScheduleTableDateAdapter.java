/*
 * Shows a horizontal row of dates as RecyclerView items and keeps one position selected. Each item
 * shows "month.day" with "today" or a weekday name under it, and the selected item is drawn in
 * yellow while the rest use the muted text color. Tapping an item goes through
 * setSelectedPosition, which rebinds every item and then tells the registered
 * OnTableDateClickListener. Callers can use hasNextDate and hasPreviousDate to step the selection
 * with setSelectedPosition.
 */
package com.obvalia.base.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.util.GeneralTimeUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.base.appointment.R;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class MyScheduleTableDateAdapter extends RecyclerView.Adapter<MyScheduleTableDateAdapter.ViewHolder> {

    private final Context context;
    /**
     * Holds epoch-millisecond timestamps, one per item, in display order.
     */
    private ArrayList<Long> dates = new ArrayList<>();
    private OnTableDateClickListener dateClickListener;
    /**
     * Starts at 0, so the first date is highlighted before anything is selected.
     */
    private int selectedPosition;

    public interface OnTableDateClickListener {
        void onDateSelected(int position);
    }

    public MyScheduleTableDateAdapter(Context context, ArrayList<Long> dates) {
        this.context = context;
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // are not seen here (setDates, by contrast, keeps the caller's list).
        this.dates.addAll(dates);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean hasNextDate() {
        // For 7 dates with position 6 selected this gives 6 < 6, so false; for an empty list it
        // gives 0 < -1, also false.
        return selectedPosition < getItemCount() - 1;
    }

    public boolean hasPreviousDate() {
        // True for any selection after the first item, so a caller can step back with
        // getSelectedPosition() - 1.
        return selectedPosition > 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView weekDayText;
        public View rootView;

        public ViewHolder(View itemView, TextView dateText, TextView weekDayText, View rootView) {
            super(itemView);
            this.dateText = dateText;
            this.weekDayText = weekDayText;
            this.rootView = rootView;
        }
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root are not
        // applied against the RecyclerView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_item_my_schedule_table_date, null);
        TextView dateText = rootView.findViewById(R.id.tvDate);
        TextView weekDayText = rootView.findViewById(R.id.tvWeekDay);
        View root = rootView.findViewById(R.id.rootView);

        return new ViewHolder(rootView, dateText, weekDayText, root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Long date = dates.get(position);

        // Prints one more than TimeUtil.getMonth returns, then the day without zero padding:
        // values 2 and 5 print "3.5".
        holder.dateText.setText(String.format(Locale.getDefault(),
                "%d.%d", TimeUtil.getMonth(date) + 1, TimeUtil.getDayOfMonth(date)));

        // The date is compared with the current clock at bind time, so "today" moves only when the
        // items are bound again.
        if (TimeUtil.isSameDay(date, System.currentTimeMillis())) {
            holder.weekDayText.setText(context.getResources().getString(R.string.today));
        } else {
            holder.weekDayText.setText(GeneralTimeUtil.getWeekDayName(context, TimeUtil.getDayOfWeek(date)));
        }

        // The lambda captures the position at bind time; this holds because every selection change
        // calls notifyDataSetChanged and rebinds all items.
        holder.rootView.setOnClickListener(v -> onDateItemClick(position, v));

        // Both texts take the colors again on every bind, because a recycled holder may still
        // carry the highlight from another position.
        if (position == selectedPosition) {
            holder.dateText.setTextColor(context.getResources().getColor(R.color.main_yellow));
            holder.weekDayText.setTextColor(context.getResources().getColor(R.color.main_yellow));
        } else {
            holder.dateText.setTextColor(context.getResources().getColor(R.color.text_color_50));
            holder.weekDayText.setTextColor(context.getResources().getColor(R.color.text_color_50));
        }

    }


    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }


    public void setDates(ArrayList<Long> dates) {
        if (dates == null) {
            return;
        }

        // A null list is ignored so the current dates stay. The selected position is not reset, so
        // callers that shrink the list should also set a selection that is in range.
        this.dates = dates;
        notifyDataSetChanged();
    }


    public void setDateClickListener(OnTableDateClickListener listener) {
        dateClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        // Selecting the current position again returns here, so neither a redraw nor the listener
        // call happens.
        if (selectedPosition == position) {
            return;
        }

        // An out-of-range position, such as -1 or getItemCount(), is ignored without any change.
        if (position < getItemCount() && position >= 0) {
            selectedPosition = position;
            // Rebinding the whole list is what moves the yellow highlight from the old item to the
            // new one.
            notifyDataSetChanged();
            if (dateClickListener != null) {
                dateClickListener.onDateSelected(position);
            }
        }
    }

    @SensorsDataInstrumented
    private void onDateItemClick(int position, View v) {
        // Selection runs before the tracking call, so the listener has already been told when the
        // click is recorded.
        setSelectedPosition(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Shows a list of durations as single-choice rows, using the built-in list unless the caller
 * passes one, and checks the row equal to the current duration. A tap on any row stores that
 * duration and the caller's resultIndex as the hosting activity's OK result, then finishes the
 * activity. No selection state changes here, because the screen closes on the first tap.
 */
package com.obvalia.course.create;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.course.R;

/**
 * 时长列表
 */
public class CourseTimeLengthAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Fallback when currentDuration matches no entry: the fourth row, which is 60 in the built-in
     * list. With a caller array shorter than four entries, this index checks no row at all.
     */
    private int selectedIndex = 3;
    /**
     * Passed back unchanged as "index" so the caller can tell which of its items the picked
     * duration belongs to.
     */
    private final int resultIndex;
    private int[] durations = new int[]{15, 25, 45, 60, 90, 120, 180, 240, 300, 600, 900, 1200, 1800, 3600};


    /**
     * A null durations array keeps the built-in list. If values repeat, the first equal entry
     * becomes the selection.
     */
    public CourseTimeLengthAdapter(Activity activity, int[] durations, int resultIndex, int currentDuration) {
        this.activity = activity;
        this.resultIndex = resultIndex;
        if (durations != null) {
            this.durations = durations;
        }

        // 未找到当前时长时保留默认选中项
        for (int i = 0; i < this.durations.length; i++) {
            if (this.durations[i] == currentDuration) {
                this.selectedIndex = i;
                break;
            }
        }
    }

    @SensorsDataInstrumented
    private void finishWithResult(int index, View v) {
        Intent i = new Intent();
        // The extra carries the duration value itself, not the row position; tapping the 90 row of
        // the built-in list sends 90.
        i.putExtra("time_length", durations[index]);
        i.putExtra("index", resultIndex);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);}

    @Override
    public int getCount() {
        return durations.length;
    }

    @Override
    public Object getItem(int position) {
        return durations[position] + activity.getString(R.string.mins_unit);
    }

    @Override
    public long getItemId(int position) {
        // IDs are offset by one, so row 0 reports ID 1.
        return position + 1;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.view_item_translation_language, null);
            viewHolder.radioSelection = (RadioButton) convertView
                    .findViewById(R.id.radio_selection);
            viewHolder.languageText = (TextView) convertView
                    .findViewById(R.id.text_language);
            viewHolder.rootView = convertView.findViewById(R.id.rootView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String title = (String) getItem(position);
        // Recycled rows keep their old check state, so it is set on every bind, including to
        // false.
        viewHolder.radioSelection.setChecked(position == this.selectedIndex);
        viewHolder.languageText.setText(title);
        // The listener is replaced on each bind so a recycled row reports the position it now
        // shows.
        viewHolder.rootView.setOnClickListener(v -> finishWithResult(position, v));
        return convertView;
    }

    static class ViewHolder {
        RadioButton radioSelection;
        TextView languageText;
        View rootView;
    }
}

/*
 * Shows one day cell of the progress grid: a circle whose background depends on whether the day is
 * today and whether it was finished, a finish mark, and the day and month. The views are taken by
 * child position, so setData needs onFinishInflate to have run first.
 */
package com.obvalia.intensive_reading.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ui.ViewUtil;

import com.obvalia.intensive_reading.R;
import com.obvalia.intensive_reading.model.InteractivePictureBookProgressModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InteractivePictureBookProgressItemLayout extends RelativeLayout {
    private View dayCircle;
    private TextView dayText;
    private TextView monthText;
    private View finishMark;

    public InteractivePictureBookProgressItemLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are fetched by index, so the layout must keep the circle at 0, the texts at 2
        // and 3 and the mark at 4. Child 1 is not used.
        dayCircle = getChildAt(0);
        dayText = (TextView) getChildAt(2);
        monthText = (TextView) getChildAt(3);
        finishMark = getChildAt(4);
    }

    public void setData(InteractivePictureBookProgressModel.Item item){
        if(item!=null){

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String date = formatter.format(new Date(item.date));
            // Today is found by comparing yyyy-MM-dd strings, so the time of day stored in
            // item.date has no effect.
            String now = formatter.format(Calendar.getInstance().getTime());

            // Today gets one of two drawables depending on finish. Another finished day gets a
            // third drawable, and another unfinished day has no background.
            if(TextUtils.equals(now, date)){
                if(item.finish){
                    dayCircle.setBackground(getResources().getDrawable(R.drawable.bg_circle_fee967_with_border));
                }else{
                    dayCircle.setBackground(getResources().getDrawable(R.drawable.bg_circle_ff775d_none_solid));
                }
            }else{
                if(item.finish){
                    dayCircle.setBackground(getResources().getDrawable(R.drawable.bg_circle_fee967_none_border));
                }else{
                    dayCircle.setBackground(null);
                }
            }

            ViewUtil.setVisible(item.finish, finishMark);

            dayText.setText(String.valueOf(item.day));
            monthText.setText(item.month + "月");
        }
    }
}

/*
 * Shows a selectable list of lesson lengths through CourseTimeLengthAdapter and is opened for a
 * result. launch packs the option array, the preselected length and a position into the intent,
 * and initData reads them back before initViews attaches the adapter to the bound list.
 */
package com.obvalia.course.create;

import android.app.Activity;
import android.content.Intent;

import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.databinding.ActivityCourseTimeLenghtBinding;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

public class CourseTimeLengthActivity
        extends BaseBindingActivity<RendaVelViewModel, ActivityCourseTimeLenghtBinding> {

    private CourseTimeLengthAdapter adapter;

    public static void launch(Activity activity, int[] timeLengths, int selectTimeLength,
                              int position, int rquestCode) {
        Intent intent = new Intent(activity, CourseTimeLengthActivity.class);
        intent.putExtra("time_length", selectTimeLength);
        intent.putExtra("index", position);
        intent.putExtra("time_length_array", timeLengths);
        activity.startActivityForResult(intent, rquestCode);
    }

    @Override
    protected int getLayoutResId() {
        return com.obvalia.course.R.layout.activity_course_time_lenght;
    }

    @Override
    protected boolean initData() {
        // Missing extras fall back to index 0 and a selected length of 180; a missing array
        // reaches the adapter as null.
        int index = getIntent().getIntExtra("index", 0);
        adapter = new CourseTimeLengthAdapter(
                this,
                getIntent().getIntArrayExtra("time_length_array"),
                index,
                getIntent().getIntExtra("time_length", 180));
        return true;
    }

    @Override
    protected void initViews() {
        mBindingView.listView.setAdapter(adapter);
    }

    @Override
    protected void registerListeners() {

    }
}

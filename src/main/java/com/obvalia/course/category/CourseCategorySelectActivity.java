/*
 * Lets the user pick a course category and hands the choice back to a caller that used
 * startActivityForResult. launch stores the caller's CourseCategoryList in a static field before
 * starting the activity. initData falls back to a list for the catelist2 endpoint when none was
 * stored, and initViews binds the list to the list view and refreshes it. A tap returns the
 * category id and the list's durations, then finishes.
 */
package com.obvalia.course.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.course.R;
import com.obvalia.course.category.adapter.CourseCategoryAdapter;
import com.obvalia.course.category.list.CourseCategoryList;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.databinding.ActivityCourseCategoryBinding;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

public class CourseCategorySelectActivity
        extends BaseBindingActivity<RendaVelViewModel, ActivityCourseCategoryBinding> {

    /**
     * Static so launch can pass the list without putting it in the Intent; it outlives the
     * activity, and initData only replaces it when it is null.
     */
    private static CourseCategoryList categoryList;

    @SensorsDataInstrumented
    private void onCategoryItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes categoryList directly, so the adapter must show items in the same
        // order as the list.
        CourseCategory category = categoryList.itemAt(position);

        Intent intent = new Intent();
        intent.putExtra("category", category.id());
        intent.putExtra("target_options", categoryList.getDurations());
        // The result is set before finish so the caller receives RESULT_OK together with the
        // "category" and "target_options" extras.
        setResult(RESULT_OK, intent);

        UMAnalyticsHelper.recordEvent(this, "lesson_category", "点击类别");

        finish();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    public static void launch(Activity activity, CourseCategoryList list, int requestCode) {
        // Must be set before startActivityForResult because the new activity reads it in initData;
        // passing null makes initData build its default list.
        categoryList = list;

        Intent intent = new Intent(activity, CourseCategorySelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_category;
    }

    @Override
    protected boolean initData() {
        if (null == categoryList) {
            categoryList = new CourseCategoryList("/ugc/curriculum/catelist2");
        }

        return true;
    }


    @Override
    protected void initViews() {
        if (BaseApp.isGlobalBuild()) {
            getMNavBar().setLeftText(getString(R.string.my_course_category));
        }

        CourseCategoryAdapter adapter =
                new CourseCategoryAdapter(this, categoryList);
        mBindingView.lvCourseCategory.setAdapter(adapter);

        mBindingView.lvCourseCategory.setOnItemClickListener(this::onCategoryItemClick);

        // Refreshed after the adapter is attached, so the loaded items reach the list view.
        categoryList.refresh();
    }


    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UMAnalyticsHelper.recordEvent(this, "lesson_category", "页面进入");
    }

}

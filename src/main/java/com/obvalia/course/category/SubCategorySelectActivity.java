/*
 * Lets the user pick a subcategory of a given category and returns it to the caller. launch passes
 * the category id in the "category_id" extra and starts for a result. initData loads that
 * category's subcategories, and initViews shows them in a list. A tap returns the chosen
 * subcategory id as "sub_category" with RESULT_OK and finishes.
 */
package com.obvalia.course.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.course.R;
import com.obvalia.course.category.adapter.SubCategoryAdapter;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.category.model.SubCategory;
import com.obvalia.course.databinding.ActivitySubCategoryBinding;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import java.util.ArrayList;

public class SubCategorySelectActivity extends
        BaseBindingActivity<RendaVelViewModel, ActivitySubCategoryBinding> {
    /**
     * Null or empty makes initData report false; otherwise it holds the same list the adapter
     * shows, which item clicks index into.
     */
    private ArrayList<SubCategory> subCategories;

    @SensorsDataInstrumented
    private void onSubCategoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into subCategories because the adapter is built from the same
        // list.
        SubCategory subCategory = subCategories.get(position);
        Intent intent = new Intent();
        intent.putExtra("sub_category", subCategory.getSubCategoryId());
        setResult(RESULT_OK, intent);
        finish();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    public static void launch(Activity activity, int requestCode, int category) {
        Intent intent = new Intent(activity, SubCategorySelectActivity.class);
        intent.putExtra("category_id", category);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sub_category;
    }

    @Override
    protected boolean initData() {
        // -1 when the extra is missing; an unknown id yields no category and so no subcategories.
        int category = getIntent().getIntExtra("category_id", -1);

        CourseCategory courseCategory = CourseCategoryManager.instance().getItem(category);
        if (null == courseCategory) {
            subCategories = null;
        } else {
            subCategories = courseCategory.getSubCategories();
        }

        return null != subCategories && !subCategories.isEmpty();
    }


    @Override
    protected void initViews() {
        // The global build puts the subcategory title string into the nav bar's left text.
        if (BaseApp.isGlobalBuild()) {
            getMNavBar().setLeftText(getString(R.string.my_course_subcategory));
        }

        SubCategoryAdapter adapter =
                new SubCategoryAdapter(this, subCategories);
        mBindingView.goalList.setAdapter(adapter);
    }


    @Override
    protected void registerListeners() {
        // Registered on goalList, whose adapter initViews has already set from subCategories.
        mBindingView.goalList.setOnItemClickListener(this::onSubCategoryItemClick);

    }
}

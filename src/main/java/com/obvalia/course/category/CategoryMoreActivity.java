/*
 * Shows a four-column grid of course categories whose ids arrive as the "categories" integer list
 * extra. initData turns each id into a CourseCategory through CourseCategoryManager, keeping the
 * order of the extra, and builds the adapter that initViews later attaches to the grid.
 */
package com.obvalia.course.category;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.R;
import com.obvalia.course.category.adapter.LessonCategoryAdapter;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.databinding.ActivityCourseCategoryMoreBinding;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import java.util.ArrayList;

@Route(path = "/course/activity/category/all")
public class CategoryMoreActivity extends BaseBindingActivity<RendaVelViewModel, ActivityCourseCategoryMoreBinding> {

    private LessonCategoryAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_category_more;
    }

    @Override
    protected boolean initData() {
        ArrayList<Integer> categories = getIntent().getIntegerArrayListExtra("categories");
        // A missing or empty extra makes initData report false, and no adapter is created.
        if (categories == null || categories.size() < 1) {
            return false;
        }
        ArrayList<CourseCategory> courseCategories = new ArrayList<>();
        // One lookup per id, so duplicate ids give duplicate grid cells.
        for (Integer category : categories) {
            courseCategories.add(CourseCategoryManager.instance().getItem(category));
        }

        adapter = new LessonCategoryAdapter(this, courseCategories);
        return true;
    }

    @Override
    protected void initViews() {
        mBindingView.gvLessonCategory.setNumColumns(4);
        mBindingView.gvLessonCategory.setAdapter(adapter);
    }

    @Override
    protected void registerListeners() {

    }
}

/*
 * Shows the subcategories of one category in a grid. The id comes from the "category" int extra
 * and is looked up in CourseCategoryManager during initData, and initViews then relies on the
 * result. The grid uses four columns, narrowed to the subcategory count when there are fewer.
 */
package com.obvalia.course.category;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.course.R;
import com.obvalia.course.category.adapter.LessonSubCategoryAdapter;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.databinding.ActivityCourseSubCategoryMoreBinding;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

@Route(path = "/course/activity/subcategory/list")
public class SubCategoryListActivity extends BaseBindingActivity<RendaVelViewModel, ActivityCourseSubCategoryMoreBinding> {

    private CourseCategory category;

    private int categoryId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_sub_category_more;
    }

    @Override
    protected boolean initData() {
        categoryId = getIntent().getIntExtra("category", -1);
        category = CourseCategoryManager.instance().getItem(categoryId);
        // False for a missing extra (-1) or an id the manager does not know, so category is
        // non-null whenever this returns true.
        return (categoryId != -1 && category != null);
    }

    @Override
    protected void initViews() {
        mBindingView.gridView.setNumColumns(4);
        LessonSubCategoryAdapter subCategoryAdapter = new LessonSubCategoryAdapter(this,
                category.getSubCategories(),
                4,
                0)
                .setCategoryId(categoryId);
        mBindingView.gridView.setAdapter(subCategoryAdapter);
        // With 2 subcategories the grid switches to 2 columns, so the row is not padded with two
        // empty columns.
        if (category.getSubCategories().size() < 4) {
            mBindingView.gridView.setNumColumns(category.getSubCategories().size());
        }
    }

    @Override
    protected void registerListeners() {

    }
}

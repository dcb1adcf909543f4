/*
 * Shows the courses of one category as a horizontal strip of sub-category tabs above a pager that
 * holds one CategoryDetailFragment per sub-category. initData reads the category and sub-category
 * ids from the intent and builds the tab list, with an all entry (id 0) first. initViews then uses
 * that list for both the tab adapter and the pager and starts on the requested sub-category. Tab
 * clicks move the pager and page changes move the tab selection, keeping the two in step. onCreate
 * may also query audition status once and open a free-trial web page.
 */
package com.obvalia.course.category;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.course.R;
import com.obvalia.course.category.adapter.HorizontalSubCategoryAdapter;
import com.obvalia.course.category.model.AuditionStatus;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.course.category.model.SubCategory;
import com.obvalia.course.category.operation.CategoryOperation;
import com.obvalia.course.databinding.ActivityCourseListBinding;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.helper.AppHelper;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

@Route(path = "/course/activity/category/detail")
public class CategoryDetailActivity extends BaseBindingActivity<RendaVelViewModel, ActivityCourseListBinding> {
    private HorizontalSubCategoryAdapter subCategoryAdapter;
    /**
     * Shared by the tab adapter and the pager adapter, so a position means the same sub-category
     * in both.
     */
    private final ArrayList<SubCategory> subCategories = new ArrayList<>();
    private int categoryId;
    private int subCategoryId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_list;
    }

    private boolean hasSubCategoryId() {
        // -1 is the default when the intent has no subCategory extra.
        return subCategoryId != -1;
    }

    private static Unit openFreeTrial(AuditionStatus auditionStatus) {
        // The flag is stored before the status check, so the query in onCreate happens once
        // whatever status comes back.
        SPUtil.putBoolean("has_check_free_trial", true);
        // Only status 0 opens the free-trial page; the URL template is filled with the current
        // user id and a number chosen by isSingaporeMath.
        if (auditionStatus.getStatus() == 0) {
            ARouter.getInstance().build("/webview/web/webview").withString("url",
                    String.format(Locale.getDefault(), RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.getValue(), AccountImpl.instance().getUserId(), AppHelper.isSingaporeMath() ? 8042 : 20)).navigation();
        }
        // Returns null to satisfy the Kotlin Unit callback type.
        return null;
    }

    @Override
    protected boolean initData() {
        categoryId = getIntent().getIntExtra("Category", -1);
        subCategoryId = getIntent().getIntExtra("subCategory", -1);
        CourseCategory category = CourseCategoryManager.instance().getItem(categoryId);
        // Fails only when there is neither a sub-category id nor a known category; a sub-category
        // id with an unknown category still proceeds, with only the all tab.
        if (subCategoryId == -1 && category == null) {
            return false;
        }
        if (category != null){
            UMAnalyticsHelper.reportEventWithTag(this, "lesson_category_detail", category.categoryName());
        }
        // Index 0 is the all tab with id 0, so a failed sub-category match in initViews falls back
        // to it.
        subCategories.add(new SubCategory(0, getString(R.string.all)));
        if (category != null) {
            subCategories.addAll(category.getSubCategories());
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMAnalyticsHelper.reportEventWithTag(this,"LessonListPage", "页面进入");

        // The flag, the build type and category id 6 must all match; categoryId comes from
        // initData.
        if(!SPUtil.getBoolean("has_check_free_trial", false) && BaseApp.isSpecialBuild() && categoryId == 6) {
            CategoryOperation.INSTANCE.requestAuditionStatus(-1, CategoryDetailActivity::openFreeTrial);
        }
    }

    private void selectSubCategory(SubCategory category) {
        UMAnalyticsHelper.reportEventWithTag(this,"LessonListPage", "点击切换类目");

        // indexOf relies on the clicked SubCategory being one of the objects in subCategories.
        mBindingView.viewPager.setCurrentItem(subCategories.indexOf(category));
    }

    @Override
    protected void onNavBarRightViewClick() {
        RouterConstants.INSTANCE.navigate(this, "/course/activity/search/lesson", new Param());
    }

    @Override
    protected void initViews() {
        subCategoryAdapter = new HorizontalSubCategoryAdapter(this, subCategories);
        subCategoryAdapter.setClickListener(this::selectSubCategory);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mBindingView.rvCourseList.setLayoutManager(manager);
        mBindingView.rvCourseList.setAdapter(subCategoryAdapter);

        // Keeps every sub-category page alive, so pages are not destroyed while swiping between
        // them.
        mBindingView.viewPager.setOffscreenPageLimit(subCategories.size());
        mBindingView.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return subCategories.size();
            }

            @NotNull
            @Override
            public Fragment getItem(int position) {
                return CategoryDetailFragment.newInstance(categoryId, subCategories.get(position));
            }
        });

        int selectIndex = 0;
        // Example: with tabs [all 0, 12, 15] and subCategory 15, index 2 is selected; an id not in
        // the list leaves index 0.
        if (hasSubCategoryId()) {
            for (int i = 0; i < subCategories.size(); i++) {
                if (subCategoryId == subCategories.get(i).getSubCategoryId()) {
                    selectIndex = i;
                    break;
                }
            }
        }

        // The pager, the tab highlight and the tab scroll are set to the same index so they start
        // in step.
        mBindingView.viewPager.setCurrentItem(selectIndex);
        subCategoryAdapter.setSelectedPosition(selectIndex);
        mBindingView.rvCourseList.scrollToPosition(selectIndex);

        CourseCategory category = CourseCategoryManager.instance().getItem(categoryId);
        String title = getIntent().getStringExtra("title");
        if (getMNavBar() != null) {
            // An intent title takes precedence; otherwise the category name is used, and with
            // neither the bar text is left unchanged.
            if (TextUtils.isEmpty(title)) {
                if (category != null) {
                    getMNavBar().setLeftText(category.categoryName());
                }
            } else {
                getMNavBar().setLeftText(title);
            }
        }
    }

    @Override
    protected void registerListeners() {
        mBindingView.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes onto the tab strip; selectSubCategory covers the other direction.
                subCategoryAdapter.setSelectedPosition(position);
                mBindingView.rvCourseList.scrollToPosition(position);
                UMAnalyticsHelper.reportEventWithTag(CategoryDetailActivity.this, "LessonListPage", "二级类目切换");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

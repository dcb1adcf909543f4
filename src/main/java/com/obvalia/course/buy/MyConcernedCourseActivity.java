/*
 * Shows the user's courses as ViewPager tabs with a title indicator: purchased lessons, bought
 * live broadcasts when that page exists, and collected courses, each page a fragment obtained by
 * ARouter path. initViews rebuilds the titles and fragments arrays to match the pages that exist,
 * and both the indicator and the pager adapter read those arrays. An optional tip extra is
 * forwarded to the lessons fragment and also shown in a dialog. Activity results are passed to the
 * lessons fragment.
 */
package com.obvalia.course.buy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.course.R;
import com.obvalia.course.databinding.ActivityCourseConcernedBinding;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;

@Route(path = "/course/activity/buy/collection",name = "我课程聚合页面：包含购买和收藏")
public class MyConcernedCourseActivity extends BaseBindingActivity<RendaVelViewModel, ActivityCourseConcernedBinding> {

    /**
     * Sized for three tabs by default; initViews replaces it when fewer pages exist, and it must
     * stay the same length and order as fragments.
     */
    private String[] titles = new String[3];

    /**
     * Parallel to titles: fragments[i] is the page shown under titles[i].
     */
    private Fragment[] fragments = new Fragment[titles.length];

    /**
     * Kept in a field so onActivityResult can forward results to it.
     */
    private Fragment lessonsFragment;

    private String tip;
    
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Ignores positions at or past the adapter's count, e.g. position 2 when only two pages exist.
     */
    private void selectTab(int position) {
        if (pagerAdapter.getCount() > position) {
            mBindingView.viewPager.setCurrentItem(position, true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_concerned;
    }

    @Override
    protected boolean initData() {
        // The tip may be absent; initData returns true either way, so the screen opens without it.
        tip = getIntent().getStringExtra("tip");
        return true;
    }

    @Override
    protected void initViews() {
        // The tip is passed as an argument so the lessons fragment receives it too.
        lessonsFragment = (Fragment) ARouter.getInstance().build("/course/fragment/purchased/lessons")
                .withString("tip", tip)
                .navigation();
        Fragment directFragment;
        Fragment collectFragment;
        // When BaseApp.isJunior() is true, only the lessons page is shown and the indicator is hidden.
        if (BaseApp.isJunior()) {
            ((NavigationBarNew) findViewById(R.id.navBar)).setTitle(getString(R.string.my_course));
            titles = new String[1];
            titles[0] = getString(R.string.lessons);
            mBindingView.indicator.setVisibility(View.GONE);
            fragments = new Fragment[1];
            fragments[0] = lessonsFragment;
        } else {
            // When the live route yields no fragment, only the lessons and collection tabs are
            // built.
            directFragment = (Fragment) ARouter.getInstance().build("/livecast/directbroadcasting/fragment/bought").navigation();
            collectFragment = (Fragment) ARouter.getInstance().build("/course/fragment/my/collected").navigation();
            if (directFragment == null) {
                titles = new String[2];
                titles[0] = getString(R.string.lessons);
                titles[1] = getString(R.string.my_lesson_title_collect);

                fragments = new Fragment[2];
                fragments[0] = lessonsFragment;
                fragments[1] = collectFragment;
            } else {
                // This branch fills the three-slot arrays created by the field initializers in the
                // order lessons, live, collected.
                titles[0] = getString(R.string.lessons);
                titles[1] = getString(R.string.direct_class2);
                titles[2] = getString(R.string.my_lesson_title_collect);
                fragments[0] = lessonsFragment;
                fragments[1] = directFragment;
                fragments[2] = collectFragment;
            }
            mBindingView.indicator.setVisibility(View.VISIBLE);
        }
        mBindingView.indicator.setTitles(titles);
        mBindingView.indicator.setIndicatorColor(getResources().getColor(R.color.main_yellow));
        // getCount and getItem read the fields at call time, so they see whichever arrays
        // initViews assigned.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };
        mBindingView.viewPager.setAdapter(pagerAdapter);
        mBindingView.viewPager.setCurrentItem(0, true);
        if (!TextUtils.isEmpty(tip)) {
            SDAlertDlg.showMessage(tip, this, null)
                    .setCancelButtonVisible(false)
                    .setConfirmTextColor(R.color.main_green)
                    .setConfirmText(getString(R.string.dialog_button_i_see));
        }
        mBindingView.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reports only when a page is settled (offset 0). With three pages position 1 is
                // the live tab; any last page after the first is the collection tab. E.g. with two
                // pages position 1 reports the collection event, and with one page nothing is
                // reported.
                if (positionOffset == 0) {
                    if (position == 1 && fragments.length > 2) {
                        UMAnalyticsHelper.reportEventWithTag(MyConcernedCourseActivity.this, "my_course_buy", "直播TAB进入");
                    } else if (position > 0 && position == fragments.length - 1) {
                        UMAnalyticsHelper.reportEventWithTag(MyConcernedCourseActivity.this, "my_course_buy", "收藏TAB进入");
                    }
                }
                // The indicator follows the pager on every scroll callback, not only on settled
                // positions.
                mBindingView.indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tapping an indicator title switches pages through selectTab.
        mBindingView.indicator.setOnItemClick(this::selectTab);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the lessons fragment exists every result goes to it and the activity's own super
        // handling is skipped.
        if (lessonsFragment != null) {
            lessonsFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Presents the followed teachers and, where allowed, the followed students as tabs in a view
 * pager. initData fills two parallel lists, one of tab titles and one of tab fragments. The
 * teacher tab is always first, and the student tab is added only when isStudentTabVisible allows
 * it. initViews builds the indicator and the pager adapter from those lists. Page changes and
 * indicator taps are reported through UMAnalyticsHelper, and back navigation goes through the
 * fragment transactor or the hosting activity.
 */
package com.rendavel.profile.follow;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.profile.R;
import com.rendavel.profile.databinding.FragmentFollowingsBinding;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.utils.helper.AppHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 关注列表  --ARouter带参数跳转 所以需要加Autowired注解
 */
@Route(path = "/profile/fragment/my/focus", name = "关注页fragment")
public class FollowingsFragment extends BaseFragment<FragmentFollowingsBinding> {

  /**
   * Both counts are injected from the route arguments and only decorate the tab titles.
   */
  @Autowired(name = "followingstu")
  int followingStudent;

  @Autowired(name = "followingtea")
  int followingTeacher;

  private FragmentPagerAdapter pagerAdapter;
  /**
   * titles and fragments stay index-aligned: entry i of one labels entry i of the other. The pager
   * adapter reads fragments directly.
   */
  private final ArrayList<String> titles = new ArrayList<>(2);
  private final ArrayList<Fragment> fragments = new ArrayList<>(2);

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_followings;
  }

  @Nullable
  @Override
  public View getNavBar() {
    return dataBindingView.navBar;
  }

  /**
   * Indicator taps land here. The bounds check ignores an index with no page, such as index 1 when
   * only the teacher tab exists, before the click is reported and the page switches. Changing the
   * page also fires onPageSelected, so one tap can report both a click event and a page event.
   */
  private void selectTab(int position) {
    if (pagerAdapter.getCount() > position) {
      if (position == 0) {
        UMAnalyticsHelper.reportClickEvent(getMActivity(), false,
                1, Util.getString("refer_url", "unknown"),
                "1.2_A514431_page.2_Default_area.2_A608497_ele");
      }
      if (position == 1) {
        UMAnalyticsHelper.reportClickEvent(
                getMActivity(), false,
                2, Util.getString("refer_url", "unknown"),
                "1.2_A514432_page.2_Default_area.2_A608498_ele");
      }
      dataBindingView.viewPager.setCurrentItem(position, true);
    }
  }

  @Override
  protected boolean initData() {
    UMAnalyticsHelper.reportEvent(getMActivity(), "My_Follower", "页面进入");
    // A positive count is appended in parentheses: 5 followed teachers gives "<teacher title>(5)",
    // while 0 gives the bare title.
    titles.add(getString(R.string.my_favourite_title_teacher)
        + (followingTeacher > 0 ? "(" + followingTeacher + ")" : ""));
    fragments.add(FollowingTeacherFragment.newInstance());
    if (isStudentTabVisible()) {
      titles.add(getString(R.string.my_favourite_title_student)
          + (followingStudent > 0 ? "(" + followingStudent + ")" : ""));
      fragments.add(FollowingStudentFragment.newInstance());
    }
    return true;
  }

  private boolean isStudentTabVisible() {
    // The student tab is hidden in the Japan region, and also when isSingaporeMath and
    // isGooglePlay are both true. For example, isSingaporeMath true with isGooglePlay false,
    // outside the Japan region, keeps the tab.
    return (!AppHelper.isSingaporeMath() || !BaseApp.isGooglePlay())
            && !InterStudentHelper.INSTANCE.isJapanRegion();
  }

  @Override
  protected void initViews() {
    // With only the teacher tab, the indicator is hidden and the bar shows the plain title. The
    // titles are still passed to the indicator below.
    if (titles.size() == 1) {
      dataBindingView.viewPagerIndicator.setVisibility(View.GONE);
      dataBindingView.navBar.setLeftText(getString(R.string.my_favourite_title));
    }
    dataBindingView.viewPagerIndicator.setTitles(titles.toArray(new String[0]));
    dataBindingView.viewPagerIndicator.setIndicatorColor(getResources().getColor(R.color.main_yellow));

    // The pager uses the child fragment manager because the tab fragments are nested inside this
    // fragment.
    pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
      @Override
      public int getCount() {
        return fragments.size();
      }

      @NotNull
      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }
    };

    dataBindingView.viewPager.setAdapter(pagerAdapter);
    dataBindingView.viewPager.setCurrentItem(0, true);
    bindListeners();
  }

  private void bindListeners() {
    dataBindingView.viewPager.addOnPageChangeListener(
            new ViewPager.OnPageChangeListener() {
              @Override
              public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dataBindingView.viewPagerIndicator.onPageScrolled(position, positionOffset);
              }

              @Override
              public void onPageSelected(int position) {
                // Positions 0 and 1 are the teacher and student tabs, matching the order set in
                // initData.
                if (position == 0) {
                  UMAnalyticsHelper.reportEvent(getMActivity(), "My_Follower", "老师TAB进入");
                } else if (position == 1) {
                  UMAnalyticsHelper.reportEvent(getMActivity(), "My_Follower", "学生TAB进入");
                }
              }

              @Override
              public void onPageScrollStateChanged(int state) {
              }
            });
    dataBindingView.viewPagerIndicator.setOnItemClick(index -> selectTab(index));
    dataBindingView.navBar.setBackViewClickListener(view -> onBackClick(view));
  }

  @SensorsDataInstrumented
  private void onBackClick(View view) {
    // Back goes through the fragment transactor when one is attached, and otherwise falls back to
    // the activity's back handling.
    if (getMFragmentTransactor()!=null) {
      getMFragmentTransactor().transactBack(-1,null);
    } else if (getMActivity()!=null) {
      getMActivity().onBackPressed();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

}

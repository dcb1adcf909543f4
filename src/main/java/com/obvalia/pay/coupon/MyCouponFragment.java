/*
 * Hosts the available, overdue and used coupon lists as three tabs in a ViewPager linked to a
 * title indicator, and reports analytics for tab changes and for time spent on the page. initData
 * fills in the three titles, creates the child fragments through ARouter routes and attaches the
 * pager, indicator and nav bar listeners. initViews then hands the titles to the indicator and
 * builds the pager adapter over the fixed fragments array. onStart records a start time, and
 * onStop turns it into elapsed milliseconds for a dwell-time event.
 */
package com.obvalia.pay.coupon;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.log.Param;
import com.obvalia.pay.R;
import com.obvalia.pay.databinding.FragmentMyCouponBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/pay/coupon/fragment/mycoupon")
public class MyCouponFragment extends BaseFragment<FragmentMyCouponBinding> {

    /**
     * Fixed at three tabs; the fragments array takes its length from this one, which keeps titles,
     * fragments and the pager count aligned.
     */
    private final String[] titles = new String[3];
    private final Fragment[] fragments = new Fragment[titles.length];
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Holds the wall-clock start time from onStart and is overwritten with the elapsed duration in
     * onStop.
     */
    private long startTime;

    private void loadFragments() {
        // Array order sets tab order: index 0 is available, 1 is overdue and 2 is used, matching
        // the titles and the positions checked in onPageSelected; each child gets
        // fragmentShowNavBar set to false.
        fragments[0] = (Fragment) ARouter.getInstance()
                .build("/pay/coupon/fragment/mycoupon/available")
                .withBoolean("fragmentShowNavBar", false)
                .navigation();
        fragments[1] = (Fragment) ARouter.getInstance()
                .build("/pay/coupon/fragment/mycoupon/overdue")
                .withBoolean("fragmentShowNavBar", false)
                .navigation();
        fragments[2] = (Fragment) ARouter.getInstance()
                .build("/pay/coupon/fragment/mycoupon/used")
                .withBoolean("fragmentShowNavBar", false)
                .navigation();
    }

    /**
     * Ignores an index at or beyond the adapter count; with three pages, index 3 does nothing.
     * pagerAdapter is set in initViews, so this must not run before then.
     */
    private void selectPage(int index) {
        if (pagerAdapter.getCount() > index) {
            getDataBindingView().viewPager.setCurrentItem(index, true);
        }
    }

    @SensorsDataInstrumented
    private void onRulesClick(View v) {
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "MyCouponsPage", "优惠券使用规则按钮点击");
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kCouponUrl.value(), new Param());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(-1, null);
        } else {
            if (getMActivity() != null) {
                getMActivity().onBackPressed();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindListeners() {
        // Keeps the title indicator in step with the pager's scroll offset during a swipe.
        getDataBindingView().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                getDataBindingView().titleIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 logs only a tagged event, while positions 1 and 2 also send a buried
                // event, each with its own element id.
                if (position == 0) {
                    UMAnalyticsHelper.reportEventWithTag(MyCouponFragment.this.getActivity(), "MyCouponsPage", "可用优惠券页面进入");
                } else if (position == 1) {
                    UMAnalyticsHelper.reportEventWithTag(MyCouponFragment.this.getActivity(), "MyCouponsPage", "过期优惠券页面进入");

                    UMAnalyticsHelper.reportBuriedEvent(getMActivity(), false, 2, Util.buildParams("refer_url", "unknown"), "1.2_A514470_page.2_Default_area.2_A514472_ele");
                } else if (position == 2) {
                    UMAnalyticsHelper.reportEventWithTag(MyCouponFragment.this.getActivity(), "MyCouponsPage", "已用优惠券页面进入");

                    UMAnalyticsHelper.reportBuriedEvent(getMActivity(), false, 2, Util.buildParams("refer_url", "unknown"), "1.2_A514470_page.2_Default_area.2_A514473_ele");
                }
            }
        });

        // Tapping a title moves the pager to that index through selectPage, with the same bounds
        // check.
        getDataBindingView().titleIndicator.setOnItemClick(this::selectPage);

        getDataBindingView().navBar.setOnRightViewClickListener(this::onRulesClick);
        getDataBindingView().navBar.getBackView().setOnClickListener(this::onBackClick);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_coupon;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected boolean initData() {
        titles[0] = getString(R.string.my_coupon_available);
        titles[1] = getString(R.string.my_coupon_overdue);
        titles[2] = getString(R.string.my_coupon_used);

        loadFragments();
        bindListeners();
        return true;
    }

    @Override
    protected void initViews() {
        UMAnalyticsHelper.reportBuriedEvent(getMActivity(), false, 1, Util.buildParams("refer_url", "unknown", "client_ts", 0), "1.2_A514470_page.2_Default_area.2_A514471_ele");

        getDataBindingView().titleIndicator.setTitles(titles);
        getDataBindingView().titleIndicator.setIndicatorColor(getResources().getColor(R.color.main_yellow));

        // Serves the prebuilt fragments by position rather than creating new ones, so getItem
        // returns the same instance for a given position each time.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @NotNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };

        getDataBindingView().viewPager.setAdapter(pagerAdapter);
        getDataBindingView().viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset on every start so that each visible session is timed on its own.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // from here on startTime holds the time spent on the page
        startTime = System.currentTimeMillis() - startTime;

        // Reports the elapsed milliseconds as client_ts; for example, a start at 1000 and a stop
        // at 4500 give 3500.
        UMAnalyticsHelper.reportBuriedEvent(getMActivity(), false, 7, Util.buildParams("refer_url", "unknown", "client_ts", startTime), "1.2_A514470_page.2_Default_area.2_A512822_ele");
    }

}

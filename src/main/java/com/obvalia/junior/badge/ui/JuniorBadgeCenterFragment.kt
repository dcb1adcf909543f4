/*
 * Hosts a two-tab pager of badge screens, tab 0 BadgeListFragment and tab 1
 * AwardBadgeAndCertificateFragment, with a tab indicator kept in step with the ViewPager in both
 * directions. initData fills the tab titles and gets the JuniorBadgeViewModel. It then observes
 * awarded badges and old certificates, storing each list's size and rebuilding the second tab's
 * title from their sum. initViews passes tabTitles to the indicator, so the first titles shown are
 * the ones initData has already filled. onResume uses the lateinit view model, so initData must
 * run before it. Page selection and every resume ask the view model to reload.
 */
package com.obvalia.junior.badge.ui

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.fragment.FragmentTransactor
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.databinding.JuniorBadgeFragmentBadgeCenterJuniorBinding
import com.obvalia.junior.badge.viewmodel.JuniorBadgeViewModel
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.autosize.RendaVelAdapt

/**
 * 证书中心
 * @given 页面入参 无
 */
@Route(path = "/badge/junior/fragment/center", name = "证书中心fragment")
class JuniorBadgeCenterFragment : BaseFragment<JuniorBadgeFragmentBadgeCenterJuniorBinding>(), RendaVelAdapt {
    private lateinit var pagerAdapter: FragmentPagerAdapter

    /**
     * The length of 2 fixes the tab count, because getCount returns tabTitles.size. tabFragments
     * must be just as long, or getItem hits a null and `!!` throws.
     */
    private val tabTitles = arrayOfNulls<String>(2)
    private val tabFragments = arrayOfNulls<Fragment>(2)
    /**
     * Each count is the latest size of one observed list, with null counted as 0. updateTitles
     * adds the two counts together.
     */
    private var badgeCount = 0
    private var certificateCount = 0
    private lateinit var juniorBadgeViewModel: JuniorBadgeViewModel

    override fun getLayoutResId(): Int {
        return R.layout.junior_badge_fragment_badge_center_junior
    }

    override fun getNavBar(): View? = dataBindingView.navBar

    override fun initData(): Boolean {
        tabTitles[0] = "打卡成就"
        tabTitles[1] = "已获得成就"
        UMAnalyticsHelper.reportEventWithTag(activity, "My_Certificate", "进入证书页面")
        // `activity!!` throws if the fragment is not attached to an activity when initData runs.
        juniorBadgeViewModel = RendaVelViewModel.obtain(
            activity!!.application, activity!!,
            JuniorBadgeViewModel::class.java
        )

        juniorBadgeViewModel.awardBadges.observe(viewLifecycleOwner) {
            badgeCount = it?.size ?: 0
            updateTitles()
        }
        juniorBadgeViewModel.fetchOldCertificates().observe(viewLifecycleOwner) {
            certificateCount = it?.size ?: 0
            updateTitles()
        }
        return true
    }

    override fun initViews() {
        // The array order must match the cases in onPageSelected: index 0 reloads undo
        // certificates and index 1 reloads got badges.
        tabFragments[0] = BadgeListFragment()
        tabFragments[1] = AwardBadgeAndCertificateFragment()

        dataBindingView.tabIndicator.visibility = View.VISIBLE
        dataBindingView.tabIndicator.setTitles(tabTitles)
        dataBindingView.tabIndicator.setIndicatorColor(Color.parseColor("#32D2FF"))
        dataBindingView.tabIndicator.setNormalTextColor(Color.parseColor("#999999"))
        // The adapter uses childFragmentManager, so the pages belong to this fragment rather than
        // to the activity.
        pagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getItem(index: Int): Fragment {
                return tabFragments[index]!!
            }
        }
        dataBindingView.viewPager.adapter = pagerAdapter
        // Page 0 is already current and the listener is not yet attached, so no onPageSelected
        // fires here. The first data load comes from onResume.
        dataBindingView.viewPager.setCurrentItem(0, true)
        // With two pages, a limit of 1 keeps the unselected tab alive.
        dataBindingView.viewPager.offscreenPageLimit = 1
        // Indices at or beyond the adapter count are ignored. Each valid tab first reports its own
        // analytics event and then switches the pager.
        dataBindingView.tabIndicator.setOnItemClick { index ->
            if (pagerAdapter.count > index) {
                if (index == 0) {
                    UMAnalyticsHelper.reportBuriedEvent(
                        context,
                        false,
                        2,
                        Util.eventExtra(),
                        "1.2_A608449_page.2_Default_area.2_A608451_ele"
                    )
                }
                if (index == 1) {
                    UMAnalyticsHelper.reportBuriedEvent(
                        context,
                        false,
                        2,
                        Util.eventExtra(),
                        "1.2_A608449_page.2_Default_area.2_A608452_ele"
                    )
                }
                dataBindingView.viewPager.setCurrentItem(index, true)
            }
        }
        dataBindingView.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The indicator follows a drag. For example, position 0 with offset 0.5 puts it
                // halfway between the two tabs.
                dataBindingView.tabIndicator.updateIndicator(position, positionOffset)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        juniorBadgeViewModel.loadUndoCertificates()
                    }
                    1 -> {
                        juniorBadgeViewModel.loadGotBadges()
                    }
                    else -> {

                    }
                }
            }
        })

        // The back button prefers the fragment transactor. It falls back to the activity's back
        // press only when there is no transactor. The click is tracked in both cases.
        dataBindingView.navBar.setBackViewClickListener {
            view ->
            val transaction: FragmentTransactor? = mFragmentTransactor
            if (transaction != null) {
                transaction.transactBack()
            } else {
                val activity = activity
                if (activity != null) {
                    activity.onBackPressed()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Both lists are reloaded on every resume, so returning from another screen refreshes the
     * counts in the title.
     */
    override fun onResume() {
        super.onResume()
        juniorBadgeViewModel.loadUndoCertificates()
        juniorBadgeViewModel.loadGotBadges()
    }

    /**
     * This runs on every update from either observer. When the sum is above zero it reports the
     * "obtained certificate" event again each time. For example, badgeCount 3 and certificateCount
     * 2 give the title "已获得成就(5)". Only tab 1's title changes, and the whole array is pushed to
     * the indicator again.
     */
    private fun updateTitles() {
        if (badgeCount + certificateCount > 0) {
            UMAnalyticsHelper.reportEventWithTag(activity, "My_Certificate", "用户已获得过证书")
        }
        tabTitles[1] = "已获得成就(" + (badgeCount + certificateCount) + ")"
        dataBindingView.tabIndicator.setTitles(tabTitles)
    }

}

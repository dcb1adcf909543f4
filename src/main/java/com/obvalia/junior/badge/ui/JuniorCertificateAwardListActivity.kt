/*
 * Lists the certificates a junior has earned. It uses a single-page ViewPager holding
 * AwardCertificateListFragment, and the nav bar title shows a count passed in by the route.
 * initData injects the route parameters, so count is set before initViews builds the title from
 * it. The view model reloads old certificates on every resume and whenever page 0 is selected.
 */
package com.obvalia.junior.badge.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.junior.badge.R
import com.obvalia.junior.badge.databinding.JuniorBadgeActivityCertificateAwardBinding
import com.obvalia.junior.badge.viewmodel.AwardBadgeAndCertificateViewModel
import kotlin.jvm.JvmField

/**
 * Junior获得的证书列表页
 */
@Route(path = "/badge/junior/certificate/list", name = "获得的所有证书列表")
class JuniorCertificateAwardListActivity : BaseBindingActivity<AwardBadgeAndCertificateViewModel, JuniorBadgeActivityCertificateAwardBinding>() {
    private val layoutResId: Int = R.layout.junior_badge_activity_certificate_award
    private lateinit var pagerAdapter: FragmentPagerAdapter
    private val fragments = arrayOfNulls<Fragment>(1)

    /**
     * This is filled by the injector from the "count" extra. It stays 0 when the extra is absent.
     */
    @Autowired(name = "count")
    @JvmField
    var count = 0

    override fun getLayoutResId(): Int {
        return layoutResId
    }

    override fun initData(): Boolean {
        // This runs the generated injector for this activity. It must come before initViews, or
        // the title would show the default count.
        ARouter.getInstance().inject(this)
        return true
    }

    override fun initViews() {
        // For example, a route count of 4 gives the title "我的证书(4)". The title is set once and
        // does not follow later reloads.
        mBindingView.navBar.setTitle("我的证书($count)")
        fragments[0] = AwardCertificateListFragment()
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // With a single-slot array, only position 0 is valid.
            override fun getItem(position: Int): Fragment = fragments[position]!!
            override fun getCount(): Int = fragments.size
        }
        mBindingView.viewPager.adapter = pagerAdapter
        mBindingView.viewPager.setCurrentItem(0, true)
        mBindingView.viewPager.offscreenPageLimit = 1
    }

    override fun registerListeners() {
        mBindingView.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Setting item 0 at start does not fire this callback, so the first load relies on
            // onResume.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        mViewModel.loadOldCertificates()
                    }
                    else -> {
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the list after the user returns from another screen.
        mViewModel.loadOldCertificates()
    }
}

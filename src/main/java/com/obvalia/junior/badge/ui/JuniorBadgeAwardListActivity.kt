/*
 * A routed activity that shows earned badges in a ViewPager holding a single
 * AwardBadgeListFragment. initData injects the "count" route extra, and initViews then uses it in
 * the toolbar title, so the injection must come first. The view model's loadGotBadges runs on
 * every resume and whenever page 0 is selected.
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
import com.obvalia.junior.badge.databinding.JuniorBadgeActivityBadgeAwardBinding
import com.obvalia.junior.badge.viewmodel.JuniorBadgeViewModel
import kotlin.jvm.JvmField

@Route(name = "获得的所有徽章列表", path = "/badge/junior/award/list")
class JuniorBadgeAwardListActivity : BaseBindingActivity<JuniorBadgeViewModel, JuniorBadgeActivityBadgeAwardBinding>() {

    @Autowired(name = "count")
    @JvmField
    var count: Int = 0

    private lateinit var pagerAdapter: FragmentPagerAdapter
    /**
     * Has one slot per page. getItem's !! depends on initViews filling every slot before the pager
     * asks for it.
     */
    private val fragments = arrayOfNulls<Fragment>(1)

    override fun getLayoutResId(): Int = R.layout.junior_badge_activity_badge_award

    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        return true
    }

    override fun initViews() {
        this.mBindingView.toolbar.setTitle("我的徽章($count)")
        this.fragments[0] = AwardBadgeListFragment()

        this.pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getCount(): Int {
                return this@JuniorBadgeAwardListActivity.fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return this@JuniorBadgeAwardListActivity.fragments[position]!!
            }
        }

        this.mBindingView.viewPager.adapter = pagerAdapter
        this.mBindingView.viewPager.setCurrentItem(0, true)
        this.mBindingView.viewPager.offscreenPageLimit = 1
    }

    /**
     * Reloading here refreshes the list each time the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        this.mViewModel.loadGotBadges()
    }

    override fun registerListeners() {
        this.mBindingView.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only position 0 triggers a reload, and that is the one page the adapter provides.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    this@JuniorBadgeAwardListActivity.mViewModel.loadGotBadges()
                }
            }

        })
    }
}

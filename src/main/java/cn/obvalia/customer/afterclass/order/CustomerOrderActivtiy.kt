/*
 * Hosts two order pages in a ViewPager under a title indicator: page 0 is the all-orders list for
 * the owner id from the intent, and page 1 is the official orders list. initData fills the
 * fixed-size title and fragment arrays, and initViews then builds a pager adapter over them and
 * opens on page 1. registerListeners links the two widgets in both directions. Scroll offsets move
 * the indicator, and indicator clicks move the pager. start() is the entry point that puts the
 * owner id into the launch intent.
 */
package cn.obvalia.customer.afterclass.order

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.cydevex.ResourcesUtils
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.ActivityOrdersBinding
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class CustomerOrderActivtiy : BaseBindingActivity<RendaVelViewModel, ActivityOrdersBinding>() {

    /**
     * Stays null until initViews, so the page count reads as 0 before then.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null

    /**
     * Index 0 belongs to the all-orders page and index 1 to the official page, in both arrays.
     */
    private val titles = arrayOfNulls<String>(2)
    private val fragments = arrayOfNulls<Fragment>(2)

    /**
     * Indexes at or past the page count are ignored. With 2 pages, index 2 returns early, and
     * before the adapter exists every index is ignored because the count is 0.
     */
    private fun setCurrentPage(index: Int) {
        val count: Int = pagerAdapter?.count ?: 0
        if (count <= index) {
            return
        }
        mBindingView.viewPager.setCurrentItem(index, true)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_orders
    }

    override fun initData(): Boolean {
        titles[0] = getString(R.string.order_all)
        titles[1] = getString(R.string.order_junior)

        // A missing extra yields 0, and CustomerAllOrderFragment treats that as a real owner id,
        // since only -1 means no owner.
        fragments[0] = CustomerAllOrderFragment.newInstance(intent.getLongExtra("owner_id", 0))
        fragments[1] = CustomerOfficialOrderFragment.newInstance()

        return super.initData()
    }

    override fun initViews() {
        mBindingView.indicator.setTitles(titles)
        mBindingView.indicator.setIndicatorColor(
            ResourcesUtils.getColor(
                this,
                cn.obvalia.junior.afterclass.R.color.main_yellow
            )
        )
        // FragmentPagerAdapter takes its fragments from these arrays, so initData must have filled
        // both slots before the adapter is used.
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                // Fails on a slot that initData left empty.
                return fragments[position]!!
            }
        }

        mBindingView.viewPager.adapter = pagerAdapter
        // The pager opens on page 1, the official orders list, rather than page 0.
        mBindingView.viewPager.currentItem = 1
    }

    override fun registerListeners() {
        mBindingView.viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Passing the fractional offset lets the indicator track a drag between pages, not
                // just the final page.
                mBindingView.indicator.onPageScrolled(position, positionOffset)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })

        // The clicked title index is passed through the bounds check in setCurrentPage.
        mBindingView.indicator.setOnItemClick { setCurrentPage(it) }
    }

    companion object {
        /**
         * The owner id goes under owner_id, the key initData reads with a default of 0.
         */
        fun start(context:Context, ownerId: Long) {
            val intent = Intent(context, CustomerOrderActivtiy::class.java)
            intent.putExtra("owner_id", ownerId)
            context.startActivity(intent)
        }
    }
}

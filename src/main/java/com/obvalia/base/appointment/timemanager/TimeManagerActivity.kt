/*
 * Shows a single-page ViewPager that holds one TimeManagerFragment, adds an icon to the nav bar
 * that opens an ARouter path, and sends analytics events. getViews must run before initViews. It
 * fills fragments[0] and imgRightButton2, and initViews reads both. Tapping the nav bar's right
 * view posts a kClearCurrentDay event on the default EventBus, so the clearing itself happens in
 * whichever subscriber receives it.
 */
package com.obvalia.base.appointment.timemanager

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.cydevex.ui.widget.ViewPagerFixed

import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.base.appointment.R
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.constants.AppointmentEventType
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.Event

import de.greenrobot.event.EventBus

class TimeManagerActivity : BaseBindingActivity<RendaVelViewModel, ViewDataBinding>() {

    private var pagerAdapter: FragmentPagerAdapter? = null
    private var viewPager: ViewPagerFixed? = null
    private lateinit var imgRightButton2: ImageView

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TimeManagerActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The array has size 1, and getCount returns that size, so the pager has exactly one page.
     * getItem uses !!, so it throws if this slot is still null when the adapter asks for it.
     */
    private var fragments = arrayOfNulls<Fragment>(1)

    override fun getViews() {
        viewPager = findViewById(R.id.viewPager)
        imgRightButton2 = findViewById(R.id.ivRight2)
        // This must happen before initViews, because getItem dereferences this slot.
        fragments[0] = TimeManagerFragment.newInstance()
    }

    override fun initViews() {
        imgRightButton2.visibility = View.VISIBLE;
        imgRightButton2.setImageResource(R.drawable.appointment_record_icon)
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Position can only be 0 here, because getCount is 1.
                return fragments[position]!!
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        viewPager?.adapter = pagerAdapter
        viewPager?.setCurrentItem(0, true)
    }

    override fun registerListeners() {
        imgRightButton2.setOnClickListener {
            // The target screen is resolved by ARouter from this path at runtime. init_position is
            // passed as an int extra with the value 1.
            ARouter.getInstance().build("/teacher_afterclass/abnormal")
                    .withInt("init_position", 1)
                    .navigation()
        }

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // With a one-page pager, 0 is the only position that can be selected, so the event is
            // reported for the only page.
            override fun onPageSelected(position: Int) {
                position.let {
                    if (it == 0) {
                        UMAnalyticsHelper.reportEventWithTag(
                            this@TimeManagerActivity,
                            "set_reserve_table",
                            "页面进入"
                        )
                    }
                }
            }
        })
    }

    override fun initData(): Boolean {
        return true;
    }

    /**
     * Returning false makes the base class pass false as its dataBindingEnabled flag to the
     * superclass, but BaseBindingActivity still inflates the layout through DataBindingUtil.
     */
    override fun supportDataBinding(): Boolean {
        return false;
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_time_manager
    }

    override fun onNavBarRightViewClick() {
        UMAnalyticsHelper.reportEventWithTag(this, "my_reserve", "清空预约按钮点击")
        UMAnalyticsHelper.reportEventWithTag(this, "my_reserve", "清空当天按钮点击")
        // No data is attached apart from the event type. Any receiver works out which day to clear
        // from its own state.
        EventBus.getDefault().post(Event(AppointmentEventType.kClearCurrentDay))
    }
}

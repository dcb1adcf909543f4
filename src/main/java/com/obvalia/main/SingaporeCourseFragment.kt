package com.obvalia.main

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import cn.cydevex.ResourcesUtils
import cn.obvalia.main.R
import cn.obvalia.main.databinding.FragmentCourseBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.fragment.BaseFragment

/**
 * The course tab of the Singapore math main screen (SingaporeMathMainMenu): the booked courses and
 * all lessons, on the same tabbed page as GlobalCourseFragment. Recordings have a tab of their own
 * in that menu, and this build has no badge center, so the badge icons stay hidden.
 */
@Route(path = "/main/singapore/course")
class SingaporeCourseFragment : BaseFragment<FragmentCourseBinding>() {

    private val mTitles = ArrayList<String>(2)
    private val mFragments = ArrayList<Fragment>(2)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_course
    }

    override fun initViews() {
        mTitles.add(getString(R.string.course_tab_my_course))
        mTitles.add(getString(R.string.all_lessons))
        mFragments.add(
            ARouter.getInstance().build("/junior_appointment/junior/fragment")
                .withBoolean("isHomeAppointment", true)
                .navigation() as Fragment
        )
        mFragments.add(
            ARouter.getInstance().build("/course/fragment/purchased/lessons")
                .navigation() as Fragment
        )

        val adapter = object :
            FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = mFragments.size

            override fun getItem(position: Int): Fragment = mFragments[position]
        }
        dataBindingView.vpIndicator.apply {
            setTitles(mTitles.toTypedArray())
            setTextSize(R.dimen.norm_text_size_16)
            setNormalTextColor(
                ResourcesUtils.getColor(this@SingaporeCourseFragment.context, R.color.home_course_title_color)
            )
            setIndicatorColor(
                ResourcesUtils.getColor(this@SingaporeCourseFragment.context, R.color.home_course_indicator_color)
            )
            setOnItemClick { position ->
                this.onPageScrolled(position, 0f)
                if (adapter.count > position) {
                    dataBindingView.viewPager.setCurrentItem(position, false)
                }
            }
            setItemInterval(28)
            setTextType(Typeface.defaultFromStyle(Typeface.BOLD))
        }
        dataBindingView.viewPager.offscreenPageLimit = mFragments.size
        dataBindingView.viewPager.adapter = adapter
        dataBindingView.imgBadge.visibility = View.GONE
        dataBindingView.imgMedalPrompt.visibility = View.GONE
    }
}

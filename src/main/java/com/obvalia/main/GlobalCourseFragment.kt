/*
 * Shows up to three course tabs in a view pager with a title indicator, plus a badge entry icon
 * and a prompt for new achievements. initViews fills mTitles and mFragments in the same order, so
 * title i labels page i. A region check drops the third entry from both lists. loadData asks the
 * server whether a new achievement exists, and that reply can only turn the prompt on, never off.
 * onResume selects tab 1 the first time the fragment becomes visible.
 */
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
import com.obvalia.account.AccountImpl
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.SPUtil

@Route(path = "/main/global")
class GlobalCourseFragment : BaseFragment<FragmentCourseBinding>() {
    companion object {
        /**
         * Preference flag written when the badge icon is clicked; in style one for
         * non-international students it keeps the prompt hidden from then on.
         */
        const val K_SHARE_PREFERENCE_KEY_JUNIOR_BADGE_PROMPT = "junior_homepage_badge_prompt"
    }

    private val mTitles = ArrayList<String>(3)

    private lateinit var mAdapter: FragmentPagerAdapter
    private val mFragments = ArrayList<Fragment>(3)

    private var isFirstVisible = true


    /**
     * Queries the achievement endpoint for the current user, with the listener bound to the
     * activity lifecycle. A reply of {"ent":{"hasnew":true}} shows the prompt, while a missing ent
     * gives null, which the == true comparison turns into false.
     */
    private fun hasNewAwardBadge() {
        HttpTaskBuilder("/kidapi/kidachievement/achievement/hasnew")
            .putParam("stuid", AccountImpl.getCurrentInstance().userId)
            .setLifecycleOwner(activity).setListener { task ->
                if (task.result.success) {
                    val showBadgePrompt = task.result.data.optJSONObject("ent")
                        ?.optBoolean("hasnew") == true
                    if (showBadgePrompt) {
                        // The prompt sits on the badge icon, so it stays hidden whenever the icon
                        // is gone (international students or style three).
                        if (dataBindingView.imgBadge.visibility == View.GONE) {
                            return@setListener
                        }
                        dataBindingView.imgMedalPrompt.visibility = View.VISIBLE
                    }
                }
            }.execute()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_course
    }


    /**
     * Titles and fragments are appended in matching order: if isJapanRegion() is true both lists
     * end with two entries, otherwise with three.
     */
    override fun initViews() {
        mTitles.add(getString(R.string.course_tab_my_recording))
        mTitles.add(getString(R.string.course_tab_my_course))
        if (!InterStudentHelper.isJapanRegion())
            mTitles.add(getString(R.string.all_lessons))

        mFragments.add(
            ARouter.getInstance().build("/junior_afterclass/fragment/mycourse")
                .navigation() as Fragment
        )
        mFragments.add(
            ARouter.getInstance().build("/junior_appointment/junior/fragment")
                .withBoolean("isHomeAppointment", true)
                .navigation() as Fragment
        )
        if (!InterStudentHelper.isJapanRegion()) {
            // Style three fills the third tab with the purchased-lessons page instead of the
            // all-courses page.
            if (UIStyleController.isStyleThree()) {
                mFragments.add(
                    ARouter.getInstance().build("/course/fragment/purchased/lessons")
                        .navigation() as Fragment
                )
            } else {
                mFragments.add(
                    ARouter.getInstance().build("/junior/fragment/global_all_course")
                        .navigation() as Fragment
                )
            }
        }
        dataBindingView.vpIndicator.apply {
            setTitles(mTitles.toTypedArray())
            setTextSize(
                R.dimen.norm_text_size_16
            )
            setNormalTextColor(
                ResourcesUtils.getColor(
                    this@GlobalCourseFragment.context, R.color.home_course_title_color
                )
            )
            setIndicatorColor(
                ResourcesUtils.getColor(
                    this@GlobalCourseFragment.context, R.color.home_course_indicator_color
                )
            )
            // Moves the indicator at once, then switches page without animation; the count check
            // ignores a title that has no matching page.
            setOnItemClick { position ->
                this.onPageScrolled(position, 0f)
                if (mAdapter.count > position) {
                    dataBindingView.viewPager.setCurrentItem(position, false) //取消切换页面动画
                }
            }
        }

        // Serves the prebuilt fragments by index; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
        // the visible page reaches the resumed state.
        mAdapter = object :
            FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }
        }
        dataBindingView.vpIndicator.setItemInterval(28)
        dataBindingView.vpIndicator.setTextType(Typeface.defaultFromStyle(Typeface.BOLD))
        // The limit equals the page count, so with three pages the other two stay attached and are
        // not rebuilt on swipe.
        dataBindingView.viewPager.offscreenPageLimit = mFragments.size
        dataBindingView.viewPager.adapter = mAdapter

        //如果是国际部，则隐藏徽章和消息提示
        dataBindingView.imgBadge.visibility =
            if (InterStudentHelper.isInterStudent() || UIStyleController.isStyleThree())
                View.GONE
            else
                View.VISIBLE

        dataBindingView.imgMedalPrompt.visibility =
            if (InterStudentHelper.isInterStudent() || UIStyleController.isStyleThree())
                View.GONE
            else
                View.VISIBLE

        // Overrides the visibility set just above: in style one for non-international students the
        // prompt shows until the stored flag is true.
        if (UIStyleController.isStyleOne() && !InterStudentHelper.isInterStudent()) {
            dataBindingView.imgMedalPrompt.visibility =
                if (SPUtil.getBoolean(K_SHARE_PREFERENCE_KEY_JUNIOR_BADGE_PROMPT, false))
                    View.GONE
                else
                    View.VISIBLE
        }

        // The flag is stored before navigating, so the next initViews under style one already
        // hides the prompt.
        dataBindingView.imgBadge.setOnClickListener { v ->
            SPUtil.putBoolean(
                K_SHARE_PREFERENCE_KEY_JUNIOR_BADGE_PROMPT,
                true
            )
            RouterConstants.openRoute(mActivity, "/badge/junior/center")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun loadData() {
        hasNewAwardBadge()
    }

    override fun onResume() {
        super.onResume()
        /*** 触发器，当fragment首次可见时，跳转tab下标为1 */
        if (isFirstVisible) {
            // post defers the switch until the pager has been laid out; the flag is cleared at
            // once so later resumes keep the tab the user chose.
            try {
                dataBindingView.viewPager.post {
                    dataBindingView.viewPager.setCurrentItem(1, false)
                    dataBindingView.vpIndicator.onPageScrolled(1, 0f)
                }
                isFirstVisible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

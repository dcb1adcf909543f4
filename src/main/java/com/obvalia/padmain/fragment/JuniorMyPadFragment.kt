/*
 * Shows a pad "my" page: a header with avatar, name, ID, level, study length and achievement
 * count, and a grid of entry items split across ViewPager2 pages with dot indicators. initData
 * obtains MyPagePadViewModel and observes its four LiveData, and each observer writes one part of
 * the page. onResume and setUserVisibleHint refresh the header from the account and, while
 * itemCount is 0, ask the view model to load again. When the item list arrives, rebuildPages
 * slices it into pages of columnCount * rowCount items, one MyJinGangFragment each. Header clicks
 * navigate through mFragmentTransactor with a clearFragments param and report analytics events.
 */
package com.obvalia.padmain.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.cydevex.webimage.ImageLoaderImpl

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.account.Account
import com.obvalia.account.AccountImpl
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.checkupdate.CheckUpdateManagerWrapper
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.padmain.R
import com.obvalia.padmain.databinding.FragmentJuniorMyPadBinding
import com.obvalia.padmain.model.MyMineModel
import com.obvalia.padmain.viewmodel.MyPagePadViewModel
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.profile.account.CustomerAccountProfile
import com.obvalia.utils.AndroidPlatformUtil

import java.util.Locale

@Route(
    path = "/padmain/junior/main/fragment/mycenter",
    name = "pad首页"
)
class JuniorMyPadFragment : BaseFragment<FragmentJuniorMyPadBinding>() {

    /**
     * Starts at 3 and is recomputed in onViewCreated as 3 or 4; pages built before that use 3.
     */
    private var columnCount = 3
    /**
     * Overwritten together with screenWidth in onViewCreated, and only their ratio is used.
     */
    private var screenHeight = 3
    private var screenWidth = 4
    /**
     * Fixed at three rows, so a page holds 9 items with 3 columns or 12 with 4.
     */
    private val rowCount = 3

    /**
     * Size of the last list received; 0 (nothing received yet, or an empty list) makes onResume
     * and setUserVisibleHint request data again.
     */
    private var itemCount: Int = 0

    private lateinit var viewModel: MyPagePadViewModel

    /**
     * Prebuilt page fragments that the ViewPager2 adapter hands out; replaced on every rebuild.
     */
    private val pages: MutableList<Fragment> = mutableListOf()

    /**
     * One dot per page, filled only when there is more than one page.
     */
    private val indicators: MutableList<View> = mutableListOf()

    /**
     * Read once when the fragment is created; refreshUserInfo takes the avatar and name from it.
     */
    private val account: Account = AccountHelper.getAccount2()

    override fun getLayoutResId(): Int = R.layout.fragment_junior_my_pad

    override fun initData(): Boolean {
        // Needs an attached activity: the !! throws if mActivity or its application is null.
        viewModel = RendaVelViewModel.obtain(
            mActivity?.application!!, this, MyPagePadViewModel::class.java, activity
        )
        // Observers are tied to this fragment's lifecycle, so their updates arrive only while it
        // is at least started.
        viewModel.jinGangList.observe(this) {
            onItemsChanged(it)
        }
        viewModel.levelLiveData.observe(this) {
            bindNickname(it)
        }
        viewModel.studyLengthLiveData.observe(this) {
            bindStudyLength(it)
        }
        viewModel.achievementLiveData.observe(this) {
            bindCount(it)
        }
        return super.initData()
    }

    override fun initViews() {
        dataBindingView.jinGangViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With zero or one dot there is nothing to switch, which matches rebuildPages
                // adding no dots for a single page.
                if (indicators.size <= 1) return
                for (i in 0 until indicators.size) {
                    // For example, with 3 pages and position 2, dot 2 gets the full drawable and
                    // dots 0 and 1 get the _24 one.
                    if (i == position % indicators.size) {
                        indicators[i].setBackgroundResource(R.drawable.bg_round_32d2ff)
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.bg_round_32d2ff_24)
                    }
                }
            }

        })

        dataBindingView.avatarImage.setOnClickListener {
            openProfile(it)
        }

        dataBindingView.achievementContainer.setOnClickListener {
            openBadges(it)
        }

        dataBindingView.managementText.setOnClickListener {
            openSettings(it)
        }

        dataBindingView.monthlyView.setOnClickListener {
            openMonthlyReport(it)
        }

        dataBindingView.weekView.setOnClickListener {
            openWeeklyReport(it)
        }
        // Both report cards are shown on this page, so both display events are sent each time the
        // views are set up.
        UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-学习周报-周周报-展示")
        UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-学习周报-月月报-展示")
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        if (itemCount == 0) {
            val id = CustomerAccountProfile.getInstance().getStudentId()
            // A missing student id is sent as "0".
            viewModel.loadStudentInfo(id ?: "0")
            viewModel.loadJinGangList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenWidth = AndroidPlatformUtil.getScreenWidth(mActivity)
        screenHeight = AndroidPlatformUtil.getScreenHeight(mActivity)
        // A 2000x1200 screen gives 1.67, so 4 columns; a 1024x768 screen gives 1.33, so 3 columns.
        columnCount = if (screenWidth.toFloat() * 1F / screenHeight < 1.5F) {
            3
        } else {
            4
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshUserInfo()
            // Unlike onResume, only student info is reloaded here, not the item list.
            if (itemCount == 0) {
                val id = CustomerAccountProfile.getInstance().getStudentId()
                viewModel.loadStudentInfo(id ?: "0")
            }
        }
    }

    private fun onItemsChanged(models: ObservableArrayList<MyMineModel>) {
        itemCount = models.size
        rebuildPages(models)
    }


    private fun bindNickname(name: String?) {
        dataBindingView.levelText.text = name
    }

    /**
     * Null or empty text leaves the previous value in place.
     */
    private fun bindStudyLength(studyTime: String?) {
        if (!TextUtils.isEmpty(studyTime)) {
            // For "35分钟" the index of 分 is 2, so range 0..2 ("35") is passed to
            // SpanUtils.setAbsoluteSize with 24sp converted to pixels.
            if (studyTime!!.contains("分")) {
                dataBindingView.studyTimeText.text =
                    SpanUtils.setAbsoluteSize(0, studyTime.indexOf("分"), studyTime,
                        AndroidPlatformUtil.spToPx(24f, mActivity))
            }else {
                dataBindingView.studyTimeText.text = studyTime
            }
        }
    }

    private fun bindCount(achievement: String) {
        // Same handling as bindStudyLength, split at the first 个; the parameter is non-null, so no
        // empty check is made.
        if (achievement.contains("个")) {
            dataBindingView.achievementText.text =
                SpanUtils.setAbsoluteSize(0, achievement.indexOf("个"), achievement,
                    AndroidPlatformUtil.spToPx(24f, mActivity))
        }else {
            dataBindingView.achievementText.text = achievement
        }
    }

    @SensorsDataInstrumented
    private fun openProfile(view: View) {
        val param = buildParam()
        // The target profile page receives a MemberInfo built from the current customer profile.
        param.put("memberInfo", MemberInfo(CustomerAccountProfile.getInstance()))
        mFragmentTransactor?.transactFragment(
            "/moments/junior/student/profile/fragment",
            param
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Every navigation from this page carries clearFragments = true.
     */
    private fun buildParam(): Param {
        val param = Param()
        param.put("clearFragments", true)
        return param
    }

    @SensorsDataInstrumented
    private fun openBadges(view: View) {
        mFragmentTransactor?.transactActivity("/badge/junior/center", buildParam())
        UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-我的-获得成就-点击")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun openSettings(view: View) {
        mFragmentTransactor?.transactActivity("/rendavel_settings/set/activity", buildParam())
        // Opening settings clears the settings badge kept by the update checker.
        CheckUpdateManagerWrapper.getInstance().clearSettingBadge()
        UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-我的-账号管理点击")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun openMonthlyReport(view: View) {
        UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-学习周报-月月报-点击")
        // The last format argument is 1 here and 0 in openWeeklyReport; that is the only
        // difference between the two targets.
        mFragmentTransactor?.transactActivity(
            String.format(Locale.getDefault(), RendaVelAppUrlSuffix.kStudyReportList.value(),
                AccountImpl.getCurrentInstance().getUserId(), 1),
            buildParam()
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun openWeeklyReport(view: View) {
        UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-学习周报-周周报-点击")
        mFragmentTransactor?.transactActivity(
            String.format(Locale.getDefault(), RendaVelAppUrlSuffix.kStudyReportList.value(),
                AccountImpl.getCurrentInstance().getUserId(), 0),
            buildParam()
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun refreshUserInfo() {
        // default_avatar is passed as the fallback image.
        ImageLoaderImpl.get().displayCircleImage(account.getAvatar(),
            dataBindingView.avatarImage, R.drawable.default_avatar)
        dataBindingView.nameText.text = account.getName()
        dataBindingView.idText.text = String.format(
            "ID: " + CustomerAccountProfile.getInstance().getStudentId()
        )
    }

    private fun rebuildPages(list: ObservableArrayList<MyMineModel>) {
        pages.clear()
        //每页的总数
        val pageItemCount = columnCount * rowCount
        //页数
        val pageCount = (itemCount - 1) / pageItemCount + 1

        var start: Int
        var end: Int

        for (i in 0 until pageCount) {
            val subList = mutableListOf<MyMineModel>()
            start = i * pageItemCount
            end = (i + 1) * pageItemCount
            // Clamps the last page. With 10 items its end drops from 18 to 10.
            if (end > itemCount) {
                end = itemCount
            }
            val model: ObservableArrayList<MyMineModel> = ObservableArrayList()
            // list.subList is a view backed by list, so the slice is copied into a new list that
            // the page owns.
            subList.addAll(list.subList(start, end))
            model.addAll(subList)
            this.pages.add(MyJinGangFragment.newInstance(model, columnCount))
        }

        // Old dots are removed before new ones are made, so indicators always matches the current
        // pages.
        dataBindingView.pointContainer.removeAllViews()
        indicators.clear()

        // A single page gets no dots at all.
        if (this.pages.size > 1) {
            for (i in 0 until this.pages.size) {
                val view = View(requireContext())
                val params = LinearLayout.LayoutParams(
                    AndroidPlatformUtil.dpToPx(8.toFloat(), requireContext()),
                    AndroidPlatformUtil.dpToPx(8.toFloat(), requireContext())
                )
                // Each dot is 8dp square with a 10dp left margin.
                params.setMargins(AndroidPlatformUtil.dpToPx(10.toFloat(), requireContext()), 0, 0, 0)
                view.layoutParams = params

                // The first dot starts as the selected one.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.bg_round_32d2ff)
                } else {
                    view.setBackgroundResource(R.drawable.bg_round_32d2ff_24)
                }

                dataBindingView.pointContainer.addView(view)
                indicators.add(view)

            }
        }

        // If the fragment is detached, pages and dots are rebuilt but the pager keeps its old
        // adapter.
        activity ?: return
        // A new adapter is created on every rebuild; createFragment returns the prebuilt instances
        // instead of making new ones.
        dataBindingView.jinGangViewPager.adapter = object :
            FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = pages.size

            override fun createFragment(position: Int): Fragment = pages[position]

        }
    }
}

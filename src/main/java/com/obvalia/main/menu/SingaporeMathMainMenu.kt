/*
 * Drives a four-tab bottom navigation bar (home, course, recording, my) for a Singapore math
 * variant of the main screen, on the same AbsMainMenuView base. The constructor inflates the menu,
 * registers the listener and sets the tab text colors. getFragmentList then creates one ARouter
 * fragment per tab in index order, and onNavigationItemSelected maps menu ids back to those
 * indices. mSelectedIndex remembers the last tab, so a repeat tap posts a refresh event instead of
 * switching pages. This class adds no VIP handling and no dialog on the My tab.
 */
package com.obvalia.main.menu

import android.content.Context
import android.view.MenuItem
import androidx.fragment.app.Fragment
import cn.cydevex.ResourcesUtils
import cn.obvalia.main.R
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvalia.baselogic.constants.HomePageEventType
import com.obvalia.baselogic.skin.ChangeIconHelper
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.main.viewmodel.JuniorMainViewModel
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

class SingaporeMathMainMenu(
    context: Context,
    container: BottomNavigationView,
    viewModel: JuniorMainViewModel
) : AbsMainMenuView(context, container, viewModel) {

    /**
     * These values are indices into getFragmentList's list and arguments to the page, badge and
     * icon helpers, so they must follow the order in which getFragmentList adds fragments.
     */
    companion object {
        private const val MAIN_TAB_POSITION_HOME = 0
        private const val MAIN_TAB_POSITION_COURSE = 1
        private const val MAIN_TAB_POSITION_RECORDING = 2
        private const val MAIN_TAB_POSITION_MY = 3
    }

    /**
     * Starts at 0, so the first home tap posts RefreshHomePage instead of switching pages.
     */
    private var mSelectedIndex = 0

    init {
        container.inflateMenu(R.menu.menu_singapore_math_main)
        container.setOnItemSelectedListener(this)
        val selected = ResourcesUtils.getColor(context, R.color.c_ff5532)
        val default = ResourcesUtils.getColor(context, R.color.c_b2b2b2)
        // Built from two resource colors: the first is passed for the first two arguments and the
        // second for the third. How these map to item states is decided by createColorStateList in
        // the base class.
        container.itemTextColor = createColorStateList(selected, selected, default)
    }

    /**
     * Class report tips anchor on the recording tab, whose branch is the one that calls
     * getClassReportTips.
     */
    override fun getClassReportTipBaseIndex(): Int = MAIN_TAB_POSITION_RECORDING

    override fun getMyTabBadgeViewIndex(): Int = MAIN_TAB_POSITION_MY

    override fun getImmersionControlIndex(): Int = MAIN_TAB_POSITION_MY

    override fun getMessageCoinViewIndex(): Int = -1 //不展示硬币

    /**
     * Adds HOME, COURSE, RECORDING, MY in that order so each list index equals its constant.
     */
    override fun getFragmentList(): List<Fragment> {
        val result = mutableListOf<Fragment>()
        result.add(getFragmentList(MAIN_TAB_POSITION_HOME))
        result.add(getFragmentList(MAIN_TAB_POSITION_COURSE))
        result.add(getFragmentList(MAIN_TAB_POSITION_RECORDING))
        result.add(getFragmentList(MAIN_TAB_POSITION_MY))
        return result
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        ChangeIconHelper.getInstance().resetTabIcons(container)
        if (item.itemId == R.id.junior_home) {
            onItemSelectListener?.invoke(MAIN_TAB_POSITION_HOME)
            //埋点
            UMAnalyticsHelper.reportEventWithTag(
                context,
                "First_Page",
                "页面进入"
            )
            UMAnalyticsHelper.reportBuriedEvent(
                context,
                false,
                2,
                Util.buildParams("refer_url", "unknown"),
                "1.2_Homepage_page.2_Default_area.2_A608454_ele"
            )
            if (mSelectedIndex == 0) {
                // 当前已经是主页面，通知Fragment刷新
                EventBus.getDefault().post(Event(HomePageEventType.RefreshHomePage))
            } else {
                setCurrentTabPosition(MAIN_TAB_POSITION_HOME)
            }
            mSelectedIndex = 0
            ChangeIconHelper.getInstance().setSelectedTabIcon(0, "home_tab_icon_choose", container)
        } else if (item.itemId == R.id.junior_course) {
            onItemSelectListener?.invoke(MAIN_TAB_POSITION_COURSE)
            if (mSelectedIndex == MAIN_TAB_POSITION_COURSE) {
                // 当前已经是课程页面，通知Fragment刷新; fragment根据状态判断是否需要刷新页面
                EventBus.getDefault().post(Event(HomePageEventType.RefreshHomeCourse))
            } else {
                setCurrentTabPosition(MAIN_TAB_POSITION_COURSE)
            }
            mSelectedIndex = MAIN_TAB_POSITION_COURSE
            ChangeIconHelper.getInstance()
                .setSelectedTabIcon(MAIN_TAB_POSITION_COURSE, "class_log_tab_icon_choose", container)
        } else if (item.itemId == R.id.junior_recording) {
            onItemSelectListener?.invoke(MAIN_TAB_POSITION_RECORDING)
            //埋点
            UMAnalyticsHelper.reportBuriedEvent(
                context,
                false,
                2,
                Util.buildParams("refer_url", "unknown"),
                "1.2_A514329_page.2_Default_area.2_A514330_ele"
            )

            if (mSelectedIndex == MAIN_TAB_POSITION_RECORDING) {
                // 当前已经是课程页面，通知Fragment刷新; fragment根据状态判断是否需要刷新页面
                EventBus.getDefault().post(Event(HomePageEventType.RefreshHomeCourse))
            } else {
                setCurrentTabPosition(MAIN_TAB_POSITION_RECORDING)
            }
            mSelectedIndex = MAIN_TAB_POSITION_RECORDING
            ChangeIconHelper.getInstance()
                .setSelectedTabIcon(MAIN_TAB_POSITION_RECORDING, "class_log_tab_icon_choose", container)

            // Requests class report tips on every recording tap, repeat taps included.
            viewModel.getClassReportTips(true)
        } else if (item.itemId == R.id.junior_my) {
            onItemSelectListener?.invoke(MAIN_TAB_POSITION_MY)
            hideRedPointBadgeView(MAIN_TAB_POSITION_MY)
            UMAnalyticsHelper.reportEventWithTag(
                context,
                "my_tab",
                "页面进入"
            )

            // 3 is MAIN_TAB_POSITION_MY. A repeat tap on My neither switches pages nor posts a
            // refresh event; it only hides the badge again and reapplies the icon.
            if (mSelectedIndex != 3) {
                setCurrentTabPosition(MAIN_TAB_POSITION_MY)
                mSelectedIndex = 3
            }
            ChangeIconHelper.getInstance().setSelectedTabIcon(MAIN_TAB_POSITION_MY, "my_tab_icon_choose", container)
        }
        return true
    }

    /**
     * The else branch covers MAIN_TAB_POSITION_HOME and any unknown position and returns the
     * Singapore home fragment. Each call builds a new fragment, and the cast throws if navigation
     * returns null.
     */
    private fun getFragmentList(position: Int): Fragment {
        return when (position) {
            MAIN_TAB_POSITION_MY -> {
                ARouter.getInstance().build("/my/fragment/junior_my").navigation() as Fragment
            }
            MAIN_TAB_POSITION_COURSE -> {
                ARouter.getInstance().build("/main/singapore/course").navigation() as Fragment
            }
            MAIN_TAB_POSITION_RECORDING -> {
                ARouter.getInstance().build("/junior_afterclass/fragment/mycourse")
                    .navigation() as Fragment
            }
            else -> {
                ARouter.getInstance().build("/junior/fragment/singaporehome").navigation() as Fragment
            }
        }
    }
}

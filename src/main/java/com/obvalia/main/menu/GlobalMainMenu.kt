package com.obvalia.main.menu

import android.content.Context
import android.view.MenuItem
import androidx.fragment.app.Fragment
import cn.obvalia.main.R
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvalia.baselogic.constants.HomePageEventType
import com.obvalia.baselogic.skin.ChangeIconHelper
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.main.viewmodel.JuniorMainViewModel
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

/**
 * Tabs of the global (style one) main screen: home, courses (GlobalCourseFragment) and my page.
 */
class GlobalMainMenu(
    context: Context,
    container: BottomNavigationView,
    viewModel: JuniorMainViewModel
) : AbsMainMenuView(context, container, viewModel) {

    companion object {
        /** Also the indexes of the fragments in getFragmentList. */
        private const val MAIN_TAB_POSITION_HOME = 0
        private const val MAIN_TAB_POSITION_COURSE = 1
        private const val MAIN_TAB_POSITION_MY = 2
    }

    private var mSelectedIndex = MAIN_TAB_POSITION_HOME

    init {
        container.inflateMenu(R.menu.menu_global_main)
        container.setOnItemSelectedListener(this)
    }

    override fun getClassReportTipBaseIndex(): Int = MAIN_TAB_POSITION_COURSE

    override fun getMyTabBadgeViewIndex(): Int = MAIN_TAB_POSITION_MY

    override fun getImmersionControlIndex(): Int = MAIN_TAB_POSITION_MY

    override fun getMessageCoinViewIndex(): Int = MAIN_TAB_POSITION_COURSE

    override fun getFragmentList(): List<Fragment> {
        return listOf(
            ARouter.getInstance().build("/junior/fragment/globalhome").navigation() as Fragment,
            ARouter.getInstance().build("/main/global").navigation() as Fragment,
            ARouter.getInstance().build("/my/fragment/junior_my").navigation() as Fragment
        )
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        ChangeIconHelper.getInstance().resetTabIcons(container)
        val position = when (item.itemId) {
            R.id.junior_course -> MAIN_TAB_POSITION_COURSE
            R.id.junior_my -> MAIN_TAB_POSITION_MY
            else -> MAIN_TAB_POSITION_HOME
        }
        onItemSelectListener?.invoke(position)
        // Tapping the selected tab again asks its page to refresh instead of switching.
        if (mSelectedIndex == position) {
            when (position) {
                MAIN_TAB_POSITION_HOME -> EventBus.getDefault().post(Event(HomePageEventType.RefreshHomePage))
                MAIN_TAB_POSITION_COURSE -> EventBus.getDefault().post(Event(HomePageEventType.RefreshHomeCourse))
            }
        } else {
            setCurrentTabPosition(position)
        }
        mSelectedIndex = position
        when (position) {
            MAIN_TAB_POSITION_HOME -> {
                UMAnalyticsHelper.reportEventWithTag(context, "First_Page", "页面进入")
                ChangeIconHelper.getInstance().setSelectedTabIcon(0, "home_tab_icon_choose", container)
            }
            MAIN_TAB_POSITION_COURSE -> {
                ChangeIconHelper.getInstance()
                    .setSelectedTabIcon(MAIN_TAB_POSITION_COURSE, "class_log_tab_icon_choose", container)
                viewModel.getClassReportTips(true)
            }
            else -> {
                hideRedPointBadgeView(MAIN_TAB_POSITION_MY)
                UMAnalyticsHelper.reportEventWithTag(context, "my_tab", "页面进入")
                ChangeIconHelper.getInstance().setSelectedTabIcon(MAIN_TAB_POSITION_MY, "my_tab_icon_choose", container)
            }
        }
        return true
    }
}

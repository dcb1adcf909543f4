/*
 * Drives a five-tab bottom navigation bar for the junior main screen, built on AbsMainMenuView.
 * The constructor inflates the menu and registers this object as the item listener.
 * getFragmentList then creates one fragment per tab through ARouter in tab-index order, and
 * onNavigationItemSelected maps each menu id back to that index. mSelectedIndex records the last
 * tab reached through the listener, so a repeat tap on the same tab posts an EventBus refresh
 * event instead of switching pages. isVip swaps the shopping tab's title and icon and may raise a
 * once-per-day badge, while the shopping fragment's URL is chosen from isVip only when
 * getFragmentList runs.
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
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.baselogic.skin.ChangeIconHelper
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.main.viewmodel.JuniorMainViewModel
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.utils.Event
import com.obvalia.utils.TimeUtil
import de.greenrobot.event.EventBus
import java.util.Locale

class JuniorMainMenu(
    context: Context,
    container: BottomNavigationView,
    viewModel: JuniorMainViewModel
) : AbsMainMenuView(context, container, viewModel) {

    /**
     * The position constants are both indices into the list from getFragmentList and the arguments
     * passed to setCurrentTabPosition and to the badge and icon helpers, so their values must
     * follow the order in which getFragmentList adds fragments.
     */
    companion object {
        private const val MAIN_TAB_POSITION_HOME = 0
        private const val MAIN_TAB_POSITION_HELP = 1
        private const val MAIN_TAB_POSITION_COURSE = 2
        private const val MAIN_TAB_POSITION_SHOPPING = 3
        private const val MAIN_TAB_POSITION_MY = 4

        /**
         * Built once when the companion loads. The query is appended after a literal '?', so the
         * base URL is expected to carry no query of its own, e.g.
         * "<base>?rendavel_fullscreen=1&disable_back_icon=1&source=3".
         */
        private val URL_SHOPPING: String = java.lang.String.format(
            Locale.getDefault(),
            "%s?%s",
            RendaVelAppUrlSuffix.kStarShoppingUrl.value(),
            "rendavel_fullscreen=1&disable_back_icon=1&source=3"
        )  // 兑换商城的Url地址
        /**
         * Joined by plain concatenation, so the path's leading '/' is what separates it from
         * whatever getBaseUrl(false) returns; getFragmentList uses it as the shopping tab's URL
         * when isVip is true.
         */
        private val URL_AWARD: String =
            RendaVelShareUrlSuffix.getBaseUrl(false) + "/main/activity/referral/poster?gname=secondmaker&entrance=apptab&showhead=true"

        /**
         * Key under which SPUtil keeps the millisecond timestamp of the last time the award badge
         * was shown.
         */
        private const val K_SHOW_AWARD_TAB_BADGE_TIME = "showAwardTabBadgeTime"
    }

    /**
     * Starts at 0 (home), so the very first tap on the home item posts RefreshHomePage rather than
     * calling setCurrentTabPosition.
     */
    private var mSelectedIndex = 0 // 默认选中Tab index

    init {
        // The menu is inflated before anything else so that findItem(R.id.junior_shopping) in
        // isVip has an item to return.
        container.inflateMenu(R.menu.menu_junior_main)
        container.setOnItemSelectedListener(this)
    }

    /**
     * Class report tips and the message coin view both anchor on the course tab, while the My
     * badge and immersion control anchor on the last tab.
     */
    override fun getClassReportTipBaseIndex(): Int = MAIN_TAB_POSITION_COURSE

    override fun getMyTabBadgeViewIndex(): Int = MAIN_TAB_POSITION_MY

    override fun getImmersionControlIndex(): Int = MAIN_TAB_POSITION_MY

    override fun getMessageCoinViewIndex(): Int = MAIN_TAB_POSITION_COURSE

    /**
     * Adds HOME, HELP, COURSE, SHOPPING, MY in that order so each fragment's list index equals its
     * tab constant; every call creates new fragments, and the shopping one keeps the isVip value
     * current at that moment in its URL.
     */
    override fun getFragmentList(): List<Fragment> {
        val result = mutableListOf<Fragment>()
        result.add(getFragmentList(MAIN_TAB_POSITION_HOME))
        result.add(getFragmentList(MAIN_TAB_POSITION_HELP))
        result.add(getFragmentList(MAIN_TAB_POSITION_COURSE))
        result.add(getFragmentList(MAIN_TAB_POSITION_SHOPPING))
        result.add(getFragmentList(MAIN_TAB_POSITION_MY))
        return result
    }

    /**
     * Only relabels the existing shopping menu item; the shopping fragment is not rebuilt here, so
     * its URL stays whatever getFragmentList picked.
     */
    override fun isVip(vip: Boolean) {
        super.isVip(vip)
        val item = container.menu.findItem(R.id.junior_shopping)
        item.title =
            if (vip) context.getString(R.string.junior_second_maker) else context.getString(R.string.junior_my_shopping)
        item.icon = if (vip) ResourcesUtils.getDrawable(
            context,
            R.drawable.icon_tab_bar_junior_award_selector
        ) else ResourcesUtils.getDrawable(
            context,
            R.drawable.icon_tab_bar_junior_shopping_selector
        )
        // The badge check runs on every VIP call, but showAwardTabBadge limits the badge to once
        // per calendar day.
        if (vip) {
            showAwardTabBadge()
        }
    }

    /**
     * 展示营销小红点
     */
    private fun showAwardTabBadge() {
        // Example: stored at 9:00 today and called again at 18:00 → isSameDay is true and nothing
        // happens; stored yesterday → the badge is shown and today's time is saved, so later calls
        // today do nothing. The time is saved when the badge is shown, not when the tab is tapped.
        val awardBadgeTime = SPUtil.getLong(K_SHOW_AWARD_TAB_BADGE_TIME)
        val today = System.currentTimeMillis()
        if (!TimeUtil.isSameDay(awardBadgeTime, today)) {
            showRedPointBadgeView(MAIN_TAB_POSITION_SHOPPING)
            SPUtil.putLong(K_SHOW_AWARD_TAB_BADGE_TIME, today)
        }
    }

    /**
     * Every branch first reports the tab index to onItemSelectListener, then either switches pages
     * or, when mSelectedIndex already equals that tab, posts a refresh event for its fragment.
     * resetTabIcons runs first so only the tab chosen below gets its skin icon, and returning true
     * lets BottomNavigationView mark the tapped item as selected.
     */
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
        } else if (item.itemId == R.id.junior_help) {
            onItemSelectListener?.invoke(MAIN_TAB_POSITION_HELP)
            if (mSelectedIndex != MAIN_TAB_POSITION_HELP) {
                setCurrentTabPosition(MAIN_TAB_POSITION_HELP)
            }
            mSelectedIndex = MAIN_TAB_POSITION_HELP
        } else if (item.itemId == R.id.junior_course) {
            onItemSelectListener?.invoke(MAIN_TAB_POSITION_COURSE)
            //埋点
            UMAnalyticsHelper.reportBuriedEvent(
                context,
                false,
                2,
                Util.buildParams("refer_url", "unknown"),
                "1.2_A514329_page.2_Default_area.2_A514330_ele"
            )
            if (mSelectedIndex == MAIN_TAB_POSITION_COURSE) {
                // 当前已经是课程页面，通知Fragment刷新; fragment根据状态判断是否需要刷新页面
                EventBus.getDefault().post(Event(HomePageEventType.RefreshHomeCourse))
            } else {
                setCurrentTabPosition(MAIN_TAB_POSITION_COURSE)
            }
            mSelectedIndex = MAIN_TAB_POSITION_COURSE
            ChangeIconHelper.getInstance()
                .setSelectedTabIcon(MAIN_TAB_POSITION_COURSE, "class_log_tab_icon_choose", container)

            // Requests class report tips on every course tap, repeat taps included.
            viewModel.getClassReportTips(true)
        } else if (item.itemId == R.id.junior_shopping) {
            onItemSelectListener?.invoke(MAIN_TAB_POSITION_SHOPPING)
            if (mSelectedIndex == MAIN_TAB_POSITION_SHOPPING) {
                // 当前已经是星星商城页面，通知Fragment刷新
                EventBus.getDefault().post(Event(HomePageEventType.RefreshCoinMall))
            } else {
                setCurrentTabPosition(MAIN_TAB_POSITION_SHOPPING)
            }
            mSelectedIndex = MAIN_TAB_POSITION_SHOPPING
            ChangeIconHelper.getInstance()
                .setSelectedTabIcon(MAIN_TAB_POSITION_SHOPPING, "star_shop_tab_icon_choose", container)
            // Hidden only for VIP users, matching showAwardTabBadge, which is only reached on the
            // VIP path of isVip.
            if (isVip) {
                // 点击后隐藏营销tab的小红点
                hideRedPointBadgeView(MAIN_TAB_POSITION_SHOPPING)
            }
        } else if (item.itemId == R.id.junior_my) {
            onItemSelectListener?.invoke(MAIN_TAB_POSITION_MY)
            hideRedPointBadgeView(MAIN_TAB_POSITION_MY)
            UMAnalyticsHelper.reportEventWithTag(
                context,
                "my_tab",
                "页面进入"
            )
            // 4 is MAIN_TAB_POSITION_MY. Unlike the other branches, mSelectedIndex is set only
            // inside this check, and showAddOfficeWeChatDialog(0) runs only when My is entered
            // from another tab, never on a repeat tap.
            if (mSelectedIndex != 4) {
                setCurrentTabPosition(MAIN_TAB_POSITION_MY)
                mSelectedIndex = 4
                showAddOfficeWeChatDialog(0)
            }
            ChangeIconHelper.getInstance().setSelectedTabIcon(MAIN_TAB_POSITION_MY, "my_tab_icon_choose", container)
        }
        return true
    }

    /**
     * Returns a new list holding only the shopping tab index, for the base class to use when
     * resuming fragments.
     */
    override fun resumeFragmentIndexIfNecessary(): ArrayList<Int> {
        return arrayListOf(MAIN_TAB_POSITION_SHOPPING)
    }

    /**
     * Maps a tab constant to a new ARouter fragment. Any value not matched, MAIN_TAB_POSITION_HOME
     * included, falls into else and yields the junior home fragment. The cast throws if navigation
     * returns null or a non-Fragment.
     */
    private fun getFragmentList(position: Int): Fragment {
        return when (position) {
            MAIN_TAB_POSITION_MY -> {
                ARouter.getInstance().build("/my/fragment/junior_my").navigation() as Fragment
            }
            MAIN_TAB_POSITION_SHOPPING -> {
                // Both web tabs use the same webview route with the fragment's nav bar turned off;
                // here the URL is URL_AWARD when isVip is true and URL_SHOPPING otherwise.
                ARouter.getInstance().build("/webview/web/fragment/palfishwebview")
                    .withBoolean("fragmentShowNavBar", false)
                    .withString("url", if (isVip) URL_AWARD else URL_SHOPPING)
                    .navigation() as Fragment
            }
            MAIN_TAB_POSITION_COURSE -> {
                ARouter.getInstance().build("/main/global").navigation() as Fragment
            }
            MAIN_TAB_POSITION_HELP -> {
                // Formatted on each call with the same "%s?%s" pattern as URL_SHOPPING, but
                // without source=3.
                val url = java.lang.String.format(
                    Locale.getDefault(),
                    "%s?%s",
                    RendaVelAppUrlSuffix.kHelpCenter.value(),
                    "rendavel_fullscreen=1&disable_back_icon=1"
                )  // 帮助中心的Url地址
                ARouter.getInstance().build("/webview/web/fragment/palfishwebview")
                    .withBoolean("fragmentShowNavBar", false)
                    .withString("url", url)
                    .navigation() as Fragment
            }
            else -> {
                ARouter.getInstance().build("/junior/fragment/home").navigation() as Fragment
            }
        }
    }
}

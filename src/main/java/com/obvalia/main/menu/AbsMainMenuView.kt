/*
 * Base for the main screen's bottom-navigation menus. getMainMenu picks a concrete subclass from
 * the UI style type, and that subclass supplies the fragments and handles item selection. The
 * shared helpers find tab views by index, add or remove cached red-dot badges on them, and switch
 * immersion mode per tab. The index hooks default to -1, which matches no tab.
 */
package com.obvalia.main.menu

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import cn.obvalia.main.R
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.checkupdate.CheckUpdateManagerWrapper
import com.obvalia.log.Param
import com.obvalia.main.viewmodel.JuniorMainViewModel
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.utils.ImmersionUtil

abstract class AbsMainMenuView(protected val context: Context,
                               protected val container: BottomNavigationView,
                               protected val viewModel: JuniorMainViewModel): NavigationBarView.OnItemSelectedListener {

    abstract fun getFragmentList(): List<Fragment>
    /**
     * Caches one inflated badge per tab index, so hiding and showing a badge again reuses the same
     * view.
     */
    protected val badgeMap = SparseArray<View>()
    /**
     * Holds the callback given to setItemSelectListener; no code in this class calls it.
     */
    protected var onItemSelectListener: ((Int) -> Unit)? = null
    protected var isVip = false

    abstract override fun onNavigationItemSelected(item: MenuItem): Boolean

    /**
     * 判断是否需要恢复 fragment， 以及R恢复哪个fragment
     */
    open fun resumeFragmentIndexIfNecessary(): ArrayList<Int> = arrayListOf()

    /**
     * ColorStateList takes the first state that matches, so the order matters: a tab that is both
     * selected and pressed gets selectedColor. The empty last state matches everything and acts as
     * the default.
     */
    fun createColorStateList(selectedColor: Int, pressedColor: Int, normalColor: Int): ColorStateList {
        val colors = intArrayOf(selectedColor, pressedColor, normalColor)
        val states = arrayOfNulls<IntArray>(3)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf(android.R.attr.state_pressed)
        states[2] = intArrayOf()
        return ColorStateList(states, colors)
    }

    fun getItemView(index: Int): ViewGroup? {
        // The menu view is expected at child 0 of the BottomNavigationView. A wrong type or an
        // out-of-range index, including -1, gives null.
        return (container.getChildAt(0) as? BottomNavigationMenuView)?.getChildAt(index) as? BottomNavigationItemView
    }

    open fun getImmersionControlIndex(): Int = -1

    open fun getClassReportTipBaseIndex(): Int = -1

    open fun getMessageCoinViewIndex(): Int = -1

    open fun getMyTabBadgeViewIndex(): Int = -1

    fun hideRedPointBadgeView(index: Int) {
        val item = getItemView(index) ?: return
        if (badgeMap[index] == null) {
            return
        }
        // Detaches the view but keeps it in badgeMap for reuse.
        item.removeView(badgeMap[index])
    }

    fun showRedPointBadgeView(index: Int) {
        val item = getItemView(index) ?: return
        // Removing first keeps the cached badge from being added to a parent twice, which addView
        // rejects.
        hideRedPointBadgeView(index)

        if (badgeMap[index] == null) {
            // Inflating against item without attaching it gives the badge layout params built from
            // item.
            badgeMap.put(index, LayoutInflater.from(context).inflate(R.layout.layout_junior_badge, item, false))
        }
        val lp = badgeMap[index]?.layoutParams as? FrameLayout.LayoutParams
        lp?.gravity = Gravity.CENTER
        item.addView(badgeMap[index], lp)
    }


    fun setItemSelectListener(listener: (Int) -> Unit) {
        onItemSelectListener = listener
    }

    fun updateMyTabBadgeView() {
        if (!CheckUpdateManagerWrapper.getInstance().hasAnyBadge()) {
            // With the default index of -1, getItemView finds no tab, so neither branch changes
            // anything.
            hideRedPointBadgeView(getMyTabBadgeViewIndex())
        } else {
           showRedPointBadgeView(getMyTabBadgeViewIndex())
        }
    }

    fun showAddOfficeWeChatDialog(ctype: Int) {
        val params = Param()
        params.put("source", 0)
        params.put("ctype", ctype)
        RouterConstants.navigate(context as Activity, "/advertise/service/official/wechat", params)
    }

    fun setCurrentTabPosition(tabPosition: Int) {
        val activity = context as? Activity ?: return
        // Only the tab at the immersion control index turns immersion off; with the default -1,
        // every tab turns it on.
        if (getImmersionControlIndex() == tabPosition) {
            ImmersionUtil.setImmersionMode(activity, false)
        } else {
            ImmersionUtil.setImmersionMode(activity, true)
        }
    }

    open fun isVip(isVip: Boolean) {
        this.isVip = isVip
    }

    companion object {
        fun getMainMenu(context: Context,
                        container: BottomNavigationView,
                        viewModel: JuniorMainViewModel): AbsMainMenuView? {
            // Only style types 1, 2 and 3 map to a menu; any other value gives null.
            return when(UIStyleController.getStyleType()) {
                1 -> GlobalMainMenu(context, container, viewModel)
                2 -> SingaporeMathMainMenu(context, container, viewModel)
                3 -> JuniorMainMenu(context, container, viewModel)
                else -> null
            }
        }
    }
}

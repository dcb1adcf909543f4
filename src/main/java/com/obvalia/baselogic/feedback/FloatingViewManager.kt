/*
 * Creates, positions and removes the floating feedback icon and its close button, adding both
 * directly to each activity's decor view with right-bottom gravity. One lazily created instance
 * keeps a weak map from each activity to its icon and close-view pair, and the companion helpers
 * take that instance as receiver so they can reach the map. The icon's margins come from
 * FloatIconConfig, and the close button sits one icon height above it with the same right margin.
 * Dragging clamps and snaps the icon, moves the close button with it and saves the new margins,
 * which other activities pick up on their next resume.
 */
package com.obvalia.baselogic.feedback

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.utils.ViewMoveUtil
import com.obvalia.utils.AndroidPlatformUtil
import java.util.WeakHashMap

internal class FloatingViewManager: IFloatingViewManager {
    companion object {
        internal val instance by lazy { FloatingViewManager() }
        /**
         * posY holds the bottom margin and posX the right margin, both measured from the
         * bottom-right corner.
         */
        private fun FloatingViewManager.saveIconPosition(bottomMargin: Int, rightMargin: Int) {
            FloatIconConfig.posY = bottomMargin
            FloatIconConfig.posX = rightMargin
        }

        fun isExcludedActivity(activity: Activity) : Boolean {
            for (activityStr in FloatingFeedbackManager.excludedActivities) {
                if (activity.javaClass.name == activityStr) {
                    return true
                }
            }
            return false
        }

        private fun FloatingViewManager.getDecorViewGroup(activity: Activity) = activity.window.decorView as ViewGroup

        /**
         * Looks the icon up by its fixed id in the activity's view tree; showIfNeeded uses this to
         * avoid adding a second icon.
         */
        private fun FloatingViewManager.findIconView(activity: Activity): View? =
            activity.findViewById(R.id.floating_main_id)

        private fun FloatingViewManager.getIconHeight(activity: Activity) = ResourcesUtils.getDimension(activity, R.dimen.height_79).toInt()

        /**
         * Reapplies the saved margins, for example after the icon was dragged in another activity,
         * and puts the close view one icon height higher than the icon.
         */
        private fun FloatingViewManager.updateViewPositions(activity: Activity?) {
            if (activity == null) return
            // 更新所有视图位置
            moveViewTo(activityViews[activity]?.first, FloatIconConfig.posY, FloatIconConfig.posX)
            moveViewTo(activityViews[activity]?.second, FloatIconConfig.posY + getIconHeight(activity), FloatIconConfig.posX)
        }

        private fun FloatingViewManager.attachDragListener(activity: Activity, view: View, closeView: View) {
            // Margins are tracked from the right and bottom, which matches the gravity used when
            // the views were added.
            ViewMoveUtil.Builder(view).setMarginDirection("RightBottom")
                .setMarginChangeListener(object : ViewMoveUtil.OnMarginChangeListener {
                    override fun onMarginDragged(left: Int, top: Int, right: Int, bottom: Int) {
                        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams? ?: return
                        // 限制底部范围
                        val minBottom = ResourcesUtils.getDimension(activity, R.dimen.space_60).toInt()
                        // The bottom margin is kept between space_60 and the screen height minus
                        // space_200. For example, with a 2000 px screen and space_200 at 400 px, a
                        // bottom of 1800 becomes 1600; within range, bottomMargin is not changed
                        // here.
                        val maxBottom = AndroidPlatformUtil.getScreenHeight(activity) - ResourcesUtils.getDimension(activity, R.dimen.space_200).toInt()
                        when {
                            bottom > maxBottom -> layoutParams.bottomMargin = maxBottom
                            bottom < minBottom -> layoutParams.bottomMargin = minBottom
                        }

                        // 自动贴边
                        val marginRight = ResourcesUtils.getDimension(activity, R.dimen.space_15).toInt()
                        when {
                            // Snaps to the nearer side. For example, with a screen width of 1080, view width 200
                            // and marginRight 40, right = 600 is past 540, so rightMargin becomes
                            // 1080 - 200 - 40 = 840. Otherwise it stays at 40.
                            right > AndroidPlatformUtil.getScreenWidth(activity) / 2 -> layoutParams.rightMargin = AndroidPlatformUtil.getScreenWidth(activity) - view.width - marginRight
                            else -> layoutParams.rightMargin = marginRight
                        }
                        // Writing the params back applies the clamped and snapped margins before
                        // the close button and the stored position are updated from them.
                        view.layoutParams = layoutParams
                        // 更新关闭按钮位置
                        moveViewTo(closeView,layoutParams.bottomMargin + getIconHeight(activity), layoutParams.rightMargin)
                        // Saving here makes every other activity adopt this position on its next
                        // resume.
                        saveIconPosition(layoutParams.bottomMargin, layoutParams.rightMargin)
                    }

                    override fun onMarginChanged(left: Int, top: Int, right: Int, bottom: Int) {
                        // Keeps the close button above the icon as it moves, using the reported
                        // right and bottom values as its margins; nothing is saved here.
                        moveViewTo(closeView,bottom + getIconHeight(activity), right)
                    }
                }).build()
        }

        private fun FloatingViewManager.moveViewTo(view: View?, bottomMargin: Int, rightMargin: Int) {
            // Edits the view's current params object in place; a view that is null or has no
            // margin params is skipped.
            val params = view?.layoutParams as ViewGroup.MarginLayoutParams? ?: return
            params.bottomMargin = bottomMargin
            params.rightMargin = rightMargin
        }

        @SensorsDataInstrumented
        private fun FloatingViewManager.onIconClick(activity: Activity, view: View) {
            // 跳转到页面
            RouterConstants.navigate(activity, FloatingFeedbackManager.skipUrl)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onCloseClick(manager: FloatingViewManager, view: View) {
            // Closing hides the icon in every activity, not just this one. enabled stays false
            // until a fetch succeeds again, so resumes add nothing in the meantime.
            FloatingFeedbackManager.enabled = false
            manager.removeAllViews()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Weak keys let an activity that was never released be collected along with its entry;
     * releaseActivity removes entries explicitly on destroy.
     */
    private val activityViews = WeakHashMap<Activity, Pair<View, View>>() // 管理多个 Activity 的悬浮球实例

    /**
     * Adds the icon first, then the close button laid out from the icon's params, records both
     * under the activity, and only then attaches the drag listener that moves this close view.
     */
    private fun FloatingViewManager.addFloatingViews(activity: Activity) {
        // 创建悬浮球实例
        val view = createIconView(activity)
        val layoutParams = layoutIconView(activity, view)
        getDecorViewGroup(activity).addView(view, layoutParams)

        // 创建关闭按钮
        val closeView = createCloseView(activity)
        val closeTitleLayoutParams = layoutCloseView(activity, layoutParams)
        getDecorViewGroup(activity).addView(closeView, closeTitleLayoutParams)
        activityViews[activity] = Pair(view, closeView)

        // 监听位置拖动
        attachDragListener(activity, view, closeView)
    }

    private fun FloatingViewManager.layoutIconView(activity: Activity, view: View): FrameLayout.LayoutParams {
        val previousViewLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        previousViewLayoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
        // A stored 0 falls back to the height_140 dimension; because the getter defaults to 200,
        // the fallback applies only after a 0 was saved.
        previousViewLayoutParams.bottomMargin = if (FloatIconConfig.posY != 0) FloatIconConfig.posY else ResourcesUtils.getDimension(activity, R.dimen.height_140).toInt()
        // Same rule for the right margin, whose getter defaults to 100, with height_20 as the
        // fallback.
        previousViewLayoutParams.rightMargin = if (FloatIconConfig.posX != 0) FloatIconConfig.posX else ResourcesUtils.getDimension(activity, R.dimen.height_20).toInt()

        // The icon is height_79 tall, which is also the offset used to place the close button, and
        // height_72 wide.
        previousViewLayoutParams.height = getIconHeight(activity)
        previousViewLayoutParams.width = ResourcesUtils.getDimension(activity, R.dimen.height_72).toInt()
        return previousViewLayoutParams
    }

    private fun FloatingViewManager.createIconView(activity: Activity): ImageView {
        val view = ImageView(activity)
        // 加载图片
        ImageLoaderImpl.getInstance().displayImage(FloatingFeedbackManager.iconUrl, view)
        // 设置点击跳转
        view.setOnClickListener { onIconClick(activity, it) }
        // 设置图片id
        view.id = R.id.floating_main_id
        return view
    }

    private fun FloatingViewManager.createCloseView(activity: Activity): ImageView {
        val closeIconTitle = ImageView(activity)
        // 设置图片id
        closeIconTitle.id = R.id.floating_close_id
        closeIconTitle.setImageResource(R.mipmap.ic_floating_feedback_close)
        // 设置点击响应
        closeIconTitle.setOnClickListener { onCloseClick(this, it) }
        return closeIconTitle
    }

    private fun FloatingViewManager.layoutCloseView(activity: Activity, iconLayoutParams: FrameLayout.LayoutParams): FrameLayout.LayoutParams {
        val closeIconLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        closeIconLayoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
        // For example, an icon bottom margin of 200 and an icon height of 79 px give the close
        // button a bottom margin of 279.
        closeIconLayoutParams.bottomMargin = iconLayoutParams.bottomMargin + getIconHeight(activity)
        closeIconLayoutParams.rightMargin = iconLayoutParams.rightMargin

        val sizeInt = ResourcesUtils.getDimension(activity, R.dimen.height_18).toInt()
        closeIconLayoutParams.height = sizeInt
        closeIconLayoutParams.width = sizeInt
        return closeIconLayoutParams
    }

    override fun showIfNeeded(activity: Activity?) {
        // Adds views only for a non-null activity that has no icon yet, and only while the backend
        // configuration is enabled.
        if (activity != null && findIconView(activity) == null && FloatingFeedbackManager.enabled) {
            addFloatingViews(activity)
        }
    }

    override fun removeAllViews() {
        // Removes both views from each recorded activity's decor view and then empties the map, so
        // the next resume of any activity goes through showIfNeeded.
        activityViews.forEach { (activity, viewPair) ->
            if (activity == null) return@forEach
            getDecorViewGroup(activity).removeView(viewPair.first)
            getDecorViewGroup(activity).removeView(viewPair.second)
        }
        activityViews.clear()
    }

    override fun removeViewsFor(activity: Activity?) {
        if (activity == null) return
        activityViews[activity]?.let {
            getDecorViewGroup(activity).removeView(it.first)
            getDecorViewGroup(activity).removeView(it.second)
        }
        activityViews.remove(activity)
    }

    override fun releaseActivity(activity: Activity?) {
        if (activity == null) {
            return
        }
        removeViewsFor(activity)
    }

    override fun onActivityResumed(activity: Activity?) {
        if (activity == null) return
        // An activity that already has views only gets the stored position reapplied; one without
        // views gets them only if enabled is true.
        if (activityViews.containsKey(activity)) updateViewPositions(activity) else showIfNeeded(activity)
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }
}

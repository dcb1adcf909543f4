/*
 * Adds, finds and removes floating ad buttons on the root container of a Fragment or Activity,
 * using only the view tag to tell them apart. A button from createFloatingButton is placed by
 * addFloatingView with a FloatingViewConfig's size and top-left margins, then found or removed
 * again by the same tag. setViewLayoutParams adds drag handling that clamps the top margin and
 * snaps the button to the nearer side of the screen.
 */
package cn.obvalia.common.advertise.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.UiUtil
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.talk.baseservice.service.FloatingViewConfig
import com.obvalia.talk.baseui.R
import com.obvalia.talk.baseui.utils.ViewMoveUtil
import com.obvalia.talk.baseui.widgets.CommonAdFloatingButton
import com.obvalia.utils.AndroidPlatformUtil

object FloatingAdvertiseViewHelper {

  /**
   * A Fragment yields its root view only if that view is a ViewGroup; any other receiver gives
   * null, which makes every caller return early or return null.
   */
  private fun Any.findContainer(): ViewGroup? {
    return if (this is Fragment) {
      return view as? ViewGroup
    } else if (this is Activity) {
      UiUtil.getRootView(this)
    } else {
      null
    }
  }

  fun addFloatingView(
    attach: Any,
    view: View,
    viewConfig: FloatingViewConfig
  ) {
    val tag: Any = view.tag
    // 已存在相同 tag 的浮窗时不再添加
    if (findFloatingButton(attach, tag) != null) return
    val container = attach.findContainer() ?: return
    val lp =
      if (container is ConstraintLayout) ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) else
        ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    // The config's size replaces the MATCH_PARENT values passed to the constructor.
    lp.height = viewConfig.height
    lp.width = viewConfig.width
    lp.topMargin = viewConfig.topMargin
    lp.leftMargin = viewConfig.leftMargin
    if (lp is ConstraintLayout.LayoutParams) {
      // 0 is ConstraintLayout's PARENT_ID, which pins the view to the parent's top-left so that
      // the margins alone set its position.
      lp.topToTop = 0
      lp.leftToLeft = 0
    }
    container.addView(view, lp)
  }

  fun createFloatingButton(
    context: Context?,
    tag: Any
  ): CommonAdFloatingButton? {
    // A null context or a finishing or destroyed Activity yields null, so callers must handle a
    // missing button.
    if (context == null ||
      context is Activity &&
      (context.isFinishing || context.isDestroyed)
    ) {
      return null
    } else {
      val floatingView = CommonAdFloatingButton(context)
      floatingView.tag = tag
      return floatingView
    }
  }

  /**
   * 找到浮窗按钮
   */
  fun findFloatingButton(attach: Any, tag: Any): CommonAdFloatingButton? {
    val container = attach.findContainer() ?: return null
    return container.findViewWithTag(tag)
  }

  fun removeFloatingView(attach: Any, tag: Any) {
    val container = attach.findContainer() ?: return
    container.removeView(findFloatingButton(attach, tag))
  }

  fun setViewLayoutParams(context: Context, view: View) {
    ViewMoveUtil.Builder(view)
      .setMarginDirection("LeftTop")
      .setMarginChangeListener(object : ViewMoveUtil.OnMarginChangeListener {
        // Only drag events move the view; other margin changes are ignored.
        override fun onMarginChanged(
          left: Int,
          top: Int,
          oldLeft: Int,
          oldTop: Int
        ) {
        }

        override fun onMarginDragged(
          left: Int,
          top: Int,
          oldLeft: Int,
          oldTop: Int
        ) {
          // Without layout params the drag is ignored.
          val lp = view.layoutParams as ViewGroup.MarginLayoutParams?
          lp ?:let {
            return
          }

          val minTopMargin = ResourcesUtils.getDimension(context, R.dimen.space_60).toInt()
          val maxTopMargin =
            AndroidPlatformUtil.getScreenHeight(context) - ResourcesUtils.getDimension(context, R.dimen.space_200).toInt()

          // The top margin changes only when it falls outside the range: with screen height 2000,
          // space_60 at 180 and space_200 at 600, top 1500 becomes 1400 and top 100 becomes 180.
          if (top > maxTopMargin) {
            lp.topMargin = maxTopMargin
          } else if (top < minTopMargin) {
            lp.topMargin = minTopMargin
          }

          // 吸附到屏幕左侧或右侧
          val margin = ResourcesUtils.getDimension(context, R.dimen.space_15).toInt()
          // With a screen width of 1080, width 150 and margin 30: left 600 snaps to 900, left 400 to 30.
          if (left > AndroidPlatformUtil.getScreenWidth(context) / 2) {
            lp.leftMargin = AndroidPlatformUtil.getScreenWidth(context) - view.width - margin
          } else {
            lp.leftMargin = margin
          }
          // Reassigning layoutParams requests a relayout so the new margins take effect.
          view.layoutParams = lp
        }
      })
      .build()
  }
}

/*
 * Overlay view that is placed on, and removed from, an activity's decor view. showIn looks for a
 * view with the id view_eye_protection_dlg and returns it if there is one. Otherwise it inflates
 * the layout and adds it, so repeated calls reuse the overlay as long as the inflated root carries
 * that id. removeFrom finds the overlay by the same id and detaches it. The other companion
 * functions forward to these two.
 */
package com.obvalia.talk.baseui.dialog

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvalia.talk.baseui.R

class EyeProtectionDlg @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Detaches itself only when its parent is a ViewGroup; with no parent nothing happens.
   */
  fun dismiss() {
    parent.let {
      if (it is ViewGroup) {
        it.removeView(this)
      }
    }
  }

  companion object {

    fun removeFrom(activity: Activity) {
      // The cast to FrameLayout throws if the decor view is not one.
      val container = activity.window.decorView as FrameLayout
      (container.findViewById<View>(R.id.view_eye_protection_dlg) as? EyeProtectionDlg)?.dismiss()
    }

    fun showIn(activity: Activity): EyeProtectionDlg? {
      val inflater = LayoutInflater.from(activity)
      val container = activity.window.decorView as FrameLayout
      // Because of as?, a view with this id but of another type counts as absent, and a new
      // overlay is inflated and added.
      return (container.findViewById<View>(R.id.view_eye_protection_dlg) as? EyeProtectionDlg)
        ?: (inflater.inflate(R.layout.base_view_eye_protection_dlg, container, false) as EyeProtectionDlg).apply {
          container.addView(this)
        }
    }

    /**
     * Other names for showIn and removeFrom.
     */
    fun showEyeProtection(activity: Activity): EyeProtectionDlg? = showIn(activity)

    fun hideEyeProtection(activity: Activity) = removeFrom(activity)

    fun show(activity: Activity): EyeProtectionDlg? = showIn(activity)

    fun dismiss(activity: Activity) = removeFrom(activity)
  }
}

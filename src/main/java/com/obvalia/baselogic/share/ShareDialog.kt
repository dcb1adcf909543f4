/*
 * Shows a bottom-anchored, cancelable share dialog whose RecyclerView lists the given items
 * through ShareAdapter. The dialog is assembled by chaining view holders, each wiring one view by
 * id once the dialog provides it; gravity and cancel behaviour are set before show. Tapping an
 * item passes its itemId to the listener but does not close the dialog. The cancel button and the
 * root view both dismiss it with true.
 */
package com.obvalia.baselogic.share

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.util.AndroidPlatformUtil
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

class ShareDialog {

    /**
     * Receives the selected item's itemId, not its adapter position.
     */
    interface OnShareItemClickListener {
        fun onEditItemSelected(position: Int)
    }

    companion object {
        /**
         * Builds and shows the dialog at once and returns nothing, so callers hold no reference
         * for dismissing it themselves.
         */
        fun showDilaog(activity: Activity, list:ObservableArrayList<ViewModuleShare.Item>,
                       listener: OnShareItemClickListener?) {
            object : RendaVelDialog(activity, R.layout.dialog_share) {}
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<RecyclerView>(R.id.rvShare) {
                        override fun onGetView(dialog: RendaVelDialog?, view: RecyclerView) {
                            // On tablets this uses 5 columns in portrait and one horizontal row in
                            // landscape, where ShareAdapter sizes cells from the screen width.
                            // Phones always get 4 columns.
                            view.layoutManager =
                                    if (AndroidPlatformUtil.isTablet(activity)) {
                                        if (AndroidPlatformUtil.isPortrait(activity)) {
                                            GridLayoutManager(activity, 5)
                                        } else {
                                            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                                        }
                                    } else {
                                        GridLayoutManager(activity, 4)
                                    }
                            // The adapter is built from the caller's list as is, and item widths
                            // are fixed by its size at this moment.
                            val adapter = ShareAdapter(activity, list)
                            adapter.itemClickPresenter = object : ItemClickPresenter<ViewModuleShare.Item> {
                                override fun onItemClick(v: View, item: ViewModuleShare.Item) {
                                    // With a null listener, taps are ignored and the dialog stays
                                    // open.
                                    listener?.onEditItemSelected(item.itemId)
                                }
                            }
                            view.adapter = adapter
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvCancel) {
                        override fun onGetView(dialog: RendaVelDialog?, view: View) {
                            // The cancel row is 80 dp high on tablets and 70 dp otherwise.
                            view.layoutParams.height = AndroidPlatformUtil.dp2px(if (AndroidPlatformUtil.isTablet(activity)) 80f else 70f, activity)
                            view.setOnClickListener { dialog?.dismiss(true) }
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.alertDlgRoot) {
                        override fun onGetView(dialog: RendaVelDialog?, view: View) {
                            // A tap on the root view dismisses the dialog the same way as the
                            // cancel button.
                            view.setOnClickListener { dialog?.dismiss(true) }
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setCancelAble(true)
                    .setCancelableOutSide(true)
                    .show()
        }
    }
}

/*
 * Builds a BYDialog from layoutResId when show runs, then hands its content view to each
 * registered ViewHolder, which finds its view by id and binds it. The setters return this for
 * chaining and take effect only if called before show, since show copies their values into the
 * builder. dismiss closes the BYDialog and passes its flag to the PopupDismissListener, while
 * BYDialog's own dismiss is reported to onByDialogDimiss.
 */
package com.obvalia.talk.baseui.dialog.base

import android.app.Activity
import android.content.res.Configuration
import android.view.Gravity
import android.view.View

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

import cn.cydevex.util.AndroidPlatformUtil

import com.obvalia.utils.dialog.BYDialog
import com.obvalia.utils.dialog.IDialog

/**
 * Base for dialogs built from one layout plus view holders, each binding one view by id. Without
 * an activity, show does nothing.
 */
abstract class RendaVelDialog(private val activity: Activity?, @LayoutRes val layoutResId: Int) : PopupEntity {

    private var cancelAble: Boolean = false
    private var isCancelableOutside: Boolean = false
    /**
     * Passed to setDimAmount in show; 0.6 unless changed.
     */
    private var windowBackgroundPercent: Float = 0.6f
    private var gravity: Int = Gravity.CENTER

    /**
     * Bound in insertion order by the build listener set in show.
     */
    private val viewHolderList: ArrayList<ViewHolder<out View>> = arrayListOf()

    private var byDialog: BYDialog? = null

    private var onByDialogDimiss: IDialog.OnDismissListener? = null
    private var popupDismissListener: PopupDismissListener? = null
    /**
     * Null until the build listener runs, so findViewById returns null before then.
     */
    private var viewContainer: View? = null

    fun addViewHolder(viewHolder: ViewHolder<out View>): RendaVelDialog {
        viewHolderList.add(viewHolder)
        return this
    }

    /**
     * Before show, byDialog is null and only the listener hears the flag, which is passed
     * unchanged.
     */
    fun dismiss(confirmed: Boolean) {
        byDialog?.dismiss()
        popupDismissListener?.onDismiss(confirmed)
    }

    fun <T : View> findViewById(id: Int): T? {
        return viewContainer?.findViewById(id)
    }

    fun setCancelAble(cancelAble: Boolean): RendaVelDialog {
        this.cancelAble = cancelAble
        return this
    }

    fun setCancelableOutSide(cancelableOutSide: Boolean): RendaVelDialog {
        this.isCancelableOutside = cancelableOutSide
        return this
    }

    fun setGravity(gravity: Int): RendaVelDialog {
        this.gravity = gravity
        return this
    }

    /**
     * Called from BYDialog's own dismiss listener, apart from the PopupDismissListener that
     * dismiss(confirmed) notifies.
     */
    fun setOnByDialogDismissListener(onDismissListener: IDialog.OnDismissListener?) {
        this.onByDialogDimiss = onDismissListener;
    }

    override fun setOnPopupDismissListener(onDismissListener: PopupDismissListener) {
        this.popupDismissListener = onDismissListener
    }

    fun setWindowBackgroundP(windowBackgroundP: Float): RendaVelDialog {
        this.windowBackgroundPercent = windowBackgroundP
        return this
    }

    override fun show() {
        val activity = this.activity ?: return
        // Height is the short screen side in landscape and the long side in portrait, width the
        // other; a 1080x2340 screen in landscape gives height 1080 and width 2340.
        val isLandScape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val builder = BYDialog.Builder(activity)
                .setLayoutRes(layoutResId)
                .setDimAmount(windowBackgroundPercent)
                .setHeightPercent(1f)
                .setWidthPercent(1f)
                .setCancelable(cancelAble)
                .setShowTitle(cancelAble)
                .setShowBottom(isCancelableOutside)
                .setReplaceExisting(false)
                .setTopBgColor(gravity)
                .setHeight(if (isLandScape) {
                    AndroidPlatformUtil.getScreenShortSide(activity)
                } else {
                    AndroidPlatformUtil.getScreenLongSide(activity)
                })
                .setWidth(if (isLandScape) {
                    AndroidPlatformUtil.getScreenLongSide(activity)
                } else {
                    AndroidPlatformUtil.getScreenShortSide(activity)
                })
                .setOnDismissListener { dialog ->
                    this@RendaVelDialog.onByDialogDimiss?.onDismiss(byDialog)
                }
                .setOnBuildListener { dialog, contentView, layoutRes ->
                    viewContainer = contentView
                    viewHolderList.forEach {
                        it?.getView(this@RendaVelDialog, contentView)
                    }
                }

        // Kept so dismiss can close it; a second show replaces the reference with a new BYDialog.
        this@RendaVelDialog.byDialog = builder.build()
    }

    companion object {
        /**
         * viewId names the view that getView looks up in the content view before calling
         * onGetView.
         */
        abstract class ViewHolder<T : View>(@IdRes val viewId: Int) {
            open fun getView(dialog: RendaVelDialog?, container: View) {
                val view = container.findViewById<T>(viewId)
                onGetView(dialog, view)
            }

            abstract fun onGetView(dialog: RendaVelDialog?, view: T)
        }
    }
}

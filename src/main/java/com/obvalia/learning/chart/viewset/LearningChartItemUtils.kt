/*
 * Gathers helpers for learning chart items: picking chat backgrounds by position, setting route
 * connector images, and building two full-screen dialogs with BYDialog.Builder. Each dialog's
 * build listener passes its inflated view to a private bind method, which sets the text and click
 * handlers and, for a BYBaseDialog, hides the system bars. The message dialog reports the user's
 * choice through its result callback and then dismisses itself; the progress dialog can dismiss
 * itself after two seconds.
 */
package com.obvalia.learning.chart.viewset

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import cn.cydevex.ResourcesUtils
import cn.cydevex.util.AndroidPlatformUtil

import com.obvalia.learning.chart.R
import com.obvalia.utils.dialog.BYBaseDialog
import com.obvalia.utils.dialog.BYDialog
import com.obvalia.utils.dialog.IDialog

object LearningChartItemUtils {
    /**
     * The flags keep the layout stable, let content extend under the navigation bar and hide the
     * status bar. Nothing happens if the dialog or its window is null.
     */
    private fun hideSystemUi(dialog: BYBaseDialog) {
        (dialog.getDialog()?.window?.decorView)?.run {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }


    /**
     * Tapping the outer container or the close icon reports false, and the confirm text reports
     * true. Every path calls result first and then dismisses the dialog.
     */
    private fun bindMessageView(
        backgroundRes: Int,
        confirmText: String,
        result: (Boolean) -> Unit, dialog: IDialog?,
        view: View,
        width: Int
    ) {
        val imgChartMessageClose = view.findViewById<View>(R.id.imgChartMessageClose)
        val flChartMessageContainer = view.findViewById<View>(R.id.flChartMessageContainer)
        val tvChartMessageConfirm = view.findViewById<TextView>(R.id.tvChartMessageConfirm)
        val flDialogContainer = view.findViewById<View>(R.id.flDialogContainer)

        // A tap on the outer container counts as a cancel, so the user can leave by tapping
        // outside the message box.
        flDialogContainer.setOnClickListener {
            onMessageCancelClick(result, dialog, it)
        }
        flChartMessageContainer.setBackgroundResource(backgroundRes)
        tvChartMessageConfirm.text = confirmText
        tvChartMessageConfirm.setOnClickListener {
            onMessageConfirmClick(result, dialog, it)
        }

        imgChartMessageClose.setOnClickListener {
            onMessageCloseClick(result, dialog, it)
        }

        if (dialog is BYBaseDialog) {
            hideSystemUi(dialog)
        }
    }

    private fun onMessageCancelClick(
        result: (Boolean) -> Unit, dialog: IDialog?, view: View
    ) {
        result(false)
        dialog?.dismiss()
    }

    private fun onMessageConfirmClick(
        result: (Boolean) -> Unit, dialog: IDialog?, view: View
    ) {
        result(true)
        dialog?.dismiss()
    }

    private fun onMessageCloseClick(
        result: (Boolean) -> Unit, dialog: IDialog?, view: View
    ) {
        result(false)
        dialog?.dismiss()
    }

    private fun bindProgressView(
        message: String, autoDismiss: Boolean, dialog: IDialog?,
        view: View, width: Int
    ) {
        val tvProgressTitle = view.findViewById<TextView>(R.id.tvProgressTitle)
        tvProgressTitle.text = message
        // An empty message hides the title, so only the progress content shows.
        if (TextUtils.isEmpty(message)) {
            tvProgressTitle.visibility = View.GONE
        } else {
            tvProgressTitle.visibility = View.VISIBLE
        }
        if (autoDismiss) {
            // The delay is posted on the title view, 2000 ms after binding. If dialog is null, the
            // delayed call does nothing.
            tvProgressTitle.postDelayed({
                dismissDelayed(dialog)
            }, 2000)
        }

        if (dialog is BYBaseDialog) {
            hideSystemUi(dialog)
        }
    }

    private fun dismissDelayed(dialog: IDialog?) {
        dialog?.dismiss()
    }

    /**
     * Position 0 and 1 get fixed start and second images. The last position gets an end image
     * chosen by (total - 3) % 5, and every other position cycles through five images by (position
     * - 2) % 5. For example, with total 10: position 6 gives bg_4, position 7 gives bg_0, and
     * position 9 gives end_2. Because the 0 and 1 branches are checked first, the last item of a
     * one- or two-item list gets the start or second image.
     */
    fun setChatBackground(context: Context, imgBackground: ImageView, total: Int, position: Int) {
        if (position >= 0) {
            when (position) {
                0 -> {
                    imgBackground.setImageResource(R.drawable.learning_chart_chat_bg_start)
                }
                1 -> {
                    imgBackground.setImageResource(R.drawable.learning_chart_chat_bg_second)
                }
                // With total 3, position 2 reaches this branch and gives end_0. Positions at or
                // beyond total fall through to else.
                total - 1 -> {
                    imgBackground.setImageResource(
                        context.resources.getIdentifier(
                            "learning_chart_chat_bg_end_" + (total - 3) % 5,
                            "drawable", context.packageName
                        ))
                }
                else -> {
                    imgBackground.setImageResource(
                        context.resources.getIdentifier(
                            "learning_chart_chat_bg_${(position - 2) % 5}",
                            "drawable", context.packageName
                        ))
                }
            }
        } else {
            // A negative position passes resource id 0 instead of a background.
            imgBackground.setImageResource(0);
        }
    }

    /**
     * The left image is hidden only for route 0, and the right image is hidden when hideRight is
     * true. Even route indices use flat line drawables with space_14 height; odd ones use an up
     * image on the left and a down image on the right with space_44 height. The selected flags
     * pick the _selected variants.
     */
    fun setRouteImages(
        context: Context, leftRouteImage: ImageView,
        rightRouteImage: ImageView, routeIndex: Int,
        hideRight: Boolean, rightSelected: Boolean,
        leftSelected: Boolean
    ) {
        if (routeIndex == 0) {
            leftRouteImage.visibility = View.GONE
        } else {
            leftRouteImage.visibility = View.VISIBLE
        }
        if (hideRight) {
            rightRouteImage.visibility = View.GONE
        } else {
            rightRouteImage.visibility = View.VISIBLE
        }

        // For example, routeIndex 3 is odd, so it gets the up/down pair at space_44 height.
        if (routeIndex % 2 == 0) {
            val leftLp = leftRouteImage.layoutParams
            // The height is written into the existing layout params object, and the step is
            // skipped if the params are null.
            leftLp?.height = ResourcesUtils.getDimension(context, R.dimen.space_14).toInt()
            if (leftSelected) {
                leftRouteImage.setImageResource(R.drawable.learning_chart_chat_item_route_line_selected)
            } else {
                leftRouteImage.setImageResource(R.drawable.learning_chart_chat_item_route_line)
            }

            val rightLp = rightRouteImage.layoutParams
            rightLp?.height = ResourcesUtils.getDimension(context, R.dimen.space_14).toInt()
            if (rightSelected) {
                rightRouteImage.setImageResource(R.drawable.learning_chart_chat_item_route_line_selected)
            } else {
                rightRouteImage.setImageResource(R.drawable.learning_chart_chat_item_route_line)
            }
        } else {
            val leftLp = leftRouteImage.layoutParams
            leftLp?.height = ResourcesUtils.getDimension(context, R.dimen.space_44).toInt()
            if (leftSelected) {
                leftRouteImage.setImageResource(R.drawable.learning_chart_chat_item_route_up_selected)
            } else {
                leftRouteImage.setImageResource(R.drawable.learning_chart_chat_item_route_up)
            }

            val rightLp = rightRouteImage.layoutParams
            rightLp?.height = ResourcesUtils.getDimension(context, R.dimen.space_44).toInt()
            if (rightSelected) {
                rightRouteImage.setImageResource(R.drawable.learning_chart_chat_item_route_down_selected)
            } else {
                rightRouteImage.setImageResource(R.drawable.learning_chart_chat_item_route_down)
            }
        }
    }

    /**
     * The dialog is sized to the full screen through both the percentages and the screen pixel
     * size, uses a 0.4 dim, and passes false to setCancelable. The user's choice comes back only
     * through result, since nothing is returned.
     */
    fun showMessageDialog(
        context: Context, @DrawableRes backgroundRes: Int, confirmText: String,
        result: (Boolean) -> Unit
    ) {
        BYDialog.Builder(context)
            .apply {
                setLayoutRes(R.layout.learning_chart_dlg_chart_item_message)
                setDimAmount(0.4F)
                setWidthPercent(1F)
                setShowTitle(true)
                setHeightPercent(1F)
                setCancelable(false)
                setWidth(AndroidPlatformUtil.getScreenWidth(context))
                setHeight(AndroidPlatformUtil.getScreenHeight(context))
                setOnBuildListener { dialog, view, width ->
                    bindMessageView(backgroundRes, confirmText, result, dialog, view, width)
                }
            }.build()
    }

    /**
     * The built dialog is returned so that a caller passing autoDismiss = false can dismiss it
     * itself. Its dim is lighter than the message dialog's.
     */
    fun showProgressDialog(
        context: Context, message: String,
        autoDismiss: Boolean = true
    ): BYDialog {
        return BYDialog.Builder(context)
            .setLayoutRes(R.layout.learning_chart_dlg_chart_item_inprogress)
            .setDimAmount(0.2F)
            .setWidthPercent(1F)
            .setHeightPercent(1F)
            .setCancelable(false)
            .setShowTitle(true)
            .setWidth(AndroidPlatformUtil.getScreenWidth(context))
            .setHeight(AndroidPlatformUtil.getScreenHeight(context))
            .setOnBuildListener { dialog, view, width ->
                bindProgressView(message, autoDismiss, dialog, view, width)
            }.build()
    }
}

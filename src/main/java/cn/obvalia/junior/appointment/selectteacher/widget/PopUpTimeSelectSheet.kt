/*
 * Shows a dialog anchored under a time view, with an arrow above or below its content, that lets
 * the user confirm or clear a selected time. Each view holder sets up one view by id when the
 * dialog hands it over. The holder for the clear text also finds the time label, stores it in
 * timeTextView and wires the confirm button. Until that holder runs, setTime only stores the
 * value, because renderTime has no label to write to. The selected time lives in selectedTime,
 * where 0 means none.
 */
package cn.obvalia.junior.appointment.selectteacher.widget

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.util.GeneralTimeUtil
import cn.obvalia.junior.appointment.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder

class PopUpTimeSelectSheet(activity: Activity, arrowPosition: Int, gravity: Int,
                           margin: Int, selectedTime: Long, timeView: FrameLayout,
                           listener: OnPopupTimeSelected?
) : RendaVelDialog(activity, R.layout.dlg_popup_time_select_sheet) {

    /**
     * Callbacks for the owner: the confirm button reports the stored time and a tap on the time
     * label reports a clear.
     */
    interface OnPopupTimeSelected {
        fun onTimeSelected(time: Long)
        fun onClear()
    }

    private var selectedTime: Long

    private var timeTextView: TextView? = null

    /**
     * The constructor argument is copied into the mutable property so that clear and setTime can
     * change it later.
     */
    init {
        this.selectedTime = selectedTime
        addViewHolder(object : ViewHolder<ConstraintLayout>(R.id.layoutOutSide) {
            override fun onGetView(dialog: RendaVelDialog?, view: ConstraintLayout) {
                view.setOnClickListener {
                    dialog?.dismiss(true)
                }
            }
        })
        addViewHolder(object : ViewHolder<LinearLayout>(R.id.layoutContent) {
            override fun onGetView(dialog: RendaVelDialog?, view: LinearLayout) {
                val params: ConstraintLayout.LayoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                val location = IntArray(2)
                timeView.getLocationOnScreen(location)
                // The content starts left of the anchor's screen x by the height_20 dimension:
                // with x = 300 px and a 40 px dimension, leftMargin is 260.
                params.leftMargin = location[0] - activity.resources.getDimension(R.dimen.height_20).toInt()
                // Uses the anchor's bottom within its parent plus its height and the height_8
                // dimension: with bottom 120, height 40 and a 16 px dimension, topMargin is 176.
                params.topMargin = timeView.bottom + timeView.height + activity.resources.getDimension(R.dimen.height_8).toInt()
            }

        })
        addViewHolder(object : ViewHolder<ImageView>(R.id.img_bottom_arrow) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                val topView: ImageView? = dialog?.findViewById(R.id.img_top_arrow)
                var arrowParams: ConstraintLayout.LayoutParams? = null
                // An arrowPosition of 1 shows the bottom arrow and hides the top one; any other
                // value does the reverse.
                if (arrowPosition == 1) {
                    view.visibility = View.VISIBLE
                    topView?.visibility = View.GONE
                    arrowParams = view.layoutParams as ConstraintLayout.LayoutParams?
                } else {
                    view.visibility = View.GONE
                    topView?.visibility = View.VISIBLE
                    arrowParams = topView?.layoutParams as ConstraintLayout.LayoutParams?
                }
                // arrowParams stays null if the top arrow view is not found, and the margins are
                // then left as they are.
                if (arrowParams != null) {
                    arrowParams.topMargin = timeView.bottom + timeView.height
                    // Start or left gravity sets only the left margins and end or right sets only
                    // the right margins; any other gravity zeroes all four.
                    if (gravity == Gravity.START || gravity == Gravity.LEFT) {
                        arrowParams.leftMargin = margin
                        arrowParams.marginStart = margin
                    } else if (gravity == Gravity.END || gravity == Gravity.RIGHT) {
                        arrowParams.marginEnd = margin
                        arrowParams.rightMargin = margin
                    } else {
                        arrowParams.leftMargin = 0
                        arrowParams.marginStart = 0
                        arrowParams.rightMargin = 0
                        arrowParams.marginEnd = 0
                    }
                }
            }

        })
        addViewHolder(object : ViewHolder<TextView>(R.id.text_clear) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                timeTextView = dialog?.findViewById(R.id.text_start_time)
                // A tap on the time label only notifies onClear; it does not reset selectedTime or
                // the label.
                timeTextView?.setOnClickListener {
                    listener?.onClear()
                }
                renderTime()
                dialog?.findViewById<TextView>(R.id.text_confirm)?.let { TextView ->
                    TextView.setOnClickListener {
                        // Reports whatever is stored, which can be 0 after the clear text was
                        // tapped.
                        listener?.onTimeSelected(this@PopUpTimeSelectSheet.selectedTime)
                        dialog.dismiss(true)
                    }
                }
                view.setOnClickListener {
                    // Clears locally without notifying the listener; confirm will then report 0.
                    this@PopUpTimeSelectSheet.selectedTime = 0
                    timeTextView?.text = ""
                }
            }
        })
        setCancelAble(true)
        setCancelableOutSide(true)
        setWindowBackgroundP(0f)
    }

    /**
     * Stores the time and redraws the label, if the label has already been found.
     */
    fun setTime(time: Long) {
        selectedTime = time
        renderTime()
    }

    private fun renderTime() {
        if (0L == selectedTime) {
            timeTextView?.text = ""
        } else {
            // The stored value is multiplied by 1000 before it is formatted.
            timeTextView?.text = GeneralTimeUtil.formatDayTime(selectedTime * 1000)
        }
    }

}

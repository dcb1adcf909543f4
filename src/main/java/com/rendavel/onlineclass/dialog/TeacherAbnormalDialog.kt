/*
 * Builds a modal dialog from a Param whose JSON keys set the title, content, countdown, tip,
 * back-dismiss flag and button labels. Each view is filled by a ViewHolder registered in init,
 * keyed by view id. The button labels are parsed once at construction, and the container and both
 * buttons read that shared array. When a positive countdown is given, a CountDownTimer rewrites
 * the content every second and dismisses the dialog at zero, and the dismiss listener cancels the
 * timer.
 */
package com.rendavel.onlineclass.dialog

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import cn.obvalia.talk.module.classroom.classroom.R
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import org.json.JSONObject

/**
 * buttonClick receives the 1-based position of the clicked label: 1 for buttons[0] and 2 for
 * buttons[1].
 */
class TeacherAbnormalDialog(
    val activity: Activity,
    val param: Param?,
    val buttonClick: (Int) -> Unit
) : RendaVelDialog(activity, R.layout.online_class_dialog_teacher_absent) {

    /**
     * Held in a field so the dismiss listener can cancel it; it stays null when there is no
     * countdown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Empty when param is null or has no "buttons" array; the container, cancel and normal button
     * holders all branch on its size.
     */
    private val buttons: Array<String> = param?.toJson().parseButtons()

    init {
        addViewHolder(object :
            ViewHolder<TextView>(R.id.tvDialogueTitle) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {

                val title = param?.getString("title")

                // The title is hidden when it is null or empty, so no blank line takes up space.
                view.visibility = if (TextUtils.isEmpty(title)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                view.text = title
            }
        })
        addViewHolder(object :
            ViewHolder<TextView>(R.id.tvDialogueContent) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {

                val content = param?.getString("content")
                // Countdown is given in seconds; a null param or a value of 0 or less shows
                // content as plain text with no timer.
                val secondInt = param?.getInt("countdown") ?: 0

                if (secondInt <= 0) {
                    view.text = content
                    return
                }

                // For example, a countdown of 90 gives 90000 ms in total with a tick every 1000
                // ms, and finishing dismisses the dialog.
                countDownTimer = object : CountDownTimer(secondInt * 1000L, 1000L) {
                    override fun onFinish() {
                        dismiss(true)
                    }

                    override fun onTick(millisUntilFinished: Long) {

                        // Posts the text update to the main looper, so the view is touched on the
                        // UI thread.
                        Handler(Looper.getMainLooper())
                            .post {
                                view.updateCountdownText(millisUntilFinished, content, this@TeacherAbnormalDialog)
                            }
                    }
                }

                countDownTimer?.start()

            }
        })
        addViewHolder(object :
            ViewHolder<TextView>(R.id.tvDialogueTip) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {

                val tip = param?.getString("tip")

                view.visibility = if (TextUtils.isEmpty(tip)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                view.text = tip
            }
        })
        addViewHolder(object : ViewHolder<View>(R.id.llButton) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                // The container is hidden when there are no labels.
                if (buttons.isEmpty()) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                }
            }
        })
        addViewHolder(object : ViewHolder<TextView>(R.id.tvDialogueButtonCancel) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // With two labels the cancel button shows buttons[0] and reports 1; with fewer
                // labels it is hidden.
                if (buttons.size > 1) {
                    view.text = buttons[0]
                    view.visibility = View.VISIBLE
                    view.setOnClickListener {
                        closeDialog()
                        buttonClick.invoke(1)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                } else {
                    view.visibility = View.GONE
                }
            }
        })
        addViewHolder(object : ViewHolder<TextView>(R.id.tvDialogueButtonNormal) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // With one label this button shows buttons[0] and reports 1; with two labels it
                // shows buttons[1] and reports 2. Each click closes the dialog before invoking the
                // callback.
                if (buttons.size == 1) {
                    view.text = buttons[0]
                } else if (buttons.size == 2) {
                    view.text = buttons[1]
                }
                view.setOnClickListener {
                    closeDialog()
                    if (buttons.size == 1) {
                        buttonClick.invoke(1)
                    } else if (buttons.size == 2) {
                        buttonClick.invoke(2)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        })
        // backDismiss controls both back-press and outside-touch cancelling; it defaults to false
        // when the key is missing, and only a null param falls back to true.
        setCancelAble(param?.getBoolean("backDismiss", false) ?: true)
        setCancelableOutSide(param?.getBoolean("backDismiss", false) ?: true)
        // Stops the timer on every dismissal, so onTick and onFinish cannot fire against a closed
        // dialog.
        setOnByDialogDismissListener {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Each element is stringified, so non-string entries become their JSON text; ["Wait","Leave"]
     * yields a two-element array.
     */
    private fun JSONObject?.parseButtons(): Array<String> {

        if (this == null) {
            return emptyArray()
        }

        val array = optJSONArray("buttons") ?: return emptyArray()

        val result = Array(array.length()) {
            array.opt(it).toString()
        }

        return result
    }

    // Shows the remaining time as m:ss inside the content and highlights it
    private fun TextView.updateCountdownText(
        millisUntilFinished: Long,
        content: String?,
        dialog: TeacherAbnormalDialog
    ) {
        // Example: 65000 ms gives 65 s, which is minute 1 and second 5, formatted as "1:05".
        // Content is used as a format string that receives timeStr, and the color starts at the
        // first occurrence of timeStr, or at 0 when content is null.
        val seconds = millisUntilFinished / 1000
        val minute = seconds / 60
        val currentSecond = seconds % 60
        val timeStr = "$minute:${if (currentSecond < 10) "0$currentSecond" else currentSecond}"
        val totalText = content?.let { String.format(it, timeStr) }
        text = SpanUtils.setColor(
            totalText?.indexOf(timeStr) ?: 0,
            timeStr.length,
            totalText,
            ResourcesUtils.getColor(dialog.activity, R.color.c_ff5532)
        )
    }

    /**
     * Used by both buttons; dismisses with the same flag that the timer's onFinish uses.
     */
    fun closeDialog() {
        dismiss(true)
    }

}

/*
 * Shows one modal dialog built from a JSON description and reports to the caller which control
 * closed it. showProgressDialog reads the title, content, close-icon flag, outside-tap flag,
 * countdown seconds and button labels from the JSON, then wires each view of the layout through a
 * view holder before showing the dialog. The current dialog is kept in a field, so a new call
 * first dismisses the previous one, and the dismiss listener clears the field and cancels the
 * timer. onClose gets a Param whose idx is 0 for the close icon or an outside tap, 1 for the first
 * label and 2 for the second label.
 */
package com.rendavel.classroom.component

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendavel.classroom.R
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.service.ClassRoomProgressDialogService
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import org.json.JSONObject

@Route(path = "/classroom/class/progress/dialog")
class ClassRoomProgressDialogServiceImpl : ClassRoomProgressDialogService {
    override fun init(context: Context?) {

    }

    /**
     * Holds the dialog that is currently shown. Each showProgressDialog call replaces it, and the
     * dismiss listener sets it back to null.
     */
    var dialog: RendaVelDialog? = null
    companion object{}

    override fun showProgressDialog(activity: Activity, data: JSONObject, onClose: (Param) -> Unit) {
        val title = data.optString("title")
        val content = data.optString("content")
        val close = data.optBoolean("close")
        // Defaults to 5 seconds when the key is missing. A value of 0 or below turns off
        // auto-dismiss.
        val countDownTime = data.optInt("countDownTime", 5)
        val cancelOnTouchOutside = data.optBoolean("cancelOnTouchOutside")
        // Declared here so the dismiss listener registered at the end can capture the timer and
        // cancel it.
        var timer: CountDownTimer? = null

        val btns = ArrayList<String>()
        val jsonArray = data.optJSONArray("btns")
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                // Every element must be a string, because a number or object here makes the cast
                // throw.
                btns.add(jsonArray.get(i) as String)
            }
        }

        // Closes any dialog left open by an earlier call before the field is overwritten, so only
        // one of these dialogs is on screen at a time.
        dialog?.dismiss(true)
        this.dialog = object : RendaVelDialog(
            activity,
            R.layout.dialog_classroom_progress_dialog
        ) {}
        dialog!!.addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ConstraintLayout>(R.id.container) {
            override fun onGetView(dialog: RendaVelDialog?, container: ConstraintLayout) {
                // An outside tap closes the dialog and reports idx 0 only when
                // cancelOnTouchOutside is true. Otherwise the tap does nothing.
                container.setOnClickListener {
                    if (cancelOnTouchOutside) {
                        dialog?.dismiss(true)
                        val param = Param()
                        param.put("idx", 0)
                        onClose(param)
                    }
                }
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.frameLayout) {
            override fun onGetView(dialog: RendaVelDialog?, frameLayout: FrameLayout) {
                // 消费点击事件，不触发外层的关闭
                frameLayout.setOnClickListener {

                }
            }
        }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.imgClose) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                // With close false the icon is hidden, so the dialog can then close only through
                // the buttons, an outside tap or the countdown.
                view.visibility = if (close) View.VISIBLE else View.GONE
                view.setOnClickListener {
                    dialog?.dismiss(true)
                    val param = Param()
                    param.put("idx", 0)
                    onClose(param)
                }
            }
        }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTitle) {
            override fun onGetView(dialog: RendaVelDialog?, tvTitle: TextView) {
                tvTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
                tvTitle.text = title
            }
        }).addViewHolder(object: RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvContent) {
            override fun onGetView(dialog: RendaVelDialog?, tvContent: TextView) {
                tvContent.visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
                tvContent.text = content
            }
        }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnLeft) {
            override fun onGetView(dialog: RendaVelDialog?, btnLeft: TextView) {
                // The left button appears only when there are two or more labels, and it then
                // shows the first label. With a single label, that label moves to the right
                // button.
                if (btns.size > 0) {
                    if (btns.size == 1) {
                        btnLeft.visibility = View.GONE
                    } else {
                        btnLeft.visibility = View.VISIBLE
                        btnLeft.text = btns[0]
                    }
                } else {
                    btnLeft.visibility = View.GONE
                }
                btnLeft.setOnClickListener {
                    dialog?.dismiss(true)
                    val param = Param()
                    // Reports idx 1, which matches the first label's position plus one.
                    param.put("idx", 1)
                    onClose(param)
                }
            }
        }).addViewHolder(object :RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnRight) {
            override fun onGetView(dialog: RendaVelDialog?, btnRight: TextView) {
                // The right button appears whenever there is at least one label. It shows btns[0]
                // when there is one label and btns[1] otherwise, and any labels after the second
                // are never shown.
                if (btns.size >= 1) {
                    btnRight.visibility = View.VISIBLE
                    if (btns.size == 1) {
                        btnRight.text = btns[0]
                    } else {
                        btnRight.text = btns[1]
                    }
                } else {
                    btnRight.visibility = View.GONE
                }
                btnRight.setOnClickListener {
                    dialog?.dismiss(true)
                    val param = Param()
                    // idx follows the label shown on the button. With one label the button carries
                    // btns[0] and reports 1, and with two or more it carries btns[1] and reports
                    // 2.
                    if (btns.size == 1) {
                        param.put("idx", 1)
                    } else {
                        param.put("idx", 2)
                    }
                    onClose(param)
                }
            }
        }).setWindowBackgroundP(0.7f)
            .show()

        // For example, countDownTime 5 gives a 5000 ms timer that ticks every 1000 ms. onFinish
        // dismisses the dialog without calling onClose, so a timeout gives the caller no idx.
        if (countDownTime > 0) {
            timer = object : CountDownTimer(countDownTime * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    dialog?.dismiss(true)
                }
            }
            timer.start()
        }

        // Registered after show so that it runs on every dismissal path. Cancelling the timer
        // stops a leftover onFinish from dismissing whatever dialog the field holds later.
        dialog?.setOnByDialogDismissListener {
            timer?.cancel()
            timer = null
            dialog = null
        }
    }
}

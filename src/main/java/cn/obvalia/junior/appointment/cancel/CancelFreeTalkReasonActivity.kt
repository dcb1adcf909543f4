/*
 * Collects a written reason for cancelling an appointment and submits it through
 * CancelAppointmentOperation, returning RESULT_OK to the caller on success. The teacher id,
 * student id and stamp arrive as intent extras written by start. initData checks them, and they
 * are passed unchanged to the cancel request. Global builds also offer the close-schedule checkbox
 * and require a minimum word count, while other builds hide the checkbox. Leaving with typed text
 * asks for confirmation first.
 */
package cn.obvalia.junior.appointment.cancel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import cn.cydevex.ui.widget.SDAlertDlg
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.operation.CancelAppointmentOperation
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.FormatUtils

class CancelFreeTalkReasonActivity : BaseBindingActivity<RendaVelViewModel, ViewDataBinding>() {

    private lateinit var etComment: EditText
    private lateinit var bnConfirm: Button
    private lateinit var cbCloseSchedule: CheckBox

    private var teacherId: Long = 0
    private var studentId: Long = 0
    private var stamp: Long = 0

    override fun getLayoutResId(): Int = R.layout.activity_cancel_freetalk_reason

    override fun getViews() {
        etComment = findViewById(R.id.etComment)
        bnConfirm = findViewById(R.id.bnConfirm)
        var promptTextView = findViewById<TextView>(R.id.tvPrompt)
        cbCloseSchedule = findViewById(R.id.cbCloseSchedule)
    }

    override fun supportDataBinding(): Boolean = false

    override fun initData(): Boolean {
        teacherId = intent.getLongExtra("teacher_id", 0)
        studentId = intent.getLongExtra("student_id", 0)
        stamp = intent.getLongExtra("stamp", 0)

        // The product is zero whenever any one of the three extras is missing or zero, so a single
        // test rejects all such cases.
        if (teacherId * studentId * stamp == 0L) {
            return false
        }
        return true
    }

    override fun initViews() {
        if (!BaseApp.isGlobalBuild()) {
            // Unchecking as well as hiding means non-global builds always submit false for closing
            // the schedule.
            cbCloseSchedule.isChecked = false
            cbCloseSchedule.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Only text already typed brings up the dialog, and the activity finishes only when the
        // dialog reports true.
        if (!TextUtils.isEmpty(etComment.text)) {
            SDAlertDlg.show(
                getString(R.string.prompt),
                getString(R.string.appointment_cancel_return),
                this
            ) { exit ->
                if (exit) {
                    finish()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun registerListeners() {
        bnConfirm.setOnClickListener {
            if (TextUtils.isEmpty(etComment.text)) {
                RendavelToastUtils.instance.showLongToast(getString(R.string.cancel_appointment_reason_hint))
                return@setOnClickListener
            }

            if (BaseApp.isGlobalBuild()) {
                // Global builds need at least 30 words. With 12 words the toast reports 18 still
                // needed, and nothing is submitted.
                val wordCount = FormatUtils.getWordCount(etComment.text)
                if (wordCount < 30) {
                    RendavelToastUtils.instance.showLongToast(
                        getString(
                            R.string.cancel_appointment_reason_hint_count_tip,
                            30 - wordCount
                        )
                    )
                    return@setOnClickListener
                }
            }

            // The call takes stamp before studentId, the same order start uses.
            CancelAppointmentOperation.cancelAppointment(
                this,
                teacherId,
                stamp,
                studentId,
                etComment.text.toString(),
                cbCloseSchedule.isChecked
            ) { task ->
                if (task.result.success) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    RendavelToastUtils.instance.showShortToast(task.result.errorMessage)
                }
            }
        }
    }

    companion object {
        /**
         * Arguments arrive as teacherId, stamp, studentId, and each is stored under the extra key
         * initData reads. The result comes back to the caller's onActivityResult with requestCode.
         */
        fun start(context: Activity, teacherId: Long, stamp: Long, studentId: Long, requestCode: Int) {
            val pager = Intent(context, CancelFreeTalkReasonActivity::class.java)
            pager.putExtra("teacher_id", teacherId)
            pager.putExtra("student_id", studentId)
            pager.putExtra("stamp", stamp)

            context.startActivityForResult(pager, requestCode)
        }
    }
}

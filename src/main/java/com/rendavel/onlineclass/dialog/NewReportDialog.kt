/*
 * Shows a report dialog where the user opens a collapsible list of problem types, picks one, may
 * type a question, and confirms through OnConfirmQuestion. Picking an entry stores its tag in
 * reason and fills the reason label, while confirming without a pick marks that label with an
 * error instead of closing. An optional general-issues entry, shown only when showGeneralIssues is
 * true, calls onGeneralIssues.
 */
package com.rendavel.onlineclass.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvalia.talk.module.classroom.classroom.R
import com.rendavel.onlineclass.adapter.HelpListAdapter
import com.rendavel.onlineclass.classroom.model.ProblemType
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder

/**举报
 *
 * */
class NewReportDialog constructor(
        activity: Activity,
        problemTypes: ArrayList<ProblemType>?,
        showGeneralIssues: Boolean,
        confirmQuestion: OnConfirmQuestion?
) : RendaVelDialog(activity, R.layout.online_class_dialog_report_new) {


    /**
     * Tag of the picked problem type; it stays null until the list callback sets it, and confirm
     * needs it non-empty.
     */
    private var reason: String? = null

    init {
        setCancelAble(true)
        setCancelableOutSide(true)

        addViewHolder(object : ViewHolder<View>(R.id.ivX) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: View) {
                itemView.setOnClickListener {
                    dismiss(true)
                }
            }
        })

        addViewHolder(object : ViewHolder<View>(R.id.text_general_issues) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: View) {
                itemView.setVisibility(if (showGeneralIssues) View.VISIBLE else View.GONE)
                itemView.setOnClickListener {
                    // Nothing here dismisses the dialog, so it stays open after the callback.
                    if (confirmQuestion != null) {
                        confirmQuestion.onGeneralIssues()
                    }
                }
            }
        })

        addViewHolder(object : ViewHolder<View>(R.id.llReportSel) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: View) {
                // The list, arrow and label are looked up once when this holder binds, and the
                // click handler and list callback below share them.
                val rvReport = dialog?.findViewById<View>(R.id.rvReport) as RecyclerView?
                val ivArrow = dialog?.findViewById<View>(R.id.ivArrow) as ImageView?
                val tvReason = dialog?.findViewById<View>(R.id.tvReason) as TextView?

                itemView.setOnClickListener {
                    // Tapping the row toggles the list: an open list puts the arrow at 180
                    // degrees, and a closed one puts it at 0.
                    if (rvReport != null && rvReport.getVisibility() == View.VISIBLE) {
                        rvReport.visibility = View.GONE

                        ivArrow?.rotation = 0F
                    } else {
                        rvReport?.visibility = View.VISIBLE

                        ivArrow?.rotation = 180F
                    }
                }

                // The adapter gets this list while it is still empty, and problemTypes is added
                // afterwards; a null problemTypes leaves the list empty.
                val templist = ObservableArrayList<ProblemType>()
                rvReport?.run {
                    layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    // Picking an entry stores its tag, shows its text, closes the list and undoes
                    // the error state a failed confirm left behind: the arrow comes back and the
                    // label error is cleared.
                    adapter = HelpListAdapter(activity, templist) { reasonTag, reason ->
                        tvReason?.setText(reason)
                        this@NewReportDialog.reason = reasonTag
                        rvReport.setVisibility(View.GONE)
                        ivArrow?.setVisibility(View.VISIBLE)
                        tvReason?.setError(null)
                        ivArrow?.setRotation(0F)
                    }
                }

                problemTypes?.let {
                    templist.addAll(it)
                }
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.bnCancel) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: TextView) {
                itemView.setOnClickListener {
                    dismiss(true)
                }
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.bnConfirm) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: TextView) {
                itemView.setOnClickListener {
                    val ivArrow = dialog?.findViewById<ImageView>(R.id.ivArrow)
                    val tvReason = dialog?.findViewById<TextView>(R.id.tvReason)
                    val etQuestion = dialog?.findViewById<EditText>(R.id.etQuestion)

                    // The question may be empty; only the reason is required.
                    val question = etQuestion?.getText().toString()
                    if (TextUtils.isEmpty(reason)) {
                        // The arrow is hidden so the error mark on the label shows in its place,
                        // and the next pick makes it visible again.
                        tvReason?.setError("!")
                        ivArrow?.setVisibility(View.GONE)
                    } else {
                        // confirm is always true from this dialog.
                        confirmQuestion?.onConfirm(true, reason, question)
                        dismiss(true)
                    }
                }
            }
        })
    }

    /**
     * Callbacks for the general-issues entry and for a confirmed report with the chosen reason tag
     * and the typed question.
     */
    interface OnConfirmQuestion {
        fun onGeneralIssues()
        fun onConfirm(confirm: Boolean, reason: String?, question: String?)
    }
}

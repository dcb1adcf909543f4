/*
 * Shows a menu of actions for one podcast, and each action hands that podcast to an optional
 * OnReportListener before dismissing the dialog. A tap on the root view dismisses without calling
 * the listener. One label shows the author's remark-or-name inside a formatted string. The
 * listener is read only when a row is tapped, so it can be set at any point after construction.
 */
package cn.obvalia.moments.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView

import cn.obvalia.moments.R
import cn.obvalia.moments.adapter.AbsMomentAdapter
import cn.obvalia.moments.model.Podcast

import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder

@Suppress("DEPRECATION", "LocalVariableName")
class ReportMomentDialog(
    private val activity: Activity,
    private val podcast: Podcast
) : RendaVelDialog(activity, R.layout.dlg_report_moment) {

    /**
     * If this is still null when a row is tapped, the row only dismisses the dialog.
     */
    var listener: AbsMomentAdapter.OnReportListener? = null

    init {

        // A tap on the background closes the menu without taking any action.
        addViewHolder(object : ViewHolder<View>(R.id.rootView) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    dismiss(true)
                }
            }
        })
        // The rlShield row goes to onDelete, the rlShieldUser row to onReport and the rlIllegality
        // row to onBlock; in each, the listener runs before the dismiss.
        addViewHolder(object : ViewHolder<View>(R.id.rlShield) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    listener?.onDelete(podcast)
                    dismiss(true)
                }
            }
        })
        addViewHolder(object : ViewHolder<View>(R.id.rlShieldUser) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    listener?.onReport(podcast)
                    dismiss(true)
                }
            }
        })
        addViewHolder(object : ViewHolder<TextView>(R.id.tvShieldUser) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // If there is no member info or no remark-or-name, an empty string fills the
                // format argument so the label still renders.
                view.text =
                    activity.getString(R.string.moments_report_shield_user, podcast.memberInfo()?.remarkOrName ?: "")
            }
        })
        addViewHolder(object : ViewHolder<View>(R.id.rlIllegality) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    listener?.onBlock(podcast)
                    dismiss(true)
                }
            }
        })
    }
}

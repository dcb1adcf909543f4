package com.rendavel.junior.dialog

import android.app.Activity
import android.widget.TextView
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.rendavel.junior.home.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tells the parents which course packages expire soon (each course with its end date) and offers
 * to book lessons. The result is true for the booking button, false when the dialog is closed
 * otherwise.
 */
class PackageExpirationDlg(
    activity: Activity,
    private val infos: List<PackageExpireInfo>,
    private val result: (Boolean) -> Unit
) : RendaVelDialog(activity, R.layout.junior_home_dlg_package_expiration) {

    /** A course package: its name and its end time (milliseconds). */
    class PackageExpireInfo(val name: String, val expireDate: Long)

    private var answered = false

    init {
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvContent) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                view.text = infos.joinToString("\n") { it.name + "  " + format.format(Date(it.expireDate)) }
            }
        })
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnConfirm) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.setOnClickListener { dialog?.dismiss(true) }
            }
        })
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnCancel) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.setOnClickListener { dialog?.dismiss(false) }
            }
        })
        setOnPopupDismissListener(object : PopupDismissListener {
            override fun onDismiss(confirmed: Boolean) {
                if (!answered) {
                    answered = true
                    result(confirmed)
                }
            }
        })
    }

    companion object {
        fun show(activity: Activity, infos: List<PackageExpireInfo>, result: (Boolean) -> Unit) {
            PackageExpirationDlg(activity, infos, result).show()
        }
    }
}

/*
 * Shows a help-request dialog with a close icon, a self-help link, a cancel button, a text box and
 * a submit button, each wired through a ViewHolder whose onGetView attaches its listener. The text
 * box limits input by display width and clears its error background once text appears. The submit
 * button sets that error background when the box is empty, or else passes the text to okClick and
 * closes the dialog. The cancel, self-help and submit taps each report an analytics event first.
 */
package com.rendavel.onlineclass.dialog

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import cn.obvalia.talk.module.classroom.classroom.R
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.utils.FormatUtils

/**
 * 课堂求助
 */
class ClassroomHelpDialog(
        activity: Activity,
        okClick: (String) -> Unit) : RendaVelDialog(activity, R.layout.online_class_dialog_classroom_help) {


    init {
        setCancelableOutSide(true)
        setCancelAble(true)

        // The close icon dismisses without reporting an event, unlike the cancel button.
        addViewHolder(object : ViewHolder<View>(R.id.ivHelpX) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: View) {
                itemView.setOnClickListener {
                    dismiss(true)
                }
            }
        })

        addViewHolder(object : ViewHolder<View>(R.id.tvHelpFamiliar) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: View) {
                itemView.setOnClickListener {
                    UMAnalyticsHelper.reportEvent("kt_tc_zizhu", "自助链接的点击")
                    // The self-help page is the base URL from RendaVelShareUrlSuffix joined to a
                    // fixed FAQ path and query, and the dialog stays open after navigating.
                    val strUrl = RendaVelShareUrlSuffix.getBaseUrl(false) + "/main/app/faq?cate=1&rendavel_orientation=v"
                    RouterConstants.navigateHttp(activity, strUrl, Param())
                }
            }
        })

        // 取消按钮
        addViewHolder(object : ViewHolder<View>(R.id.tvHelpCancel) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: View) {
                itemView.setOnClickListener {
                    UMAnalyticsHelper.reportEvent("kt_tc_quxiao", "取消按钮的点击")
                    dismiss(true)
                }
            }
        })

        // 内容输入框
        addViewHolder(object : ViewHolder<EditText>(R.id.etHelp) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: EditText) {
                itemView.addTextChangedListener(object : TextWatcher {
                    // beforeTextChanged stores where the pending change starts and how many
                    // characters it inserts, so afterTextChanged knows which range to trim.
                    private var selectionStart: Int = 0
                    private var changeCount: Int = 0

                    private val maxLength = 100

                    override fun afterTextChanged(editable: Editable?) {
                        // Restores the normal background once there is text, undoing the error
                        // background the submit button sets on empty input.
                        if (!TextUtils.isEmpty(editable)) {
                            itemView.setBackgroundResource(R.drawable.bg_fa_corner_12)
                        }
                        // Example: typing one character at index 50 past the limit gives
                        // selectionStart 50 and changeCount 1, so the empty range 50..50 replaces
                        // 50..51 and the character is removed. Replacing re-enters this watcher
                        // with the shortened change as the new range, so a longer paste is cut one
                        // character per pass until the width is back within 100.
                        if (FormatUtils.getDisplayWidth(editable) > maxLength) {
                            // drop the last character of the change that went over the limit
                            val sequence = editable!!.subSequence(selectionStart, selectionStart + changeCount - 1)
                            editable.replace(selectionStart, selectionStart + changeCount, sequence)
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        selectionStart = start
                        changeCount = after
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
            }

        })

        // 提交按钮
        addViewHolder(object : ViewHolder<View>(R.id.tvHelpOk) {
            override fun onGetView(dialog: RendaVelDialog?, itemView: View) {
                itemView.setOnClickListener {
                    UMAnalyticsHelper.reportEvent("kt_tc_tijiao", "提交按钮的点击")
                    dialog?.let {
                        val etHelp = it.findViewById<EditText>(R.id.etHelp)
                        etHelp?.let {
                            val helpContent = it.text.toString()
                            // Any non-empty text passes, including text of only spaces, and
                            // okClick runs before the dialog is dismissed.
                            if (TextUtils.isEmpty(helpContent)) {
                                it.setBackgroundResource(R.drawable.bg_err_corner_12)
                            } else {
                                okClick.invoke(helpContent)
                                dismiss(true)
                            }
                        }
                    }
                }
            }
        })
    }

}

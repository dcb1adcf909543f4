package cn.obvalia.junior.afterclass.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.studydiary.ClassShareTips
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

/**
 * "成长日记10倍特权"弹出框
 */
object InviteFriends10TimesDialog {

    /**
     * Builds and shows the dialog in one call. Nothing is kept between calls.
     */
    @SuppressLint("InflateParams")
    fun show(activity: Activity, classShareTips: ClassShareTips, shareListener: () -> Unit) {
        object : RendaVelDialog(activity, R.layout.after_class_dlg_10times_privilege_5course) {}
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvContent) {
                    override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                        // With no alert text, tvContent keeps whatever the layout sets.
                        if (classShareTips.alerttext.size == 0) {
                            return
                        }
                        // Colors are written with "_" instead of "#", because "#" in the text is
                        // later turned into &nbsp;. The last replace turns "_" back into "#".
                        var content = "<font color=\"_54607E\">" + classShareTips.alerttext[0]
                        if (classShareTips.alertcolortext.size != 0) {
                            val colorTextCount = classShareTips.alertcolortext.size
                            for (i in 0 until colorTextCount) {
                                // Only entries found in the first alert line are highlighted, and
                                // replace changes every occurrence. Each match closes the gray
                                // span, wraps the match in orange and reopens the gray span.
                                if (classShareTips.alerttext[0].contains(classShareTips.alertcolortext[i])) {
                                    content = content.replace(
                                            classShareTips.alertcolortext[i],
                                            "</font><font color=\"_FF5532\">" + classShareTips.alertcolortext[i]
                                                    + "</font><font color=\"_54607E\">"
                                    )
                                    if (i == classShareTips.alertcolortext.size - 1) {
                                        content += "</font>"
                                    }
                                }
                            }
                        } else {
                            // With nothing to highlight, the single gray span is closed here.
                            content += "</font>"
                        }
                        val resource = R.drawable.after_class_dlg_black_point
                        // Order matters. "*" becomes the dot image, "\n" becomes <br>, "#" becomes
                        // &nbsp;, and "_" is replaced last. For example, "_FF5532" ends up as
                        // "#FF5532".
                        val html = content.replace(
                                "*", " <img src='$resource'> "
                        ).replace(
                                "\n", "<br>"
                        ).replace(
                                "#", "&nbsp;"
                        ).replace(
                                "_", "#"
                        )
                        view.text = SpanUtils.fromHtmlWithImages(activity, html, resource)
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvShare) {
                    override fun onGetView(dlg: RendaVelDialog?, view: TextView) {
                        view.setOnClickListener {
                            UMAnalyticsHelper.reportEventWithTag(activity, "After_Class", "成长日记10倍特权分享点击")
                            shareListener.invoke()
                            // The share callback runs before the dialog is dismissed.
                            dlg?.dismiss(false)
                        }
                    }
                })
                .show()
    }
}

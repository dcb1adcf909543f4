/*
 * Shows a dialog built from the "ent" object of a JSON payload for one lesson. The confirm button
 * builds a class-moment sync request for the lesson when the checkbox is ticked, then routes to
 * ent's "route" and dismisses the dialog. The description text is split around the
 * "alerttextcolor" substring of "alerttext", so only that substring takes the highlight color. The
 * close icon dismisses the dialog without routing. The dialog is also set cancelable, both by an
 * outside tap and otherwise.
 */
package cn.obvalia.common.advertise

import android.app.Activity
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import org.json.JSONObject

class SendToMiniProgram {

    companion object {

        fun show(activity: Activity, jObject: JSONObject, lessonId: Long) {
            // Without an "ent" object nothing is shown, since every view holder below reads from
            // it.
            val ent: JSONObject = jObject.optJSONObject("ent") ?: return
            object : RendaVelDialog(activity, R.layout.finish_class_progress_web_punch_miniprogram) {}
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvConfirm) {
                        override fun onGetView(pDialog: RendaVelDialog?, tvConfirm: TextView) {
                            // The checkbox is looked up through the dialog. A null dialog or a
                            // missing view leaves box null, which counts as unchecked.
                            val box: CheckBox? = pDialog?.findViewById(R.id.cb)
                            tvConfirm.setOnClickListener {
                                // Only a ticked box builds the sync request. The routing and the
                                // dismiss below run either way.
                                if (box?.isChecked == true) {
                                    HttpTaskBuilder("/kidapi/kidstudentother/wechat/class/moment/sync")
                                            .putParam("autosync", true)
                                            .putParam("lessonid", lessonId)
                                            .build()
                                }
                                // optString yields an empty string when "route" is absent, and
                                // that value is still passed to navigate.
                                val route = ent.optString("route")
                                RouterConstants.navigate(activity, route, Param())
                                pDialog?.dismiss(true)
                            }
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvDesc) {
                        override fun onGetView(pDialog: RendaVelDialog?, tvDesc: TextView) {
                            // When either string is empty, the branch below is skipped and tvDesc
                            // keeps whatever text the layout gave it.
                            val alertText:String = ent.optString("alerttext")
                            val alertTextColor = ent.optString("alerttextcolor")
                            // Highlights the alertTextColor part inside alertText
                            if (!TextUtils.isEmpty(alertText) && !TextUtils.isEmpty(alertTextColor)){
                                // Only the first occurrence is highlighted. For example, alertText
                                // "Share to class now" with alertTextColor "class" gives start 9,
                                // sBegin "Share to " and sEnd " now".
                                val start = alertText.indexOf(alertTextColor)
                                // If the colored part is not inside the text, the whole text is
                                // shown uncolored.
                                if (start < 0) { tvDesc.text = alertText; return }
                                val sBegin = alertText.substring(0,start)
                                val sEnd = if (start < alertText.length) alertText.substring(start + alertTextColor.length, alertText.length) else null
                                // The three parts are appended in order (body color, highlight
                                // color, body color), so together they rebuild alertText. Each
                                // span covers its whole part, from 0 to its length.
                                tvDesc.append(SpanUtils.setColor(0, sBegin.length, sBegin, activity.resources.getColor(R.color.c_505050)))
                                tvDesc.append(SpanUtils.setColor(0, alertTextColor.length, alertTextColor, activity.resources.getColor(R.color.c_ff5532)))
                                tvDesc.append(SpanUtils.setColor(0, sEnd?.length ?: 0, sEnd, activity.resources.getColor(R.color.c_505050)))
                            }
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.ivClose) {
                        override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                            view.setOnClickListener {
                                // The close icon only dismisses. It neither routes nor builds a
                                // request.
                                dialog?.dismiss(true)
                            }
                        }
                    })
                    .setCancelableOutSide(true)
                    .setCancelAble(true)
                    .show()
        }
    }
}

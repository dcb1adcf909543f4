/*
 * Shows text in which URLs, and optionally phone numbers, are clickable spans. Tapping a phone
 * number opens a call route with the number and reports an analytics event, while any other span
 * opens its content in the web view route. A long press sets a flag so that the span click which
 * follows is swallowed instead of navigating, and each new touch-down clears that flag.
 */
package com.rendavel.chat.widgets

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.span.RendaVelSpan
import com.obvalia.talk.baseservice.span.SpanUtils

class LinkTextView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : TextView(context, attrs, defStyleAttr, defStyleRes) {
    init {
        // LinkMovementMethod is what delivers taps to the clickable spans, and without it span
        // clicks would never fire.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private var longPressed = false

    private inner class SpanClickListener : RendaVelSpan.RendaVelSpanClickListener {
        override fun onSpanClick(view: View?, type: SpanUtils.SpanContentType?, content: String?) {
            if (!longPressed) {
                if (type == SpanUtils.SpanContentType.PHONE) {
                    val param = Param()
                    param.put("number", content)
                    // Casts context to Activity, so phone links require this view to be inflated
                    // with an Activity context.
                    RouterConstants.navigate(context as Activity, "/base/call/mobilephone", param)

                    UMAnalyticsHelper.reportBuriedEvent(context, false, 2
                            , Util.paramsOf("Phone", content.toString(), "content", text.toString(), "third_party_analytics_name", "Appointment会话_点击消息中电话号码"), "4.2_A3550293_page.2_Default_area.2_A3370174_ele")
                } else {
                    ARouter.getInstance().build("/webview/web/webview").withString("url", content).navigation()
                }
            } else {
                // The click that ends a long press only clears the flag and navigates nowhere.
                longPressed = false
            }
        }
    }

    fun setLinkText(text: String, linkifyPhones: Boolean) {
        if (linkifyPhones) {
            setText(SpanUtils.linkifyPhonesAndUrls(context, text, SpanClickListener()))
        } else {
            setText(SpanUtils.linkifyUrlsWithListener(context, text, SpanClickListener()))
        }
    }

    override fun performLongClick(): Boolean {
        longPressed = true
        return super.performLongClick()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Resetting on touch-down stops a flag left over from an earlier long press from blocking
        // this gesture's click.
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            longPressed = false
        }
        return super.onTouchEvent(event)
    }

}

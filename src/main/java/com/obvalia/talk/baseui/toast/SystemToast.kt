/*
 * Wraps one platform Toast built from the application context with empty text. create inflates the
 * common toast layout and writes the text into it. It then configures the wrapper in this order:
 * view, bottom gravity raised 80 dp, duration.
 */
package com.obvalia.talk.baseui.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.obvalia.talk.baseui.R
import com.obvalia.utils.AndroidPlatformUtil

open class SystemToast(context: Context) : IToast {

    private var toast: Toast? = Toast.makeText(context.applicationContext, "", Toast.LENGTH_SHORT)

    override fun show() {
        toast?.show()
    }


    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int): IToast {
        toast?.setGravity(gravity, xOffset, yOffset)
        return this@SystemToast
    }

    override fun setDuration(duration: Int): IToast {
        // Values other than LENGTH_SHORT and LENGTH_LONG are ignored, so the toast keeps the short
        // duration it was created with.
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            toast?.setDuration(duration)
        }
        return this@SystemToast
    }

    open fun setView(view: View): IToast {
        toast?.setView(view)
        return this@SystemToast
    }

    companion object {
        fun create(context: Context, text: String?, duration: Int): IToast {
            // The layout is inflated with the caller's context, while the toast itself holds the
            // application context.
            val root = LayoutInflater.from(context)
                    .inflate(R.layout.layout_toast_common, null)
            val tv: TextView = root.findViewById(R.id.tvToastCommon)
            tv.text = text
            return SystemToast(context)
                    .setView(root)
                    .setGravity(Gravity.BOTTOM, 0, AndroidPlatformUtil.dpToPx(80f, context))
                    .setDuration(duration)
        }
    }

}

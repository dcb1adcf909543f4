/*
 * Builds a padded plain TextView to serve as a list view header showing the given text.
 */
package com.obvalia.baselogic.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView

/** A plain text header for list views. */
object HeaderTextViewUtil {

    @JvmStatic
    fun createHeaderView(context: Context, text: CharSequence?): View {
        val textView = TextView(context)
        // 15dp converted to pixels by screen density; for example, density 2.0 gives 30px on three
        // sides and 15px at the bottom.
        val padding = (context.resources.displayMetrics.density * 15).toInt()
        textView.setPadding(padding, padding, padding, padding / 2)
        textView.textSize = 13f
        textView.text = text
        textView.layoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return textView
    }
}

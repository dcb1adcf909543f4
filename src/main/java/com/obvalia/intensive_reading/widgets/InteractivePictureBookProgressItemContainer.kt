/*
 * A RelativeLayout holding two alternative layouts, a four-item one and a six-item one. bindData
 * fills the layout that matches the data length with day rows, then sets that layout's title, rule
 * and content text. Null data returns with nothing changed. Any Throwable, such as a child that is
 * not an experience item, is caught and printed. Rows bound before the failure stay bound.
 */
package com.obvalia.intensive_reading.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvalia.intensive_reading.R
import org.json.JSONArray
import kotlin.math.min

class InteractivePictureBookProgressItemContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    fun bindData(data: JSONArray?, explain: String, title: String, content: String) {
        if (data == null) {
            return
        }
        try {
            // The layout is picked from the data length. Four or fewer picks the four-item
            // layout, more picks the six, e.g. 5 entries use the six layout. The bound items are
            // capped by the chosen container's child count.
            val childrenCount = data.length()
            val containerLayout = findViewById<LinearLayout>(
                if (childrenCount <= 4) R.id.experience_four_item_container
                else R.id.experience_six_item_container
            )
            // If the chosen container has six children and the data has eight entries, only the
            // first six are bound.
            val boundCount = min(containerLayout.childCount, childrenCount)
            for (i in 0 until boundCount) {
                // The cast requires every child to be an experience item. A failing cast is caught
                // below.
                val childLayout =
                    containerLayout.getChildAt(i) as InteractivePictureBookExperienceItemLayout
                // optJSONObject gives null for a non-object entry, and bind returns early on null.
                childLayout.bind(data.optJSONObject(i))
            }

            // This uses the same threshold as the container choice, so the text lands in the
            // layout that was filled.
            val titleId = if (childrenCount <= 4) R.id.four_title else R.id.six_title
            val ruleId = if (childrenCount <= 4) R.id.four_rule else R.id.six_rule
            val contentId = if (childrenCount <= 4) R.id.four_content else R.id.six_content

            // The arguments map across: explain goes to the title view and title goes to the rule
            // view.
            findViewById<TextView>(titleId)?.text = explain
            findViewById<TextView>(ruleId)?.text = title
            findViewById<TextView>(contentId)?.text = content
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}

/*
 * A ConstraintLayout row for one day of a picture-book experience plan, filled from a JSON object.
 * onFinishInflate caches the icon, title and date views, so bind may run only after XML inflation
 * has finished. Before that, the lateinit fields throw. bind reads "isfinish", "stamp" and
 * "content" to show a day-number title, a finished icon and a month/day date. It then picks the
 * title's background by comparing that day with today.
 */
package com.obvalia.intensive_reading.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.ui.ViewUtil
import com.obvalia.intensive_reading.R
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class InteractivePictureBookExperienceItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in onFinishInflate, as are the two fields below.
     */
    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var dateView: TextView

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun bind(dayObject: JSONObject?) {
        if (dayObject == null) {
            return
        }

        val isFinished = dayObject.optBoolean("isfinish")
        // The stamp is in seconds and is scaled to milliseconds, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000. A missing key gives 0, the epoch.
        val timeStamp = dayObject.optLong("stamp") * 1000
        val calendar = Calendar.getInstance().apply { timeInMillis = timeStamp }

        // The day number comes from "content", and a missing key shows 0.
        titleView.text = "第${dayObject.optInt("content")}天"
        iconView.visibility = if (isFinished) View.VISIBLE else View.GONE
        dateView.text = SimpleDateFormat("MM月dd日").format(calendar.time)

        // Both sides are formatted to day precision in the default time zone. String equality
        // therefore means the same calendar day, whatever the time of day.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val formattedDate = dateFormat.format(Date(timeStamp))
        val currentDate = dateFormat.format(Calendar.getInstance().time)

        // Four cases: today and finished, today and not finished, another day and finished, and
        // otherwise no background. For example, a stamp from today with isfinish false gets the
        // ff775d circle.
        when {
            currentDate == formattedDate && isFinished ->
                titleView.background =
                    resources.getDrawable(R.drawable.bg_circle_fee967_with_border)

            currentDate == formattedDate && !isFinished ->
                titleView.background =
                    resources.getDrawable(R.drawable.bg_circle_ff775d_none_solid)

            currentDate != formattedDate && isFinished ->
                titleView.background =
                    resources.getDrawable(R.drawable.bg_circle_fee967_none_border)

            else ->
                titleView.background = null
        }


        // Reached only after a full bind. A null dayObject returns early and leaves visibility
        // unchanged.
        ViewUtil.setVisible(true, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView = findViewById(R.id.experience_item_icon)
        titleView = findViewById(R.id.experience_item_title)
        dateView = findViewById(R.id.experience_item_date)
    }
}

/*
 * Builds the trial lesson card as a vertical layout of two text views created in code and fills
 * them from a TrialCardData in setAppointmentData. The button takes its text colour from the data
 * when that colour parses. A click opens the data's route through the router with no context and
 * an empty Param. Each bind replaces the previous click listener.
 */
package com.rendavel.singaporemath.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.rendavel.junior.model.TrialCardData

/**
 * The trial lesson card: its title, and a button that opens the card's route.
 */
class AppointmentCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val titleView = TextView(context)
    private val buttonView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(buttonView)
    }

    fun setAppointmentData(data: TrialCardData) {
        titleView.text = data.title
        buttonView.text = data.buttonText
        // A null or empty colour keeps the current text colour without trying to parse it.
        if (!TextUtils.isEmpty(data.buttonColor)) {
            try {
                buttonView.setTextColor(Color.parseColor(data.buttonColor))
            } catch (e: IllegalArgumentException) {
                // A colour the server sends in another form keeps the default.
            }
        }
        // The route is captured when the card is bound; an empty or null route makes the click do
        // nothing.
        val route = data.route
        buttonView.setOnClickListener {
            if (!TextUtils.isEmpty(route)) {
                RouterConstants.navigate(null, route, Param())
            }
        }
    }
}

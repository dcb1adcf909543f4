/*
 * Caches one schedule-day row's container, date label and weekday label, so an adapter can fill in
 * and style the row through these public properties.
 */
package com.obvalia.intensive_reading.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class ScheduleDaysViewHolder(scheduleDaysView: View,
                             layoutItemContainer: ConstraintLayout,
                             textDate: TextView,
                             textWeekday: TextView) : RecyclerView.ViewHolder(scheduleDaysView) {
    val layoutItemContainer = layoutItemContainer
    val textDate = textDate
    val textWeekday = textWeekday
}

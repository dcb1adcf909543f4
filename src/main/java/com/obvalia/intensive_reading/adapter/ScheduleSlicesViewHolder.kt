/*
 * Keeps one schedule-slice row's container and time label, so a RecyclerView adapter can set the
 * time text and the container state directly.
 */
package com.obvalia.intensive_reading.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class ScheduleSlicesViewHolder(scheduleSliceView: View,
                               layoutSliceContainer: ConstraintLayout,
                               textTime: TextView
) : RecyclerView.ViewHolder(scheduleSliceView) {
    val layoutSliceContainer = layoutSliceContainer
    val textTime = textTime
}

/*
 * Holds direct references to one appointment row's views so a RecyclerView adapter can rebind them
 * without repeated lookups; the row root goes to RecyclerView.ViewHolder and every other argument
 * becomes a read-only property.
 */
package com.obvalia.intensive_reading.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obvalia.talk.baseui.widgets.AnimationView
import com.obvalia.talk.baseui.widgets.CornerImageView

/**
 * No lookup happens here; whoever constructs it supplies each view.
 */
class AppointmentViewHolder(
    appointmentView: View,
    val layoutItemContainer: ConstraintLayout,
    val imgAvatar: CornerImageView,
    val textUnit: TextView,
    val textLevel: TextView,
    val imgMore: ImageView,
    val textStartTime: TextView,
    val textStatus: TextView,
    val textAction: TextView,
    val textLessonCount: TextView,
    val textSendCount: TextView,
    val textAppointment: TextView,
    val imgIntro: ImageView,
    val clClassHour: ConstraintLayout,
    val clAppointmentLayout: ConstraintLayout,
    val imgLeftSpace: ImageView,
    val imgRightSpace: ImageView,
    val animAppointment: AnimationView
) : RecyclerView.ViewHolder(appointmentView)

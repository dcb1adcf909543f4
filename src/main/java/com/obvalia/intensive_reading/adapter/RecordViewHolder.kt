/*
 * Holds the views of one record row, so a RecyclerView adapter can bind the avatar, intro image,
 * level, start time, detail and lesson text without looking them up again. The caller finds each
 * child view and passes it in; the row container is accepted but not kept as a property.
 */
package com.obvalia.intensive_reading.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obvalia.talk.baseui.widgets.CornerImageView

class RecordViewHolder(recordView: View,
                       layoutItemContainer: ConstraintLayout,
                       imgAvatar: CornerImageView,
                       imgIntro: ImageView,
                       textLevel: TextView,
                       textStartTime: TextView,
                       textDetail: TextView,
                       textLesson: TextView)
    : RecyclerView.ViewHolder(recordView) {
    val imgAvatar: CornerImageView = imgAvatar
    val imgIntro: ImageView = imgIntro
    val textLevel: TextView = textLevel
    val textStartTime: TextView = textStartTime
    val textDetail: TextView = textDetail
    val textLesson: TextView = textLesson
}

/*
 * Holds the views of one level row, including a Lottie animation view for the avatar, so an
 * adapter can bind them without looking them up again.
 */
package com.obvalia.intensive_reading.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

class LevelViewHolder(
    val levelView: View,
    val csLevelContent: ConstraintLayout,
    val imgAvatar: LottieAnimationView,
    val textLevel: TextView,
    val imgWayUp: ImageView,
    val imgWayDown: ImageView
) :
    RecyclerView.ViewHolder(levelView)

/*
 * Keeps one row's unit label and selection marker image, both passed in by whoever inflated the
 * row.
 */
package com.obvalia.intensive_reading.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class UnitViewHolder(unitView: View, unit: TextView, unitSelected: ImageView) : RecyclerView.ViewHolder(unitView) {
    private val unitView = unitView
    val unit = unit
    val unitSelected = unitSelected
}

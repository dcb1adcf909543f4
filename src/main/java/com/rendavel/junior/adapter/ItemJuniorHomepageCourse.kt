/*
 * Collects the five views a course row needs from either the global or the standard course
 * binding. This lets HomepageCourseAdapter fill and wire both layouts through one type.
 */
package com.rendavel.junior.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendavel.junior.home.databinding.ItemJuniorHomepageCourseBinding
import com.rendavel.junior.home.databinding.ItemJuniorHomepageCourseGlobalBinding

internal class ItemJuniorHomepageCourse {
    val container: ConstraintLayout
    val titleView: TextView
    val iconView: ImageView
    val remainingView: TextView
    val appointmentView: TextView

    /**
     * Both constructors read fields with the same names, so the two layouts must keep the same
     * view ids.
     */
    constructor(binding: ItemJuniorHomepageCourseGlobalBinding) {
        container = binding.itemCourseContainer
        titleView = binding.tvCourseTitle
        iconView = binding.ivCourse
        remainingView = binding.textCourseRemaining
        appointmentView = binding.textAppointmentClass
    }

    constructor(binding: ItemJuniorHomepageCourseBinding) {
        container = binding.itemCourseContainer
        titleView = binding.tvCourseTitle
        iconView = binding.ivCourse
        remainingView = binding.textCourseRemaining
        appointmentView = binding.textAppointmentClass
    }
}

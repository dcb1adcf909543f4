/*
 * Holds the course list, two homework labels and the homework container from either of two
 * generated bindings. Callers can then use the same fields whichever course layout was inflated,
 * because both constructors read identically named binding members.
 */
package com.rendavel.junior.view

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.rendavel.junior.home.databinding.HomepageViewCourseBinding
import com.rendavel.junior.home.databinding.HomepageViewCourseGlobalBinding

internal class HomepageViewCourse{
    val recyclerView:RecyclerView
    val myHomeworkText:TextView
    val doHomeworkText:TextView
    val homeworkContainer:ConstraintLayout

    constructor(binding:HomepageViewCourseBinding){
        this.recyclerView = binding.recyclerCourseContainer
        this.myHomeworkText = binding.textMyHomework
        this.doHomeworkText = binding.textDoHomework
        homeworkContainer = binding.rlHomeworkContainer
    }

    constructor(binding:HomepageViewCourseGlobalBinding){
        this.recyclerView = binding.recyclerCourseContainer
        this.myHomeworkText = binding.textMyHomework
        this.doHomeworkText = binding.textDoHomework
        homeworkContainer = binding.rlHomeworkContainer
    }
}

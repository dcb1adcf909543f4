/*
 * Builds a binding-inflated layout holding one horizontal RecyclerView, whose adapter receives the
 * view's own ObservableArrayList. Callers then replace that list's contents through setTeachers.
 */
package com.rendavel.junior.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendavel.junior.adapter.JuniorHomepageRecTeacherAdapter
import com.rendavel.junior.home.databinding.HomepagerViewRecTeacherBinding
import com.obvalia.talk.profile.profile.ServicerProfile

/**
 * The home page's recommended teachers: a horizontal row of teacher cards
 * (JuniorHomepageRecTeacherAdapter; a tap opens the teacher's profile).
 */
class HomepagerRecTeacherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The adapter holds this list, so setTeachers changes it in place. */
    private val teachers = ObservableArrayList<ServicerProfile>()

    init {
        // attachToRoot true adds the layout to this FrameLayout; binding.root is the layout's own
        // root, which must be a ViewGroup for the cast below.
        val binding = HomepagerViewRecTeacherBinding.inflate(LayoutInflater.from(context), this, true)
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = JuniorHomepageRecTeacherAdapter(context, teachers)
        (binding.root as ViewGroup).addView(recyclerView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setTeachers(list: List<ServicerProfile>) {
        // Clear followed by addAll swaps the contents in place, so the adapter keeps the same list
        // object; an empty list leaves the row empty.
        teachers.clear()
        teachers.addAll(list)
    }
}

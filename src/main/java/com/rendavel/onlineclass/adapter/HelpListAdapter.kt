/*
 * Shows each ProblemType from an observable list as a single text row and reports taps back to the
 * caller. onBindViewHolder first runs the base adapter's binding, then sets the row text to the
 * item's desp. Its click listener passes that item's key and desp to itemClick.
 */
package com.rendavel.onlineclass.adapter

import android.content.Context
import androidx.databinding.ObservableArrayList
import cn.obvalia.talk.module.classroom.classroom.R
import cn.obvalia.talk.module.classroom.classroom.databinding.OnlineClassItemClassroomHelpBinding
import com.rendavel.onlineclass.classroom.model.ProblemType
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class HelpListAdapter(
    context: Context,
    val lists: ObservableArrayList<ProblemType>,
    private val itemClick: (key: String, desp: String) -> Unit
) : MultiTypeAdapter<ProblemType>(context, lists) {

    init {
        // Only view type 0 is registered, so every item uses the help-row layout.
        registerLayout(0, R.layout.online_class_item_classroom_help)
    }

    override fun bindItem(holder: BindingViewHolder<*>, type: ProblemType?) {

    }

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        val binding = holder.binding
        if (binding is OnlineClassItemClassroomHelpBinding) {
            binding.itemHelpView.text = lists[position].desp
            // The lambda captures position and reads lists[position] again when tapped, so it
            // reports whatever the list holds at that index at click time.
            binding.itemHelpView.setOnClickListener {
                itemClick(lists[position].key, lists[position].desp)
            }
        }
    }

}

/*
 * Lists warnings given as JSONObjects, one row per warning with two text views. The same list is
 * kept as warnings, and onBindViewHolder fills the text after the base binding. bindItem does
 * nothing.
 */
package com.rendavel.onlineclass.adapter

import android.content.Context
import androidx.databinding.ObservableArrayList
import cn.obvalia.talk.module.classroom.classroom.R
import cn.obvalia.talk.module.classroom.classroom.databinding.OnlineClassItemClassroomWarningBinding
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import org.json.JSONObject

class WarningAdapter(context: Context, lists: ObservableArrayList<JSONObject>) :
        MultiTypeAdapter<JSONObject>(context, lists) {
    private val warnings = lists

    init {
        registerLayout(0, R.layout.online_class_item_classroom_warning)
    }

    override fun bindItem(holder: BindingViewHolder<*>, warning: JSONObject?) {

    }

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        val binding = holder.binding
        if (binding is OnlineClassItemClassroomWarningBinding) {
            // The "title" value goes into contentView with a leading "·", so "Mic off" shows as
            // "·Mic off". The "desc" value goes into titleView. getString throws JSONException if
            // either key is absent.
            binding.contentView.text = "·${warnings[position].getString("title")}"
            binding.titleView.text = warnings[position].getString("desc")
        }
    }
}

/*
 * A ListView-style BaseAdapter that shows each ProblemType's desp in a report-dialog item row. It
 * reuses inflated rows through a ViewHolder kept in the view's tag. Only the secondary constructor
 * sets the context and list.
 */
package com.rendavel.onlineclass.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.obvalia.talk.module.classroom.classroom.R
import com.rendavel.onlineclass.classroom.model.ProblemType

class ProblemTypeAdapter() : BaseAdapter() {
    /**
     * Only the secondary constructor sets this, and getView reads it to inflate rows. After the
     * no-argument constructor, getView throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private var types = ArrayList<ProblemType>()

    constructor(context: Context, types: ArrayList<ProblemType>) : this() {
        this.context = context
        // Keeps the caller's list reference itself, so later changes to that list show up in
        // getCount and getView.
        this.types = types
    }

    override fun getCount(): Int {
        return types.size
    }

    override fun getItem(position: Int): Any {
        return types[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, _v: View?, parent: ViewGroup?): View {
        var convertView = _v
        val holder: ViewHolder
        // A null convertView means there is no recycled row: inflate one, look up tvType once and
        // store the holder in the tag. Otherwise reuse the holder taken from the tag.
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(context).inflate(R.layout.online_class_dialog_report_item, null)
            holder.textView = convertView.findViewById(R.id.tvType)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val problemType = getItem(position) as ProblemType
        holder.textView.text = problemType.desp
        // convertView is non-null on both branches by this point.
        return convertView!!
    }

    private class ViewHolder {
        lateinit var textView: TextView
    }

}

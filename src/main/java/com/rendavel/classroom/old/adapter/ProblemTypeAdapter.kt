/*
 * Feeds a list of problem types to an AdapterView and shows each item's desp text in one TextView
 * per row. Rows are inflated only when no recycled view is given, and a ViewHolder stored in the
 * view tag avoids repeated findViewById calls.
 */
package com.rendavel.classroom.old.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.rendavel.classroom.R
import com.rendavel.classroom.old.model.ProblemType

class ProblemTypeAdapter : BaseAdapter{
    private lateinit var context: Context
    private var problemTypes : ArrayList<ProblemType> = ArrayList()

    /**
     * Leaves context unset and the list empty; getView needs a context, so rows only render after
     * the two-argument constructor.
     */
    constructor()

    constructor(context: Context,types: ArrayList<ProblemType>) {
        this.context = context
        this.problemTypes = types
    }

    override fun getCount(): Int {
        return problemTypes.size
    }

    override fun getItem(position: Int): Any {
        return problemTypes[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0
    }

    private class ViewHolder {
        lateinit var textView : TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view : View? = convertView
        if (view == null) {
            val viewHolder = ViewHolder()
            // Inflated with a null parent, so layout params on the XML root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.view_item_problem_type,null).apply {
                viewHolder.textView = findViewById(R.id.tvType)
                this.tag = viewHolder
            }
        }
        val viewHolder = view!!.tag as ViewHolder
        val problemType = getItem(position) as ProblemType
        viewHolder.textView.text = problemType.desp
        return view
    }
}

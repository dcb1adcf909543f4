/*
 * Feeds a list of ReportLessonIssueType items to an AdapterView, inflating a data-bound row per
 * item and showing its description. Rows are recycled by reusing the binding stored on a
 * convertView.
 */
package com.obvalia.report.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.databinding.DataBindingUtil

import com.obvalia.report.R
import com.obvalia.report.databinding.ViewItemReportLessonIssueTypeBinding
import com.obvalia.report.model.ReportLessonIssueType

/**
 * Only the two-argument constructor sets the lateinit fields. An instance built with the empty
 * constructor throws on first use.
 */
class ReportLessonIssueTypeAdapter() : BaseAdapter() {

    private lateinit var types: ArrayList<ReportLessonIssueType>

    private lateinit var context: Context

    constructor(context: Context, types: ArrayList<ReportLessonIssueType>) : this() {
        this.context = context
        this.types = types
    }

    override fun getCount(): Int {
        return types.size
    }

    override fun getItem(position: Int): Any {
        return types[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so item ids cannot tell rows apart; the click listener relies on
        // position instead.
        return 0L
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A null convertView gets a new inflated binding. Otherwise the binding already attached
        // to the recycled view is reused.
        val dataBinding: ViewItemReportLessonIssueTypeBinding = if (convertView == null) {
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.view_item_report_lesson_issue_type,
                parent,
                false
            )
        } else {
            // The !! holds only for views this adapter inflated through DataBindingUtil, since
            // those carry a binding.
            DataBindingUtil.getBinding(convertView)!!
        }
        val item = getItem(position) as ReportLessonIssueType
        dataBinding.textType.text = item.description

        return dataBinding.root
    }
}

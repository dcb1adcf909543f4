/*
 * Fills rows of view_item_report_student_history with ReportDetail entries, showing each entry's
 * student avatar and name, its text and its creation time. onCreateItemView inflates the row and
 * keeps its binding on the root view's tag, and onBindItemView fills that binding from the item at
 * the given index.
 */
package com.obvalia.report.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.cydevex.data.list.BaseList
import cn.cydevex.ui.BaseListAdapter2
import cn.cydevex.util.GeneralTimeUtil
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.report.R
import com.obvalia.report.databinding.ViewItemReportStudentHistoryBinding
import com.obvalia.report.model.ReportDetail

class ReportStudentHistoryAdapter(context: Context, list: BaseList<out ReportDetail>) :
    BaseListAdapter2<ViewItemReportStudentHistoryBinding, ReportDetail>(context, list) {
    override fun onCreateItemView(index: Int, parent: ViewGroup): View {
        val viewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context), R.layout.view_item_report_student_history,
            parent, false
        ) as ViewItemReportStudentHistoryBinding
        viewDataBinding.root.tag = viewDataBinding
        return viewDataBinding.root
    }

    override fun onBindItemView(index: Int, binding: ViewItemReportStudentHistoryBinding?) {
        val item = getItem(index)
        // A null student passes null to both the avatar loader and the name field.
        val student = item.student
        ImageLoaderImpl.getInstance()
            .displayCircleImage(student?.avatar, binding?.avatar, R.drawable.default_avatar)
        binding?.userName?.text = student?.name
        binding?.content?.text = item.content
        // createTime is multiplied by 1000 before formatting, e.g. 1600000000 becomes
        // 1600000000000.
        binding?.time?.text = GeneralTimeUtil.formatDayTime(item.createTime * 1000)
    }
}

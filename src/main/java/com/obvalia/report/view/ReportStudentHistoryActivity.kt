/*
 * Lists past entries for one student and lets the user switch between that student's entries and
 * all entries. start writes the student id as a Long intent extra, and initData hands it to the
 * view model. Each time the id changes, observeStudentId refreshes the list from the top, and each
 * time a list arrives, observeReportDetail rebinds it with a fresh adapter. tvSelectFilter shows
 * and hides a popup with two filter items, and the choice goes back to the view model as either
 * reloadStudent or clearStudent.
 */
package com.obvalia.report.view

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.BaseListAdapter2
import cn.cydevex.ui.OnItemClickListener
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.popup.dialog.PopUpActionSheet
import com.obvalia.report.R
import com.obvalia.report.databinding.ActivityReportStudentHistoryBinding
import com.obvalia.report.model.ReportDetailList
import com.obvalia.report.view_model.ReportStudentHistoryViewModel

class ReportStudentHistoryActivity :
    BaseBindingActivity<ReportStudentHistoryViewModel, ActivityReportStudentHistoryBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_report_student_history
    }

    override fun initData(): Boolean {
        val studentId = intent.getLongExtra("student", 0)
        // 0 is both the default of getLongExtra and the rejected value, so a screen opened without
        // the extra stops here.
        if (studentId == 0L) {
            return false
        }
        mViewModel.selectStudent(studentId)
        return true
    }

    override fun initObserver() {
        mViewModel.observeReportDetail(this) {
            mBindingView.onListLoaded(it)
        }
        mViewModel.observeStudentId(this) {
            mBindingView.onRefreshEvent(it)
        }
    }

    override fun initViews() {
        mBindingView.popFilters.setup(false)
        mBindingView.popFilters.setAnchorGravity(
            0,
            Gravity.END,
            ResourcesUtils.getDimension(
                this,
                R.dimen.space_15
            ).toInt()
        )
        mBindingView.popFilters.setItems(
            listOf(
                PopUpActionSheet.PopupItem(
                    1,
                    getString(R.string.order_connect_pal_fish_records_filter_current)
                ),
                PopUpActionSheet.PopupItem(
                    2,
                    getString(R.string.order_connect_pal_fish_records_filter_all)
                ),
            ),
            object : PopUpActionSheet.OnPopupActionSheetItem {
                override fun onItemsSelected(ids: ArrayList<Int>) {
                    // Only a selection that contains item 1 reloads the single student; selecting
                    // just item 2, or nothing, clears the student.
                    if (ids.contains(1)) {
                        mViewModel.reloadStudent()
                    } else {
                        mViewModel.clearStudent()
                    }
                }
            })
    }

    override fun registerListeners() {
        mBindingView.tvSelectFilter.setOnClickListener { mBindingView.onFilterToggleClick(it) }
    }

    /**
     * The new id itself is unused; any emission just refreshes the list from the top.
     */
    private fun ActivityReportStudentHistoryBinding.onRefreshEvent(it: Long?) {
        qlvRecords.refreshFromTop()
    }

    private fun ActivityReportStudentHistoryBinding.onListLoaded(list: ReportDetailList) {
        // Every emitted list gets a new adapter, and the click listener is set again along with
        // it.
        qlvRecords.bind(list, ReportStudentHistoryAdapter(this@ReportStudentHistoryActivity, list))
        qlvRecords.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseListAdapter2<*, *>, v: View, index: Int) {
                // Tapping any row closes the filter popup.
                popFilters.visibility = View.GONE
            }
        })
    }

    private fun ActivityReportStudentHistoryBinding.onFilterToggleClick(v: View) {
        if (popFilters.visibility == View.VISIBLE) {
            popFilters.visibility = View.GONE
        } else {
            popFilters.visibility = View.VISIBLE
        }
    }

    companion object {
        fun start(context: Context, studentId: Long) {
            val intent = Intent(context, ReportStudentHistoryActivity::class.java).apply {
                putExtra("student", studentId)
            }
            context.startActivity(intent)
        }
    }
}

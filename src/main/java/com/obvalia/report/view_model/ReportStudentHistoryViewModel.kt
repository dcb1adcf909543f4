/*
 * Tracks which student's report history is shown. The first selection creates a ReportDetailList
 * holding the current account's user id. Later selections change that object's studentId in place
 * and publish the id through selectedStudentId, which observers should watch to react.
 */
package com.obvalia.report.view_model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.obvalia.account.AccountImpl
import com.obvalia.report.model.ReportDetailList
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class ReportStudentHistoryViewModel : RendaVelViewModel() {

    private var studentId: Long = 0

    private val reportDetail = MutableLiveData<ReportDetailList>()
    private val selectedStudentId = MutableLiveData<Long>()

    private fun updateStudent(studentId: Long) {
        // Only the first call sets this.studentId. As a result, reloadStudent always republishes
        // the first selected id, not the latest one.
        if (reportDetail.value == null) {
            this.studentId = studentId
            reportDetail.value =
                ReportDetailList(AccountImpl.getCurrentInstance().userId, studentId)
        }
        // This mutates the object without reassigning it, so reportDetail observers are not
        // notified; only selectedStudentId fires.
        reportDetail.value?.studentId = studentId
        selectedStudentId.value = studentId
    }

    fun selectStudent(id: Long) {
        updateStudent(id)
    }

    fun observeReportDetail(owner: LifecycleOwner, observer: Observer<ReportDetailList>) {
        reportDetail.observe(owner, observer)
    }

    fun observeStudentId(owner: LifecycleOwner, observer: Observer<Long>) {
        selectedStudentId.observe(owner, observer)
    }

    fun clearStudent() {
        // Publishes 0 as the student id. When called first, it also creates the list with student
        // 0.
        updateStudent(0)
    }

    fun reloadStudent() {
        updateStudent(studentId)
    }

}

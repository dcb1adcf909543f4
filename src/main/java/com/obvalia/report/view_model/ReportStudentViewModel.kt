/*
 * Holds the student shown on a report screen, along with the lesson and a chosen level, as
 * LiveData. setStudent must run first, because setClassTeacher and openHistory read the stored
 * ids. setClassTeacher posts the student, the current account and the lesson together with a
 * message to the server, and reports the result through callbacks. openHistory opens the history
 * screen for the stored student.
 */
package com.obvalia.report.view_model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.obvalia.account.AccountImpl
import com.obvalia.image.MemberInfo
import com.obvalia.report.view.ReportStudentHistoryActivity
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class ReportStudentViewModel : RendaVelViewModel() {
    private val studentName = MutableLiveData<String>()
    private val studentSubtitle = MutableLiveData<String>()

    private val lessonId = MutableLiveData<Long>()
    private val studentId = MutableLiveData<Long>()

    private val selectedLevel = MutableLiveData<Int>()

    fun observeName(owner: LifecycleOwner, observer: Observer<String>) {
        studentName.observe(owner, observer)
    }

    fun observeLevel(owner: LifecycleOwner, observer: Observer<Int>) {
        selectedLevel.observe(owner, observer)
    }

    fun observeSubtitle(owner: LifecycleOwner, observer: Observer<String>) {
        studentSubtitle.observe(owner, observer)
    }

    fun setClassTeacher(message: String, success: () -> Unit, failed: (String?) -> Unit) {
        // Ids fall back to 0 when setStudent has not been called.
        HttpTaskBuilder("/comment/teacher/classteacher/set")
            .putParam("stuid", studentId.value ?: 0L)
            .putParam("teaid", AccountImpl.getCurrentInstance().userId)
            .putParam("lessonid", lessonId.value ?: 0L)
            .putParam("content", message)
            .setLifecycleOwner(lifeCycleOwner)
            .setListener {
                if (it.result.success) {
                    success()
                } else {
                    // The server's error message may be null.
                    failed(it.result.errorMessage)
                }
            }.build()
    }

    fun setStudent(student: MemberInfo, lessonId: Long) {
        studentName.value = student.avatar
        studentSubtitle.value = student.name
        studentId.value = student.userId
        this.lessonId.value = lessonId
    }

    fun openHistory(context: Context) {
        // Without a prior setStudent, this opens the history for student id 0.
        ReportStudentHistoryActivity.start(context, studentId.value ?: 0L)
    }

    fun setLevel(level: Int) {
        // Only observers see this value; it is not sent in the class-teacher request.
        selectedLevel.value = level
    }

}

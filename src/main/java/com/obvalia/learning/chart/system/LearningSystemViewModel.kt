/*
 * Fetches the level list for a course and the user's purchase state, handing each back as a new
 * LiveData that the activity observes. Values are set with postValue, so the network and checker
 * callbacks may deliver them off the main thread.
 */
package com.obvalia.learning.chart.system

import androidx.lifecycle.MutableLiveData
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker
import com.obvalia.learning.chart.model.LevelInfo
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils

class LearningSystemViewModel : RendaVelViewModel() {

    private fun onLevelsLoaded(data: MutableLiveData<List<LevelInfo>>, task: HttpTask) {
        val result = task.result
        if (result.success) {
            val levels = LevelInfo.parse(result.data)
            // An empty list is not posted, which leaves the LiveData without a value.
            if (levels.isNotEmpty()) {
                data.postValue(levels)
            }
        } else {
            // On failure the error is shown as a toast and nothing is posted.
            RendavelToastUtils.showLongToast(result.errorMessage)
        }
    }

    fun loadLevels(courseId: Long): MutableLiveData<List<LevelInfo>> {
        val listData = MutableLiveData<List<LevelInfo>>()
        // The request is tied to the view model's lifeCycleOwner, and its listener fills the
        // LiveData returned below.
        HttpTaskBuilder("/ugc/curriculum/base/level/list")
            .putParam("kid", courseId)
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { onLevelsLoaded(listData, it) }
            .build()
        return listData
    }

    fun hasMeBoughtOfficialCourse(): MutableLiveData<Boolean> {
        val hasBoughtOfficialCourse = MutableLiveData<Boolean>()
        SSLevelStudentChecker.checkHasBoughtOfficialCourse { hasBoughtOfficialCourse.postValue(it) }
        return hasBoughtOfficialCourse
    }
}

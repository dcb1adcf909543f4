/*
 * Loads figures for the personal page and publishes each one through its own LiveData.
 * loadJinGangList forwards the models built by HomeJinGangModel to jinGangList. loadStudentInfo
 * starts three independent requests, for level, study length and achievement count, and each posts
 * display text when it completes, so the results can arrive in any order. postValue lets every
 * callback deliver its result from any thread.
 */
package com.obvalia.padmain.viewmodel

import android.text.TextUtils
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import com.rendavel.junior.operation.StudentOperation
import com.obvalia.network.HttpTask
import com.obvalia.padmain.model.HomeJinGangModel
import com.obvalia.padmain.model.MyMineModel
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class MyPagePadViewModel: RendaVelViewModel() {

    private val entKey = "ent"
    val levelLiveData = MutableLiveData<String>()
    val studyLengthLiveData = MutableLiveData<String>()
    val achievementLiveData = MutableLiveData<String>()
    val jinGangList = MutableLiveData<ObservableArrayList<MyMineModel>>()

    fun loadJinGangList() {
        HomeJinGangModel(
            lifeCycleOwner, 3
        ) { models: ObservableArrayList<MyMineModel>? ->
            jinGangList.postValue(models)
        }
    }

    fun loadStudentInfo(studentId: String?) {
        // A null or empty id becomes "0"; any other text must be numeric, because toLong throws
        // NumberFormatException otherwise.
        val studentIdText: String = if (TextUtils.isEmpty(studentId)) {
            "0"
        } else {
            studentId!!
        }
        StudentOperation.getStudentLevel(
            lifeCycleOwner,
            studentIdText.toLong(),
            object : StudentOperation.OnGetStudentLevel {
                override fun onGetLevel(levelString: String) {
                    var levelString = levelString
                    // Removes the label words and any surrounding whitespace, so "当前等级 Level 3"
                    // becomes "3".
                    levelString = levelString.replace(Regex("当前等级"), "")
                    levelString = levelString.replace(Regex("Level"), "")
                    levelString = levelString.trim { it <= ' ' }
                    levelLiveData.postValue(levelString)
                }

                override fun onGetLevelFailed(levelString: String?) {
                    // Every failure shows the unrated text, whatever message the callback
                    // receives.
                    levelLiveData.postValue("未定级")
                }
            })
        StudentOperation.getStudyLength(
            lifeCycleOwner,
            object : StudentOperation.OnGetStudentStudyLength {
                override fun onGetStudyLength(hours: Int, minutes: Int) {
                    // Example: hours=1, minutes=45 gives "105分钟".
                    val time = "${hours * 60 + minutes}" + "分钟"
                    studyLengthLiveData.postValue(time)
                }
            })

        HttpTaskBuilder("/kidapi/stu/learnday/learntime/get")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener { task: HttpTask ->
                if (task.result.success) {
                    val className = task.result.data.optJSONObject(entKey).optInt("achievementcount")
                    // Adds the count suffix, so 5 becomes "5个", while a failed request shows "0个".
                    achievementLiveData.postValue("$className" + "个")
                } else {
                    achievementLiveData.postValue("0个")
                }
            }.build()
    }
}

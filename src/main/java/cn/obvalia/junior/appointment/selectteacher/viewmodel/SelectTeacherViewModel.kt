/*
 * Collects the teacher-selection tab settings from two server requests into one shared TabConfig.
 * Once the query session reports that it is finished, the config is published through LiveData.
 * Each routine's handler writes one field of that TabConfig and falls back to 1 or false when its
 * request fails.
 */
package cn.obvalia.junior.appointment.selectteacher.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvalia.talk.baseservice.query.CoroutineQueryListener
import com.obvalia.talk.baseservice.query.QueryRoutineSession
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import org.json.JSONObject

class SelectTeacherViewModel : RendaVelViewModel() {

    /**
     * Single mutable instance that both routine handlers write into; it starts from 1 and false
     * until a handler overwrites it.
     */
    private val tabConfig: TabConfig = TabConfig(1, false)

    val tabConfigLiveData: MutableLiveData<TabConfig> = MutableLiveData()

    /**
     * Only builds the session; the caller must start it, and observers get a value only after
     * onQueryFinish runs.
     */
    fun buildTeacherQuery(): QueryRoutineSession.Companion.Builder {
        return QueryRoutineSession.Companion.Builder(object : CoroutineQueryListener {
            override fun onQueryFinish() {
                tabConfigLiveData.postValue(tabConfig)
            }
        })
                .addRoutine("/teacherapi/teachermg/search/teacher/defaultoption/get", JSONObject()) {
                    if (it.result.success) {
                        val ent = it.result.data.optJSONObject("ent")
                        val defaultOption = ent.optInt("default", 1)
                        tabConfig.setDefaultOption(defaultOption)
                    } else {
                        tabConfig.setDefaultOption(1)
                    }
                }.addRoutine("/teacherapi/teachermg/preferred/teachers/get", JSONObject()) {
                    if (it.result.success) {
                        val ext = it.result.data.optJSONObject("ext")
                        val array = ext?.optJSONArray("userinfos")
                        // A missing ext object, a missing userinfos array and an empty array all
                        // count as having no preferred teachers.
                        tabConfig.setHasPreferredTeachers(array != null && array.length() != 0)
                    } else {
                        tabConfig.setHasPreferredTeachers(false)
                    }
                }
    }

}

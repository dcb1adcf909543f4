/*
 * Loads the student's lesson table, a teacher's bindable times and a forbidden-tips notice, and
 * exposes them as LiveData. Each request's listener parses the response with Gson or
 * ForbiddenTips.parse and sets the matching LiveData. Lesson-table parsing also fills the teacher
 * list and copies each teacher's name and avatar onto plans with the same id. Teacher times are
 * split into seven day-of-week buckets, while deleteStamp hands its response straight to the
 * caller's listener without touching any state here.
 */
package cn.obvalia.junior.appointment.studyplan.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvalia.junior.appointment.studyplan.model.StudyPlan
import cn.obvalia.junior.appointment.studyplan.model.Teacher
import cn.obvalia.junior.appointment.studyplan.model.TeacherTime
import com.google.gson.Gson
import com.obvalia.base.appointment.module.ForbiddenTips
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.LogEx
import com.obvalia.utils.TimeUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class StudyPlanViewModel : RendaVelViewModel() {
    private val studyPlans = MutableLiveData<ArrayList<StudyPlan>>()
    private val teachers = MutableLiveData<ArrayList<Teacher>>()
    private val teacherTimes = MutableLiveData<ArrayList<TeacherTime>>()

    fun loadLessonTable() {
        HttpTaskBuilder("/kidapi/appointment/stu/schedule/lesson/table").setLifecycleOwner(
            lifeCycleOwner
        )
            .setListener { onLessonTableResult(it) }
            .build()
    }

    /**
     * Does nothing when the request fails, so observers keep their previous lists. Each array
     * element is turned back into a string and parsed with a new Gson instance, and a missing
     * "ent" or "ext.users" just gives an empty list.
     */
    private fun onLessonTableResult(task: HttpTask) {
        if (task.result?.success == true) {
            val schedulesArray = task.result.data.optJSONArray("ent")
            val scheduleList: ArrayList<StudyPlan> = ArrayList()
            schedulesArray?.let {
                for (i in 0 until it.length()) {
                    val scheduleUnit: StudyPlan =
                        Gson().fromJson(it.get(i).toString(), StudyPlan::class.java)
                    scheduleList.add(scheduleUnit)
                }
            }

            val extArray = task.result.data.optJSONObject("ext")
            val teaExtArray = extArray?.optJSONArray("users")
            val teacherList: ArrayList<Teacher> = ArrayList()
            teaExtArray?.let {
                for (i in 0 until it.length()) {
                    val teacher: Teacher = Gson().fromJson(it.get(i).toString(), Teacher::class.java)
                    teacherList.add(teacher)
                }
            }

            // The teacher list is set before the plans are enriched and posted.
            teachers.setValue(teacherList)

            // Every plan is checked against every teacher. If two teachers share an id, the later
            // one's name and avatar win, and plans with no match keep their parsed values.
            scheduleList.forEach { schedule ->
                teacherList.forEach { teacher ->
                    if (schedule.Teaid == teacher.teaid) {
                        schedule.name = teacher.name
                        schedule.avatar = teacher.avatar
                    }
                }
            }

            getStudyPlans().setValue(scheduleList)
        }
    }

    fun getStudyPlans(): MutableLiveData<ArrayList<StudyPlan>> {
        return studyPlans
    }

    fun getTeacherTimes(): MutableLiveData<ArrayList<TeacherTime>> {
        return teacherTimes
    }

    /**
     * Each call builds a new LiveData and sends a new request, so observers must subscribe to the
     * object returned by that call.
     */
    fun getForbiddenTips(): MutableLiveData<ForbiddenTips?> {
        val data = MutableLiveData<ForbiddenTips?>()
        HttpTaskBuilder("/kidapi/ugc/curriclum/compulsory/education/tips/get").setLifecycleOwner(
            lifeCycleOwner
        )
            .setListener { onForbiddenTipsResult(data, it) }
            .build()

        return data
    }

    private fun onForbiddenTipsResult(result: MutableLiveData<ForbiddenTips?>, task: HttpTask) {
        // A null `result` posts nothing. A failed request posts null.
        task.result?.let { r ->
            if (r.success) {
                result.setValue(ForbiddenTips.Companion.parse(r.data))
            } else {
                result.setValue(null)
            }
        }
    }


    fun loadCanBindTeacher(teaId: Long) {
        HttpTaskBuilder("/kidapi/appointment/stu/canbind/tea/get").putParam(
            "teaid", teaId
        ).setLifecycleOwner(
            lifeCycleOwner
        ).setListener { onTeacherTimeResult(it) }
            .build()
    }

    fun deleteStamp(scheduleId: Long, stamp: Long, listener: HttpTask.Listener) {
        HttpTaskBuilder("/kidapi/appointment/stu/schedule/stamp/del").putParam(
            "schedule_id", scheduleId
        ).putParam(
            "stamp", stamp
        ).putParam(
            "actor", "学生解绑"
        ).setLifecycleOwner(
            lifeCycleOwner
        ).setListener(listener)
            .build()
    }

    /**
     * A failed or null result leaves teacherTimes unchanged. Gson parses the whole "ent" object
     * into one TeacherTime, and its items are then regrouped by day.
     */
    private fun onTeacherTimeResult(task: HttpTask) {
        task.result?.let {
            if (it.success) {
                val ent = it.data?.optJSONObject("ent")
                LogEx.debug("ent:${ent ?: ""}")

                val bean: TeacherTime? =
                    Gson().fromJson(
                        ent?.toString(),
                        TeacherTime::class.java
                    )

                LogEx.error("bean.items.size:${bean?.items?.size}")

                // All seven buckets get this same startexecstamp, which is 0 when absent.
                val startexecstamp = ent?.optLong("startexecstamp") ?: 0L

                val teacherTimeList: ArrayList<TeacherTime> = ArrayList()
                //初始化数据
                for(i in 1..7){
                    teacherTimeList.add(TeacherTime(startexecstamp, ArrayList()))
                }

                //分配到各个天
                bean?.items?.forEach { item ->
                    if (item.startstamp * 1000 - TimeUtil.getDayStart(item.startstamp * 1000) <= 6 * 3600 * 1000
                    ) {
                        return@forEach
                    }

                    val calendar = Calendar.getInstance()
                    calendar.time = Date(item.startstamp * 1000)
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the default time zone,
                    // so index 0 is Sunday and a Wednesday slot (4) goes to index 3.
                    val week = calendar.get(Calendar.DAY_OF_WEEK)

                    teacherTimeList[week - 1].items.add(item)
                }
                getTeacherTimes().setValue(teacherTimeList)
            }
        }
    }

    companion object
}

/*
 * Fetches the student's major course info from two endpoints and hands the outcome to caller
 * callbacks. Each public request builds an HttpTask tied to the activity's lifecycle, and its
 * listener passes the finished task to a private handler. Both handlers look at the length of
 * ent.majorcurriculuminfo. With one entry they either toast its forbid alert or build a teacher
 * profile and call fixed. With several entries they give more the whole data JSON as text. Only
 * the hold path reacts to an empty list, showing a toast.
 */
package cn.obvalia.junior.appointment.operation

import androidx.fragment.app.FragmentActivity
import cn.obvalia.junior.appointment.R
import com.obvalia.image.MemberInfo
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.profile.ServicerProfile

/**
 * 课型操作类，可供外部以及内部调用使用
 */
object CourseTypeOperation {

    /**
     * 获取上次预约老师，包括固定老师，已经是否不提示直接跳转到预约页的信息
     */
    fun requestHoldCourse(
        activity: FragmentActivity,
        teaId: Long,
        fixed: (servicerProfile: MemberInfo, kid: Long, teaid: Long, ctype: Int, xmType: Int) -> Unit,
        more: (String) -> Unit
    ) {

        // Sends the given teacher id as teaid. Binding the lifecycle owner ties the listener to
        // the activity.
        HttpTaskBuilder("/kidapi/ugc/curriculum/student/hold/withteaid").
            putParam("teaid", teaId).
            setLifecycleOwner(activity).
            setListener {
                // The handler takes its arguments in a different order from this method: fixed,
                // activity, more, then the task.
                handleHoldCourseResponse(fixed, activity, more, it)
            }.build()
    }

    /**
     * 单课型获取老师，包括固定老师，不提示直接跳转到预约页
     */
    fun requestCourseTypeList(
        activity: FragmentActivity,
        fixed: (servicerProfile: MemberInfo, kid: Long, teaid: Long, ctype: Int, xmType: Int) -> Unit,
        more: (String) -> Unit
    ) {
        // Sends no parameters of its own. The response goes to handleCourseTypeListResponse, which
        // shows no toast when the list is empty.
        HttpTaskBuilder("/kidapi/appointment/bind/coursetype/list").
            setLifecycleOwner(activity).
            setListener {
                handleCourseTypeListResponse(fixed, more, it)
            }.build()
    }

    /**
     * 处理获取上次预约课程信息的请求
     */
    private fun handleHoldCourseResponse(
        fixed: (servicerProfile: MemberInfo, kid: Long, teaid: Long, ctype: Int, xmType: Int) -> Unit,
        activity: FragmentActivity,
        more: (String) -> Unit,
        httpTask: HttpTask
    ) {
        // If the call fails or carries no data, neither callback runs and no toast is shown.
        if (httpTask.result.data != null && httpTask.result.success) {
            val jsonArray = httpTask.result.data.optJSONObject("ent").optJSONArray("majorcurriculuminfo")

            // Exactly one course entry means the student can go straight to booking unless that
            // entry is forbidden.
            if (1 == jsonArray.length()) {
                // When fixedforbid is true, only the server's alert text is shown and fixed is not
                // called.
                if (jsonArray.optJSONObject(0).optBoolean("fixedforbid")) {
                    val fixedalert = jsonArray.optJSONObject(0).optString("fixedforbidalert")
                    RendavelToastUtils.showShortToast(fixedalert)
                } else  {
                    // Teacher profiles are keyed by teacher id as a string, so a teaid of 123 is
                    // looked up under "123".
                    val teachers = httpTask.result.data.optJSONObject("ext").optJSONObject("userinfos")
                    val teaid = jsonArray.optJSONObject(0).optLong("teaid")
                    val sid= jsonArray.optJSONObject(0).optLong("sid")
                    val kid = jsonArray.optJSONObject(0).optLong("kid")
                    val xmType = jsonArray.optJSONObject(0).optInt("stype")
                    val ctype = jsonArray.optJSONObject(0).optInt("ctype")
                    // fixed receives the profile, kid, sid, stype and ctype, in that order.
                    fixed(ServicerProfile().fromJson(teachers.optJSONObject("" + teaid)), kid, sid, xmType, ctype)
                }

            } else if (0 == jsonArray.length()) {
                // An empty list shows the no_course_infor string resource.
                RendavelToastUtils.showShortToast(activity.getString(R.string.no_course_infor))
            } else {
                // Several entries: the full data JSON is passed as text so the caller can parse it
                // and let the user choose.
                more(httpTask.result.data.toString())
            }
        }
    }

    /**
     * 处理单课程获取老师的请求，返回固定老师的信息
     */
    private fun handleCourseTypeListResponse(
        fixed: (servicerProfile: MemberInfo, kid: Long, teaid: Long, ctype: Int, xmType: Int) -> Unit,
        more: (String) -> Unit,
        task: HttpTask?
    ) {
        // A null task, or a task whose result is not successful, produces no callback.
        task?.let {
            if (task.result.success) {
                val jsonArray = task.result.data.optJSONObject("ent").optJSONArray("majorcurriculuminfo")

                if (1 == jsonArray.length()) {
                    if (jsonArray.optJSONObject(0).optBoolean("fixedforbid")) {
                        val fixedalert = jsonArray.optJSONObject(0).optString("fixedforbidalert")
                        RendavelToastUtils.showShortToast(fixedalert)
                    } else  {
                        val teachers = task.result.data.optJSONObject("ext").optJSONObject("userinfos")
                        val teaid = jsonArray.optJSONObject(0).optLong("teaid")
                        val sid= jsonArray.optJSONObject(0).optLong("sid")
                        val kid = jsonArray.optJSONObject(0).optLong("kid")
                        val xmType = jsonArray.optJSONObject(0).optInt("stype")
                        val ctype = jsonArray.optJSONObject(0).optInt("ctype")
                        // Builds the same profile and passes the same argument order as the hold
                        // handler.
                        fixed(ServicerProfile().fromJson(teachers.optJSONObject("" + teaid)), kid, sid, xmType, ctype)
                    }
                } else if (0 == jsonArray.length()) {
                    //没有课程时不做处理
                } else {
                    // Several entries: the raw data JSON string goes to more, as in the hold path.
                    more(task.result.data.toString())
                }
            }
        }
    }
}

/*
 * Routes appointment requests from a servicer profile, a single-class request or a study plan to
 * the screen that books the lesson. A course type is either resolved directly or picked by the
 * user in a dialog built from a JSON list. The study-plan path opens the appointment and stores
 * extras and a source record through a router service. appointFromSource later reads that record
 * back to choose between study-plan editing and single-class booking. Screens open through the
 * activity's fragment transactor when it has one, otherwise through ARouter.
 */
package cn.obvalia.junior.appointment.component.strategy

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.weldalor.im.chat.LocalIdCreator
import cn.obvalia.junior.appointment.dialog.SelectCoureTypeDialog
import cn.obvalia.junior.appointment.model.SelectCoureContent
import cn.obvalia.junior.appointment.operation.CourseTypeOperation
import cn.obvalia.junior.appointment.studyplan.model.StudyPlanExtraManager
import cn.obvalia.junior.appointment.utils.SingleClassAppointmentUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.baselogic.appointment.OtherScheduleTableOption
import com.obvalia.baselogic.fragment.FragmentTransactorOwner
import com.obvalia.course.OfficialCourseSelectTeacher
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.profile.profile.ServicerProfile
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import org.json.JSONObject

class DefaultAppointmentStrategy : BaseAppointmentStrategy() {
    override fun startAppointment(
        context: FragmentActivity,
        kid: Long,
        sid: Long,
        stype: Int,
        ctype: Int
    ) {
        // Each call generates a fresh local id; the trailing 1 differs from the 2 that
        // studyPlanAppointment passes for the same call.
        openAppointment(context, kid, sid, stype, ctype, LocalIdCreator.getInstance().generateId(), 1)
    }

    override fun appointWithProfile(
        context: FragmentActivity,
        profile: ServicerProfile,
        kid: Long, sid: Long, stype: Int, ctype: Int
    ) {
        // The profile itself serves as the MemberInfo of the schedule table, and the raw ctype is
        // converted to a CourseType first.
        openOtherScheduleTable(
            context, CourseType.fromValue(ctype), kid, sid, profile, stype
        )
    }

    override fun appointFromSource(context: FragmentActivity, profile: ServicerProfile) {
        val param = Param()
        param.put("method", "getSource")
        // Reads, through the router service, the source record that saveSource writes; the
        // "method" key selects the read.
        val res = RouterConstants.navigate(
            null,
            "/profile/service/servicer/profile/source",
            param
        )
        val data = Param.fromJson(res.getData())
        // Study-plan editing opens only when the call succeeded and the returned data has
        // fromStudyPlan true; a failure or a missing flag falls back to single-class booking.
        if (res.isSuccess() && data.getBoolean("fromStudyPlan")) {
            openStudyPlanEdit(context, data, profile)
        } else {
            toSingleClassAppointment(context, profile)
        }
    }

    override fun singleClassAppointment(context: FragmentActivity) {
        // The first callback gets an already resolved course type, while the second gets a JSON
        // list for the user to pick from; both set the member info before starting.
        SingleClassAppointmentUtils.requestSingleClassCourseType(context, { memberInfo, kid, sid, stype, ctype ->
            setMemberInfo(memberInfo)
            startAppointment(context, kid, sid, stype, ctype)
        },{ jsonStr ->
            showCourseTypeDialog(context,jsonStr){ stype, ctype, kid, sid, memberInfo ->
                setMemberInfo(memberInfo)
                startAppointment(context, kid, sid, stype, ctype)
            }
        })
    }

    override fun studyPlanAppointment(context: FragmentActivity, param: Param) {
        CourseTypeOperation.requestCourseTypeList(context, { memberInfo, kid, sid, stype, ctype ->
            setMemberInfo(memberInfo)
            // After opening, the plan extras and a source record are stored, so a later
            // appointFromSource sees fromStudyPlan true and routes to plan editing.
            openAppointment(context, kid, sid, stype, ctype, LocalIdCreator.getInstance().generateId(), 2)
            setStudyPlanExtra(param)
            saveSource(kid, sid, stype, ctype)
        }, { jsonStr ->
            showCourseTypeDialog(context,jsonStr){ stype, ctype, kid, sid,memberInfo ->
                setMemberInfo(memberInfo)
                openAppointment(context, kid, sid, stype, ctype, LocalIdCreator.getInstance().generateId(), 2)
                setStudyPlanExtra(param)
                saveSource(kid, sid, stype, ctype)
            }
        })
    }

    fun showCourseTypeDialog(
        activity: FragmentActivity?,
        jsonStr: String,
        confirmListener: (stype: Int, ctype: Int, kid: Long, sid: Long, info: MemberInfo?) -> Unit
    ) {
        // A list that parses to null ends the call without a dialog; text that is not a JSON
        // object makes JSONObject throw JSONException.
        val list = SelectCoureContent.parse(JSONObject(jsonStr))
            ?: return
        // With a null activity nothing is shown and the listener never fires.
        activity?.apply {
            // Prefer the activity currently in front when it can host the dialog
            val acts = RendaVelBaseActivity.getFrontActivity()
            val act: FragmentActivity = if (acts is FragmentActivity) {
                acts
            } else {
                this
            }
            // Any null value from the dialog reaches the listener as 0 (or 0L), while info stays
            // nullable.
            SelectCoureTypeDialog(act, list) { stype: Int?, ctype: Int?, kid: Long?, sid: Long?, info: MemberInfo? ->
                confirmListener.invoke(stype ?: 0, ctype ?: 0, kid ?: 0L, sid ?: 0L, info)
            }.show()
        }

    }

    private fun openOtherScheduleTable(
        activity: FragmentActivity,
        courseType: CourseType,
        kid: Long,
        sid: Long,
        info: MemberInfo,
        stype: Int
    ) {
        // Each table option gets its own newly generated local id along with the ids, course type
        // and stype.
        val option = OtherScheduleTableOption(info)
        option.kid = kid
        option.sid = sid
        option.courseType = courseType
        option.localId = LocalIdCreator.getInstance().generateId()
        option.stype = stype
        // Only an activity that owns a non-null fragment transactor opens the table in place; the
        // early return keeps the ARouter fallback from opening a second copy.
        if (activity is FragmentTransactorOwner) {
            val owner: FragmentTransactorOwner = activity as FragmentTransactorOwner
            if (owner.fragmentTransactor != null) {
                val param = Param()
                param.put("option", option)
                param.put("refer_url", "教师详情页")
                val fragmentTransactor = owner.fragmentTransactor
                    ?: return
                fragmentTransactor.transactActivity(
                    "/base_appointment/schedule/activity/otherscheduletable",
                    param
                )
                return
            }
        }
        // The ARouter route carries the same option and refer_url as the transactor path.
        ARouter.getInstance().build("/base_appointment/schedule/activity/otherscheduletable")
            .withSerializable("option", option)
            .withString("refer_url", "教师详情页")
            .navigation()
    }

    private fun saveSource(
        kid: Long,
        sid: Long,
        stype: Int,
        ctype: Int
    ) {
        val param = Param()
        param.put("kid", kid)
        param.put("sid", sid)
        param.put("stype", stype)
        param.put("ctype", ctype)
        // This flag is what appointFromSource checks to pick the study-plan branch.
        param.put("fromStudyPlan", true)
        param.put("method", "saveSource")
        RouterConstants.navigate(
            null,
            "/profile/service/servicer/profile/source",
            param
        )
    }

    private fun setStudyPlanExtra(param: Param) {
        // The install URL and source are copied as given, but audio arrives URL-encoded and is
        // decoded as UTF-8, so "a%20b" becomes "a b".
        val installUrl = param.getString("installurl")
        val source = param.getInt("source")
        var audio = ""
        if (!TextUtils.isEmpty(param.getString("audio"))) {
            // A malformed escape such as a lone "%" raises IllegalArgumentException, and audio
            // then stays the empty string.
            try {
                audio = URLDecoder.decode(
                    param.getString("audio"),
                    StandardCharsets.UTF_8.name()
                )
            } catch (e: UnsupportedEncodingException) {
            } catch (e: IllegalArgumentException) {
            }
        }
        StudyPlanExtraManager.setExtra(
            installUrl,
            source, audio
        )
    }

    private fun toSingleClassAppointment(
        activity: FragmentActivity,
        profile: ServicerProfile
    ) {
        // Official profiles ask for the course type this user holds and open that user's schedule
        // table; other profiles go to teacher selection.
        if (profile.isOfficial) {
            CourseTypeOperation.requestHoldCourse(
                activity,
                profile.userId,
                { memberInfo, kid, sid, stype, ctype ->
                    val type = CourseType.fromValue(ctype)
                    // memberInfo is force-unwrapped here, so a null value from the callback throws
                    // NullPointerException.
                    openOtherScheduleTable(activity, type, kid, sid, memberInfo!!, stype)
                }
            ) { jsonStr ->
                showCourseTypeDialog(activity,jsonStr){ stype, ctype, kid, sid, memberInfo ->
                    val type = CourseType.fromValue(ctype)
                    openOtherScheduleTable(activity, type, kid, sid, memberInfo!!, stype)
                }
            }
        } else {
            // A teacherRegion of 1 selects the first id and any other region the second.
            OfficialCourseSelectTeacher.selectSingleTeacher(
                activity,
                null,
                if (profile.teacherRegion == 1) 300865594013722L else 173108934578178L,
                0,
            )
            // The current activity finishes right after teacher selection starts.
            activity.finish()
        }
    }

    private fun openStudyPlanEdit(
        activity: FragmentActivity,
        param: Param,
        profile: ServicerProfile
    ) {
        // The transactor path forwards the whole param with the profile added, while the ARouter
        // fallback copies only sid, kid, stype and ctype.
        if (activity is FragmentTransactorOwner) {
            val owner: FragmentTransactorOwner = activity as FragmentTransactorOwner
            if (owner.fragmentTransactor != null) {
                val fragmentTransactor = owner.fragmentTransactor
                param.put("servicerProfile", profile)
                fragmentTransactor ?: return
                fragmentTransactor.transactActivity(
                    "/junior_appointment/parent/studyplanedit",
                    param
                )
                return
            }
        }
        ARouter.getInstance().build("/junior_appointment/parent/studyplanedit")
            .withSerializable("servicerProfile", profile)
            .withLong("sid", param.getLong("sid"))
            .withLong("kid", param.getLong("kid"))
            .withInt("stype", param.getInt("stype"))
            .withInt("ctype", param.getInt("ctype"))
            .navigation()
    }
}

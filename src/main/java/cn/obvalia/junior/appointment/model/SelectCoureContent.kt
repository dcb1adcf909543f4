/*
 * Models one selectable course card and parses a list of them from a response object. parse reads
 * teacher profiles from ext.userinfos, keyed by the teacher id as a string, and reads course
 * entries from ent.majorcurriculuminfo. It builds one item per entry, in array order, with
 * selected starting as false. An exception inside the loop stops parsing but keeps the items
 * already added, so the result can be partial.
 */
package cn.obvalia.junior.appointment.model

import com.obvalia.image.MemberInfo
import com.obvalia.talk.profile.profile.ServicerProfile
import org.json.JSONObject

class SelectCoureContent(//课程名字
        val curriculumtitle: String,
        val kid: Long,
        val sid: Long,
        val totallessonnum: Long,
        //剩余课码
        val leftlessonnum: Long,
        //右角文案
        val jumptitle: String,
        //右角标跳路由
        val jumproute: String,
        //老师id
        val teaid: Long,
        //教师信息
        val teacherInfo: MemberInfo?,
        //学段类型
        val stype: Int,
        //课程类型
        val ctype: Int,
        var selected: Boolean,
        //是否可点击
        var fixedforbid: Boolean,
        //点击时候的alert内容
        var fixedforbidalert: String) {

    companion object {
        /**
         * The ext and ent lookups sit outside the try, so a missing object there throws out of
         * parse. Otherwise a list is returned, possibly empty or partial.
         */
        fun parse(jsonObject: JSONObject): List<SelectCoureContent>? {

            val userInfos = jsonObject.optJSONObject("ext").optJSONObject("userinfos")
            val jsonArray = jsonObject.optJSONObject("ent").optJSONArray("majorcurriculuminfo")
            val list: MutableList<SelectCoureContent> = mutableListOf()

            try {

                // A missing majorcurriculuminfo array fails here and is caught, so parse returns
                // an empty list.
                for (i in 0 until jsonArray.length()) {
                    val contentJsonObj = jsonArray.optJSONObject(i)
                    val teaid = contentJsonObj.optLong("teaid")
                    // A teaid of 0, which includes an absent teaid, means the card has no teacher
                    // info.
                    val memberInfo = if (teaid == 0L) {
                        null
                    } else {
                        // Looks up the profile by the id's decimal text: teaid 42 reads key "42".
                        ServicerProfile().fromJson(userInfos.optJSONObject(teaid.toString()))
                    }

                    val curriculumtitle = contentJsonObj.optString("curriculumtitle")
                    val kid = contentJsonObj.optLong("kid")
                    val sid = contentJsonObj.optLong("sid")
                    val totallessonnum = contentJsonObj.optLong("totallessonnum")
                    val leftlessonnum = contentJsonObj.optLong("leftlessonnum")
                    val jumptitle = contentJsonObj.optString("jumptitle")
                    val jumproute = contentJsonObj.optString("jumproute")
                    val stype = contentJsonObj.optInt("stype")
                    val ctype = contentJsonObj.optInt("ctype")
                    // An absent flag reads as false, and an absent alert reads as an empty string.
                    val fixedforbid = contentJsonObj.optBoolean("fixedforbid")
                    val fixedforbidalert = contentJsonObj.optString("fixedforbidalert")

                    val content = SelectCoureContent(
                            curriculumtitle,
                            kid,
                            sid,
                            totallessonnum,
                            leftlessonnum,
                            jumptitle,
                            jumproute,
                            teaid,
                            memberInfo,
                            stype,
                            ctype,
                            false,
                            fixedforbid,
                            fixedforbidalert)
                    // Every new item starts unselected; callers flip selected later.
                    list.add(content)

                }

            } catch (exception: Exception) {

            }


            return list

        }
    }
}

/*
 * Fetches the home page cards of one card type and turns the response into four observable lists
 * that are passed to a callback. The request is either sent on its own through HttpTaskBuilder,
 * bound to the lifecycle owner, or added as a routine to a supplied QueryRoutineSession builder.
 * Both paths end in setdata, which reads ent for the card arrays and ext for teacher info. It then
 * runs the card parsers and invokes the callback with all four results. All work starts in the
 * constructor, so creating the model is what issues the request.
 */
package com.obvalia.padmain.model

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LifecycleOwner
import com.obvalia.network.HttpTask
import com.obvalia.padmain.bean.AdvertisBean
import com.obvalia.padmain.bean.CoursecardsBean
import com.obvalia.padmain.bean.MathBean
import com.obvalia.padmain.enums.CardType
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.query.QueryRoutineSession
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 首页卡片数据处理
 */
class HomeCardModel constructor(
    owner: LifecycleOwner?,
    builder: QueryRoutineSession.Companion.Builder?,
    type: CardType, //卡片类型
    resultData: (ObservableArrayList<AdvertisBean>?, ObservableArrayList<MathBean>?, ObservableArrayList<AdvertisBean>?, ObservableArrayList<CoursecardsBean>?) -> Unit,
) {

    /**
     * The callback is kept in a property because setdata, which runs from the request listener,
     * has to reach it.
     */
    private val resultData = resultData

    companion object {
        /**
         * Key under which the card type is sent, both as a request param and as a field of the
         * routine's JSON body.
         */
        const val KEY_BODY_TYPE = "cardstype"
    }


    /**
     * Without a builder the model sends its own request. With one, it registers the same path and
     * card type as a routine on that builder, and the builder's handler also feeds setdata.
     */
    init {
        if (builder == null) {
            HttpTaskBuilder("/kidapi/curriculum/homepage/cards/ipad/get")
                .putParam(KEY_BODY_TYPE, type.value)
                .setLifecycleOwner(owner)
                .setListener { httpTask -> setdata(httpTask) }
                .build()
        } else {
            // The body holds only the card type.
            val jsonObject = JSONObject()
            try {
                jsonObject.put(KEY_BODY_TYPE, type.value)
            } catch (e: JSONException) {
                // If put fails, the error is printed and the routine is still added with whatever
                // the body holds.
                e.printStackTrace()
            }
            builder.addRoutine("/kidapi/curriculum/homepage/cards/ipad/get", jsonObject) {
                setdata(it)
            }
        }
    }

    /**
     * 数据接口 生成具体数据
     * */
    private fun setdata(httpTask: HttpTask?) {
        // A null task returns without calling resultData, so the caller then gets no callback at
        // all.
        if (null == httpTask) return
        val httpResult = httpTask.result
        if (httpResult.success) {
            val data = httpResult.data
            val ent = data.optJSONObject("ent")
            // Teacher info comes from data.ext.teainfos. A missing ext leaves it null, which skips
            // every teacher lookup in getCourseDatas.
            var teaInfos: JSONArray? = null
            val ext = httpTask.result.data.optJSONObject("ext")
            if (null != ext) {
                teaInfos = ext.optJSONArray("teainfos")
            }

            val advertsView = ent.optJSONArray("introductioncards")
            val mathView = ent.optJSONArray("mathcards")
            val bannerView = ent.optJSONArray("bannercards")
            val courseView = ent.optJSONArray("coursecards")

            // The argument order is introduction, math, banner, then course cards, and
            // introduction and banner cards share one parser. Each list is null when its key is
            // absent and empty when its array is empty.
            resultData(
                getAdvertsDatas(advertsView),
                getMathsData(mathView),
                getAdvertsDatas(bannerView),
                getCourseDatas(courseView, teaInfos)
            )
        } else {
            // A failed result is reported as four nulls.
            resultData(null, null, null, null)
        }
    }

    /**
     * 课程卡片处理
     * */
    private fun getCourseDatas(
        courseData: JSONArray?,
        teaInfoData: JSONArray?
    ): ObservableArrayList<CoursecardsBean>? {
        // A missing array gives null, while an empty array gives an empty list, so callers can
        // tell the two apart.
        if (null == courseData) return null
        val coursecardsBeans: ObservableArrayList<CoursecardsBean> = ObservableArrayList()
        val courseLength = courseData.length()
        if (courseLength > 0) {
            for (i in 0 until courseLength) {
                // Each element must be a JSON object, because the as cast throws for any other
                // value.
                val courseJson = courseData.get(i) as JSONObject
                val steps = courseJson.optJSONArray("steps")
                // The steps list is never null; a course without steps gets an empty list.
                val stepsBeans: ArrayList<CoursecardsBean.StepsBean> = ArrayList()
                if (steps != null && steps.length() > 0) {
                    val steplength = steps.length()
                    for (j in 0 until steplength) {
                        val step = steps.get(j) as JSONObject
                        val title = step.optString("title")
                        // Missing step fields fall back to the opt defaults: an empty string for
                        // text and 0 for status.
                        val status = step.optInt("status")
                        val icon = step.optString("icon")
                        val grayicon = step.optString("grayicon")
                        val route = step.optString("route")
                        stepsBeans.add(CoursecardsBean.StepsBean(title, status, icon, grayicon, route))
                    }
                }
                val showimage = courseJson.optString("showimage")
                val coursetitle = courseJson.optString("coursetitle")
                // Missing numeric fields become 0, and a teaid of 0 is later treated as having no
                // teacher.
                val kid = courseJson.optLong("kid")
                val stamp = courseJson.optLong("stamp")
                val teaid = courseJson.optLong("teaid")
                val lessonid = courseJson.optLong("lessonid")
                val roomid = courseJson.optLong("roomid")
                val secid = courseJson.optLong("secid")
                val noleftlessontips = courseJson.optString("noleftlessontips")
                val lessonname = courseJson.optString("lessonname")
                val lessontitle = courseJson.optString("lessontitle")
                val lessonTitle = courseJson.optString("lessontitle")
                val unfinishedexams = courseJson.optInt("unfinishedexams")
                val ismajor = courseJson.optBoolean("ismajor")
                val stype = courseJson.optInt("stype")
                val ctype = courseJson.optInt("ctype")
                val sid = courseJson.optLong("sid")
                val totallessonnum = courseJson.optInt("totallessonnum")
                val leftlessonnum = courseJson.optInt("leftlessonnum")
                val canuselessonnum = courseJson.optInt("canuselessonnum")
                val cid = courseJson.optLong("cid")
                val color = courseJson.optString("color")
                var teacher: JSONObject? = null
                // The lookup scans every teainfos entry for an id equal to teaid, and a later
                // match overwrites an earlier one. For example, teaid 42 with entries of id 7 and
                // 42 selects the second object.
                if (teaid != 0L && teaInfoData != null) {
                    val teainfolength = teaInfoData.length()
                    if (teainfolength > 0) {
                        for (j in 0 until teainfolength) {
                            if (teaInfoData.getJSONObject(j).optLong("id") == teaid) {
                                teacher = teaInfoData.getJSONObject(j)
                            }
                        }
                    }
                }
                // teacher stays null when teaid is 0, teainfos is absent, or no entry matches.
                coursecardsBeans.add(
                    CoursecardsBean(
                        showimage,
                        coursetitle,
                        kid,
                        stamp,
                        teaid,
                        lessonid,
                        roomid,
                        secid,
                        noleftlessontips,
                        lessonname,
                        lessontitle,
                        lessonTitle,
                        unfinishedexams,
                        ismajor,
                        stype,
                        ctype,
                        sid,
                        totallessonnum,
                        leftlessonnum,
                        canuselessonnum,
                        cid,
                        teacher,
                        stepsBeans,
                        color
                    )
                )
            }
        }
        return coursecardsBeans
    }

    /**
     * Reads title, route and image from each element into an AdvertisBean. It is used for both
     * introduction and banner cards, with the same null and empty rules as the course parser.
     */
    private fun getAdvertsDatas(datas: JSONArray?): ObservableArrayList<AdvertisBean>? {
        if (null == datas) return null
        val advertsBeans: ObservableArrayList<AdvertisBean> = ObservableArrayList()
        val length = datas.length()
        if (length > 0) {
            for (i in 0 until length) {
                val data = datas.get(i) as JSONObject
                val title = data.optString("title")
                val route = data.optString("route")
                val image = data.optString("image")
                advertsBeans.add(AdvertisBean(title, route, image))
            }
        }
        return advertsBeans
    }

    /**
     * Reads the same three fields as getAdvertsDatas but builds MathBean items.
     */
    private fun getMathsData(mathsData: JSONArray?): ObservableArrayList<MathBean>? {
        if (null == mathsData) return null
        val list: ObservableArrayList<MathBean> = ObservableArrayList()
        val length = mathsData.length()
        if (length > 0) {
            for (i in 0 until length) {
                val data = mathsData.get(i) as JSONObject
                val title = data.optString("title")
                val route = data.optString("route")
                val image = data.optString("image")
                list.add(MathBean(title, route, image))
            }
        }
        return list
    }
}

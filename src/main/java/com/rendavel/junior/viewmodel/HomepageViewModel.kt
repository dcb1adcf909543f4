/*
 * Loads the sections of a home page from several HTTP endpoints and hands the results to the page
 * through LiveData, callbacks or queued popups. The recommended students and TV tiles are built
 * into HomepageThirdGroupData lists, and each tile carries its own navigation action.
 * buildLearnInfoQuery returns an unstarted four-routine session; its listeners fill private
 * fields, and onFinished bundles those fields into one AppointmentAndCourseData value. The other
 * methods are one-shot requests that answer through a callback or by queuing a dialog in
 * PopupManager. The advertising popup is throttled by a timestamp kept in SPUtil.
 */
package com.rendavel.junior.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.dialog.PackageExpirationDlg
import com.rendavel.junior.model.AppointmentAndCourseData
import com.rendavel.junior.model.HomeTeacherInfo
import com.rendavel.junior.model.HomepageThirdGroupData
import com.rendavel.junior.model.RecentAppointment
import com.rendavel.junior.model.RecommendStudentData
import com.rendavel.junior.model.TrialCardData
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.baselogic.advertise.AdvertisePopUpDlg
import com.obvalia.baselogic.advertise.model.Advertise
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.baselogic.serverconfig.OnlineConfig
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.query.CoroutineQueryCacheListener
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.query.QueryRoutineSession
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AdvertiseService
import com.obvalia.talk.baseservice.service.Poster
import com.obvalia.talk.baseservice.service.StarCoinService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.ContextUtil
import com.obvalia.utils.LogEx
import com.obvalia.utils.TimeUtil
import com.obvalia.utils.helper.AppHelper
import org.json.JSONObject

class HomepageViewModel : RendaVelViewModel() {

    /**
     * Raw data of the learning-info routine. It stays null until that routine succeeds, and a
     * failed run leaves the earlier value in place.
     */
    private var learnInfo: JSONObject? = null
    /**
     * Written only on a successful next-classroom response: the parsed appointment, or an empty
     * RecentAppointment when only next-lesson JSON was present. It can also become null.
     */
    private var recentAppointment: RecentAppointment? = null
    /**
     * Set by the class-card routine, either from the response or from TrialCardData.default when
     * the request fails or has no ent object.
     */
    private var trialCard: TrialCardData? = null
    /**
     * The ok flag of a successful officialkid response, and false when that request fails.
     */
    private var isSsLevelPassed = false
    /**
     * Holds the fromCache argument of the last onFinished of the learn-info session rather than a
     * plain done flag. publishAppointmentAndCourse passes it on unchanged.
     */
    private var isQueryFinished = false

    /**
     * Gets a new snapshot of the five fields above each time publishAppointmentAndCourse runs.
     */
    val appointmentAndCourseData = MutableLiveData<AppointmentAndCourseData>()
    /**
     * The class-card routine posts an empty string here when the apply entry should not show or
     * when the card data is missing.
     */
    val auditionRouteData = MutableLiveData<String>()
    /**
     * Null means either fewer than two students or a failed request. Otherwise it holds the tiles
     * built in fetchRecommendStudents.
     */
    val recommendStudentsData = MutableLiveData<ArrayList<HomepageThirdGroupData>?>()
    /**
     * fetchRecommendTv only posts non-null lists here, and posts an empty list on failure.
     */
    val tvData = MutableLiveData<ArrayList<HomepageThirdGroupData>?>()
    /**
     * Total number of TV tiles, counting the trailing "more" tile. The first maxTvCount - 1
     * qualifying videos become normal tiles.
     */
    private val maxTvCount = 3

    /**
     * 获取推荐学员数据
     */
    fun fetchRecommendStudents() {
        // Reads ent.userinfos into RecommendStudentData entries, then maps each one to a tile that
        // opens the podcast detail page with that student's podcastId.
        HttpTaskBuilder("/ugc/curriculum/excellent/student/get")
            .setListener {
                if (it.result.success) {
                    val data: ArrayList<RecommendStudentData> = ArrayList()
                    // A missing ent or userinfos leaves data empty, and the size check below turns
                    // that into null.
                    it.result.data.optJSONObject("ent")?.let { json ->
                        json.optJSONArray("userinfos")?.let { array ->
                            (0 until array.length()).forEach { index ->
                                val student = array.optJSONObject(index)
                                data.add(RecommendStudentData.fromJson(student))
                            }
                        }
                    }
                    // Fewer than two students hides the section. For example, one student
                    // publishes null rather than a single-tile list.
                    if (data.size < 2) {
                        recommendStudentsData.setValue(null)
                    } else {
                        // Every student tile gets isLast = false. Each action closure captures its
                        // own index, so it navigates with the matching podcastId.
                        val result: ArrayList<HomepageThirdGroupData> = ArrayList()
                        (0 until data.size).forEach { index ->
                            result.add(
                                HomepageThirdGroupData(
                                    data[index].name,
                                    data[index].picture,
                                    action = {
                                        ARouter.getInstance().build("/moments/podcast/detail")
                                            .withLong("podcastId", data[index].podcastId)
                                            .navigation()
                                    },
                                    isLast = false
                                )
                            )
                        }

                        // A fixed third "more" tile is appended only when there are exactly two
                        // students; it reports two analytics events and opens the moments main
                        // page. Example: two students give three tiles, the last marked isLast.
                        // Four students give four student tiles and none is marked last.
                        if (data.size == 2) {
                            result.add(
                                HomepageThirdGroupData(
                                    "",
                                    "https://s04.cdn.example/static/omp-upload-1606704092224-homepage_moments_default.png",
                                    action = {
                                        UMAnalyticsHelper.reportEventWithTag(
                                            BaseApp.getApplication(),
                                            "Home_Kid_Page",
                                            "宝宝成长秀更多"
                                        )
                                        UMAnalyticsHelper.reportBuriedEvent(
                                            RendaVelBaseActivity.getCurrentPage(),
                                            false,
                                            2,
                                            Util.getCommonParams(),
                                            "1.2_Homepage_page.2_Default_area.2_A608442_ele"
                                        )
                                        ARouter.getInstance().build("/moments/main").navigation()
                                    },
                                    isLast = true
                                )
                            )
                        }
                        // setValue delivers to observers immediately, and LiveData accepts it only
                        // on the main thread. fetchRecommendTv uses postValue instead.
                        recommendStudentsData.setValue(result)
                    }
                } else {
                    // A failed request also publishes null, so the page treats a failure the same
                    // as too few students.
                    recommendStudentsData.setValue(null)
                }
            }
            .setCacheOptions(true, false)
            .build()
    }

    /**
     * 获取TV数据
     */
    fun fetchRecommendTv() {
        // Walks the albums in ext.tv in order and takes only the first video of each album's tvs
        // array.
        HttpTaskBuilder("/ugc/album/tv/recommend/get")
            .setListener {
                if (it.result.success) {
                    // ext.lock maps a video id, written as a string, to whether the tile opens the
                    // album list instead of playing. A missing map or key means the tile plays the
                    // video.
                    val lockMap = it.result.data.optJSONObject("ext")?.optJSONObject("lock")
                    val recommendTvs =
                        it.result.data.optJSONObject("ext")?.optJSONArray("tv")
                    val data = ArrayList<HomepageThirdGroupData>()
                    recommendTvs?.let { array ->
                        if (array.length() > 0) {
                            for (index in 0 until array.length()) {
                                val album = array.optJSONObject(index)
                                val tvs = album?.optJSONArray("tvs")
                                // Albums with no tvs array, or an empty one, are skipped and do
                                // not use up a slot.
                                if (tvs != null && tvs.length() > 0) {
                                    val tv = tvs.optJSONObject(0)
                                    val url = tv.optString("url", "")
                                    val tvId = tv.optLong("tvid")
                                    // Videos whose url does not start with "http" are skipped as
                                    // well, so only qualifying videos fill the slots.
                                    if (url.startsWith("http")) {
                                        // Worked example with maxTvCount 3 and five qualifying
                                        // albums. The first two become normal tiles while
                                        // data.size is 0 and then 1. The third becomes the "more"
                                        // tile and the loop breaks, giving three tiles. With only
                                        // two qualifying albums, no "more" tile is added.
                                        if (data.size < maxTvCount - 1) {
                                            // The lock flag is read here, outside the click
                                            // lambda, so each click uses the value fixed when the
                                            // tile was built.
                                            val isAlbum = lockMap?.optBoolean(
                                                tvId.toString(),
                                                false
                                            ) ?: false
                                            data.add(
                                                HomepageThirdGroupData(
                                                    imageUrl = tv.optString("cover"),
                                                    action = {
                                                        if (isAlbum) {
                                                            // A locked tile opens the album list and reports the
                                                            // same two analytics events as the "more" tile.
                                                            ARouter.getInstance()
                                                                .build("/videoalbum/main")
                                                                .navigation()

                                                            UMAnalyticsHelper.reportEventWithTag(
                                                                BaseApp.getApplication(),
                                                                "Home_Kid_Page",
                                                                "乐学TV更多"
                                                            )

                                                            UMAnalyticsHelper.reportBuriedEvent(
                                                                RendaVelBaseActivity.getCurrentPage(),
                                                                false,
                                                                2,
                                                                Util.getCommonParams(),
                                                                "1.2_Homepage_page.2_Default_area.2_A608445_ele"
                                                            )
                                                        } else {
                                                            // An unlocked tile plays its url in landscape, with
                                                            // isFromAlbum set to true.
                                                            ARouter.getInstance()
                                                                .build("/media/video/play")
                                                                .withString(
                                                                    "video_path",
                                                                    tv.optString("url")
                                                                )
                                                                .withBoolean("landscape", true)
                                                                .withBoolean(
                                                                    "isFromAlbum",
                                                                    true
                                                                )
                                                                .navigation()
                                                        }
                                                    },
                                                    isLast = false
                                                )
                                            )
                                        } else {
                                            // The "more" tile takes only this video's cover. Its
                                            // tvid and lock state are not used, and a click always
                                            // opens the album list.
                                            data.add(
                                                HomepageThirdGroupData(
                                                    imageUrl = tv.optString("cover"),
                                                    action = {
                                                        ARouter.getInstance().build("/videoalbum/main")
                                                            .navigation()
                                                        UMAnalyticsHelper.reportEventWithTag(
                                                            BaseApp.getApplication(),
                                                            "Home_Kid_Page",
                                                            "乐学TV更多"
                                                        )

                                                        UMAnalyticsHelper.reportBuriedEvent(
                                                            RendaVelBaseActivity.getCurrentPage(),
                                                            false,
                                                            2,
                                                            Util.getCommonParams(),
                                                            "1.2_Homepage_page.2_Default_area.2_A608445_ele"
                                                        )
                                                    },
                                                    isLast = true
                                                )
                                            )
                                            // 达到数量上限后以“更多”入口结束
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // postValue hands the list to the main thread later. An empty list is posted
                    // when no video qualified.
                    tvData.postValue(data)
                } else {
                    // A failed request posts an empty list, not null, unlike the students section.
                    tvData.postValue(arrayListOf())
                }
            }
            .setCacheOptions(true, false)
            .build()
    }

    /**
     * 专属客服接口
     */
    fun fetchTeacherInfo(
        posterId: Int,
        resultListener: (HomeTeacherInfo?, Poster?) -> Unit
    ) {
        // Both results start as null and are captured by the callbacks below. Each path below
        // calls resultListener exactly once.
        var teacherInfo: HomeTeacherInfo? = null
        var poster: Poster? = null
        HttpTaskBuilder("/kidapi/kidstudentother/homepage/customer/service")
            .setListener { info ->
                if (info.result.success) {
                    // When the request fails, teacherInfo stays null, but the poster is still
                    // requested.
                    teacherInfo = HomeTeacherInfo.parse(info.result.data.optJSONObject("ent"))
                }
                // Looks up the poster service through ARouter. If the result is not an
                // AdvertiseService, the listener gets the teacher info with a null poster.
                val service = ARouter.getInstance().build("/advertise/service/getposter").navigation()
                if (service is AdvertiseService) {
                    // Requests only posterId and keeps the first returned poster. An empty list
                    // leaves poster null.
                    service.getPosters(null, arrayListOf(posterId), { _, posters ->
                        if (posters.isNotEmpty()) {
                            poster = posters[0]
                        }
                        resultListener.invoke(teacherInfo, poster)
                    }, {
                        // The failure callback still reports whatever teacher info was parsed.
                        resultListener.invoke(teacherInfo, poster)
                    })
                } else {
                    resultListener.invoke(teacherInfo, poster)
                }
            }.build()
    }

    /**
     * Sends the ad id without a listener, so the outcome is ignored. checkAndShowAdvertise calls
     * it either when an ad is shown or when it is closed, depending on the ad's resource type.
     */
    private fun reportAdCallback(adId: Int) {
        HttpTaskBuilder("/kidapi/studentoperation/callback")
            .putParam("adid", adId)
            .build()
    }

    /**
     * Bundles whatever the fields hold right now, so before the first routine run observers get
     * nulls and false.
     */
    fun publishAppointmentAndCourse() {
        appointmentAndCourseData.setValue(
            AppointmentAndCourseData(
                learnInfo,
                recentAppointment,
                trialCard,
                isSsLevelPassed,
                isQueryFinished
            )
        )
    }

    fun checkMultiRoomLesson(
        lessonId: Long,
        showDialog: () -> Unit
    ) {
        // showDialog runs only when the request succeeds and ent.status equals 0. Any other
        // status, a missing ent or a failure does nothing, and the caller gets no negative
        // callback.
        HttpTaskBuilder("/ugc/curriculum/multiroom/lesson/basecheck")
            .putParam("lessonid", lessonId)
            .setListener {
                if (it.result.success) {
                    val success =
                        it.result.data?.getJSONObject("ent")
                            ?.run {
                                getInt("status") == 0
                            } ?: false
                    if (success) {
                        showDialog.invoke()
                    }
                }
            }.build()
    }

    /**
     * 学习信息 querySession 构造
     */
    fun buildLearnInfoQuery(): QueryRoutineSession.Companion.Builder {
        // 获取进教室信息
        val nextParams = JSONObject()
        nextParams.put("stuid", AccountHelper.getAccount2().userId)
        // This event is reported when the query is built, not when its routines run.
        UMAnalyticsHelper.reportEventWithTag(
            ContextUtil.getContext(),
            "Home_Kid_Page",
            "首页开始获取进教室接口"
        )

        // 体验卡接口数据
        val classCardParam = JSONObject()
        classCardParam.put("stuid", AccountImpl.getCurrentInstance().userId)
        classCardParam.put("classcardversion", 100)
        // The builder is returned without being started, and the caller must start it. Each
        // routine writes one field, and onFinished publishes them together; only auditionRouteData
        // is posted directly by a routine.
        return QueryRoutineSession.Companion.Builder(object : CoroutineQueryCacheListener {
            override fun onFinished(fromCache: Boolean) {
                // Stores fromCache before publishing, so observers can tell whether this
                // onFinished came with fromCache set.
                isQueryFinished = fromCache
                LogEx.d("QueryRoutine - 协程返回结束")
                publishAppointmentAndCourse()
            }
        })
            .addRoutine(
                uri = "/kidapi/curriculum/learninfo/list",
                params = null, // 权益与练习情况
                onListener = {
                    LogEx.d("QueryRoutine - 少儿首页获取权益与练习信息: 返回")
                    if (it?.result?.success == true) {
                        // On failure, learnInfo keeps the value from an earlier finish.
                        learnInfo = it.result.data
                    }
                }
            )
            .addRoutine(
                uri = "/kidapi/ugc/curriculm/record/lesson/next/classroom/info",
                params = nextParams, // 进教室信息
                onListener = {
                    LogEx.d("QueryRoutine - 少儿首页获取教室信息: 返回")
                    if (it.result.success) {
                        UMAnalyticsHelper.reportEventWithTag(
                            ContextUtil.getContext(),
                            "Home_Kid_Page",
                            "首页获取进教室接口成功"
                        )

                        // ext.nextlessoninfo is read only when that key is present. A missing ext
                        // or key gives null.
                        val nextLessonJson =
                            if (it.result.data?.optJSONObject("ext")?.has("nextlessoninfo") == true)
                                it.result.data.optJSONObject("ext")
                                    .optJSONObject("nextlessoninfo") else null

                        // Declared with var because the blank check below may clear it.
                        var nextLessonInfo =
                            if (nextLessonJson != null) {
                                val unittitle = nextLessonJson.optString("unittitle")
                                val subtitle = nextLessonJson.optString("subtitle")
                                val background =
                                    nextLessonJson.optString("background")
                                val kid = nextLessonJson.optLong("kid")
                                RecentAppointment.Nextlessoninfo(
                                    unittitle,
                                    subtitle,
                                    background,
                                    kid
                                )
                            } else null

                        // 下一课信息存在时，即使内容为空也需要创建预约对象
                        val hasNextLesson = nextLessonInfo != null
                        // An entry counts as no next lesson when background is empty, kid is 0,
                        // and progresstitle and coursewaretitle are empty; this code does not set
                        // those last two. Example: {"unittitle":"A","kid":0} with no background is
                        // cleared, because unittitle and subtitle are not part of this test.
                        if (nextLessonInfo != null
                            && TextUtils.isEmpty(nextLessonInfo.background)
                            && TextUtils.isEmpty(nextLessonInfo.progresstitle)
                            && TextUtils.isEmpty(nextLessonInfo.coursewaretitle)
                            && nextLessonInfo.kid == 0L
                        ) {
                            nextLessonInfo = null
                        }

                        // parse reads the whole data object. When it returns null but
                        // nextlessoninfo existed, an empty RecentAppointment is created, even if
                        // the entry was just cleared, and it then carries a null nextlessoninfo.
                        recentAppointment = RecentAppointment.parse(it.result.data)
                        if (recentAppointment == null && hasNextLesson) {
                            recentAppointment = RecentAppointment()
                        }
                        // Replaces anything parse put in nextlessoninfo with the local value,
                        // including null.
                        recentAppointment?.nextlessoninfo = nextLessonInfo
                    } else {
                        // On failure only the event is reported, and recentAppointment keeps its
                        // previous value.
                        UMAnalyticsHelper.reportEventWithTag(
                            ContextUtil.getContext(),
                            "Home_Kid_Page",
                            "首页获取进教室接口失败"
                        )
                    }
                })
            .addRoutine(
                uri = "/teacherapi/audition/official/classcard/get",
                params = classCardParam, // 体验卡信息
                onListener = {
                    LogEx.d("QueryRoutine - 少儿首页获取试听信息: 返回")
                    val json =
                        if (it.result.success) it.result.data?.optJSONObject("ent") else null
                    if (json != null) {
                        // Every field is read with opt*, so missing keys become empty strings, 0
                        // or false. cardtype falls back to 900 and wechatcolor to "#32D2FF".
                        val title = json.optString("title")
                        val carddesc = json.optString("carddesc")
                        val cardcolour = json.optString("cardcolour")
                        val classimage = json.optString("classimage")
                        val classstatus = json.optInt("classstatus")
                        val classstamp = json.optLong("classstamp")
                        val applyextrainfostatus = json.optInt("applyextrainfostatus")
                        val classdate = json.optLong("classdate")
                        val router = json.optString("router")
                        val cardType = json.optInt("cardtype", 900)
                        val isshowFeedback = json.optBoolean("isshowfeedback")
                        val feedBackRouter = json.optString("feedbackrouter", "")
                        val classImageRouter = json.optString("classimagerouter", "")
                        val isShowWeChatTitle = json.optBoolean("isshowwechattitle", false)
                        val weChatTitle = json.optString("wechattitle", "")
                        val weChatColor = json.optString("wechatcolor", "#32D2FF")
                        val weChatRouter = json.optString("wechatrouter", "")
                        val isShowWeChatContent = json.optBoolean("isshowwechatcontent", false)
                        val weChatFirstContent = json.optString("wechatfirstcontent", "")
                        val weChatSecondContent = json.optString("wechatsecondcontent", "")
                        trialCard = TrialCardData(
                            title,
                            carddesc,
                            cardcolour,
                            classimage,
                            classstatus,
                            classstamp,
                            applyextrainfostatus,
                            classdate,
                            router,
                            cardType = cardType,
                            showFeedBack = isshowFeedback,
                            feedBackRoute = feedBackRouter,
                            classimagerouter = classImageRouter,
                            isshowwechattitle = isShowWeChatTitle,
                            wechattitle = weChatTitle,
                            wechatcolor = weChatColor,
                            wechatrouter = weChatRouter,
                            isshowwechatcontent = isShowWeChatContent,
                            wechatfirstcontent = weChatFirstContent,
                            wechatsecondcontent = weChatSecondContent
                        )
                        // The route is posted only when isshowapplyaudition is true; otherwise the
                        // empty string hides the entry.
                        auditionRouteData.postValue(
                            if (json.optBoolean("isshowapplyaudition"))
                                json.optString("applyauditionrouter", "") else ""
                        )
                    } else {
                        // A failed request or a missing ent switches to the default card and
                        // clears the apply route.
                        trialCard = TrialCardData.default
                        auditionRouteData.postValue("")
                    }
                })
            .addRoutine(
                uri = "/ugc/curriculum/isbuy/officialkid",
                params = null, // SS级别
                onListener = {
                    LogEx.d("QueryRoutine - 少儿首页获取SS级别信息: 返回")
                    isSsLevelPassed = if (it.result.success)
                        it.result.data.optBoolean("ok") else false
                })
            .setUseCache(true)
            .setTimeout(10)
    }

    /**
     * 检查账号状态，并返回是否需要补全信息
     */
    fun checkAccountStatus(resultListener: (Boolean) -> Unit) {
        // The routine listeners set these flags and onFinished reads them later. Both start false.
        var needAccountInfoTip = false
        var needStudentIdentifyTip = false
        val listener = object : CoroutineQueryCacheListener {
            override fun onFinished(fromCache: Boolean) {
                // resultListener is called only on a finish whose fromCache is true. A finish with
                // fromCache false produces no call.
                if (fromCache) {
                    resultListener.invoke(
                        needAccountInfoTip || needStudentIdentifyTip
                    )
                }
            }
        }
        // Unlike buildLearnInfoQuery, this method starts the session itself.
        QueryRoutineSession.Companion.Builder(listener)
            .addRoutine(
                uri = "/base/account/incomplete/get",
                params = null, // 账户个人信息是否完整
                onListener = {
                    if (it.result.success) {
                        // Collects incompleteAttrs into a set. A missing ent or array gives an
                        // empty set, which means no tip.
                        val attrs = it.result.data?.optJSONObject("ent")
                            ?.run {
                                val set = HashSet<String>()
                                optJSONArray("incompleteAttrs")?.let { array ->
                                    if (array.length() > 0) {
                                        (0 until array.length()).forEach { index ->
                                            set.add(array.optString(index))
                                        }
                                    }
                                }
                                set
                            } ?: HashSet()
                        // Any one of name, enname, gender or birthday raises the tip, and other
                        // attribute names are ignored. Example: ["avatar","gender"] gives true.
                        // The or operator here evaluates all four checks.
                        needAccountInfoTip =
                            attrs.contains("name") or attrs.contains("enname") or
                                    attrs.contains("gender") or attrs.contains("birthday")
                    }
                })
            .addRoutine(
                uri = "/base/account/identity/status",
                params = null, // 账号身份信息是否完整
                onListener = {
                    if (it.result.success) {
                        it.result.data.optJSONObject("ent")?.run {
                            val status = optInt("status")
                            // Every status except -1 and 2 raises the identity tip. That includes
                            // 0, which optInt returns when status is missing.
                            needStudentIdentifyTip = status != -1 && status != 2
                        }
                    }
                })
            .setUseCache(true)
            .start()
    }

    fun checkEffectDurationRemind(context: Context?) {
        HttpTaskBuilder("/ugc/curriculum/order/effectduration/remind")
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .putParam("uid", AccountImpl.getCurrentInstance().userId)
            .setListener {
                if (it.result.success) {
                    val items = it.result.data.optJSONObject("ent")?.optJSONArray("items")
                    val data = arrayListOf<PackageExpirationDlg.PackageExpireInfo>()
                    items?.let { array ->
                        if (array.length() > 0) {
                            (0 until array.length()).forEach { position ->
                                val name = array.getJSONObject(position).optString("course_name")
                                val expireDate = array.getJSONObject(position).optLong("end_time")
                                // Items with an empty course_name are dropped, and end_time falls
                                // back to 0 when missing.
                                if (!TextUtils.isEmpty(name)) {
                                    data.add(
                                        PackageExpirationDlg.PackageExpireInfo(
                                            name,
                                            expireDate
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // Nothing is queued when no named item remains.
                    if (data.isNotEmpty()) {
                        // Queues the reminder in PopupManager instead of showing it now. The
                        // dialog opens only if the manager passes a non-null activity.
                        PopupManager.getInstance().addPopupWithCheck(false, 501) { activity, pSelf ->
                            if (activity != null) {
                                // Confirming navigates to the appointment route with method
                                // singleClassAppointment. Declining calls pSelf.onDismiss.
                                PackageExpirationDlg.show(activity, data) { bOk ->
                                    if (bOk) {
                                        val param = Param()
                                        param.put(
                                            "method",
                                            "singleClassAppointment"
                                        )
                                        RouterConstants.navigate(
                                            activity,
                                            "/junior_appointment/service/appointment/course",
                                            param
                                        )
                                    } else {
                                        pSelf.onDismiss()
                                    }
                                }
                            }
                        }
                    }
                }
            }.build()
    }

    /**
     * remainlesson 剩余课程数量
     */
    fun fetchRemainLessonData(context: Context?): MutableLiveData<Int> {
        // Each call creates a new LiveData, so each caller observes only its own request.
        val remainLessonData = MutableLiveData<Int>()
        HttpTaskBuilder("/kidapi/ugc/curriclum/student/remain/lesson/get")
            .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
            .setListener {
                if (it.result.success) {
                    it.result.data.optJSONArray("ent")?.let { result ->
                        if (result.length() > 0) {
                            (0 until result.length()).forEach { index ->
                                val count = result.getJSONObject(index).optInt("remain")
                                // Entries with remain of 0 or less are skipped. If no entry is
                                // positive, nothing is posted and observers never get a value.
                                if (count > 0) {
                                    // Every positive entry posts again, and postValue dispatches
                                    // only the latest pending value. With remains [2, 0, 5], the
                                    // observer may receive only 5.
                                    remainLessonData.postValue(count)
                                }
                            }
                        }
                    }
                }
            }
            .build()
        return remainLessonData
    }

    /**
     *  少儿广告
     */
    fun checkAndShowAdvertise(callback: (() -> Unit)? = null) {
        // Read once, so the stored show time is the moment this check started.
        val currentTimeMillis = System.currentTimeMillis()
        val lastShowTime = SPUtil.getLong("homepage_advertise_popup", 0L)
        // Minimum gap in minutes between ad popups. It is replaced by the online config value when
        // that parses as an int; a missing or non-numeric value is swallowed by the catch and the
        // default stays.
        var timeLength = 10
        try {
            val timeLengthString = OnlineConfig.getInstance()
                .getString("Kids_AD_Time_Length")
            timeLength = Integer.parseInt(timeLengthString)
        } catch (ignored: Exception) {
        }
        // A stored 0 means no ad has been shown yet. With the default of 10, an ad shown 4 minutes
        // ago skips the request and only runs callback.
        if (lastShowTime > 0L && TimeUtil.getMinutesBetween(
                currentTimeMillis,
                lastShowTime
            ) < timeLength
        ) {
            callback?.invoke()
            return
        }
        // adtype comes from the first AppHelper check that matches, in this order, and is 0 when
        // none matches.
        HttpTaskBuilder("/kidapi/studentoperation/getads")
            .putParam(
                "adtype",
                if (AppHelper.isParent()) {
                    10100
                } else if (AppHelper.isJunior()) {
                    20100
                } else if (AppHelper.isCustomer()) {
                    30100
                } else if (AppHelper.isSingaporeMath()) {
                    40100
                } else {
                    0
                }
            )
            .setListener {
                if (it.result.success) {
                    val adList = it.result.data?.optJSONObject("ent")?.optJSONArray("adlist")
                    // The ads are handled one after another, so several ads can queue several
                    // popups or run callback more than once.
                    if (adList != null && adList.length() > 0) {
                        (0 until adList.length()).forEach { position ->
                            val json = adList.optJSONObject(position)
                            val resourcesType = json.optInt("resourcestype")
                            val adid = json.optInt("adid")
                            val jumpUrl = json.optString("jumpurl", "")
                            val width = json.optInt("length")
                            val height = json.optInt("height")
                            val shareimage = json.optString("shareimage")
                            val adName = json.optString("name")
                            // showtype picks the display: 100 builds an advertise popup dialog,
                            // 200 uses the star-coin service dialog, and any other value only runs
                            // callback.
                            when (json.optInt("showtype", 0)) {
                                100 -> {
                                    val url = json.optString("url")
                                    val adInfo = JSONObject()
                                    adInfo.put("url", url)
                                    adInfo.put("route", jumpUrl)
                                    adInfo.put("length", width)
                                    adInfo.put("height", height)
                                    adInfo.put("shareimage", shareimage)
                                    adInfo.put("name", adName)
                                    // The throttle timestamp is saved when the popup is queued,
                                    // before it is actually shown.
                                    SPUtil.putLong(
                                        "homepage_advertise_popup",
                                        currentTimeMillis
                                    )
                                    // The lambda runs only when PopupManager reaches this popup,
                                    // with the activity and the popup handle.
                                    PopupManager.getInstance().addPopup(500) { act, pSelf ->
                                        if (resourcesType == 200) {
                                            // Resource type 200 reports the ad when it is shown.
                                            // Type 300 reports it when the dialog calls back,
                                            // below.
                                            reportAdCallback(adid)
                                        }
                                        val advertiseDlg =
                                            AdvertisePopUpDlg(act, Advertise().parse(adInfo)) {
                                                // Only a false result runs callback and releases the
                                                // popup through pSelf.onDismiss.
                                                if (!it) {
                                                    callback?.invoke()
                                                    pSelf.onDismiss()
                                                }
                                                if (resourcesType == 300) {
                                                    reportAdCallback(adid)
                                                }
                                            }
                                        advertiseDlg.show()
                                    }
                                }
                                200 -> {
                                    val assetsIds = json.optJSONArray("dynamicitems")
                                    if (assetsIds == null) {
                                        callback?.invoke()
                                        // This returns from the whole setListener lambda, so ads
                                        // later in the list are not handled.
                                        return@setListener
                                    }
                                    try {
                                        val postcard = ARouter.getInstance()
                                            .build("/junior_star_coin/my_starcoin/dialog/inner")
                                        // LogisticsCenter.completion fills the postcard's route.
                                        // It, and the cast below, can throw, and the catch handles
                                        // that with dismissCurrent and callback.
                                        LogisticsCenter.completion(postcard)
                                        // The timestamp is saved before the service lookup, so a
                                        // lookup that throws still counts as a shown ad for
                                        // throttling.
                                        SPUtil.putLong(
                                            "homepage_advertise_popup",
                                            currentTimeMillis
                                        )
                                        val coinService =
                                            postcard.navigation() as StarCoinService
                                        if (resourcesType == 200) {
                                            reportAdCallback(adid)
                                        }
                                        coinService.showAdvertiseDialog(
                                            assetsIds,
                                            width,
                                            height,
                                            jumpUrl,
                                            shareimage,
                                            adName
                                        ) {
                                            // On close, type 300 reports the ad, then callback
                                            // runs, and the lambda returns false to
                                            // showAdvertiseDialog.
                                            if (resourcesType == 300) {
                                                reportAdCallback(adid)
                                            }
                                            callback?.invoke()
                                            return@showAdvertiseDialog false
                                        }
                                    } catch (ignored: Exception) {
                                        // When the route, the cast or the dialog call throws, the
                                        // current popup is dismissed and callback runs.
                                        PopupManager.getInstance().dismissCurrent()
                                        callback?.invoke()
                                    }
                                }
                                else -> {
                                    // An unknown showtype shows nothing and only runs callback.
                                    callback?.invoke()
                                }
                            }
                        }
                    }
                } else {
                    // A failed request runs callback at once.
                    callback?.invoke()
                }
            }.build()
    }

    /** The booked lessons and courses card (appointmentAndCourseData). */
    fun appointmentData(): MutableLiveData<AppointmentAndCourseData> = appointmentAndCourseData

    /** The route of the trial application button; "" hides it (auditionRouteData). */
    fun trialApplyRoute(): MutableLiveData<String> = auditionRouteData

    /** Runs showDialog when the lesson may be entered now (the multi-room check). */
    fun checkLessonToEnter(lessonId: Long, showDialog: () -> Unit) {
        // Same contract as checkMultiRoomLesson: when the lesson can't be entered, nothing is
        // called.
        checkMultiRoomLesson(lessonId, showDialog)
    }

    /** The query of the learning info, the next lesson and the trial card. */
    fun createRoutineQuery(): QueryRoutineSession.Companion.Builder = buildLearnInfoQuery()

    /** Publishes the card once the page's routine queries are done. */
    fun onRoutineQueryFinished() {
        // Publishes what the fields hold at this moment. isQueryFinished still carries the
        // fromCache flag of the last session finish.
        publishAppointmentAndCourse()
    }

    /** What the page offers once at its start: the package-expiry reminder and the advertising popup. */
    fun preload(context: Context?) {
        // Both requests run independently, and each one queues its own popup in PopupManager when
        // its response arrives.
        checkEffectDurationRemind(context)
        // Called without a callback, so none of the advertising paths notify the page.
        checkAndShowAdvertise()
    }

    /** Reloads the recommended students and cartoons. */
    fun refresh() {
        // Two independent requests. Each publishes to its own LiveData whenever it completes, in
        // no fixed order.
        fetchRecommendStudents()
        fetchRecommendTv()
    }
}

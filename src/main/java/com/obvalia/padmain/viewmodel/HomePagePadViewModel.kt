/*
 * Prepares the data for a tablet home page: it gathers an order card, a free-trial card, course
 * cards and adverts into one list published through LiveData, and loads banners and a row of entry
 * items. initData starts the card load, which waits for the SS-level student check and then runs
 * the order, trial and course-card queries on one QueryRoutineSession. When that session finishes,
 * buildCardList reads the cached fields that the query callbacks wrote and posts the list.
 * Separate entry points check account completeness and identity with two suspended requests run in
 * turn, offer a classroom-entry popup for a near lesson, and open the appointment page from
 * learning info.
 */
package com.obvalia.padmain.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.dialog.EnterClassroomDlg
import com.rendavel.junior.model.OrderModel
import com.rendavel.junior.model.TrialCardData
import com.rendavel.junior.operation.ScheduleNearOperation
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.banner.Banner
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.popup.popuplist.PopupManager
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.network.Util
import com.obvalia.padmain.bean.AdvertisBean
import com.obvalia.padmain.bean.CoursecardsBean
import com.obvalia.padmain.bean.FreeGetBean
import com.obvalia.padmain.bean.OrderBean
import com.obvalia.padmain.enums.CardType
import com.obvalia.padmain.model.HomeCardModel
import com.obvalia.padmain.model.HomeJinGangModel
import com.obvalia.padmain.model.MyMineModel
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.query.CoroutineQueryListener
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.query.QueryRoutineSession
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AdvertiseService
import com.obvalia.talk.baseservice.service.ClassRoomService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.LogEx
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

class HomePagePadViewModel:RendaVelViewModel() {

    /**
     * Written by the OrderModel callback on each card load and read by buildCardList; it is reset
     * to null whenever the response has no live order.
     */
    var order:OrderBean? =null
    /**
     * These cached results are filled by the query callbacks in loadCardData and read only by
     * buildCardList, so a field keeps its previous value if its callback does not run.
     */
    private var trialCard: TrialCardData? =null
    private var freeGet: FreeGetBean? =null
    private var topAdvertis: ObservableArrayList<AdvertisBean>? = null
    private var bottomAdvertis: ObservableArrayList<AdvertisBean>? = null
    private var courseCards:ObservableArrayList<CoursecardsBean>? = null

    /**
     * Holds the card type passed to the latest initData call.
     */
    var cardTypeLiveData = MutableLiveData<CardType>()
    val cardListLiveData = MutableLiveData<MutableMap<CardType,ObservableArrayList<Any>>>()
    val bannerLiveData = MutableLiveData<ArrayList<Banner>>()
    val mineLiveData = MutableLiveData<ObservableArrayList<MyMineModel>>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * The same map and list instances are reused on every rebuild and posted again, so observers
     * always receive the same objects, changed in place.
     */
    private val cardMap = HashMap<CardType, ObservableArrayList<Any>>()
    private val itemList = ObservableArrayList<Any>()

    private fun buildCardList(type: CardType) {
        // Both containers are cleared first, so the map ends up with a single entry keyed by the
        // current type, and cards from an earlier load never pile up.
        cardMap.clear()
        itemList.clear()
        // The list order is fixed: order, free-get, trial card, course cards, top adverts, then
        // bottom adverts.
        order?.let {
            itemList.add(order)
        }
        // A free-get entry with an empty apply route is left out, which happens when the server
        // set isshowapplyaudition to false.
        if (freeGet!=null && !TextUtils.isEmpty(freeGet?.applyAuditionRoute)) {
            itemList.add(freeGet)
        }

        trialCard?.let {
            if (trialCard?.cardType != 900 &&
                    trialCard?.cardType != 100) {
                itemList.add(trialCard)//类型为 900 或 100 的卡片不加入列表
            }
        }

        courseCards?.let {
            itemList.addAll(courseCards!!)
        }

        topAdvertis?.let {
            itemList.addAll(topAdvertis!!)
        }

        bottomAdvertis?.let {
            itemList.addAll(bottomAdvertis!!)
        }

        // For example, with an order, two course cards and one bottom advert, the map becomes
        // {type: [order, card1, card2, advert]}.
        cardMap[type] = itemList
        cardListLiveData.value = cardMap
    }

    /**
     * 检查账号完整性
     */
    private suspend fun checkAccountInfo() : Boolean = suspendCoroutine { continuation ->
        HttpTaskBuilder("/base/account/incomplete/get")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener {
                // Resumes with true only when at least one of name, enname, gender or birthday is
                // reported incomplete; for example, incompleteAttrs ["avatar"] gives false.
                if (it.result.success) {
                    val ent = it.result.data.optJSONObject("ent");
                    val incompleteAttrs = HashSet<String>();
                    ent?.let {
                        val attrs = ent.optJSONArray("incompleteAttrs");
                        // A missing or empty incompleteAttrs array leaves the set empty, so the
                        // account counts as complete.
                        if (attrs != null && attrs.length() > 0) {
                            for (index in 0 until attrs.length()) {
                                incompleteAttrs.add(attrs.optString(index));
                            }
                        }
                    }

                    //不检查头像完整性
                    incompleteAttrs.contains("avatar");

                    //姓名/英文名/性别/生日 任意不完整均提示
                    val basicInfoIncomplete = incompleteAttrs.contains("name")
                            ||incompleteAttrs.contains("enname")
                            ||incompleteAttrs.contains("gender")
                            ||incompleteAttrs.contains("birthday");

                    continuation.resume(basicInfoIncomplete);
                } else {
                    // A failed request resumes with false, so it is treated the same as a complete
                    // account.
                    continuation.resume(false);
                }
            }.build();
    }

    /**
     * 检查学生身份
     */
    private suspend fun checkStudentIdentity() : Boolean = suspendCoroutine { continuation ->
        HttpTaskBuilder("/base/account/identity/status")
            .setLifecycleOwner(lifeCycleOwner)
            .setListener {
                // Each path resumes the continuation exactly once: with false when the request
                // fails or "ent" is missing, otherwise with the status result.
                if (it.result.success) {
                    val ent = it.result.data.optJSONObject("ent");
                    ent?.let {
                        val status = ent.optInt("status");
                        // Status -1 or 2 gives false; any other value gives true, including 0,
                        // which optInt returns when "status" is absent.
                        continuation.resume(!(status==-1 || status == 2));
                    } ?: continuation.resume(false);
                } else {
                    continuation.resume(false);
                }
            }.build();
    }

    /**
     * 加载banner
     */
    private fun loadBanners() {
        (ARouter.getInstance().build("/advertise/service/getposter").navigation() as AdvertiseService)
            .getPosters(arrayListOf(16), { _, posters ->
                val bannerList: ArrayList<Banner> = ArrayList()
                // Each poster becomes one Banner built from its image URL and route, keeping the
                // server's order.
                posters.forEach {
                    val banner = Banner(it.imageUrl, it.route)
                    bannerList.add(banner)
                }
                bannerLiveData.value = bannerList
            }, { _ ->
                bannerLiveData.value = null
            })
    }

    /**
     * 加载卡片数据
     */
    private fun loadCardData(type: CardType) {
        // Everything below runs inside the checker's callback, so the card queries wait until the
        // SS-level result is known.
        SSLevelStudentChecker.checkSSLevelStudent { ssUser->
            if (Util.isNetworkAvailable(BaseApp.getApplication().applicationContext)) {
                // The loading flag is set to the SS-level result, and only when the network is up;
                // when offline it is left unchanged.
                loadingLiveData.value = ssUser
            }

            // onQueryFinish is the only path that rebuilds the card list, so fields written by the
            // routine callbacks become visible only after the session completes.
            val session = QueryRoutineSession.Companion.Builder(object : CoroutineQueryListener {
                override fun onQueryFinish() {
                    buildCardList(type)
                }
            })

            OrderModel(session) {
                var order : OrderBean? = null
                if (it.result.success) {
                    val ent = it.result.data.optJSONObject("ent")
                    val cn = ent?.optInt("curriordercn") ?: 0
                    val expire = ent?.optLong("curriorderexpire",0) ?: 0L
                    // The expiry is in seconds and is multiplied by 1000 to compare with
                    // milliseconds; for example, cn = 2 with expire = 1000 gives 1,000,000 ms,
                    // which is earlier than the current time, so no order is built.
                    if (cn >0 && 1000*expire >System.currentTimeMillis() ) {
                        val route = ent.optString("route")
                        val sType = ent.optInt("stype")
                        val courseTitle = ent.optString("coursetitle");
                        order = OrderBean(cn, expire, route, sType, courseTitle)
                    }
                }
                //刷新首页卡片的时候一起获取一次订单
                this.order = order
            }

            // Only non-SS users get the trial-card query; SS users have trialCard and freeGet
            // cleared instead.
            if (!ssUser) {
                //获取免费可领取课程
                val freeGetParam = JSONObject()
                freeGetParam.put("stuid", AccountImpl.getCurrentInstance().userId)
                session.addRoutine("/teacherapi/audition/official/classcard/get", freeGetParam) {
                    LogEx.d("QueryRoutine - 少儿首页获取试听信息: 返回")
                    val ent = if(it.result.success) {
                        it.result.data.optJSONObject("ent") ?: null
                    } else {
                        null
                    }

                    // A failed request or a missing "ent" falls back to TrialCardData.default and
                    // drops the free-get entry.
                    if (ent == null) {
                        trialCard = TrialCardData.default;
                        freeGet = null
                    } else {
                        val title = ent.optString("title")
                        val carddesc = ent.optString("carddesc")
                        val cardcolour = ent.optString("cardcolour")
                        val classimage = ent.optString("classimage")
                        val classstatus = ent.optInt("classstatus")
                        val classstamp = ent.optLong("classstamp")
                        val applyextrainfostatus = ent.optInt("applyextrainfostatus")
                        val classdate = ent.optLong("classdate")
                        val router = ent.optString("router")
                        // A missing cardtype defaults to 900, so buildCardList leaves such a trial
                        // card out of the list.
                        val cardtype = ent.optInt("cardtype", 900)
                        val isShowFeedback = ent.optBoolean("isshowfeedback")
                        val feedBackRouter = ent.optString("feedbackrouter", "")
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
                                cardtype,
                            isShowFeedback,
                            feedBackRouter)
                        // When isshowapplyaudition is false the route is empty, so the FreeGetBean
                        // is created but filtered out by buildCardList.
                        val applyauditionRouter = if (ent.optBoolean("isshowapplyaudition")) {
                            ent.optString("applyauditionrouter", "")
                        } else {
                            ""
                        }

                        freeGet = FreeGetBean(title, applyauditionRouter)
                    }
                }
            } else {
                // Clearing both here keeps cards from an earlier non-SS load from showing up for
                // an SS user.
                trialCard = null;
                freeGet = null
            }

            //获取课卡
            HomeCardModel(lifeCycleOwner, session, type) { top, bell, bottom, cards ->
                topAdvertis = if (ssUser) null else top;
                // SS users have their top adverts set to null, while bottom adverts and course
                // cards are kept for every user.
                bottomAdvertis = bottom;
                courseCards = cards;
            }

            // The order, trial and course-card queries are all attached to this session before
            // start is called.
            session.start()
        }
    }

    /**
     * 判断能否进入教室
     */
    private fun checkLessonAndEnter(lifecycleOwner: LifecycleOwner, context: Context,
            lessonId: Long, classId: Long, startTime: Long, type: CourseType, kid: Long) {
        // A zero start time returns without sending any request.
        if (startTime == 0L) {
            return
        }
        HttpTaskBuilder("/ugc/curriculum/multiroom/lesson/basecheck")
                .putParam("lessonid", lessonId)
                .setLifecycleOwner(lifecycleOwner)
                .setListener {
                    // The check result is handed on together with all lesson details, so the popup
                    // can build the entry request without another lookup.
                    onLessonCheckResult(context, startTime, type, lessonId, kid, lifecycleOwner, classId, it)
                }.build()
    }

    private fun onLessonCheckResult(context: Context, startTime: Long, courseType: CourseType, lessonId: Long,
            kid: Long, lifecycleOwner: LifecycleOwner, classId: Long, task: HttpTask) {
        if (task.result.success) {
            val ent = task.result.data?.optJSONObject("ent")
            // The popup is offered only when status is 0; a missing status reads as -1, so no
            // popup is shown.
            if (ent != null && ent.optInt("status", -1) == 0) {
                UMAnalyticsHelper.reportEventWithTag(context, "Home_Kid_Page", "进入教室弹框弹出")
                // The start time is scaled by 1000 before it reaches the dialog, the same
                // seconds-to-milliseconds scaling used for the order expiry.
                PopupManager.getInstance().addPopup(false, 200) { activity, listener ->
                    EnterClassroomDlg.showClassroomDlg(activity, startTime * 1000) { pos ->
                        if (pos) {
                            UMAnalyticsHelper.reportEventWithTag(activity, "Home_Kid_Page", "进入教室弹框点击进入")
                            // Voice courses need a second request for the recorded lesson's kid,
                            // rewid and roomid before entering; every other course type navigates
                            // directly with its lesson id and type value.
                            if (courseType == CourseType.kVoiceCourse) {
                                HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/detail")
                                    .putParam("lessonid", lessonId)
                                    .putParam("kid", kid)
                                    .setLifecycleOwner(lifecycleOwner)
                                    .setListener { detailTask ->
                                    val data = if (detailTask.result.success) detailTask.result.data.optJSONObject("ent")?.optJSONObject("data") else null
                                        // When the detail request fails or has no data, the popup
                                        // is dismissed so the popup queue can continue.
                                        if (data != null) {
                                            val classRoomService = ARouter.getInstance().build("/classroom/service/classroom")
                                                    .navigation() as ClassRoomService
                                            classRoomService.enterClassRoomRecord(activity!!, classId, data.optLong("kid"), data.optLong("rewid"),
                                                    0L, lessonId, data.optLong("roomid"), false)
                                        } else {
                                            listener.onDismiss()
                                        }
                                    }.build()
                            } else {
                                val param = Param()
                                param.put("lessonId", lessonId)
                                param.put("courseType", courseType.value)
                                RouterConstants.navigate(activity, "/classroom/service/classroom/builder", param)
                            }
                        } else {
                            // Choosing not to enter reports the close event and dismisses the
                            // popup.
                            UMAnalyticsHelper.reportEventWithTag(activity, "Home_Kid_Page", "进入教室弹框关闭")
                            listener.onDismiss()
                        }
                    }
                }
            }
        }
    }

    private fun openAppointmentCourse(activity: FragmentActivity?, task: HttpTask?) {
        val responder = task?.result
        // Navigation happens only on a successful response; a null task or a failure does nothing.
        if (responder != null && responder.success) {
            val data = responder.data
            val params = Param()
            params.put("method", "init")
            // When the response carries no data, the page receives an empty string as
            // curriculumInfo instead of JSON.
            params.put("curriculumInfo", if (data != null) data.toString() else "")
            RouterConstants.navigate(activity, "/junior_appointment/service/appointment/course", params)
        }
    }


    /**
     * The card load starts even when offline, while the banner and entry-row requests are skipped
     * without a network.
     */
    fun initData(type: CardType) {
        cardTypeLiveData.value = type
        loadCardData(type)

        if (!Util.isNetworkAvailable(BaseApp.getApplication().applicationContext)) {
            return;
        }

        loadBanners()

        // The entry-row items returned by the model are posted unchanged to mineLiveData.
        HomeJinGangModel(lifeCycleOwner, 2) {
            mineLiveData.value = it
        }
    }

    fun checkAccountStatus(resultListener : (Boolean) -> Unit){
        // On the main thread: the requests register with the owner's lifecycle, which only the
        // main thread may do, and the listener updates views.
        CoroutineScope(Dispatchers.Main).launch {
            // The info request is awaited before the identity request is started, so the two run
            // one after another rather than in parallel.
            val infoJob = async { checkAccountInfo() };
            val accountIncomplete = infoJob.await();
            val identityJob = async { checkStudentIdentity() };
            val identityIncomplete = identityJob.await();
            // The result is true when the identity check returned false, when any account
            // attribute is incomplete, or when the auto_password preference is set. The listener
            // is called on the main thread.
            resultListener(!identityIncomplete or accountIncomplete or
                    SPUtil.getBoolean("auto_password", false));
        }
    }

    /**
     * Each near schedule that is found is passed to checkLessonAndEnter, which may queue the
     * classroom-entry popup.
     */
    fun observeScheduleNear(context: Context, lifecycleOwner: LifecycleOwner) {
        ScheduleNearOperation.checkNearSchedule(context) { lessonId, classId, serverStamp, courseType, kid ->
            checkLessonAndEnter(lifecycleOwner, context, lessonId, classId, serverStamp, courseType, kid)
        }
    }

    /**
     * The request is tied to the activity's lifecycle, and on success it opens the appointment
     * page with the response data.
     */
    fun loadLearnInfo(activity: FragmentActivity?) {

        HttpTaskBuilder("/kidapi/curriculum/learninfo/list")
            .setLifecycleOwner(activity)
            .setListener{ task-> openAppointmentCourse(activity, task)}
            .build()

    }
}

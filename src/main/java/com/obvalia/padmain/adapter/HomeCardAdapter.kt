/*
 * Renders a mixed list of home-screen cards by mapping each item's class to one of seven
 * registered view types, then binding it in onBindViewHolder with the matching generated binding.
 * Most clicks do not navigate here; they hand a route, a Param bundle and an analytics tag to the
 * optional AdapterHalfClickListener, and most binds also report a show event through
 * UMAnalyticsHelper. The order card drives one CountDownTimer held by the adapter; when it runs
 * out the timer is cleared and orderTileFinish is invoked so the owner can react. Course cards
 * build a nested ItemCourseAdapter on every bind, and a step on an unavailable course fetches
 * lesson detail and then opens the classroom service itself.
 */
package com.obvalia.padmain.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ResourcesUtils
import cn.cydevex.util.AndroidPlatformUtil
import cn.cydevex.util.GeneralTimeUtil
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.chat.LocalIdCreator
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.model.TrialCardData
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.padmain.R
import com.obvalia.padmain.bean.AdvertisBean
import com.obvalia.padmain.bean.CoursecardsBean
import com.obvalia.padmain.bean.FreeGetBean
import com.obvalia.padmain.bean.MathBean
import com.obvalia.padmain.bean.OrderBean
import com.obvalia.padmain.databinding.ItemHomeCardAdBinding
import com.obvalia.padmain.databinding.ItemHomeCardCourseBinding
import com.obvalia.padmain.databinding.ItemHomeCardCourseMakeBinding
import com.obvalia.padmain.databinding.ItemHomeCardOrderBinding
import com.obvalia.padmain.databinding.ItemHomeCardTryBinding
import com.obvalia.padmain.databinding.ItemHomeCardTryGetBinding
import com.obvalia.padmain.listeners.AdapterHalfClickListener
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.service.ClassRoomService
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.utils.TimeUtil

/**
 * orderTileFinish is called only from the order countdown's onFinish, after the timer has been
 * cleared.
 */
class HomeCardAdapter(
    context: Context?,
    private val clickListener: AdapterHalfClickListener?,
    list: ObservableArrayList<Any>,
    private var orderTileFinish: () -> Unit,
) : MultiTypeAdapter<Any>(context, list) {

    /**
     * One timer for the whole adapter: binding an order card cancels whatever timer was running,
     * so at most one order countdown ticks at a time.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Only written here and reset to zero when the countdown finishes.
     */
    private var remainingMillis: Long = 0

    /**
     * Types 5 and 6 share the ad layout, so both bind ItemHomeCardAdBinding and are told apart in
     * onBindViewHolder by the item's class.
     */
    init {
        registerLayout(0, R.layout.item_home_card_order)  // 订单卡片
        registerLayout(1, R.layout.item_home_card_try_get) // 试听领取卡片
        registerLayout(2, R.layout.item_home_card_try) //试听卡片
        registerLayout(3, R.layout.item_home_card_course) //网课卡片
        registerLayout(4, R.layout.item_home_card_course_make) //网课去预约
        registerLayout(5, R.layout.item_home_card_ad) //数学广告
        registerLayout(6, R.layout.item_home_card_ad) //广告位
    }

    /**
     * Items of any other class get -1, which has no registered layout.
     */
    override fun getItemType(item: Any): Int {
        return when (item) {
            is OrderBean -> 0
            is FreeGetBean -> 1
            is TrialCardData -> 2
            is MathBean -> 5
            is AdvertisBean -> 6
            is CoursecardsBean -> {
                // A course card with classId 0 uses the booking layout (4); any other classId uses
                // the full course layout (3).
                if (item.classId == 0L) {
                    4
                } else {
                    3
                }
            }

            else -> -1
        }
    }

    /**
     * Left empty; all binding happens in onBindViewHolder below, which does not call this method.
     */
    override fun bindItem(
        holder: BindingViewHolder<out ViewDataBinding>,
        item: Any?
    ) {

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: BindingViewHolder<out ViewDataBinding>,
        position: Int
    ) {
        // Each branch below checks the view type, the binding class and the item class together,
        // so a mismatched combination binds nothing.
        val type = getItemViewType(position)
        val item = getItem(position)
        val layoutParams = holder.binding.root.layoutParams
        val marginLayoutParams = layoutParams as RecyclerView.LayoutParams
        // Both branches set the margin because holders are recycled: a holder last used at
        // position 0 would otherwise keep its zero margin elsewhere. Only the first card sits
        // flush at the start.
        if (position == 0) {
            marginLayoutParams.leftMargin = 0
        } else {
            marginLayoutParams.leftMargin = ResourcesUtils.getDimension(context, R.dimen.space_14).toInt()
        }
        holder.binding.root.layoutParams = marginLayoutParams
        val binding = holder.binding
        if (type == 0 && binding is ItemHomeCardOrderBinding && item is OrderBean) {
            // When quantity is 0 or less, nothing on the order card is bound or reported.
            if (item.quantity > 0) {
                binding.orderText.text = item.text

                binding.payButton.setOnClickListener {
                    clickListener?.onHalfClick(item.route, Param(), "pad-支付卡片点击");
                }

                val currentTime = System.currentTimeMillis()
                // createTime is read as a deadline in seconds. For example, a deadline 90 seconds
                // ahead gives remainTime of about 90,000 ms, which starts a countdown; a past
                // deadline hides the card.
                val remainTime = (item.createTime * 1000 - currentTime)
                //如果时间到了，就隐藏订单
                if (remainTime > 0) {
                    binding.root.visibility = View.VISIBLE
                    // Cancel the previous countdown before replacing it, so a rebind does not
                    // leave a second timer updating the old views.
                    if (countDownTimer != null) {
                        countDownTimer!!.cancel()
                    }
                    countDownTimer = object : CountDownTimer(remainTime, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            //获取总共多少秒
                            val totalSeconds = millisUntilFinished / 1000
                            val minSeconds: Long = 60
                            // Worked example: millisUntilFinished 3,725,000 gives 3725 s, 62 total
                            // minutes, then 1 hour, 2 minutes and 5 seconds, shown as "01", "02",
                            // "05". Hours are totalMinutes / 60 because minSeconds is 60.
                            val totalMinutes = totalSeconds / minSeconds
                            val hours = totalMinutes / minSeconds
                            val minutes = totalMinutes % minSeconds
                            val seconds = totalSeconds % minSeconds
                            binding.hourText.text =
                                if (hours >= 10) hours.toString() else "0$hours"
                            binding.minuteText.text =
                                if (minutes >= 10) minutes.toString() else "0$minutes"
                            binding.secondText.text =
                                if (seconds >= 10) seconds.toString() else "0$seconds"
                        }

                        override fun onFinish() {
                            // Clears the shared timer field before invoking orderTileFinish, so
                            // the callback sees no running countdown.
                            cancelCountDown()
                            remainingMillis = 0
                            orderTileFinish.invoke()
                        }
                    }.start()
                } else {
                    binding.root.visibility = View.GONE
                }

                // The show event is reported whenever quantity is positive, including when the
                // card was just hidden as expired.
                UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-支付卡片展示")
            }
        } else if (type == 1 && binding is ItemHomeCardTryGetBinding && item is FreeGetBean) {
            binding.titleTv.text = item.title
            binding.rootLayout.setOnClickListener {
                clickListener?.onHalfClick(item.applyAuditionRoute, Param(), "pad-试听卡片-点击领取");
            }
            UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-试听卡片-领取展示")
        } else if (type == 2 && binding is ItemHomeCardTryBinding && item is TrialCardData) {

            // classStatus is checked before applyStatus: when both are 200 the class time is
            // shown, with hour and minute. The apply branch shows only the date and weekday.
            if (item.classStatus == 200) {
                binding.startedView.visibility = View.VISIBLE
                binding.notStartedView.visibility = View.GONE
                // Stamps are in seconds and are multiplied by 1000 for the millisecond TimeUtil
                // calls.
                val stamp = item.classStamp * 1000
                val startTxt = TimeUtil.formatTime(stamp, "MM月dd日")
                val weekDay = TimeUtil.getDayOfWeek(stamp)
                val weekDayTxt = GeneralTimeUtil.getWeekDayNum(context, weekDay)
                val time = TimeUtil.formatTime(stamp, "HH:mm")
                val isSame = TimeUtil.isSameDay(stamp, System.currentTimeMillis())
                // Dates on the current calendar day are shown as "today" rather than month and
                // day.
                if (isSame) {
                    binding.timeText.text =
                        "今天 (周" + weekDayTxt + ") $time"
                } else {
                    binding.timeText.text =
                        "$startTxt (周" + weekDayTxt + ") $time"
                }
            } else if (item.applyStatus == 200) {
                binding.startedView.visibility = View.VISIBLE
                binding.notStartedView.visibility = View.GONE
                val stamp = item.applyStamp * 1000
                val startTxt = TimeUtil.formatTime(stamp, "MM月dd日")
                val weekDay = TimeUtil.getDayOfWeek(stamp)
                val weekDayTxt = GeneralTimeUtil.getWeekDayNum(context, weekDay)
                val isSame = TimeUtil.isSameDay(stamp, System.currentTimeMillis())
                if (isSame) {
                    binding.timeText.text =
                        "今天 (周" + weekDayTxt + ")"
                } else {
                    binding.timeText.text =
                        "$startTxt (周" + weekDayTxt + ")"
                }
            } else {
                binding.notStartedView.visibility = View.VISIBLE
                binding.startedView.visibility = View.GONE
            }

            binding.titleText.text = item.title
            // Title and subtitle are both set from item.title.
            binding.subtitleText.text = item.title
            binding.buttonText.text = item.buttonText
            binding.cardRoot.setOnClickListener {
                // The analytics tag includes whatever button text is showing when the card is
                // clicked.
                clickListener?.onHalfClick(item.route, Param(), "pad-试听卡片-" + binding.buttonText.text + "点击");
            }

            // Ranges of cardType: below 500, exactly 500, exactly 800, and everything else. Only
            // 800 hides the button and shows the ended view; other values above 500 show the ended
            // text but keep the button.
            if (item.cardType < 500) {
                binding.buttonText.visibility = View.VISIBLE
                binding.endedView.visibility = View.GONE
                binding.statusText.text = "试听即将开始"

                UMAnalyticsHelper.reportEventWithTag(
                    context,
                    "Pad",
                    "pad-试听卡片-试听即将开始"
                )
            } else if (item.cardType == 500) {
                binding.buttonText.visibility = View.VISIBLE
                binding.endedView.visibility = View.GONE
                binding.statusText.text = "试听已开始"

                UMAnalyticsHelper.reportEventWithTag(
                    context,
                    "Pad",
                    "pad-试听卡片-试听已开始"
                )
            } else if (item.cardType == 800) {
                binding.buttonText.visibility = View.GONE
                binding.endedView.visibility = View.VISIBLE
                binding.statusText.text = "试听已结束"
                UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-试听卡片-完成展示")
            } else {
                binding.buttonText.visibility = View.VISIBLE
                binding.endedView.visibility = View.GONE
                binding.statusText.text = "试听已结束"
                UMAnalyticsHelper.reportEventWithTag(
                    context,
                    "Pad",
                    "pad-试听卡片-试听已结束"
                )
            }

            // Elapsed seconds since classStamp. For example, 1799 s gives 29 minutes and shows the
            // live badge, while 1800 s gives 30 and switches back to the cover image.
            val currentTime = System.currentTimeMillis()
            val second = currentTime / 1000 - item.classStamp
            val totalMinutes = second / 60
            if (item.cardType == 500 && second >= 0 && totalMinutes < 30) {
                binding.liveBadge.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the cover image's space so the layout does not
                // shift when the badge shows.
                binding.coverImage.visibility = View.INVISIBLE
            } else {
                binding.liveBadge.visibility = View.INVISIBLE
                binding.coverImage.visibility = View.VISIBLE
                ImageLoaderImpl.getInstance().displayRoundedBitmap(
                    item.background,
                    binding.coverImage,
                    context?.resources?.getDimension(R.dimen.space_18)!!.toInt()
                )
            }
        } else if (type == 4 && binding is ItemHomeCardCourseMakeBinding && item is CoursecardsBean) {
            binding.subtitleText.text = item.courseTitle
            // An empty showImage falls back to a fixed default image URL; the corner radius is 18
            // dp.
            ImageLoaderImpl.getInstance().displayRoundedBitmap(
                if (TextUtils.isEmpty(item.showImage)) "https://cdn.example/static/img/icon_item_course_bg_def.png" else item.showImage,
                binding.iconImage,
                AndroidPlatformUtil.dp2px(18f, context)
            )
            // Title click on the booking card: an available course with lessons left goes to
            // teacher selection; one with no lessons left shows noLeftLessonTips; an unavailable
            // course goes through handleAppointmentClick.
            binding.titleText.setOnClickListener {
                if (item.isAvailable) {
                    if (item.totalCount > 0) {
                        // The teacher profile is parsed from the item's extra JSON, and each click
                        // generates a fresh requestNumber through LocalIdCreator.
                        val memberInfo = MemberInfo().fromJson(item.extra)
                        val param = Param()
                        param.put("currentTeacher", ServicerProfile(memberInfo))
                        param.put("courseId", item.lessonId)
                        param.put("requestNumber", LocalIdCreator.getInstance().generateId())
                        param.put("sid", item.endTime)
                        param.put("stype", item.stepIndex)
                        param.put("ctype", item.status)
                        param.put("afterAction", 1)
                        clickListener?.onHalfClick(
                            "/junior_appointment/select/single/teacher",
                            param, "pad-卡片-去预约点击:" + item.courseTitle
                        );
                    } else {
                        RendavelToastUtils.showShortToast(item.noLeftLessonTips)
                    }
                } else {
                    handleAppointmentClick(item.lessonId, item.remainCount, item.courseTitle)
                }
            }
            // Card body click: an available course opens the learning chart, while an unavailable
            // one takes the same appointment path as the title.
            binding.cardView.setOnClickListener {
                if (item.isAvailable) {
                    val param = Param()
                    param.put("kid", item.lessonId)
                    clickListener?.onHalfClick(
                        "/learning/chart/activity/chart",
                        param,
                        "pad-卡片-学习路线图跳转:" + item.courseTitle
                    )
                } else {
                    handleAppointmentClick(
                        item.lessonId,
                        item.remainCount,
                        item.courseTitle
                    )
                }
            }

            UMAnalyticsHelper.reportEventWithTag(
                context, "Pad",
                "pad-卡片-去预约展示:" + item.courseTitle
            )
        } else if (type == 3 && binding is ItemHomeCardCourseBinding && item is CoursecardsBean) {
            // A new step list and adapter are created on every bind, so no step state carries over
            // between recycled holders.
            val adapter: ItemCourseAdapter
            val list = ObservableArrayList<CoursecardsBean.StepsBean>()
            val colorStr = item.color
            // An unparsable course color falls back to #32D2FF for the bottom color.
            val bottomColor: Int = try {
                Color.parseColor(colorStr)
            } catch (ex: Exception) {
                Color.parseColor("#32D2FF")
            }
            // Inserting "19" after the '#' turns "#RRGGBB" into "#19RRGGBB", which
            // Color.parseColor reads as ARGB with 0x19 alpha, giving a faint tint. For example,
            // "#FF9B37" becomes "#19FF9B37". A color that already has alpha becomes ten hex
            // digits, fails to parse, and falls to the default tint.
            val topColor = try {
                if (colorStr.contains("#")) {
                    val sb = StringBuilder(colorStr)
                    sb.insert(1, "19")
                    Color.parseColor(sb.toString())
                } else {
                    Color.parseColor("#1932D2FF")
                }
            } catch (ex: Exception) {
                Color.parseColor("#1932D2FF")
            }

            binding.courseCard.mBgColor = bottomColor
            binding.backgroundView.setBackgroundColor(topColor)
            binding.courseTitleText.text = item.courseTitle
            binding.lessonText.text = item.lessonTitle
            // courseId is read here as a start time in seconds.
            val startTime: Long = item.courseId * 1000
            val startTxt = TimeUtil.formatTime(startTime, "MM月dd日")
            val weekDay = TimeUtil.getDayOfWeek(startTime)
            val weekDayTxt = GeneralTimeUtil.getWeekDayNum(context, weekDay)
            val time = TimeUtil.formatTime(startTime, "HH:mm")
            val isSame = TimeUtil.isSameDay(startTime, System.currentTimeMillis())
            if (isSame) {
                binding.timeText.text =
                    "今天 (周" + weekDayTxt + ") $time"
            } else {
                binding.timeText.text =
                    "$startTxt (周$weekDayTxt) $time"
            }
            binding.stepList.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The homework button is shown only when lessonCount is positive. Its click handler
            // below is attached either way.
            if (item.lessonCount > 0) {
                binding.homeworkButton.visibility = View.VISIBLE
                binding.homeworkButton.setTextColor(bottomColor)
                var rightArrow = R.mipmap.icon_right_arrow
                var icon = R.mipmap.icon_item_course_homework_tip
                // Exact string comparison: only these two literal colors pick the alternate icon
                // and arrow, so a different letter case gets the defaults.
                if (colorStr == "#96DA14") {
                    icon = R.mipmap.icon_item_course_homework_tip2
                    rightArrow = R.mipmap.icon_right_arrow2
                } else if (colorStr == "#FF9B37") {
                    icon = R.mipmap.icon_item_course_homework_tip3
                    rightArrow = R.mipmap.icon_right_arrow3
                }
                // Only the leading icon is taken from the chosen pair here; the arrow is drawn
                // inside the text span below.
                val iconDrawable = ResourcesUtils.getDrawable(context, icon)
                binding.homeworkButton
                    .setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
                val lessonStr = String.format(
                    context?.resources?.getString(
                        R.string.item_course_homework_num,
                        item.lessonCount
                    )!!
                )
                // The "{ICON}" placeholder is replaced by a centred image span. Its end index is
                // start + 6, the placeholder's length, so the three spaces stay as a gap before
                // the arrow.
                val finalStr = lessonStr + "   " + "{ICON}"
                val stringBuilder = SpanUtils.setCenterImage(
                    context,
                    finalStr,
                    finalStr.indexOf("{ICON}"),
                    finalStr.indexOf("{ICON}") + 6,
                    rightArrow
                )
                binding.homeworkButton.text = stringBuilder
                UMAnalyticsHelper.reportEventWithTag(
                    context,
                    "Pad",
                    "pad-卡片-课后练习展示"
                )
            } else {
                binding.homeworkButton.visibility = View.GONE
            }
            binding.homeworkButton.setOnClickListener {
                val param = Param()
                param.put("kid", item.lessonId)
                clickListener?.onHalfClick(
                    "/junior_homework/homeworkactivity/homework",
                    param,
                    "pad-卡片-课后练习点击"
                )
            }
            // Step click callback: for an unavailable course it ignores the route and requests
            // lesson detail; otherwise it forwards the route with an empty tag.
            adapter = ItemCourseAdapter(
                context, colorStr, bottomColor, list, clickListener
            ) { route ->
                if (!item.isAvailable) {
                    // The request is bound to the context's lifecycle, and the classroom opens
                    // only when the result reports success.
                    HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/detail")
                        .putParam("lessonid", item.classId)
                        .putParam("kid", item.lessonId)
                        .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                        .setListener { task ->
                            val result = task.result
                            if (result.success) {
                                val data = result.data
                                // ids come from data.ent.data; any missing level or key yields 0
                                // for kid, rewid and roomid.
                                val ent =
                                    data?.optJSONObject("ent")
                                        ?.optJSONObject("data")

                                val service = ARouter.getInstance()
                                    .build("/classroom/service/classroom")
                                    .navigation() as ClassRoomService

                                // Assumes the adapter's context is an Activity; this cast is not
                                // guarded.
                                service.openClassRoom(
                                    context as Activity,
                                    item.expireTime,
                                    ent?.optLong("kid") ?: 0,
                                    ent?.optLong("rewid") ?: 0,
                                    0L,
                                    item.classId,
                                    ent?.optLong("roomid") ?: 0
                                )
                            }
                        }
                        .build()
                } else {
                    clickListener?.onHalfClick(route, Param(), "")
                }
            }
            binding.stepList.adapter = adapter
            binding.enterButton.setOnClickListener {
                // A totalCount of zero or below shows noLeftLessonTips instead of opening the
                // learning chart.
                if (item.totalCount <= 0) {
                    RendavelToastUtils.showShortToast(item.noLeftLessonTips)
                } else {
                    val param = Param()
                    param.put("kid", item.lessonId)
                    clickListener?.onHalfClick(
                        "/learning/chart/activity/chart",
                        param,
                        "pad-卡片-学习路线图跳转:" + item.courseTitle
                    )
                }
            }
            // Steps are added only after the nested adapter has been created and attached.
            list.addAll(item.steps)
        } else if (type == 5 && binding is ItemHomeCardAdBinding && item is MathBean) {
            // Both route and image must be non-empty; otherwise the ad view is not bound, gets no
            // click handler and reports no show event.
            if (!TextUtils.isEmpty(item.route) && !TextUtils.isEmpty(item.image)) {
                ImageLoaderImpl.getInstance().displayImage(item.image, binding.bgAdImage)
                binding.bgAdImage.setOnClickListener {
                    // Navigation needs an Activity context, but the click event below is reported
                    // either way.
                    if (context is Activity) {
                        clickListener?.onHalfClick(
                            item.route,
                            Param(),
                            "pad-卡片-数学点击"
                        );
                    }

                    UMAnalyticsHelper.reportEventWithTag(
                        context,
                        "Pad",
                        "pad-卡片-数学点击"
                    )

                }
                UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-卡片-数学展示")
            }
        } else if (type == 6 && binding is ItemHomeCardAdBinding && item is AdvertisBean) {
            // Unlike the math ad, this card has no emptiness check on image or route.
            ImageLoaderImpl.getInstance().displayImage(item.image, binding.bgAdImage)
            binding.bgAdImage.setOnClickListener {
                clickListener?.onHalfClick(
                    item.route,
                    Param(),
                    "pad-窄图运营位点击"
                );
            }
            UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-窄图运营位展示")
        }
    }

    /**
     * Shared by both booking-card click paths for courses that are not available. It always
     * reports the click event first.
     */
    private fun handleAppointmentClick(kid: Long, remainCount: Int, title: String) {
        UMAnalyticsHelper.reportEventWithTag(context, "Pad", "pad-卡片-去预约点击:$title")
        // Only exactly 0 shows the toast; any other count, including a negative one, navigates to
        // the join page with kid.
        if (remainCount == 0) {
            RendavelToastUtils.showShortToast("当前没有可预约的${title},请联系班主任")
        } else {
            val param = Param()
            param.put("kid", kid)
            clickListener?.onHalfClick("/junior_appointment/vicecourse/join", param, "")
        }
    }

    //取消倒计时
    fun cancelCountDown() {
        // Public so the owner can stop the order countdown; also called from onFinish. Nulling the
        // field lets the next order bind start a fresh timer.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
    }

    companion object

}

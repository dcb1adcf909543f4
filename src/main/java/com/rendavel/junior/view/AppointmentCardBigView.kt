/*
 * Shows the next lesson appointment as a large card on a home screen and routes each tap on it to
 * booking, the lesson route map, preview, the teacher profile or the classroom. The constructor
 * inflates a data-bound layout and reads shadow attributes, and onFinishInflate then turns those
 * attributes into padding and a shadow drawable. The caller feeds data through setAppointment,
 * which picks one of three states: no lesson info (kid 0) restores the booking prompt, a zero
 * lesson id shows course info with a booking prompt, and any other lesson id shows time, preview
 * or watch actions, teacher, reschedule and enter-classroom. setAppointment stores kid and stamp,
 * which later click handlers read, and its intercept flag decides whether child views receive
 * touches at all.
 */
package com.rendavel.junior.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.wj.android.shadow.ShadowDrawable
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.ViewAppointmentBigCardBinding
import com.rendavel.junior.model.ClassRoomOption
import com.rendavel.junior.model.RecentAppointment
import com.rendavel.junior.operation.CourseWareOperation
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.popup.dialog.ParentCheckDlg
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.baselogic.utils.TimeUtils
import com.obvalia.baselogic.whiteboard.model.InnerContent
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.image.InnerPhoto
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.picture.Picture
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.ClassRoomService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.TimeUtil
import com.obvalia.utils.extension.getString
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

class AppointmentCardBigView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned during construction by initAttributes, so every later method, including
     * setShadowLayout from onFinishInflate, can use it without a check.
     */
    private lateinit var binding: ViewAppointmentBigCardBinding

    //阴影宽度
    private var shadowWidth = 0
    /**
     * x轴偏移
     */
    private var dx = 0

    /**
     * y轴偏移
     */
    private var dy = 0

    /**
     * 阴影颜色
     */
    private var shadowColor = 0

    /**
     * 背景颜色
     */
    private var shadowBackColor = 0

    /**
     * Read only when the enter-classroom button is tapped for a course that is not a vice course.
     * If it is null, that tap only records the click.
     */
    var enterClassroomListener: EnterClassroomListener? = null

    init {
        // Property initializers declared further down (stamp, kid, interceptConflictTouchListener)
        // run after this block in declaration order, so this block must not write those fields or
        // the values would be overwritten.
        initAttributes(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child and the
        // binding's views live inside this card.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.view_appointment_big_card,
            this, true
        )
        if (attrs != null) {
            // Reads the card's own styleable set. Offsets and width default to 0, and the colors
            // default to black_10 for the shadow and white for the background.
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.RendaVelCardView
            )
            if (a != null) {
                dx = a.getDimensionPixelSize(
                    R.styleable.RendaVelCardView_offset_x,
                    0
                )
                dy = a.getDimensionPixelSize(
                    R.styleable.RendaVelCardView_offset_y,
                    0
                )
                shadowWidth = a.getDimensionPixelSize(
                    R.styleable.RendaVelCardView_shadow_width,
                    0
                )
                shadowColor = a.getColor(R.styleable.RendaVelCardView_shadow_color, ContextCompat.getColor(context, R.color.black_10))
                shadowBackColor = a.getColor(R.styleable.RendaVelCardView_back_color, ContextCompat.getColor(context, R.color.white))
                // The TypedArray must be recycled after reading. Every value has already been
                // copied into fields at this point.
                a.recycle()
            }
        }
    }

    /**
     * 设置大卡片数据
     *
     * @param recentAppointment              大卡片数据信息
     * @param interceptConflictTouchListener 是否拦截用户操作
     */
    fun setAppointment(
        recentAppointment: RecentAppointment?,
        interceptConflictTouchListener: Boolean
    ) {
        // The flag is stored before the null check, so a null appointment still switches touch
        // interception on or off while leaving the rest of the card as it was.
        this.interceptConflictTouchListener = interceptConflictTouchListener
        if (recentAppointment == null) {
            return
        }
        // Only a present nextlessoninfo whose kid is exactly 0 resets the card. A null
        // nextlessoninfo yields null here, which is not equal to 0L, so it continues and takes the
        // fallback branch below.
        if (recentAppointment.nextlessoninfo?.kid == 0L) {
            resetToNoAppointment()
            return
        }
        // Captured by the enter-classroom click handler, which reads lessonid, kid, coursewareid
        // and isViceCourse at tap time.
        val appointment = recentAppointment
        //背景设置成红色课程样式
        binding.courseCard.setBackgroundResource(R.drawable.junior_home_bg_course_red)
        binding.courseCardBorder.setImageResource(R.drawable.junior_home_bg_course_red_border)
        binding.coursewareIcon.visibility = View.INVISIBLE
        // Stored for startLessonPathTeach. A missing nextlessoninfo gives 0, which makes route-map
        // taps do nothing.
        kid = recentAppointment.nextlessoninfo?.kid ?: 0L
        // apply returns its non-null receiver, so the ?:let block runs only when nextlessoninfo is
        // null. In that case the titles are cleared and the default cover is shown.
        recentAppointment.nextlessoninfo?.apply {
            binding.progressTitle.text = this.progresstitle
            binding.coursewareTitle.visibility = VISIBLE
            binding.coursewareIcon.visibility = VISIBLE
            binding.coursewareTitle.text = this.coursewaretitle
            ImageLoaderImpl.getInstance().displayImage(
                this.background,
                binding.courseCover,
                R.drawable.junior_home_bg_course_default
            )
        }?:let {
            binding.progressTitle.text = ""
            binding.coursewareTitle.visibility = View.INVISIBLE
            binding.coursewareIcon.visibility = View.INVISIBLE
            binding.coursewareTitle.text = ""
            binding.courseCover.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.junior_home_bg_course_default
                )
            )
        }
        // This is the default course-card action. The zero-lesson-id branch below replaces it with
        // a booking action.
        binding.courseCard.setOnClickListener {
            startLessonPathTeach()
            SensorsDataAutoTrackHelper.trackViewOnClick( it )
        }
        // Zero lesson id means there is no booked lesson. Every tap target in this branch (action
        // button, appointment info, course card, teacher info) leads to startAppointCourse.
        if (recentAppointment.lessonid == 0L) {
            binding.appointmentTitle.text = context.resources.getString(R.string.card_big_class_no_appointment)
            binding.appointmentTime.visibility = View.GONE
            binding.rescheduleButton.visibility = View.GONE
            binding.actionButton.visibility = View.VISIBLE
            binding.actionButton.background =
                ResourcesUtils.getDrawable(getContext(), R.drawable.bg_corner_ffd700_17)
            binding.actionButton.setTextColor(
                ResourcesUtils.getColor(
                    getContext(),
                    R.color.c_4a0d00
                )
            )
            // The enter-classroom button is hidden because there is no lesson to enter.
            binding.enterClassroom.visibility = View.GONE
            binding.actionButton.text = context.resources.getString(R.string.card_big_class_start_appointment)
            binding.actionButton.setOnClickListener {
                startAppointCourse()
                SensorsDataAutoTrackHelper.trackViewOnClick( it )
            }
            binding.appointmentInfo.setOnClickListener {
                startAppointCourse()
                SensorsDataAutoTrackHelper.trackViewOnClick( it )
            }
            binding.courseCard.setOnClickListener {
                UMAnalyticsHelper.reportBuriedEvent(
                    context, false, 2,
                    Util.getPageInfo(), "1.2_Homepage_page.2_Default_area.2_A514790_ele"
                )
                startAppointCourse()
                SensorsDataAutoTrackHelper.trackViewOnClick( it )
            }
            // 设置老师头像
            binding.teacherAvatar.setImageResource(R.drawable.junior_home_ic_defaul_teacher)
            binding.teacherInfo.setOnClickListener {
                startAppointCourse()
                SensorsDataAutoTrackHelper.trackViewOnClick( it )
            }
            binding.teacherName.visibility = View.GONE
        } else {
            // A lesson is booked. The steps below set time text, action-button state, teacher info
            // and the reschedule, info and classroom handlers.
            binding.rescheduleButton.visibility = View.VISIBLE
            binding.appointmentTime.visibility = View.VISIBLE
            // The old listener is dropped first. setPreviewListener installs the preview action,
            // and the watch-class window further down may replace it again.
            binding.actionButton.setOnClickListener(null)
            binding.enterClassroom.visibility = View.VISIBLE
            // stamp is in seconds. Each use multiplies by 1000 to get epoch milliseconds for the
            // time helpers and for comparison with currentTimeMillis.
            stamp = recentAppointment.stamp
            // The helper returns a format string that receives "day-text HH:mm". When it returns
            // null, the time text keeps whatever it showed before.
            val timeString: String? = TimeUtils.getTimeFormat(recentAppointment.stamp * 1000)
            if (null != timeString) {
                var time = String.format(
                    timeString,
                    TimeUtils.getDayText(
                        context,
                        recentAppointment.stamp * 1000
                    ) + " " + TimeUtil.formatTime(
                        recentAppointment.stamp * 1000, "HH:mm"
                    )
                )
                // reviewstatus 1 appends the evaluation tip after two spaces.
                if (recentAppointment.reviewstatus == 1) {
                    time += "  " + getString(R.string.bigview_tip_evaluation)
                }
                binding.appointmentTime.text = time
            }
            // updatePreviewState is always called first because it also sets the title, the button
            // style and reschedule visibility. The action button stays visible only if the lesson
            // has not started, reviewstatus is 0 and it is not a vice course.
            if (!updatePreviewState(stamp)
                && recentAppointment.reviewstatus == 0
                && !recentAppointment.isViceCourse
            ) {
                //未上课同时是未测评状态
                binding.actionButton.visibility = VISIBLE
            } else {
                binding.actionButton.visibility = GONE
            }
            // Binds the preview behaviour to the action button. It must come before the
            // watch-class block so that block can override the listener inside its time window.
            setPreviewListener(recentAppointment)
            //非副课在上课前3分钟至开课后30分钟内显示观看上课按钮
            if (!recentAppointment.isViceCourse && !AndroidPlatformUtil.isPad(context)) {
                val current = System.currentTimeMillis()
                // The window is open strictly between three minutes before and thirty minutes
                // after the start. For a lesson at 10:00:00 the button shows from just after
                // 09:57:00 until just before 10:30:00, making it visible even when the rule above
                // hid it.
                if (stamp * 1000 - 3 * 60 * 1000 < current
                    && stamp * 1000 + 30 * 60 * 1000 > current
                ) {
                    binding.actionButton.visibility = View.VISIBLE
                    binding.actionButton.background =
                        ResourcesUtils.getDrawable(getContext(), R.drawable.bg_corner_ffeeea_17)
                    binding.actionButton.setTextColor(ResourcesUtils.getColor(getContext(), R.color.c_ff5532))
                    binding.actionButton.text = context.resources.getString(R.string.card_big_class_look_class)
                    binding.actionButton.setOnClickListener {
                        UMAnalyticsHelper.reportBuriedEvent(
                            context, false, 2,
                            Util.getPageInfo(), "1.2_Homepage_page.2_Default_area.2_A512808_ele"
                        )
                        UMAnalyticsHelper.reportEventWithTag(
                            context, "LessonPath", "待学课时卡片-观看上课按钮点击"
                        )
                        // The parent-check preference defaults to true. When it is on, the
                        // classroom opens only if the dialog reports result 0.
                        if (SPUtil.getBoolean("open_parent_check", true)) {
                            val parentCheckDlg = ParentCheckDlg()
                            parentCheckDlg.show(context as Activity, true) { result ->
                                if (result == 0) {
                                    openClassroom( context as Activity, recentAppointment.lessonid )
                                }
                            }
                        } else {
                            openClassroom( context as Activity, recentAppointment.lessonid )
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick( it )
                    }
                }
            }

            // prof 数据
            val professorInfo: ServicerProfile? = recentAppointment.getTeacher()
            if (professorInfo == null) {
                // 设置老师头像
                binding.teacherAvatar.setImageResource(R.drawable.junior_home_ic_defaul_teacher)
                binding.teacherInfo.setOnClickListener {
                    startLessonPathTeach()
                    SensorsDataAutoTrackHelper.trackViewOnClick( it )
                }
                binding.teacherName.visibility = GONE
            } else {
                binding.teacherName.visibility = View.VISIBLE
                ImageLoaderImpl.getInstance().displayCircleImage(
                    professorInfo.avatar, binding.teacherAvatar,
                    R.drawable.junior_home_ic_defaul_teacher
                )
                binding.teacherName.text = professorInfo.name
                binding.teacherInfo.setOnClickListener {
                    // For an AI class the teacher tap goes to the route map. Otherwise it looks up
                    // the profile service by route and opens the member card only if the returned
                    // object is a ProfileService.
                    if (recentAppointment.isAiClass) {
                        startLessonPathTeach()
                    } else {
                        UMAnalyticsHelper.reportBuriedEvent(
                            context, false,
                            2, Util.getPageInfo(),
                            "1.2_Homepage_page.2_Default_area.2_A512807_ele"
                        )
                        val tmp =
                            ARouter.getInstance().build("/app_common/service/profile").navigation()
                        if (tmp is ProfileService) {
                            tmp.openMemberCard(context, professorInfo, true)
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick( it )
                }
            }
            //改签按钮文字
            if (recentAppointment.lessonid == 0L) {
                binding.rescheduleText.text = context.getString(R.string.appointment_course_scheduling)
            } else {
                binding.rescheduleText.text = context.getString(R.string.one_minute_appointment_confirm)
            }
            // With a non-Activity context the tap is only tracked. Navigation to the
            // cancel/reschedule route happens only in mainland builds, with a parent-check dialog
            // first when the preference is on.
            binding.rescheduleButton.setOnClickListener {
                if (context !is Activity) {
                    SensorsDataAutoTrackHelper.trackViewOnClick( it )
                    return@setOnClickListener
                }
                val openParentCheck: Boolean = SPUtil.getBoolean("open_parent_check", true)
                val params = Param()
                params.put("stamp", recentAppointment.stamp)
                // A null ltype is sent as type 0.
                params.put("type", recentAppointment.ltype ?: 0)
                params.put("lessonid", recentAppointment.lessonid)
                if (BaseApp.isMainlandBuild() && context is Activity) {
                    if (openParentCheck) {
                        val parentCheckDlg = ParentCheckDlg()
                        parentCheckDlg.show(context as Activity, true) { result ->
                            if (result == 0) {
                                RouterConstants.navigate(context as Activity, "/reserve/cancel/official/kids/:stamp", params)
                            }
                        }
                    } else {
                        RouterConstants.navigate(context as Activity, "/reserve/cancel/official/kids/:stamp", params)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick( it )
            }
            // Tapping the appointment info in this state only shows a hint toast pointing to the
            // buttons on the right.
            binding.appointmentInfo.setOnClickListener {
                RendavelToastUtils.showShortToast("请点击右侧预习或者进入教室")
                SensorsDataAutoTrackHelper.trackViewOnClick( it )
            }
            binding.enterClassroom.setOnClickListener {
                UMAnalyticsHelper.reportEventWithTag(
                    getContext(), "LessonPath", "待学课时卡片-进入教室按钮点击"
                )
                // A vice course first requests the lesson record detail and opens the classroom
                // only when the request succeeds. kid, rewid and roomid come from data.ent.data,
                // and each falls back to 0 when that object is missing.
                if (appointment.isViceCourse) {
                    HttpTaskBuilder(
                        "/kidapi/ugc/curriculm/record/lesson/detail"
                    )
                        .putParam("lessonid", appointment.lessonid)
                        .putParam(
                            "kid",
                            appointment.kid
                        )
                        .setLifecycleOwner( HttpTaskBuilder.toLifecycleOwner( context ) )
                        .setListener { task ->
                            if (task.result.success) {
                                var dataObject: JSONObject? = null
                                if (task.result.data != null) {
                                    val entobject = task.result.data.optJSONObject("ent")
                                    if (entobject != null) {
                                        dataObject = entobject.optJSONObject("data")
                                    }
                                }
                                // The route result is cast directly to ClassRoomService, so that
                                // route must resolve to an implementation of that service.
                                val service: ClassRoomService =
                                    ARouter.getInstance()
                                        .build("/classroom/service/classroom")
                                        .navigation() as ClassRoomService
                                service.openClassRoom(
                                    context as Activity,
                                    appointment.coursewareid,
                                    if (dataObject == null) 0L else dataObject.optLong("kid"),
                                    if (dataObject == null) 0L else dataObject.optLong("rewid"),
                                    0L,
                                    appointment.lessonid,
                                    if (dataObject == null) 0L else dataObject.optLong("roomid")
                                )
                            }
                        }
                        .build()
                } else {
                    // A regular course enters through the listener the home hands the card.
                    if (enterClassroomListener != null) {
                        // Hands the lesson id with the single-class course type to the host.
                        enterClassroomListener!!.onEnterClassroom(
                            ClassRoomOption(
                                appointment.lessonid,
                                CourseType.kSingleClass
                            )
                        )
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick( it )
            }
        }
    }

    //是否拦截用户引导操作
    private var interceptConflictTouchListener = false

    /**
     * 设置阴影
     */
    private fun setShadowLayout() {
        // The same dimension gives all four corner radii of the cover image.
        val padding = ResourcesUtils.getDimension(context, R.dimen.space_12).toInt()
        binding.courseCover.setRadius(padding, padding, padding, padding)
        // The padding shifts the content against the shadow offset. For example, shadowWidth 10,
        // dx 2 and dy 4 give left 8, top 6, right 12 and bottom 14, leaving more room on the sides
        // the shadow falls toward.
        binding.shadowLayout.setPadding(
            shadowWidth - dx, shadowWidth - dy,
            shadowWidth + dx, shadowWidth + dy
        )
        // Builds a shadow drawable for shadowLayout from the attribute values read at
        // construction. The shadow spread is shadowWidth plus 1dp, and the corner is 12dp.
        ShadowDrawable.Builder(binding.shadowLayout)
            .b(shadowBackColor) // 背景颜色
            .c(dx) // x 轴偏移
            .d(dy) // y 轴偏移
            .e(shadowColor) // 阴影颜色
            .f(shadowWidth + AutoSizeUtils.dp2px(context, 1.0f)) // 阴影宽度
            .g(AutoSizeUtils.dp2px(context, 12.0f)) // 阴影的圆角
            .a()
    }

    /**
     * 根据开课时间设置预习按钮和标题，已开课返回true
     */
    private fun updatePreviewState(stamp: Long): Boolean {
        // The start time counts as not started when now is at or before stamp×1000 ms. Both
        // branches set the same preview text; only the button style, the title and reschedule
        // visibility differ.
        val current = System.currentTimeMillis()
        if (current <= stamp * 1000) {
            binding.rescheduleButton.visibility = View.VISIBLE
            binding.actionButton.background =
                ResourcesUtils.getDrawable(getContext(), R.drawable.bg_corner_ffd700_17)
            binding.actionButton.setTextColor(ResourcesUtils.getColor(getContext(), R.color.c_4a0d00))
            binding.appointmentTitle.text = resources.getString(R.string.card_big_class_start)
            binding.actionButton.text = resources.getString(R.string.card_big_class_preview)
            return false
        }
        binding.rescheduleButton.visibility = View.GONE
        binding.actionButton.background =
            ResourcesUtils.getDrawable(getContext(), R.drawable.bg_corner_ffeeea_17)
        binding.actionButton.setTextColor(ResourcesUtils.getColor(getContext(), R.color.c_ff5532))
        binding.appointmentTitle.text = resources.getString(R.string.card_big_class_started)
        binding.actionButton.text = resources.getString(R.string.card_big_class_preview)
        return true
    }

    //恢复无课程安排UI
    private fun resetToNoAppointment() {
        // Zeroing kid makes any remaining route-map taps do nothing.
        kid = 0
        //背景图设置红色
        binding.courseCard.setBackgroundResource(R.drawable.junior_home_bg_course_red)
        binding.courseCardBorder.setImageResource(R.drawable.junior_home_bg_course_red_border)
        //恢复课程数据
        binding.progressTitle.text = ""
        binding.courseCover.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.junior_home_bg_course_default
            )
        )
        binding.coursewareTitle.visibility = View.INVISIBLE
        binding.coursewareIcon.visibility = View.INVISIBLE
        binding.coursewareTitle.text = ""
        // 设置老师头像
        binding.teacherAvatar.setImageResource(R.drawable.junior_home_ic_defaul_teacher)
        binding.teacherName.visibility = View.GONE
        //恢复课时路线
        binding.appointmentTitle.text = context.resources.getString(R.string.card_big_class_no_appointment)
        binding.rescheduleButton.visibility = View.GONE
        binding.appointmentTime.visibility = View.GONE
        binding.actionButton.visibility = View.VISIBLE
        binding.actionButton.background =
            ResourcesUtils.getDrawable(getContext(), R.drawable.bg_corner_ffd700_17)
        binding.actionButton.setTextColor(ResourcesUtils.getColor(getContext(), R.color.c_4a0d00))
        binding.enterClassroom.visibility = View.GONE
        binding.actionButton.text = context.resources.getString(R.string.card_big_class_start_appointment)
        // All four tap targets are rebound to booking so that no handler from an earlier lesson
        // stays attached.
        binding.actionButton.setOnClickListener {
            startAppointCourse()
            SensorsDataAutoTrackHelper.trackViewOnClick( it )
        }
        binding.courseCard.setOnClickListener {
            UMAnalyticsHelper.reportBuriedEvent(
                context, false, 2,
                Util.getPageInfo(), "1.2_Homepage_page.2_Default_area.2_A514790_ele"
            )
            startAppointCourse()
            SensorsDataAutoTrackHelper.trackViewOnClick( it )
        }
        binding.appointmentInfo.setOnClickListener {
            startAppointCourse()
            SensorsDataAutoTrackHelper.trackViewOnClick( it )
        }
        binding.teacherInfo.setOnClickListener {
            startAppointCourse()
            SensorsDataAutoTrackHelper.trackViewOnClick( it )
        }
    }

    /**
     * 开始预约，跳转预约入口
     */
    private fun startAppointCourse() {
        UMAnalyticsHelper.reportEventWithTag(
            context, "LessonPath", "待学课时卡片-立即预约按钮点击"
        )
        // Navigation needs a FragmentActivity context. With any other context the tap only reports
        // the analytics event.
        if (context is FragmentActivity) {
            val params = Param()
            params.put("method", "singleClassAppointment")
            RouterConstants.navigate(context as FragmentActivity, "/junior_appointment/service/appointment/course", params)
        }
    }

    /**
     * 开始课时路线 跳转路线界面
     */
    private fun startLessonPathTeach() {
        // With kid 0 neither navigation nor the route-map event happens.
        if (kid != 0L) {
            ARouter.getInstance()
                .build("/learning/chart/activity/chart")
                .withLong("kid", kid)
                .navigation()
            UMAnalyticsHelper.reportEventWithTag(
                context, "LessonPath", "待学课时卡片-课时路线图入口点击"
            )
        }
    }

    /**
     * Written by setAppointment for a booked lesson and read by its time checks. It is not reset
     * when the card switches to the no-appointment state.
     */
    private var stamp: Long = 0
    /**
     * Set from nextlessoninfo by setAppointment and cleared by resetToNoAppointment.
     * startLessonPathTeach reads it when a tap happens.
     */
    private var kid: Long = 0

    /**
     * The handler checks its cases in order: evaluation lessons show a toast, a positive previewid
     * opens the classroom route with classroomType 5, a non-zero reviewid opens preview playback
     * with kid, and otherwise the courseware images are fetched and shown in the big-picture
     * viewer.
     */
    private fun setPreviewListener(
        item: RecentAppointment
    ) {
        binding.actionButton.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(
                getContext(), "LessonPath", "待学课时卡片-预习按钮点击"
            )
            if (item.isEvaluation) { // 可以预习，但无预习可看
                RendavelToastUtils.showLongToastRes(R.string.official_course_no_prepare_tip)
                SensorsDataAutoTrackHelper.trackViewOnClick( it )
                return@setOnClickListener
            }
            if (item.previewid > 0) {
                val param = Param()
                param.put("lessonId", item.lessonid)
                param.put("previewId", item.previewid)
                param.put("classroomType", 5)
                RouterConstants.navigate(context as Activity, "/classroom/service/open/classroom", param)
            } else if (item.reviewid != 0L) { // 复习课
                val serivce = ARouter.getInstance()
                    .build("/preview/activtiy/play")
                    .withLong("kid", item.kid)
                    .withLong("preview_id", item.reviewid)
                serivce.navigation()
            } else {
             // The fetch is asynchronous, so the image viewer opens from the callback, possibly
             // after the card has changed.
             CourseWareOperation.getOfficialCourseWare(
                    getContext(),
                    item.coursewareid,
                    object : CourseWareOperation.OnGetOfficialCourseWare {
                        override fun onSuccess(
                            innerContents: ArrayList<InnerContent>,
                            showInnerContent: Boolean
                        ) {
                            // Collects one photo per content item, keeping the server's order.
                            val innerPhotos: MutableList<InnerPhoto> = ArrayList<InnerPhoto>()
                            for (content in innerContents) {
                                innerPhotos.add(content.innerPhoto)
                            }
                            if (innerPhotos.isNotEmpty()) {
                                val picturesStrList = ArrayList<Picture>()
                                var index = 0
                                // index++ is evaluated after originUrl has been read with the same
                                // index, so each Picture pairs one photo's url and isLocal before
                                // the index moves on. With three photos the loop runs for indexes
                                // 0, 1 and 2.
                                while (index <= innerPhotos.size - 1) {
                                    picturesStrList.add(
                                        Picture(
                                            innerPhotos[index].originUrl,
                                            innerPhotos[index++].isLocal
                                        )
                                    )
                                }
                                ARouter.getInstance()
                                    .build("/image_select/picture/show/big")
                                    .withSerializable(
                                        "options",
                                        ShowBigPictureOption().setShowIndex(!showInnerContent)
                                    )
                                    .withSerializable("pictures", picturesStrList)
                                    .navigation(context as Activity, 0)
                            }
                        }

                        override fun onFailure(errorMsg: String) {}
                    })
            }
            SensorsDataAutoTrackHelper.trackViewOnClick( it )
        }
    }

    /**
     * 打开教室
     * @param activity activity
     * @param lessonId 课程id
     */
    private fun openClassroom( activity: Activity, lessonId: Long ) {
        // Opens the single-class classroom builder route as a parent with highlight popups
        // enabled.
        val pm = Param()
        pm.put("lessonId", lessonId)
        pm.put("courseType", CourseType.kSingleClass.value)
        pm.put("isParent", true)
        pm.put("popupHighLight", true)
        RouterConstants.navigate(activity, "/classroom/service/classroom/builder", pm)
    }

    /**
     * Android calls this only after inflating the view from XML, so the shadow and padding are
     * applied only for XML-declared cards.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setShadowLayout()
    }

    /**
     * When the flag is true, every touch stops at this card and no button or child listener
     * receives it. When it is false, children get touches normally.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return interceptConflictTouchListener
    }

    /**
     * Implemented by the card's host to open the classroom for a main course. It receives the
     * lesson id and the single-class type.
     */
    interface EnterClassroomListener {
        /**
         * 进入教室
         *
         * @param option 进入教室参数
         */
        fun onEnterClassroom(option: ClassRoomOption)
    }

    companion object

}

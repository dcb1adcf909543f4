/*
 * Binds a pad timetable list of Appointment rows into four card layouts. getItemViewType reads
 * each row's getObject(): the Int markers 1, 3 and 4 select the header, get and trial cards, and
 * anything else is bound as a SingleClass booked lesson. bindItem fills each card and wires its
 * clicks. Most actions are handed to the AdapterHalfClickListener as a route or URL, a Param and
 * an analytics label; entering a classroom and opening a preview navigate directly. remainingCount
 * and headerTitle are set from outside and are read only when the header card binds or is clicked.
 */
package cn.obvalia.junior.appointment

import android.app.Activity
import android.content.Context

import androidx.databinding.ObservableArrayList

import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.widget.XCProgressHUD
import cn.obvalia.junior.appointment.databinding.ItemPadAppointmentGetBinding
import cn.obvalia.junior.appointment.databinding.ItemPadAppointmentHeaderBinding
import cn.obvalia.junior.appointment.databinding.ItemPadAppointmentSingleBinding
import cn.obvalia.junior.appointment.databinding.ItemPadAppointmentTrialBinding
import cn.obvalia.junior.appointment.listeners.AdapterHalfClickListener
import cn.obvalia.junior.appointment.operation.CourseWareOperation

import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.account.AccountImpl
import com.obvalia.base.appointment.module.Appointment
import com.obvalia.base.appointment.module.SingleClass
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.baselogic.popup.dialog.ParentCheckDlg
import com.obvalia.baselogic.utils.TimeUtils
import com.obvalia.baselogic.whiteboard.model.InnerContent
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.InnerPhoto
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.picture.Picture
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.TimeUtil
import com.obvalia.utils.helper.AppHelper

import java.util.Locale

/**
 * listener may be null; in that case, each click that is routed through it does nothing.
 */
class JuniorPadAppointmentAdapter(
    context: Context?,
    list: ObservableArrayList<Appointment>,
    private val listener: AdapterHalfClickListener?
) :
    MultiTypeAdapter<Appointment>(context, list) {

    /**
     * 剩余节数
     */
    var remainingCount: Int = 0

    /**
     * 标题
     */
    var headerTitle: String? = null

    /**
     * Each view type id is paired with its layout here, so getItemViewType has to return one of
     * these four ids.
     */
    init {
        registerLayout(ViewType.kHeader, R.layout.item_pad_appointment_header)
        registerLayout(ViewType.kSingle, R.layout.item_pad_appointment_single)
        registerLayout(ViewType.kGet, R.layout.item_pad_appointment_get)
        registerLayout(ViewType.kTrial, R.layout.item_pad_appointment_trial)
    }

    override fun bindItem(holder: BindingViewHolder<*>, appointment: Appointment?) {
        when (val binding = holder.binding) {
            is ItemPadAppointmentSingleBinding -> {

                // The cast throws if the object is not a SingleClass or the appointment is null,
                // because getItemViewType sends every row without a marker Int to this branch.
                val singleClass = appointment?.getObject() as SingleClass
                binding.itemSingleClassAppointmentCourseCategory.text = singleClass.category()
                binding.itemSingleClassAppointmentCourseName.text = singleClass.courseName()

                val timestamp = appointment.getTimestamp()
                // getTimestamp() is treated as seconds and multiplied by 1000 for the
                // millisecond-based helpers, so 1700000000 becomes 1700000000000.
                val dateString = TimeUtils.getDateFormat(timestamp * 1000)

                // The date string from TimeUtils is used as a format pattern, and its placeholder
                // receives the day description, a space and the HH:mm time.
                val time = String.format(
                    dateString,
                    TimeUtils.getDayDescription(context, appointment.getTimestamp() * 1000) + " " + TimeUtil.formatTime(
                        appointment.getTimestamp() * 1000,
                        "HH:mm"
                    )
                )

                binding.itemSingleClassAppointmentCourseTime.text = time

                // noPrepare() controls four things together: the white or coloured card
                // background, the normal or grey preview icon, the grey or white class-number
                // colour, and card clickability.
                binding.cardView.background = if (singleClass.noPrepare()) {
                    ResourcesUtils.getDrawable(context, R.drawable.bg_corner_white_12)
                } else {
                    ResourcesUtils.getDrawable(context, R.drawable.bg_corner_32d2ff_12)

                }

                binding.ivPreview.background = if (singleClass.noPrepare()) {
                    ResourcesUtils.getDrawable(context, R.mipmap.ic_pad_appointment_preview)
                } else {
                    ResourcesUtils.getDrawable(context, R.mipmap.ic_pad_appointment_preview_gray)

                }

                binding.textClassNo.setTextColor(
                    if (singleClass.noPrepare()) {
                        ResourcesUtils.getColor(context, R.color.c_999999)
                    } else {
                        ResourcesUtils.getColor(context, R.color.white)
                    }
                )

                binding.cardView.isClickable = !singleClass.noPrepare()
                // Reports the preview tap first, then openSingleClass chooses the preview path;
                // for a noPrepare() lesson, it only shows a tip.
                binding.cardView.setOnClickListener {
                    UMAnalyticsHelper.reportTagEvent(
                        "TimeTable",
                        "我的课表-预习按钮点击"
                    )
                    openSingleClass(singleClass)
                }
                // Logs the lesson id and an analytics tag, then opens the classroom builder route
                // with the lesson id and the single-class course type. The context is cast to
                // Activity, so a non-Activity context would throw here.
                binding.btnEnterClassroom.setOnClickListener {
                    val param = Param()
                    param.put("lessonid", singleClass.lessonId())
                    TKLog.reportNamed("room_enter_click_reserve", param)
                    UMAnalyticsHelper.reportTagEvent(
                        "TimeTable",
                        "我的课表-进入教室按钮点击"
                    )
                    Param().apply {
                        put("lessonId", singleClass.lessonId())
                        put("courseType", CourseType.kSingleClass.value)
                        RouterConstants.navigate(
                            context as Activity,
                            "/classroom/service/classroom/builder",
                            this
                        )
                    }
                }
                binding.tvCancel.setOnClickListener {
                    // The parent check runs only when the preference is on and the context is an
                    // Activity. An unset preference counts as on. Otherwise the cancel request
                    // goes to the listener at once.
                    if (SPUtil.getBoolean(
                            "open_parent_check",
                            true
                        ) && context is Activity
                    ) {
                        val dlg = ParentCheckDlg()
                        dlg.show(context as Activity, true) {
                            // Only a dialog result of 0 sends the cancel request; any other result
                            // drops it.
                            if (0 == it) {
                                // The stamp is put under the same name as the route's :stamp
                                // placeholder.
                                val param = Param()
                                param.put("stamp", singleClass.stamp())
                                listener?.onItemClick(
                                    "/reserve/cancel/official/kids/:stamp",
                                    param,
                                    "我的课表-取消预约点击"
                                )
                            }
                        }
                    } else {
                        val param = Param()
                        param.put("stamp", singleClass.stamp())
                        listener?.onItemClick(
                            "/reserve/cancel/official/kids/:stamp",
                            param,
                            "我的课表-取消预约点击"
                        )
                    }
                }
            }
            is ItemPadAppointmentHeaderBinding -> {
                binding.nextCoursePlanText.text = headerTitle
                // Unlike the other header actions, this one gives the listener a full URL built on
                // the share base URL instead of a router path.
                binding.adjustProgressText.setOnClickListener {
                    listener?.onItemClick(
                        RendaVelShareUrlSuffix.baseUrl(false) + "/main/preparation/setclassschedule/",
                        Param(),
                        "pad-卡片-调整课程进度"
                    )
                }
                binding.fixClassesCard.setOnClickListener {
                    // A remainingCount of zero or below, including the default of 0 before it is
                    // set, shows a toast instead of opening the fixed-appointment plan.
                    if (remainingCount <= 0) {
                        RendavelToastUtils.showLongToast("所有课程已学习完毕，联系课程顾问为宝贝定制进阶学习计划吧~")
                    } else {
                        listener?.onItemClick(
                            "/junior_appointment/parent/studyplan",
                            Param(),
                            "我的课表-固定预约点击"
                        )
                    }
                }
                // This card and the get card send the same single-class booking route with method
                // set to singleClassAppointment.
                binding.singleClassesCard.setOnClickListener {
                    val param = Param()
                    param.put("method", "singleClassAppointment")
                    listener?.onItemClick(
                        "/junior_appointment/service/appointment/course",
                        param,
                        "我的课表-单独课程预约"
                    )
                }
            }
            is ItemPadAppointmentGetBinding -> {
                binding.courseTitle.setOnClickListener {
                    val param = Param()
                    param.put("method", "singleClassAppointment")
                    listener?.onItemClick(
                        "/junior_appointment/service/appointment/course",
                        param,
                        "我的课表-单独课程预约"
                    )
                }
            }
            is ItemPadAppointmentTrialBinding -> {
                // AppHelper.isSingaporeMath() selects both this intro text and the service id used
                // in the click below, so the text and the link always refer to the same course
                // line.
                binding.courseIntro.text = if (AppHelper.isSingaporeMath()) {
                    context?.getString(R.string.pad_appointment_free_trial_math)
                } else {
                    context?.getString(R.string.pad_appointment_free_trial_english)
                }
                binding.courseTitle.setOnClickListener {
                    val serviceId: Int = if (AppHelper.isSingaporeMath()) 8042 else 11002
                    // The free-trial URL template is filled with the user id first and the service
                    // id second, using the default locale.
                    val url = String.format(
                        Locale.getDefault(),
                        RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.value(),
                        AccountImpl.instance().getUserId(),
                        serviceId
                    )

                    listener?.onItemClick(url, Param(), "pad-试听卡片-点击领取")
                }

            }
        }
    }

    //打开单节预约课
    private fun openSingleClass(sc: SingleClass) {
        // Branches are tested in order. A noPrepare() lesson never reaches a preview, and a lesson
        // with both ids uses the video preview. previewId must be positive, while onlinePreviewId
        // only needs to be nonzero.
        when {
            sc.noPrepare() -> {
                RendavelToastUtils.showLongToastRes(R.string.official_course_no_prepare_tip)
            }
            sc.previewId() > 0 -> {//使用视频预览
                val param = Param()
                param.put("lessonId", sc.lessonId())
                param.put("previewId", sc.previewId())
                param.put("classroomType", 5)
                RouterConstants.navigate(
                    context as Activity,
                    "/classroom/service/open/classroom",
                    param
                )
            }
            sc.onlinePreviewId() != 0L -> {//使用线上预习
                ARouter.getInstance()
                    .build("/preview/activtiy/play")
                    .withLong("kid", sc.kid())
                    .withLong("preview_id", sc.onlinePreviewId())
                    .navigation()
            }
            else -> {//调用线下分享预习
                // The progress HUD is shown only for an Activity context, and each callback
                // dismisses it under the same Activity check.
                if (context != null && context is Activity) {
                    XCProgressHUD.show(context as Activity)
                }
                CourseWareOperation.getOfficialCourseWare(
                    context, sc.courseWareId(),
                    object : CourseWareOperation.OnGetOfficialCourseWare {
                        // A failure only closes the HUD; no message is shown.
                        override fun onFailure(msg: String) {
                            if (context is Activity) {
                                XCProgressHUD.dismiss(context as Activity)
                            }
                        }

                        override fun onSuccess(
                            innerContentItems: ArrayList<InnerContent>,
                            needShare: Boolean
                        ) {
                            if (context is Activity) {
                                XCProgressHUD.dismiss(context as Activity)
                            }
                            // Each courseware item becomes one photo, then one Picture carrying
                            // its origin URL and local flag, keeping the item order.
                            val photos = ArrayList<InnerPhoto>()
                            for (item in innerContentItems) {
                                photos.add(item.getInnerPhoto())
                            }

                            // With no items, the HUD closes and nothing opens.
                            if (photos.isNotEmpty()) {
                                val pictures = ArrayList<Picture>()
                                for (i in 0 until photos.size) {
                                    pictures.add(
                                        Picture(
                                            photos[i].originUrl,
                                            photos[i].isLocal()
                                        )
                                    )
                                }

                                // Index display is shown only when needShare is false. The viewer
                                // is started from the Activity with request code 0.
                                ARouter.getInstance().build("/image_select/picture/show/big")
                                    .withSerializable(
                                        "options",
                                        ShowBigPictureOption().setShowIndex(!needShare)
                                    )
                                    .withSerializable("pictures", pictures)
                                    .navigation(context as Activity, 0)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Marker rows carry an Int in getObject(): 3 selects the get card, 1 the header and 4 the
     * trial card. Any other value, such as the Int 2, a SingleClass or null, selects kSingle, and
     * bindItem then casts it to SingleClass.
     */
    override fun getItemViewType(position: Int): Int {
        val appo: Any? = list[position].getObject()
        val viewType = if (appo is Int && appo == 3) {
            ViewType.kGet
        } else if (appo is Int && appo == 1) {
            ViewType.kHeader
        } else if (appo is Int && appo == 4) {
            ViewType.kTrial
        } else {
            ViewType.kSingle
        }
        return viewType
    }

    /**
     * getItemViewType compares the markers with literal numbers rather than these constants, so
     * changing an id here does not change which rows map to it.
     */
    object ViewType {
        const val kGet = 3
        const val kHeader = 1
        const val kTrial = 4
        const val kSingle = 2
    }

    companion object
}

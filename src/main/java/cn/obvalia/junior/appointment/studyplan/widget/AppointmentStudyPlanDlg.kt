/*
 * Shows a dialog after a booking succeeds and offers to book the same slot every week. The init
 * block registers view holders that fill in the teacher's name, the avatar and next week's time.
 * The first holder also stores the text and button views in fields. loadDanmaku then fetches the
 * banner lines; only when that fetch succeeds are the texts and button listeners set, and on
 * failure failedListener runs instead. Declining switches the same views to a second state through
 * showGiveUpState. Both agree paths save the appointment info and call requestAddAppointment,
 * which opens the guide page if the request succeeds.
 */
package cn.obvalia.junior.appointment.studyplan.widget

import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.studyplan.model.AppointmentBannerContent
import com.sunfusheng.marqueeview.MarqueeView
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.constants.BaseSPConstants
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.baselogic.fragment.FragmentTransactorOwner
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.TimeUtil
import java.net.URLEncoder

/**
 * startTime is in seconds: it is multiplied by 1000 before formatting and has a week in seconds
 * added for the request stamp. timeString is shown as the second title line.
 */
class AppointmentStudyPlanDlg(
    val activity: Activity, val timeString: String, val startTime: Long,
    val teacherInfo: MemberInfo, val kidId: Long, val failedListener: () -> Unit
) : RendaVelDialog(activity, R.layout.appointment_dialog_fix_appointment_study_plan) {

    private var titleTips1: TextView? = null        //标题提示1：预约成功
    private var editStudyPlanText: TextView? = null //编辑固定预约文字
    private var agreeStudyPlanText: TextView? = null//同意固定预约文字
    private var titleTips2: TextView? = null        //标题提示2：具体上课时间
    private var tips1: TextView? = null             //描述提示1：是否需要
    private var tips2: TextView? = null             //描述提示2：课程可变更
    private var rendavelImage: ImageView? = null
    private var editStudyPlanLayout: ConstraintLayout? = null//编辑固定预约按钮布局
    private var agreeStudyPlanLayout: ConstraintLayout? = null//同意固定预约按钮布局
    private var bannerMarquee: MarqueeView<CharSequence>? = null
    /**
     * The guide URL is percent-encoded as the value of the url query parameter, so its own ? and &
     * characters do not split the outer query. Both the successful add request and the give-up
     * confirmation open this route.
     */
    private val webUrl = "/web?url=${URLEncoder.encode(RendaVelShareUrlSuffix.kAppointmentGuide.value, "utf-8")}"

    /**
     * 同意添加固定预约
     */
    private fun requestAddAppointment(activity: Activity, teacherId: Long, time: Long, kidId: Long) {
        HttpTaskBuilder("/kidapi/appointment/stu/add").apply {
            // The stamp is one week (604,800 s) after the booked slot. For example, startTime
            // 1,000,000 gives 1,604,800. Callers pass the raw startTime so that this offset is
            // applied only once.
            putParam("stamp", time + 7 * 24 * 3600)
            putParam("teaid", teacherId)
            putParam("source", 1)
            putParam("kid", kidId)
            // Ties the request to the activity's lifecycle through
            // HttpTaskBuilder.toLifecycleOwner.
            setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
            setListener { task ->
                if (task.result.success) {
                    // Uses the activity's fragment transactor when the activity has one that is
                    // non-null, and falls back to the router otherwise.
                    if (activity is FragmentTransactorOwner &&
                        activity.fragmentTransactor != null){
                        activity.fragmentTransactor?.transactActivity(webUrl)
                    }else{
                        RouterConstants.openUrl(activity, webUrl)
                    }
                } else {
                    // On failure only a toast is shown; both callers dismiss the dialog right
                    // after calling this, so nothing else reports the error.
                    RendavelToastUtils.showToast(task.result.errorMessage)
                }
            }
            build()
        }
    }

    init {
        // The close button's holder also looks up every view that the two states change. Until
        // this runs, those fields stay null, and each later access uses ?. so a missing view is
        // skipped.
        addViewHolder(object : ViewHolder<View>(R.id.ivClose) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    dismiss(false)
                }
                titleTips1 = dialog?.findViewById(R.id.tvTitleTips1)
                editStudyPlanText = dialog?.findViewById(R.id.tvEditStudyPlan)
                agreeStudyPlanText = dialog?.findViewById(R.id.tvAgreeStudyPlan)
                titleTips2 = dialog?.findViewById(R.id.tvTitleTips2)
                tips1 = dialog?.findViewById(R.id.tvTips1)
                tips2 = dialog?.findViewById(R.id.tvTips2)
                rendavelImage = dialog?.findViewById(R.id.ivRendavel)
                editStudyPlanLayout = dialog?.findViewById(R.id.clEditStudyPlan)
                agreeStudyPlanLayout = dialog?.findViewById(R.id.clAgreeStudyPlan)
                bannerMarquee = dialog?.findViewById(R.id.tvBannerContent)
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.tvTeacherName) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = teacherInfo.name
            }
        })

        addViewHolder(object : ViewHolder<ImageView>(R.id.ivTeacherAvatar) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                ImageLoaderImpl.getInstance().displayCircleImage(teacherInfo.avatar, view, R.drawable.default_avatar)
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.tvThirdTime) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // Converts to milliseconds and adds a week, startTime * 1000 + 604,800,000, then
                // formats the result as weekday plus hour and minute. The product fits in an Int.
                view.text = TimeUtil.formatTime(startTime * 1000 + 7 * 24 * 3600 * 1000, "每E HH:mm")
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.tvStartThirdTime) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // Formats the same instant as the date the weekly booking starts.
                view.text = TimeUtil.formatTime(startTime * 1000 + 7 * 24 * 3600 * 1000, "（yyyy.MM.dd开始）")
            }
        })
        // Called after all view holders are registered. The result arrives later in the listener.
        loadDanmaku()
    }

    private fun loadDanmaku() {
        HttpTaskBuilder("/kidapi/appointment/stu/danmaku")
                .apply {
                    // Banner lines are requested for the logged-in user's id, not for kidId.
                    putParam("stuid", AccountImpl.getInstance().userId)
                    setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                    setListener { task ->
                        if (task.result.success) {
                            val banners = AppointmentBannerContent.parse(task.result.data)
                            val list = ArrayList<CharSequence>()
                            // For each banner, every colortext entry is wrapped in a font tag with
                            // the banner colour, matching case-insensitively. For example, content
                            // "A won", colortext ["won"] and color "#f00" become "A <font
                            // color='#f00'>won</font>". An empty colortext leaves the content
                            // unchanged.
                            banners.forEach {banner->
                                var content = banner.content
                                if (banner.colortext.isNotEmpty()) {
                                    banner.colortext.forEach {
                                        content = content.replace(it, "<font color='${banner.color}'>$it</font>", true)
                                    }
                                }
                                // Parses the tagged text into a styled CharSequence for the
                                // marquee.
                                val html = Html.fromHtml(content)
                                list.add(html)
                            }

                            // Sets the first state explicitly, including the text size and colour
                            // that showGiveUpState later changes.
                            titleTips1?.textSize = 20f
                            titleTips1?.text = "预约成功"
                            editStudyPlanText?.text = "暂不需要"
                            agreeStudyPlanText?.text = "立即预约"
                            titleTips2?.text = timeString
                            tips1?.text = "是否需要固定预约每周该时间？"
                            tips2?.text = "可在“我的课表”APP随时修改哦"
                            tips2?.setTextColor(Color.parseColor("#8895a5"))
                            rendavelImage?.visibility = View.VISIBLE
                            // Declining does not close the dialog; it switches to the retention
                            // state and passes the same banner list along.
                            editStudyPlanLayout?.setOnClickListener {
                                UMAnalyticsHelper.reportEventWithTag(
                                    activity,
                                    "reserve_teacher",
                                    "预约成功弹窗（引导固定预约）暂不需要按钮-点击")
                                showGiveUpState(activity, teacherInfo, startTime, kidId, list)
                            }

                            agreeStudyPlanLayout?.setOnClickListener {
                                UMAnalyticsHelper.reportEventWithTag(
                                    activity,
                                    "reserve_teacher",
                                    "预约成功弹窗（引导固定预约）立即预约按钮-点击")
                                // Saves fixed 1 with the next-week stamp, matching what
                                // requestAddAppointment sends.
                                BaseSPConstants.saveAppointmentInfo("{ \"teachId\":\"${teacherInfo.userId}\"," +
                                        "\"name\":\"${teacherInfo.name}\",\"avatar\":\"${teacherInfo.avatar}\"," +
                                        " \"fixed\":1,\"items\":[{\"stamp\":${startTime + 7 * 24 * 3600}}]}")
                                // Passes the unshifted startTime because requestAddAppointment
                                // adds the week itself.
                                requestAddAppointment(activity, teacherInfo.userId, startTime, kidId)
                                dismiss(false)
                            }

                            bannerMarquee?.q(list)
                        }else {
                            // In this case no texts or click listeners are set, and the caller is
                            // notified instead.
                            failedListener.invoke()
                        }
                    }
                    build()
                }
    }

    /**
     * 放弃状态（点击编辑固定预约按钮后的状态）
     */
    private fun showGiveUpState(activity: Activity, info: MemberInfo, startTime: Long,
                                kidId: Long, list: List<CharSequence>?) {
        // Overwrites the same views and replaces both click listeners, so the first state's
        // handlers no longer run.
        UMAnalyticsHelper.reportEventWithTag(activity, "reserve_teacher", "固定预约挽留弹窗-曝光")
        editStudyPlanText?.text = "确认放弃"
        titleTips1?.textSize = 22f
        titleTips1?.text = "确定放弃固定预约吗？"
        agreeStudyPlanText?.text = "固定预约"
        titleTips2?.text = "很有可能被其他小朋友抢走哦"
        tips1?.text = "只有持续规律的学习才能保证学习效果"
        tips2?.text = "建议每周至少上3节课"
        tips2?.setTextColor(Color.parseColor("#ff5532"))
        rendavelImage?.visibility = View.GONE

        editStudyPlanLayout?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(activity, "reserve_teacher", "固定预约挽留弹窗确认放弃按钮-点击")
            // Confirming the give-up saves fixed 0 with the original startTime (no week offset).
            // It then opens the guide page without sending any add request.
            BaseSPConstants.saveAppointmentInfo("{ \"teachId\":\"${info.userId}\",\"name\":\"${info.name}\","+
                    "\"avatar\":\"${info.avatar}\", \"fixed\":0,"+
                    "\"items\":[{\"stamp\":${startTime}}]}")

            if (activity is FragmentTransactorOwner &&
                    activity.fragmentTransactor != null) {
                activity.fragmentTransactor?.transactActivity(webUrl)
            } else {
                RouterConstants.openUrl(activity, webUrl)
            }
            dismiss(false)
        }

        // Keeping the booking repeats the first state's agree path: it saves fixed 1 with the
        // next-week stamp, sends the add request and closes the dialog.
        agreeStudyPlanLayout?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(activity, "reserve_teacher", "固定预约挽留弹窗固定预约按钮-点击")
            BaseSPConstants.saveAppointmentInfo("{ \"teachId\":\"${info.userId}\",\"name\":\"${info.name}\","+
                    "\"avatar\":\"${info.avatar}\", \"fixed\":1,"+
                    "\"items\":[{\"stamp\":${startTime + 7 * 24 * 3600}}]}")
            requestAddAppointment(activity, info.userId, startTime, kidId)
            dismiss(false)
        }

        // The banner is only set again when the list has entries; a null or empty list leaves the
        // marquee as it was.
        if (!list.isNullOrEmpty()){
            bannerMarquee?.q(list)
        }
    }

}

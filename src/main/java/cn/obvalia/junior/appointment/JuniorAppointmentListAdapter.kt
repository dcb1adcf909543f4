/*
 * Binds a list of appointments to row views for a parent-facing schedule screen, picking one of
 * four row layouts by UI style and filling each row according to the appointment's type. The base
 * list adapter calls onCreateItemView to inflate a layout and wrap its views in a ViewHolder, then
 * onBindItemView to fill that holder from the appointment at a position. Binding first resets
 * shared row state and applies time styling through updateTimeStyle, then branches on the
 * appointment type to set texts, tags, avatar and click handlers that open classrooms, course
 * details, cancel pages or call screens. The three style flags are read once when the adapter is
 * built and steer both inflation and styling, so every view it creates and binds follows the same
 * style. Views are reused between positions, so each bind sets visibility and listeners again
 * rather than relying on layout defaults.
 */
package cn.obvalia.junior.appointment

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.cydevex.ResourcesUtils
import cn.cydevex.data.list.BaseList
import cn.cydevex.ui.BaseListAdapter2
import cn.cydevex.ui.widget.XCEditSheet
import cn.cydevex.ui.widget.XCProgressHUD
import cn.cydevex.util.GeneralTimeUtil
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.picture.PictureMessageContent
import cn.wj.android.shadow.ShadowDrawable
import cn.obvalia.junior.appointment.databinding.ViewItemAppointmentListCustomerBinding
import cn.obvalia.junior.appointment.databinding.ViewItemAppointmentListJuniorBinding
import cn.obvalia.junior.appointment.databinding.ViewItemAppointmentListJuniorGlobalBinding
import cn.obvalia.junior.appointment.databinding.ViewItemAppointmentListJuniorSingaporeBinding
import cn.obvalia.junior.appointment.operation.CancelAppointmentOperation
import cn.obvalia.junior.appointment.operation.CourseWareOperation
import cn.obvalia.junior.appointment.operation.ShareOperation
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.base.appointment.module.Appointment
import com.obvalia.base.appointment.module.Lesson
import com.obvalia.base.appointment.module.OfficialLesson
import com.obvalia.base.appointment.module.RecordLesson
import com.obvalia.base.appointment.module.ReserveType
import com.obvalia.base.appointment.module.Schedule
import com.obvalia.base.appointment.module.SingleClass
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.popup.dialog.ParentCheckDlg
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.baselogic.utils.TimeUtils
import com.obvalia.baselogic.whiteboard.model.InnerContent
import com.obvalia.course.base.Course
import com.obvalia.course.detail.CourseDetailOption
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity
import com.obvalia.course.interfaces.OnNoTeacherCourseCall
import com.obvalia.course.schedule.MakeAppointmentDlg
import com.obvalia.course.share.OfficialClassAppointmentShareActivity
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.InnerPhoto
import com.obvalia.log.Param
import com.obvalia.log.TKLog
import com.obvalia.talk.baseservice.course.Channel
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.picture.Picture
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.ClassRoomService
import com.obvalia.talk.baseservice.service.LiveCastService
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.CornerImageView
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.utils.TimeUtil
import com.obvalia.utils.extension.setComplexBackgroundRes
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.ArrayList

/**
 * Adapter for appointment rows; courseCallListener may be null, and then purchase-related taps in
 * the schedule branch that would be handed to it fall through to the next check instead.
 */
class JuniorAppointmentListAdapter(context: Context, list: BaseList<out Appointment>,
                                   private val courseCallListener: OnNoTeacherCourseCall?) :
        BaseListAdapter2<JuniorAppointmentListAdapter.ViewHolder, Appointment>(context, list) {
    /**
     * Forwards to the base adapter's context; the many `mContext is Activity` checks below guard
     * navigation that needs an Activity rather than a plain Context.
     */
    private val mContext: Context get() = context

    /**
     * Resolved once through ARouter at construction; when the route yields nothing or a different
     * type, the safe cast leaves it null and every avatar or profile tap that uses it does
     * nothing.
     */
    private val profileService: ProfileService? =
            ARouter.getInstance().build("/app_common/service/profile").navigation() as? ProfileService
    /**
     * The three style flags are read once here, so a style change after the adapter is built is
     * not picked up; onCreateItemView checks them in the order global, Singapore, customer, then
     * falls back to the default junior layout.
     */
    private val isGlobal = (UIStyleController.isGlobalStyle())
    private val isSingapore = UIStyleController.isSingaporeStyle()
    private val isCustomer = (UIStyleController.isCustomerStyle())
    /**
     * Uniform wrapper over the four generated bindings so binding code can treat all layouts
     * alike; views a layout does not have stay null, and since every caller uses safe calls those
     * updates simply skip that layout.
     */
    inner class ViewHolder {
        private var timeText: TextView? = null
        private var nameText: TextView? = null
        private var titleText: TextView? = null
        private var tagText: TextView? = null
        private var subtitleText: TextView? = null
        private var actionButton: TextView? = null
        private var actionIcon: ImageView? = null
        private var statusText: TextView? = null
        private var avatar: ImageView? = null
        private var itemView: View? = null
        private var divider: View? = null
        private var hintText: TextView? = null
        private var overlayText: TextView? = null
        private var marginLayout: LinearLayout? = null
        private var layout: ConstraintLayout? = null
        private var separator: View? = null
        private var cornerImage: CornerImageView? = null
        private var badgeIcon: ImageView? = null

        // Default junior layout: the only one that fills marginLayout and badgeIcon, and with the
        // customer layout the only ones with nameText and tagText; layout, separator, cornerImage
        // and divider stay null.
        constructor(databinding: ViewItemAppointmentListJuniorBinding) {
            this.timeText = databinding.timeText
            this.marginLayout = databinding.marginLayout
            this.nameText = databinding.nameText
            this.titleText = databinding.titleText
            this.subtitleText = databinding.subtitleText
            this.tagText = databinding.tagText
            this.actionIcon = databinding.actionIcon
            this.overlayText = databinding.overlayText
            this.hintText = databinding.hintText
            this.statusText = databinding.statusText
            this.actionButton = databinding.actionButton
            this.avatar = databinding.avatar
            this.itemView = databinding.root
            this.badgeIcon = databinding.badgeIcon
        }

        // Global layout: fills layout, cornerImage and separator but not nameText, tagText,
        // divider, marginLayout or badgeIcon, so name and tag updates are no-ops for global rows.
        constructor(databinding: ViewItemAppointmentListJuniorGlobalBinding) {
            this.timeText = databinding.timeText
            this.titleText = databinding.titleText
            this.subtitleText = databinding.subtitleText
            this.actionIcon = databinding.actionIcon
            this.overlayText = databinding.overlayText
            this.hintText = databinding.hintText
            this.statusText = databinding.statusText
            this.actionButton = databinding.actionButton
            this.avatar = databinding.avatar
            this.itemView = databinding.root
            this.layout = databinding.layout
            this.cornerImage = databinding.cornerImage
            this.separator = databinding.separator
        }

        // Singapore layout: like the global one but without cornerImage, so the corner image
        // switch at the end of binding only affects global rows.
        constructor(databinding: ViewItemAppointmentListJuniorSingaporeBinding) {
            this.timeText = databinding.timeText
            this.titleText = databinding.titleText
            this.subtitleText = databinding.subtitleText
            this.actionIcon = databinding.actionIcon
            this.overlayText = databinding.overlayText
            this.hintText = databinding.hintText
            this.statusText = databinding.statusText
            this.actionButton = databinding.actionButton
            this.avatar = databinding.avatar
            this.itemView = databinding.root
            this.layout = databinding.layout
            this.separator = databinding.separator
        }

        // Customer layout: the only one that fills divider, whose visibility is copied from the
        // overlay text view at the end of onBindItemView.
        constructor(databinding: ViewItemAppointmentListCustomerBinding) {
            this.timeText = databinding.timeText
            this.nameText = databinding.nameText
            this.titleText = databinding.titleText
            this.subtitleText = databinding.subtitleText
            this.tagText = databinding.tagText
            this.actionIcon = databinding.actionIcon
            this.divider = databinding.divider
            this.overlayText = databinding.overlayText
            this.hintText = databinding.hintText
            this.statusText = databinding.statusText
            this.actionButton = databinding.actionButton
            this.avatar = databinding.avatar
            this.itemView = databinding.root
        }

        // Every constructor sets itemView to the binding root, which is why onCreateItemView can
        // force it non-null.
        fun getItemView(): View? {
            return itemView
        }

        fun getActionIcon(): ImageView? {
            return actionIcon
        }

        fun getTimeText(): TextView? {
            return timeText
        }

        // Returns statusText, not overlayText; binding code uses this one for the status shown
        // when a lesson has no lessonId yet, and getOverlayTextView for the overlay button.
        fun getOverlayText(): TextView? {
            return statusText
        }

        fun getTitleText(): TextView? {
            return titleText
        }

        fun getActionButton(): TextView? {
            return actionButton
        }

        fun getSubtitleText(): TextView? {
            return subtitleText
        }

        fun getTagText(): TextView? {
            return tagText
        }

        fun getAvatar(): ImageView? {
            return avatar
        }

        // The overlay button view; in single-class rows it serves as the preview or look-class
        // button, and its visibility also drives the customer divider.
        fun getOverlayTextView(): TextView? {
            return overlayText
        }

        fun getNameText(): TextView? {
            return nameText
        }

        fun getHintText(): TextView? {
            return hintText
        }

        fun getDivider(): View? {
            return divider
        }

        fun getMarginLayout(): LinearLayout? {
            return marginLayout
        }

        fun getLayout(): ConstraintLayout? {
            return this.layout
        }

        fun getSeparator(): View? {
            return this.separator
        }

        fun getCornerImage(): CornerImageView? {
            return cornerImage
        }

        fun getBadgeIcon(): ImageView? {
            return badgeIcon
        }
    }

    /**
     * Opens the classroom builder route for a single-class lesson with the parent and highlight
     * flags set to true; used only by the look-class overlay tap in single-class rows.
     */
    private fun startClassroom(activity: Activity, lessonId: Long) {
        val param = Param()
        param.put("lessonId", lessonId)
        param.put("courseType", CourseType.kSingleClass.value())
        param.put("isParent", true)
        param.put("popupHighLight", true)
        RouterConstants.openPage(activity, "/classroom/service/classroom/builder", param)
    }

    /**
     * Inflates the layout chosen by the style flags without attaching it to parent, wraps it in
     * the matching ViewHolder, and returns its root; position is not used for the choice, so all
     * rows share one layout per adapter.
     */
    override fun onCreateItemView(position: Int, parent: ViewGroup): View {
        val holder = if (isGlobal) {
            ViewHolder(DataBindingUtil.inflate<ViewItemAppointmentListJuniorGlobalBinding>(
                    LayoutInflater.from(mContext),
                    R.layout.view_item_appointment_list_junior_global,
                    parent,
                    false))
        } else if (isSingapore) {
            ViewHolder(DataBindingUtil.inflate<ViewItemAppointmentListJuniorSingaporeBinding>(
                    LayoutInflater.from(mContext),
                    R.layout.view_item_appointment_list_junior_singapore,
                    parent,
                    false))
        } else if (isCustomer) {
            ViewHolder(DataBindingUtil.inflate<ViewItemAppointmentListCustomerBinding>(
                    LayoutInflater.from(mContext),
                    R.layout.view_item_appointment_list_customer,
                    parent,
                    false))
        } else {
            ViewHolder(DataBindingUtil.inflate<ViewItemAppointmentListJuniorBinding>(
                    LayoutInflater.from(mContext),
                    R.layout.view_item_appointment_list_junior,
                    parent,
                    false))
        }

        // Global and Singapore cards get a shadow built on their ConstraintLayout, from white to
        // the c_d1d9e6_40 color, with radius 10 dp and level interval 20 dp converted to pixels by
        // AutoSizeUtils; other layouts have no such layout and skip it.
        if (isGlobal || isSingapore) {
            holder.getLayout()?.let {
                ShadowDrawable.Builder(it)
                        .setShadowColor(ResourcesUtils.getColor(mContext, R.color.white))
                        .setShadowEndColor(ResourcesUtils.getColor(mContext, R.color.c_d1d9e6_40))
                        .setShadowRadius(AutoSizeUtils.dp2px(mContext, 10F))
                        .setLevelInterval(AutoSizeUtils.dp2px(mContext, 20F))
                        .build()
            }
        }
        // The holder is stored in the root view's tag so it travels with the view; the forced
        // non-null return holds because every ViewHolder constructor sets itemView.
        holder.getItemView()?.tag = holder
        return holder.getItemView()!!
    }

    /**
     * Fills one row: time text and time styling, a reset of shared state, then a type-specific
     * branch, then global-only corner and avatar tweaks, then the divider. A null holder returns
     * without touching anything.
     */
    override fun onBindItemView(position: Int, holder: ViewHolder?) {
        holder ?: return

        val record = getItem(position)
        // timestamp is in seconds and is scaled to milliseconds for every time helper; for example
        // 1,700,000,000 s becomes 1,700,000,000,000 ms. The time text is set only when a format is
        // returned for that time.
        TimeUtils.getTimeFormat(record.timestamp * 1000)?.let { format ->
            holder.getTimeText()?.apply {
                // The format receives a single argument, the day text joined by a space to the
                // 24-hour clock time, such as a day label followed by " 09:30".
                val formatText = String.format(format,
                        TimeUtils.getDayText(mContext, record.timestamp * 1000) + " " +
                                TimeUtil.format(record.timestamp * 1000, "HH:mm"))
                text = formatText
            }
        }


        // 判断今天的课时 更新显示效果
        updateTimeStyle(record, holder)
        // Reset before branching, because a reused view may carry state from a different
        // appointment type: both status and overlay views hidden, the overlay click cleared, and
        // the tag shown again after a record-lesson row hid it.
        holder.getOverlayText()?.visibility = View.GONE
        holder.getOverlayTextView()?.visibility = View.GONE
        holder.getOverlayTextView()?.setOnClickListener(null)
        holder.getTagText()?.visibility = View.VISIBLE
        // The margin params are changed in place and only apply to the default junior layout, the
        // only one with marginLayout. Record lessons get a space_16 start margin and no avatar;
        // all other types get zero margin and a visible avatar.
        val params = holder.getMarginLayout()?.layoutParams as? ViewGroup.MarginLayoutParams
        if (record.type == Appointment.AppointType.kRecordLesson) {
            params?.marginStart = ResourcesUtils.getDimension(mContext, R.dimen.space_16).toInt()
            holder.getAvatar()?.visibility = View.GONE
        } else {
            params?.marginStart = 0
            holder.getAvatar()?.visibility = View.VISIBLE
        }
        // Each branch casts record.`object` to the model for that type; the final else treats
        // every remaining type as a Schedule.
        when (record.type) {
            // Official class rows: teacher avatar and name if a profile exists, course name or a
            // default title, a blue class tag, an enter button once a lesson exists, and a menu to
            // cancel or share.
            Appointment.AppointType.kOfficialClass -> {
                val officialLesson = record.`object` as OfficialLesson
                val teacherProfile = officialLesson.servicerProfile
                // Without a teacher profile the row shows the official class icon, hides the name
                // and clears any avatar click left from an earlier bind of this view.
                if (teacherProfile == null) {
                    holder.getAvatar()?.setImageResource(R.drawable.official_class_icon)
                    holder.getNameText()?.visibility = View.GONE
                    holder.getAvatar()?.setOnClickListener(null)
                } else {
                    ImageLoaderImpl.getInstance().displayCircleImage(teacherProfile.avatarUrl,
                            holder.getAvatar(), R.drawable.official_class_icon)
                    holder.getNameText()?.visibility = View.VISIBLE
                    holder.getNameText()?.text = teacherProfile.nickName
                    holder.getAvatar()?.setOnClickListener {
                        profileService?.openProfile(mContext, teacherProfile)
                    }
                }
                // Title falls back to a fixed string when no course is attached; the description
                // line is hidden and emptied when the description is null or empty.
                if (officialLesson.course == null) {
                    holder.getTitleText()?.text = mContext.getString(R.string.official_class_course_title)
                } else {
                    holder.getTitleText()?.text = officialLesson.course.name
                }
                if (TextUtils.isEmpty(officialLesson.description)){
                    holder.getSubtitleText()?.visibility = View.GONE
                    holder.getSubtitleText()?.text = ""
                }else{
                    holder.getSubtitleText()?.visibility = View.VISIBLE
                    holder.getSubtitleText()?.text = officialLesson.description
                }
                holder.getTagText()?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_blue)
                holder.getTagText()?.setTextColor(ResourcesUtils.getColor(mContext, R.color.main_blue))
                holder.getTagText()?.setText(R.string.class_course_title2)
                // A lessonId of 0 means no lesson to enter yet: the button becomes INVISIBLE,
                // keeping its space in the row, and the status text shows instead.
                if (officialLesson.lessonId == 0L) {
                    holder.getActionButton()?.visibility = View.INVISIBLE
                    holder.getOverlayText()?.visibility = View.VISIBLE
                } else {
                    holder.getOverlayText()?.visibility = View.GONE
                    holder.getActionButton()?.visibility = View.VISIBLE
                    holder.getActionButton()?.text = mContext.getString(R.string.go_in_class_room)
                }
                holder.getActionIcon()?.visibility = View.VISIBLE
                // The action icon opens a two-item sheet; item ids 1 and 2 are matched in the
                // callback below to cancel or share.
                holder.getActionIcon()?.setOnClickListener {
                    val leaveBtn = mContext.getString(R.string.cancel_appointment_reason_btn)
                    val inviteBtn = mContext.getString(R.string.cancel_appointment_invite)
                    val listItem = ArrayList<XCEditSheet.Item>()
                    listItem.add(XCEditSheet.Item(1, leaveBtn))
                    listItem.add(XCEditSheet.Item(2, inviteBtn))
                    XCEditSheet.show(mContext as Activity, null, listItem) { action ->
                        if (1 == action) {
                            // Builds the dialog text from the lesson time as the formatted date
                            // followed by the weekday name in parentheses, then the lesson title,
                            // all placed into official_class_cancel_tip.
                            val date = TimeUtil.convertTime(officialLesson.stamp * 1000)
                            val time = GeneralTimeUtil.getWeekdayName(mContext, TimeUtil.getWeekday(date))
                            val classStartTime = TimeUtil.formatDate(date)
                            val timeStr = classStartTime + "(" + time + ")"
                            UMAnalyticsHelper.onEvent(mContext, "my_reserve", "...内点击取消预约")
                            val classTime = mContext.getString(
                                    R.string.official_class_cancel_tip,
                                    timeStr + officialLesson.title)
                            //显示取消预约的弹窗
                            MakeAppointmentDlg
                                    .showDlg(classTime, mContext as Activity, R.color.main_green, 0, 0, 0, false, true,
                                            mContext.getString(R.string.appointment_cancel_auto_schedule)) { isSchedule, isCheck ->
                                        if (isSchedule) {
                                            // The checkbox event is only reported when this
                                            // adapter sits in JuniorAppointmentActivity;
                                            // cancellation itself runs whenever the dialog
                                            // confirms.
                                            if (isCheck && mContext is JuniorAppointmentActivity) {
                                                UMAnalyticsHelper.onEvent(mContext, "Book_Mini_Class", "勾选<取消自动预约>")
                                            }
                                            // Cancels by lesson timestamp, passing whether the
                                            // checkbox was ticked; the list is redrawn only from
                                            // the completion callback, after the cancellation
                                            // request returns.
                                            CancelAppointmentOperation.cancelOfficialClass(mContext,
                                                    officialLesson.stamp, isCheck) {
                                                notifyDataSetChanged()
                                            }
                                        }
                                    }
                        } else if (2 == action) {
                            // Share requests a picture for this one time slot and course; the
                            // share screen opens only when the result reports an appointment and
                            // the lesson has a course, and a failure shows the returned message as
                            // a toast.
                            UMAnalyticsHelper.onEvent(mContext, "my_reserve", "...内点击分享")
                            val list = ArrayList<Long>()
                            list.add(record.timestamp)

                            ShareOperation.getOfficialClassSharePicture(mContext, list, officialLesson.courseId,
                                    object : ShareOperation.OnGetOfficialClassSharePicture {
                                        override fun onGetPicture(isAppointment: Boolean,
                                                                  picture: PictureMessageContent) {
                                            if (isAppointment && !(officialLesson.course == null)) {
                                                OfficialClassAppointmentShareActivity.start(
                                                        mContext,
                                                        officialLesson.course,
                                                        picture)
                                            }
                                        }

                                        override fun onGetFailed(errorMsg: String) {
                                            RendavelToastUtils.showMessage(errorMsg)
                                        }
                                    })
                        }
                    }

                }
                // On devices where isDeviceOk returns true, tapping the row acts like tapping the
                // enter button; elsewhere it opens the course detail page as a purchased course
                // built from courseId.
                holder.getItemView()?.setOnClickListener {
                    if (isDeviceOk()) {
                        holder.getActionButton()?.performClick()
                    } else {
                        val intent = CourseDetailOption()
                        intent.channel = Channel.kPurchased
                        CourseDetailActivity.openCourseDetail(mContext,
                                Course(officialLesson.courseId, CourseType.kOfficialClass), intent)
                    }
                }
                // Entering the classroom needs an Activity context; the log event uses the key
                // "lessonid" while the route uses "lessonId", so both spellings must be kept as
                // they are.
                holder.getActionButton()?.setOnClickListener {
                    if (mContext is Activity) {
                        if (mContext is JuniorAppointmentActivity) {
                            UMAnalyticsHelper.onEvent(mContext, "my_reserve", "绘本小班课进入点击")
                        }
                        val param = Param()
                        param.put("lessonid",officialLesson.lessonId)
                        TKLog.logEvent("room_enter_click_reserve",param)

                        val routeParam = Param()
                        routeParam.put("lessonId", officialLesson.lessonId)
                        routeParam.put("courseType", CourseType.kOfficialClass.value())
                        RouterConstants.openPage(mContext as Activity, "/classroom/service/classroom/builder", routeParam)
                    }
                }
            }
            // Course class rows: like official classes but without a cancel or share menu, always
            // with a visible enter button, and opened as an ordinary class type.
            Appointment.AppointType.kCourseClass -> {
                val coureseClass = record.`object` as Lesson
                // The avatar falls back to the course class icon when there is no teacher; with a
                // teacher the default avatar image is used as the loading placeholder instead.
                if (coureseClass.servicerProfile == null) {
                    holder.getAvatar()?.setImageResource(R.drawable.course_class_icon)
                    holder.getNameText()?.visibility = View.GONE
                    holder.getAvatar()?.setOnClickListener(null)
                } else {
                    holder.getNameText()?.visibility = View.VISIBLE
                    holder.getNameText()?.text = coureseClass.servicerProfile.nickName
                    ImageLoaderImpl.getInstance().displayCircleImage(coureseClass.servicerProfile.avatarUrl,
                            holder.getAvatar(), R.mipmap.default_avatar)
                    holder.getAvatar()?.setOnClickListener {
                        profileService?.openProfile(mContext, coureseClass.servicerProfile)
                    }
                }
                // Without a course the title falls back to the app name string.
                if (coureseClass.course != null) {
                    holder.getTitleText()?.text = coureseClass.course.name
                } else {
                    holder.getTitleText()?.text = mContext.getString(R.string.app_name)
                }
                if (TextUtils.isEmpty(coureseClass.description)){
                    holder.getSubtitleText()?.visibility = View.GONE
                    holder.getSubtitleText()?.text = ""
                }else{
                    holder.getSubtitleText()?.visibility = View.VISIBLE
                    holder.getSubtitleText()?.text = coureseClass.description
                }
                holder.getTagText()?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_blue)
                holder.getTagText()?.setTextColor(ResourcesUtils.getColor(mContext, R.color.main_blue))
                holder.getTagText()?.setText(R.string.class_course_title2)
                holder.getActionButton()?.visibility = View.VISIBLE
                holder.getActionButton()?.text = mContext.getString(R.string.go_in_class_room)
                // The action icon is hidden and its listener cleared so a menu set for another
                // type on this reused view cannot fire.
                holder.getActionIcon()?.visibility = View.GONE
                holder.getActionIcon()?.setOnClickListener(null)
                holder.getItemView()?.setOnClickListener {
                    if (isDeviceOk()) {
                        holder.getActionButton()?.performClick()
                    } else {
                        // On non-special devices a row without a course does nothing when tapped.
                        if (coureseClass.course != null) {
                            val intent = CourseDetailOption()
                            intent.channel = Channel.kPurchased
                            CourseDetailActivity.openCourseDetail(mContext, coureseClass.course, intent)
                        }
                    }
                }
                holder.getActionButton()?.setOnClickListener {
                    if (mContext is Activity) {
                        val param = Param()
                        param.put("lessonid",coureseClass.lessonId)
                        TKLog.logEvent("room_enter_click_reserve",param)

                        val routeParam = Param()
                        routeParam.put("lessonId", coureseClass.lessonId)
                        routeParam.put("courseType", CourseType.kOrdinaryClass.value())
                        RouterConstants.openPage(mContext as Activity, "/classroom/service/classroom/builder", routeParam)
                    }
                }
            }
            // Single class rows: teacher info, a yellow tag, an enter button, a cancel icon behind
            // an optional parent check, and an overlay button that either enters early or opens
            // preview material.
            Appointment.AppointType.kSingleClass -> {
                val singleClass = record.`object` as SingleClass
                val profile = singleClass.teacher

                // state 0 shows the overlay button and hides the hint, state 1 does the reverse;
                // any other state leaves the overlay hidden from the reset and the hint as the
                // last bind left it.
                if (singleClass.state == 0) {
                    holder.getOverlayTextView()?.visibility = View.VISIBLE
                    holder.getHintText()?.visibility = View.GONE
                }
                if (singleClass.state == 1) {
                    holder.getOverlayTextView()?.visibility = View.GONE
                    holder.getHintText()?.visibility = View.VISIBLE
                }
                // isLookClass is captured by the overlay click listener below, so its value at
                // bind time decides what a later tap does.
                var isLookClass = false
                if (isGlobal) {
                    val now = System.currentTimeMillis()
                    // In the global style the overlay becomes an early-entry button only inside a
                    // window from 3 minutes before to 30 minutes after the start, both ends
                    // excluded. Example: stamp 10,000 s is 10,000,000 ms, so the button shows for
                    // now between 9,820,000 and 11,800,000 ms.
                    if (singleClass.stamp*1000 - 3*60*1000 < now &&
                            singleClass.stamp*1000 + 30*60*1000 > now) {
                        holder.getOverlayTextView()?.visibility = View.VISIBLE
                        holder.getOverlayTextView()?.text = mContext.getString(R.string.card_big_class_look_class)
                        isLookClass = true
                    } else {
                        // Outside that window the overlay turns into the preview button, shown
                        // only for state 0; this overrides the state-based visibility set above.
                        holder.getOverlayTextView()?.visibility =
                                if (singleClass.state == 0) View.VISIBLE else View.GONE
                        holder.getOverlayTextView()?.text = mContext.getString(R.string.official_course_prepare)
                        isLookClass = false
                    }
                }

                // Without a teacher the official class icon is shown; with one, a tap opens the
                // teacher profile only when the lesson does not hide the teacher.
                if (profile == null) {
                    holder.getAvatar()?.setImageResource(R.drawable.official_class_icon)
                    holder.getNameText()?.visibility = View.GONE
                    holder.getAvatar()?.setOnClickListener(null)
                } else {
                    ImageLoaderImpl.getInstance().displayCircleImage(profile.avatarUrl,
                            holder.getAvatar(), R.drawable.official_class_icon)
                    holder.getNameText()?.visibility = View.VISIBLE
                    holder.getNameText()?.text = profile.nickName
                    holder.getAvatar()?.setOnClickListener{
                        if (!singleClass.isTeacherHidden){
                            UMAnalyticsHelper.reportEvent("TimeTable", "我的课表-老师信息点击")
                            profileService?.openTeacherProfile(mContext, profile, true)
                        }
                    }
                }
                // A null or empty title falls back to a default string; the description line is
                // always shown here, even when empty.
                if (TextUtils.isEmpty(singleClass.title)) {
                    holder.getTitleText()?.text = mContext.getString(R.string.official_course_title)
                } else {
                    holder.getTitleText()?.text = singleClass.title
                }
                holder.getSubtitleText()?.visibility = View.VISIBLE
                holder.getSubtitleText()?.text = singleClass.description
                holder.getTagText()?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_yellow)
                holder.getTagText()?.setTextColor(ResourcesUtils.getColor(mContext, R.color.main_yellow))
                holder.getTagText()?.text = mContext.getString(R.string.official_course_title2)
                if (singleClass.lessonId == 0L) {
                    holder.getActionButton()?.visibility = View.INVISIBLE
                    holder.getOverlayText()?.visibility = View.VISIBLE
                } else {
                    holder.getOverlayText()?.visibility = View.GONE
                    holder.getActionButton()?.visibility = View.VISIBLE
                    holder.getActionButton()?.text = mContext.getString(R.string.go_in_class_room)
                }
                holder.getActionIcon()?.visibility = View.VISIBLE
                // Cancel opens the kids cancel page with stamp and lessonid. The parent check runs
                // when the "open_parent_check" preference is true (its default) and the context is
                // an Activity; only a check result of 0 continues to the page.
                holder.getActionIcon()?.setOnClickListener{
                    UMAnalyticsHelper.reportEvent("TimeTable", "我的课表-取消预约点击")
                    val sp = SPUtil.getBoolean("open_parent_check", true)
                    val p = Param()
                    p.put("stamp", singleClass.stamp)
                    p.put("lessonid", singleClass.lessonId)
                    if (sp && mContext is Activity) {
                        ParentCheckDlg().show(mContext as Activity, true) { checkRs ->
                            if (checkRs == 0) {
                                RouterConstants.openPage(mContext as Activity, "/reserve/cancel/official/kids/:stamp", p)
                            }
                        }
                    } else {
                        RouterConstants.openPage(mContext as Activity, "/reserve/cancel/official/kids/:stamp", p)
                    }
                }
                // Clears any row click left from another type, so tapping a single class row does
                // nothing outside its buttons.
                holder.getItemView()?.setOnClickListener(null)
                //小课点击进教室
                holder.getActionButton()?.setOnClickListener {
                    if (mContext is Activity) {
                        val param = Param()
                        param.put("lessonid",singleClass.lessonId)
                        TKLog.logEvent("room_enter_click_reserve",param)
                        UMAnalyticsHelper.reportEvent("TimeTable", "我的课表-进入教室按钮点击")

                        val routeParam = Param()
                        routeParam.put("lessonId", singleClass.lessonId)
                        routeParam.put("courseType", CourseType.kSingleClass.value())
                        RouterConstants.openPage(mContext as Activity, "/classroom/service/classroom/builder", routeParam)
                    }
                }
                //预习课  获取预习课单
                holder.getOverlayTextView()?.setOnClickListener {
                    if (isLookClass) {
                        val sp = SPUtil.getBoolean("open_parent_check", true)
                        if (sp) {
                            ParentCheckDlg().show(mContext as Activity, true) { checkRs ->
                                if (checkRs == 0) {
                                    startClassroom(mContext as Activity, singleClass.lessonId)
                                }
                            }
                        } else {
                            startClassroom(mContext as Activity, singleClass.lessonId)
                        }
                    } else {
                        UMAnalyticsHelper.reportEvent("TimeTable", "我的课表-预习按钮点击")
                        // A disabled preview only shows a toast and stops, even when preview ids
                        // are present.
                        if (singleClass.isPreviewDisabled) {
                            RendavelToastUtils.showToast(R.string.official_course_no_prepare_tip)
                        } else if (singleClass.previewId > 0) {
                            val param = Param()
                            param.put("lessonId", singleClass.lessonId)
                            param.put("previewId", singleClass.previewId)
                            param.put("classroomType", 5)
                            // previewId above 0 opens the open-classroom route with classroomType
                            // 5 alongside the lesson and preview ids.
                            RouterConstants.openPage(mContext as Activity, "/classroom/service/open/classroom", param)
                        } else if (singleClass.playPreviewId != 0L) {
                            ARouter.getInstance().build("/preview/activtiy/play")
                                    .withLong("kid", singleClass.kid)
                                    .withLong("preview_id", singleClass.playPreviewId)
                                    .navigation()
                        } else {
                            // The progress HUD is shown only for an Activity context and is
                            // dismissed on both success and failure, so the two callbacks must
                            // keep matching dismiss calls.
                            if (mContext is Activity) {
                                XCProgressHUD.show(mContext as Activity)
                            }
                            CourseWareOperation.getOfficialCourseWare(mContext, singleClass.courseId,
                                    object : CourseWareOperation.OnGetOfficialCourseWare {
                                        override fun onFailed(errorMessage: String) {
                                            if (mContext is Activity) {
                                                XCProgressHUD.dismiss(mContext as Activity)
                                            }
                                        }

                                        override fun onSuccess(courseWare: ArrayList<InnerContent>, isListen: Boolean) {
                                            if (mContext is Activity) {
                                                XCProgressHUD.dismiss(mContext as Activity)
                                            }
                                            // Each course ware item contributes its innerPhoto,
                                            // which becomes a Picture from its origin URL and
                                            // local flag in the same order; an empty result opens
                                            // nothing.
                                            val innerPhotos = arrayListOf<InnerPhoto>()
                                            courseWare.forEach { content ->
                                                innerPhotos.add(content.innerPhoto)
                                            }
                                            if (innerPhotos.isNotEmpty()) {
                                                val pictures: ArrayList<Picture> = arrayListOf()
                                                for (i in 0..(innerPhotos.size - 1)) {
                                                    pictures.add(
                                                            Picture(
                                                                    innerPhotos[i].originUrl,
                                                                    innerPhotos[i].isLocal
                                                            )
                                                    )
                                                }
                                                // The big picture viewer disables saving when
                                                // isListen is true and is started for result with
                                                // request code 0.
                                                ARouter.getInstance()
                                                        .build("/image_select/picture/show/big")
                                                        .withSerializable("options", ShowBigPictureOption().setShowSave(!isListen))
                                                        .withSerializable("pictures", pictures)
                                                        .navigation(mContext as Activity, 0)
                                            }
                                        }
                                    })
                        }
                    }
                }
            }
            // Live cast rows: a red live tag and an enter button; teacher, title and click
            // handlers come from an operator built by the live cast service from the raw object.
            Appointment.AppointType.kLiveCast -> {
                holder.getSubtitleText()?.visibility = View.GONE
                holder.getSubtitleText()?.text = ""
                holder.getTagText()?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_red)
                holder.getTagText()?.setTextColor(ResourcesUtils.getColor(mContext, R.color.main_red))
                holder.getTagText()?.setText(R.string.direct_class)
                holder.getActionButton()?.visibility = View.VISIBLE
                holder.getActionButton()?.text = mContext.getString(R.string.go_in_class_room)
                holder.getActionIcon()?.visibility = View.GONE
                holder.getActionIcon()?.setOnClickListener(null)
                (ARouter.getInstance().build("/livecast/service/live").
                        navigation() as? LiveCastService)?.run {
                    val info = this.createLiveCastOperator(record.`object`)
                    if (info != null) {
                        // The operator's member is wrapped in a ServicerProfile to reuse the same
                        // avatar loading and profile opening as the other types.
                        val profile = ServicerProfile(info.member)
                        holder.getNameText()?.visibility = View.VISIBLE
                        holder.getNameText()?.text = profile.nickName
                        ImageLoaderImpl.getInstance().displayCircleImage(profile.avatarUrl,
                                holder.getAvatar(), R.mipmap.default_avatar)
                        holder.getAvatar()?.setOnClickListener {
                            profileService?.openProfile(mContext, profile)
                        }
                        holder.getTitleText()?.text = info.title
                        holder.getItemView()?.setOnClickListener { info.openDetail(mContext) }
                        holder.getActionButton()?.setOnClickListener {
                            UMAnalyticsHelper.onEvent(mContext, "my_reserve", "直播课进入按钮点击")
                            info.enterLiveCast(mContext)
                        }
                    }

                }
            }
            // Record lessons: no teacher name or tag, a fixed title, an enter button once a lesson
            // exists, and a cancel icon that works only in the junior app.
            Appointment.AppointType.kRecordLesson -> {
                val recordLesson = record.`object` as RecordLesson
                holder.getNameText()?.visibility = View.GONE
                // The title is one of two fixed strings, chosen by comparing kid with one fixed
                // value.
                holder.getTitleText()?.text = if (recordLesson.kid == 385810502842376) "启蒙测评课" else "能力提升课"
                holder.getSubtitleText()?.visibility = View.VISIBLE
                holder.getSubtitleText()?.text = recordLesson.description
                holder.getTagText()?.visibility = View.GONE
                // The row itself is not clickable for record lessons; entry goes only through the
                // action button.
                holder.getItemView()?.setOnClickListener(null)
                if (recordLesson.lessonId == 0L) {
                    holder.getActionButton()?.visibility = View.INVISIBLE
                    holder.getOverlayText()?.visibility = View.VISIBLE
                } else {
                    holder.getOverlayText()?.visibility = View.GONE
                    holder.getActionButton()?.visibility = View.VISIBLE
                    holder.getActionButton()?.text = mContext.getString(R.string.go_in_class_room)
                }
                holder.getActionIcon()?.visibility = View.VISIBLE
                // The cancel page parameters include type 1 in addition to stamp and lessonid;
                // outside the junior app or without an Activity context the icon tap does nothing.
                holder.getActionIcon()?.setOnClickListener {
                    val sp = SPUtil.getBoolean("open_parent_check", true)
                    val p = Param()
                    p.put("stamp", recordLesson.stamp)
                    p.put("type",1)
                    p.put("lessonid", recordLesson.lessonId)


                    if (BaseApp.isJuniorApp() && mContext is Activity) {
                        if (sp) {
                            ParentCheckDlg().show(mContext as Activity, true) { checkRs ->
                                if (checkRs == 0) {
                                    RouterConstants.openPage(mContext as Activity, "/reserve/cancel/official/kids/:stamp", p)
                                }
                            }
                        } else {
                            RouterConstants.openPage(mContext as Activity, "/reserve/cancel/official/kids/:stamp", p)
                        }
                    }
                }
                //点击进入教室
                holder.getActionButton()?.setOnClickListener {
                    if (mContext is Activity) {
                        // Entering first requests the lesson detail with lessonid and kid, showing
                        // progress through a listener tied to this context; nothing opens unless
                        // the request succeeds.
                        HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/detail")
                                .addParam("lessonid",recordLesson.lessonId)
                                .addParam("kid",recordLesson.kid)
                                .setProgressListener(HttpTaskBuilder.createProgressListener(mContext))
                                .setFinishListener{
                                    val result = it.result
                                    if (result.success) {
                                        // The classroom data is read from data.ent.data in the
                                        // response; a missing object stops the flow silently, and
                                        // optLong yields 0 for any missing kid, rewid or roomid
                                        // field.
                                        val ent = result.data?.optJSONObject("ent")
                                        val lessonData = ent?.optJSONObject("data")
                                        // The classroom is opened with the record lesson's
                                        // courseId and lessonId plus kid, rewid and roomid from
                                        // the response, and a fixed 0 in the fifth argument.
                                        val service = ARouter.getInstance().build("/classroom/service/classroom").navigation() as? ClassRoomService
                                        if (lessonData != null && service != null) {
                                            service.openClassRoom(
                                                    mContext as Activity,
                                                    recordLesson.courseId,
                                                    lessonData.optLong("kid"),
                                                    lessonData.optLong("rewid"),
                                                    0,
                                                    recordLesson.lessonId,
                                                    lessonData.optLong("roomid"))
                                        }
                                    }
                                }
                                .execute()
                    }
                }
            }
            else -> {
                // Schedule rows cover free talks, ordinary course lessons and class reservations;
                // reserveType and courseType together choose the avatar, tag, actions and cancel
                // route.
                val schedule = record.`object` as Schedule
                // Official and course class reservations show the class icon with no name; other
                // reservations load the servicer avatar and name, which may be null, using the
                // default avatar as the placeholder.
                if (schedule.reserveType == ReserveType.kOfficialClass
                        || schedule.reserveType == ReserveType.kCourseClass) {
                    holder.getAvatar()?.setImageResource(R.drawable.official_class_icon)
                    holder.getAvatar()?.setOnClickListener(null)
                    holder.getNameText()?.visibility = View.GONE
                    holder.getAvatar()?.setOnClickListener(null)
                } else {
                    val profile = schedule.servicerProfile
                    ImageLoaderImpl.getInstance().displayCircleImage(profile?.avatarUrl,
                            holder.getAvatar(), R.mipmap.default_avatar)
                    holder.getNameText()?.visibility = View.VISIBLE
                    holder.getNameText()?.text = profile?.nickName
                    holder.getAvatar()?.setOnClickListener {
                        profileService?.openProfile(mContext, schedule.servicerProfile)
                    }
                }

                // A null or empty course name is shown as the free talk title; the subtitle shows
                // the lesson title only when it is present.
                if (TextUtils.isEmpty(schedule.courseName)) {
                    holder.getTitleText()?.text = mContext.getString(R.string.appointment_free_talk)
                } else {
                    holder.getTitleText()?.text = schedule.courseName
                }
                if (TextUtils.isEmpty(schedule.lessonTitle)) {
                    holder.getSubtitleText()?.visibility = View.GONE
                } else {
                    holder.getSubtitleText()?.visibility = View.VISIBLE
                    holder.getSubtitleText()?.text = schedule.lessonTitle
                }
                // The status text appears only for official class reservations whose lessonId is
                // 0.
                if (schedule.reserveType == ReserveType.kOfficialClass && schedule.lessonId == 0L) {
                    holder.getOverlayText()?.visibility = View.VISIBLE
                } else {
                    holder.getOverlayText()?.visibility = View.GONE
                }
                when {
                    schedule.courseType == CourseType.kOfficial ||
                            schedule.courseType == CourseType.kSingleClass -> {
                        holder.getTagText()?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_yellow)
                        holder.getTagText()?.setTextColor(ResourcesUtils.getColor(mContext, R.color.main_yellow))
                        // Trial schedules in the yellow group show the trial label instead of the
                        // official title.
                        if (schedule.isTrial) {
                            holder.getTagText()?.text = mContext.getString(R.string.official_course_trail)
                        } else {
                            holder.getTagText()?.text = mContext.getString(R.string.official_course_title2)
                        }
                    }
                    // Ordinary courses get the green one-to-one tag only when they carry a course
                    // name; without one they fall through to the later rules.
                    schedule.courseType == CourseType.kOrdinary && !TextUtils.isEmpty(schedule.courseName) -> {
                        holder.getTagText()?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_green)
                        holder.getTagText()?.setTextColor(ResourcesUtils.getColor(mContext, R.color.main_green))
                        holder.getTagText()?.text = mContext.getString(R.string.one_vs_one_course)
                    }
                    schedule.reserveType == ReserveType.kCourseClass ||
                            schedule.reserveType == ReserveType.kOfficialClass -> {
                        holder.getTagText()?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_blue)
                        holder.getTagText()?.setTextColor(ResourcesUtils.getColor(mContext, R.color.main_blue))
                        holder.getTagText()?.setText(R.string.class_course_title2)
                    }
                    else -> {
                        // Schedules that match no rule hide the tag.
                        holder.getTagText()?.visibility = View.GONE
                    }
                }
                // In both cases the button is shown with the start-call text; what it does depends
                // on coursePurchase in the click handler below.
                if (schedule.coursePurchase != null) {
                    holder.getActionButton()?.visibility = View.VISIBLE
                    holder.getActionButton()?.text = mContext.getString(R.string.servicer_profile_activity_start_call)
                } else {
                    holder.getActionButton()?.visibility = View.VISIBLE
                    holder.getActionButton()?.text = mContext.getString(R.string.servicer_profile_activity_start_call)
                }
                // Row tap: with a purchase, open course detail using the schedule's course or, if
                // absent, a Course built from courseId and courseType; without one, open the
                // servicer profile.
                holder.getItemView()?.setOnClickListener {
                    UMAnalyticsHelper.onEvent(mContext, "my_reserve", "点击整条预约")

                    if (schedule.coursePurchase != null) {
                        val iIntent = CourseDetailOption()
                        iIntent.channel = Channel.kPurchased
                        val course = if (schedule.course != null) {
                            schedule.course
                        } else {
                            Course(schedule.courseId, schedule.courseType)
                        }
                        CourseDetailActivity.openCourseDetail(mContext, course, iIntent)
                    } else {
                        profileService?.openProfile(mContext, schedule.servicerProfile)
                    }
                }
                // Button tap with a purchase routes by reserveType to a classroom or a course
                // call; without a purchase it opens a course call with callType 1 for the
                // servicer.
                holder.getActionButton()?.setOnClickListener {
                    if (schedule.coursePurchase != null) {
                        val param = Param()
                        // Course class reservations enter by classId, while official and single
                        // class reservations enter by lessonId.
                        if (schedule.reserveType == ReserveType.kCourseClass) {
                            //常规课点击事件
                            param.put("lessonid",schedule.classId)
                            TKLog.logEvent("room_enter_click_reserve",param)

                            val routeParam = Param()
                            routeParam.put("lessonId", schedule.classId)
                            routeParam.put("courseType", CourseType.kOrdinaryClass.value())
                            RouterConstants.openPage(mContext as Activity, "/classroom/service/classroom/builder", routeParam)
                        } else if (schedule.reserveType == ReserveType.kOfficialClass) {
                            param.put("lessonid",schedule.lessonId)
                            TKLog.logEvent("room_enter_click_reserve",param)

                            val routeParam = Param()
                            routeParam.put("lessonId", schedule.lessonId)
                            routeParam.put("courseType", CourseType.kOfficialClass.value())
                            RouterConstants.openPage(mContext as Activity, "/classroom/service/classroom/builder", routeParam)
                        } else if (schedule.reserveType == ReserveType.kSingleClass) {
                            // Only the single class branch checks for an Activity context before
                            // casting.
                            if (mContext is Activity) {
                                param.put("lessonid",schedule.lessonId)
                                TKLog.logEvent("room_enter_click_reserve",param)

                                val routeParam = Param()
                                routeParam.put("lessonId", schedule.lessonId)
                                routeParam.put("courseType", CourseType.kSingleClass.value())
                                RouterConstants.openPage(mContext as Activity, "/classroom/service/classroom/builder", routeParam)
                            }
                        } else {
                            // The teacher is bound to the purchase before it is checked. With no
                            // teacher, onPurchased is called. With a purchase still pending,
                            // onPurchaseCancelled is called. Otherwise a course call opens with
                            // callType 3. With no listener and no teacher, the tap does nothing.
                            schedule.coursePurchase!!.memberInfo = schedule.servicerProfile
                            // 未设置老师或老师无空时交给回调处理
                            if (schedule.coursePurchase?.memberInfo == null && courseCallListener != null) {
                                courseCallListener.onPurchased(schedule.coursePurchase!!)
                            } else if (schedule.coursePurchase!!.isPendingClass && courseCallListener != null) {
                                courseCallListener.onPurchaseCancelled(schedule.coursePurchase!!)
                            } else if (schedule.coursePurchase!!.memberInfo != null) {
                                val routeParam = Param()
                                routeParam.put("profile", ServicerProfile(schedule.coursePurchase!!.memberInfo))
                                routeParam.put("purchase", schedule.coursePurchase)
                                routeParam.put("callType", 3)
                                RouterConstants.openPage(mContext as Activity, "/freetalk/service/call/course", routeParam)
                            }
                        }
                    } else {
                        val param = Param()
                        param.put("profile", ServicerProfile(schedule.servicerProfile))
                        param.put("purchase", schedule.coursePurchase)
                        // callType 1 is used when there is no purchase, while the purchase path
                        // further up uses callType 3.
                        param.put("callType", 1)
                        RouterConstants.openPage(mContext as Activity, "/freetalk/service/call/course", param)
                    }
                }
                if (schedule.courseType == CourseType.kOrdinaryClass) {//常规课不能取消
                    holder.getActionIcon()?.visibility = View.GONE
                    holder.getActionIcon()?.setOnClickListener(null)
                } else {
                    holder.getActionIcon()?.visibility = View.VISIBLE
                    // The sheet offers one item whose label reads as leave for official class
                    // reservations and cancel for the rest; choosing it logs the event and opens
                    // the matching cancel URL.
                    holder.getActionIcon()?.setOnClickListener {
                        val leaveBtn = if (schedule.reserveType == ReserveType.kOfficialClass)
                            mContext.getString(R.string.vacate_appointment_reason_btn)
                        else mContext.getString(R.string.cancel_appointment_reason_btn)

                        val listItem = ArrayList<XCEditSheet.Item>()
                        listItem.add(XCEditSheet.Item(1, leaveBtn))
                        XCEditSheet.show(mContext as Activity, null, listItem) { action ->
                            if (1 == action) {
                                UMAnalyticsHelper.onEvent(mContext, "my_reserve", "...内点击取消预约")
                                // Class cancels encode stamp and the reserve type value with
                                // request code 1003; free talk cancels encode uid, occupyId and
                                // stamp with request code 1000. Example: uid 42, occupyId 7, stamp
                                // 1000 gives
                                // "/reserve/cancel/freetalk/42/7/1000?requestcode=1000".
                                if (schedule.reserveType == ReserveType.kOfficialClass ||
                                        schedule.reserveType == ReserveType.kSingleClass) {
                                    RouterConstants.openUrl(mContext as Activity,
                                            "/reserve/cancel/class/${schedule.stamp}/${schedule.reserveType.value()}?requestcode=1003")
                                } else {
                                    RouterConstants.openUrl(mContext as Activity,
                                            "/reserve/cancel/freetalk/${schedule.uid}/${schedule.occupyId}/${schedule.stamp}?requestcode=1000")
                                }
                            }
                        }
                    }
                }
            }
        }
        // Global rows switch the corner image by type and apply avatar visibility again after the
        // branch, overriding any avatar visibility the branch set.
        if (isGlobal) {
            if (record.type == Appointment.AppointType.kRecordLesson) {
                holder.getCornerImage()?.setImageResource(R.drawable.ic_course_green_bg)
                holder.getAvatar()?.visibility = View.GONE
            } else {
                holder.getCornerImage()?.setImageResource(R.drawable.ic_course_yellow_bg)
                holder.getAvatar()?.visibility = View.VISIBLE
            }
        }
        // The divider mirrors the overlay button's visibility, falling back to GONE when the
        // layout has no overlay view; only the customer layout has a divider.
        holder.getDivider()?.visibility = holder.getOverlayTextView()?.visibility ?: View.GONE
    }

    companion object {
        /**
         * Decides whether row taps in official and course class rows act as enter-button taps; the
         * result comes straight from DeviceUtils.isSpecialDevice.
         */
        fun isDeviceOk(): Boolean {
            return DeviceUtils.isSpecialDevice()
        }
    }

    /**
     * Styles the time area by whether the appointment is near: daysBetween of the appointment time
     * and now below 1 counts as near, which includes any zero or negative result. Each style
     * touches a different set of views.
     */
    private fun updateTimeStyle(record: Appointment, holder: ViewHolder) {
        val day = TimeUtil.daysBetween(record.timestamp * 1000, System.currentTimeMillis())
        val isNear = day < 1
        // Global and Singapore use one grey time color, bold type and a visible separator for near
        // rows; customer rows only swap the text color between yellow and dark.
        if (isGlobal || isSingapore) {
            holder.getTimeText()?.setTextColor(ResourcesUtils.getColor(mContext, R.color.c_555555))
            holder.getTimeText()?.setTypeface(if (isNear) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            holder.getSeparator()?.visibility = if (isNear) View.VISIBLE else View.GONE
        } else if (isCustomer) {
            holder.getTimeText()?.setTextColor(ResourcesUtils.getColor(mContext,
                    if (isNear) R.color.main_yellow else R.color.text_color_33))
        } else {
            // The default junior layout swaps the whole palette for near rows: orange text,
            // backgrounds, badge border, overlay button and action button, and blue ones
            // otherwise. Both the plain and complex time backgrounds are set in this order.
            holder.getTimeText()?.setTextColor(ResourcesUtils.getColor(mContext,
                    if (isNear) R.color.c_ff8000 else R.color.c_32d2ff))
            holder.getTimeText()?.setBackgroundResource(if (isNear) R.drawable.bg_corner_rb_rt_fff2e5 else R.drawable.bg_corner_rb_rt_eafaff)
            holder.getTimeText()?.setComplexBackgroundRes(if (isNear) R.drawable.appointment_card_time_near else R.drawable.appointment_card_time)
            holder.getBadgeIcon()?.setImageResource(if (isNear) R.drawable.appointment_card_time_border_near else R.drawable.appointment_card_time_border)
            holder.getOverlayTextView()?.setBackgroundResource(if (isNear) R.drawable.bg_corner_white_ff8000_15 else R.drawable.bg_corner_white_32d2ff_15)
            holder.getOverlayTextView()?.setTextColor(ResourcesUtils.getColor(mContext,
                    if (isNear) R.color.c_ff8000 else R.color.c_32d2ff))
            holder.getActionButton()?.setBackgroundResource(if (isNear) R.drawable.bg_corner_ff8000_15 else R.drawable.bg_corner_32d2ff_15)
        }
    }
}

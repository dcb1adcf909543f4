/*
 * Shows a host activity's booked picture-book lessons as a RecyclerView list. A row whose start
 * time is 0 becomes a placeholder that shows lesson counts and a booking button; every other row
 * shows one booking with a countdown-based status and entry button. The host activity supplies the
 * list and the two second thresholds through setAppointments, and the counts through
 * setLessonCounts. Clicks call back into the activity: it opens the schedule list, checks
 * permissions before routing into the classroom, and refreshes its data after a cancel. The date
 * label is built in two steps, a format string with a %s slot and then the HH:mm time.
 */
package com.obvalia.intensive_reading.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.widget.XCEditSheet
import cn.cydevex.util.PlaySoundUtil
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.intensive_reading.InteractivePictureBookHomepageActivity
import com.obvalia.intensive_reading.InteractivePictureBookScheduleListActivity
import com.obvalia.intensive_reading.R
import com.obvalia.intensive_reading.dialog.AppointmentLessonIntroDlg
import com.obvalia.intensive_reading.model.InteractivePictureBookAppointment
import com.obvalia.intensive_reading.operation.InteractionPictureBookReserveOperation
import com.obvalia.intensive_reading.utils.PermissionDialogHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.AnimationView
import com.obvalia.talk.baseui.widgets.CornerImageView
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.TimeUtil
import java.util.Calendar

/**
 * 预约列表适配器
 */
class InteractivePictureBookAppointmentAdapter(
    private val context: InteractivePictureBookHomepageActivity,
    appointments: ArrayList<InteractivePictureBookAppointment>
) : RecyclerView.Adapter<AppointmentViewHolder>() {
    /**
     * Private copy of the caller's list, so outside changes to that list do not alter the rows
     * until setAppointments is called again.
     */
    private var appointments: ArrayList<InteractivePictureBookAppointment>
    /**
     * Remaining-seconds threshold above which the cancel/change menu is shown; 0 until
     * setAppointments runs.
     */
    private var enterAdvanceSeconds: Int = 0
    /**
     * Lesson counts shown only by the placeholder row; setLessonCounts writes them.
     */
    private var leftLessons: Int = 0
    private var sendLessons: Int = 0
    /**
     * Seconds before start when direct entry opens; shown to users in whole minutes, so 600
     * displays as 10.
     */
    private var enterWindowSeconds: Int = 0

    /**
     * formatDateLabel returns a pattern with one %s slot, and this fills the slot with the clock
     * time. The date part uses MM-dd or yyyy-MM-dd, which contain no % signs, so String.format
     * leaves them as they are.
     */
    private fun formatTime(time: Long): String {
        return String.format(formatDateLabel(time), TimeUtil.formatTime(time, "HH:mm"))
    }

    /**
     * Picks one of three labels by comparing with the current time: "MM-dd 今天 %s" (or "MM-dd  %s
     * Today" outside Chinese) for today, "MM-dd <weekday> %s" within this year, and "yyyy-MM-dd
     * <weekday> %s" otherwise.
     */
    private fun formatDateLabel(time: Long): String {
        val current = System.currentTimeMillis()
        val timeStr: String = TimeUtil.formatTime(time, "MM-dd")

        // The same-day check comes first, so today's items get the word for today instead of a
        // weekday name.
        return if (TimeUtil.isSameDay(time, current)) {
            timeStr + (if (AndroidPlatformUtil.isChinese()) " 今天 %s" else "  %s Today")
        } else if (TimeUtil.isSameYear(current, time)) {
            timeStr + " " + this.getWeekdayName(time) + " %s"
        } else {
            val fullTime: String = TimeUtil.formatTime(time, "yyyy-MM-dd")
            fullTime + " " + this.getWeekdayName(time) + " %s"
        }
    }

    /**
     * Maps a millisecond timestamp to a localized weekday string from resources, using the
     * device's default calendar and time zone.
     */
    private fun getWeekdayName(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // Index 7 is Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday); subtracting
        // 1 gives 0..6, so for valid values the clamp below never changes anything.
        var dayOfWeek = calendar[7] - 1
        if (dayOfWeek < 0) dayOfWeek = 0

        // Each branch compares with the Calendar constant minus 1 to match the shifted value;
        // Saturday (7 - 1 = 6) is the only one left to the else branch.
        val resourceId =
            when (dayOfWeek) {
                Calendar.SUNDAY - 1 -> R.string.sunday
                Calendar.MONDAY - 1 -> R.string.monday
                Calendar.TUESDAY - 1 -> R.string.tuesday
                Calendar.WEDNESDAY - 1 -> R.string.wednesday
                Calendar.THURSDAY - 1 -> R.string.thursday
                Calendar.FRIDAY - 1 -> R.string.friday
                else -> R.string.saturday
            }
        return context.getResources().getString(resourceId)
    }

    /**
     * Routes to the classroom with the booking's start time under the key "starttime"; it is used
     * for the preview entry before the enter window opens. The null assertion throws if it is
     * given null.
     */
    private fun enterClassroomByStartTime(appointment: InteractivePictureBookAppointment?) {
        val param = Param()
        param.put("cid", appointment!!.mCoursewareId)
        param.put("kid", appointment.mCourseId)
        param.put("secver", appointment.mSecVersion)

        param.put("starttime", appointment.mStartTime)
        RouterConstants.navigate(context, "/classroom/aiclass/direct/enter", param)
    }

    /**
     * Same route and parameters as enterClassroomByStartTime, but the start time goes under the
     * key "stamp"; it is used once the remaining seconds are within the enter window.
     */
    private fun enterClassroomByStamp(appointment: InteractivePictureBookAppointment?) {
        val param = Param()
        param.put("cid", appointment!!.mCoursewareId)
        param.put("kid", appointment.mCourseId)
        param.put("secver", appointment.mSecVersion)

        param.put("stamp", appointment.mStartTime)
        RouterConstants.navigate(context, "/classroom/aiclass/direct/enter", param)
    }

    /**
     * Fetches the lesson intro asynchronously by section and courseware id, then shows it in a
     * dialog on success or shows the error message as a long toast on failure.
     */
    private fun showLessonIntro(appointment: InteractivePictureBookAppointment) {
        InteractionPictureBookReserveOperation.fetchLessonIntro(
            context,
            appointment.mSectionId,
            appointment.mCoursewareId,
            object : InteractionPictureBookReserveOperation.OnGetLessonIntro {
                override fun onSuccess(
                    title: String?,
                    lessonName: String?,
                    objective: String?,
                    lessonType: String?,
                    parentLessonName: String?
                ) {
                    AppointmentLessonIntroDlg.showLessonIntroDialog(
                        context,
                        title,
                        lessonName,
                        objective,
                        lessonType,
                        parentLessonName
                    )
                }

                override fun onFailure(errmsg: String?) {
                    RendavelToastUtils.showLongToast(errmsg)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) {
        // Every view's visibility, text and listener is set again on each bind because holders are
        // reused between placeholder rows and booking rows.
        val appointment = appointments!!.get(position)
        // Preview applies only to the second row, and only if that booking has a preview, so a
        // preview-capable booking at any other position is treated as a normal one.
        val isPreview = (position == 1) && appointment.mHasPreview
        // A start time of 0 marks the placeholder row: the booking views are hidden and the
        // class-hour counts and booking animation are shown.
        if (appointment.mStartTime == 0L) {
            // 无预约课程-体验课页面
            holder.textUnit.visibility = View.GONE
            holder.imgIntro.visibility = View.GONE
            holder.layoutItemContainer.visibility = View.GONE
            holder.clAppointmentLayout.visibility = View.VISIBLE
            holder.clClassHour.visibility = View.VISIBLE
            holder.imgLeftSpace.visibility = View.VISIBLE
            holder.imgRightSpace.visibility = View.VISIBLE
            holder.textLessonCount.text = leftLessons.toString()
            holder.textSendCount.text = sendLessons.toString()
            holder.animAppointment.playDelayed()
            // Opens the schedule list for this course so the user can book a slot.
            holder.textAppointment.setOnClickListener { v: View? ->
                InteractivePictureBookScheduleListActivity.start(
                    context,
                    appointment.mCourseId
                )

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } else {
            // 有预约课程
            ImageLoaderImpl.getInstance().displayImage(
                appointment.mAvatar,
                holder.imgAvatar,
                R.drawable.interactive_picture_book_default_front_page
            )
            holder.clAppointmentLayout.visibility = View.GONE
            holder.clClassHour.visibility = View.GONE
            holder.imgLeftSpace.visibility = View.GONE
            holder.imgRightSpace.visibility = View.GONE
            holder.layoutItemContainer.visibility = View.VISIBLE
            holder.textUnit.visibility = View.VISIBLE
            holder.textUnit.text = appointment.mUnitTitle
            // Start times are held in seconds; multiplying by 1000 gives the milliseconds the time
            // helpers expect.
            holder.textStartTime.text = formatTime(appointment.mStartTime * 1000)
            holder.textStatus.visibility = View.VISIBLE
            holder.textLevel.visibility = View.VISIBLE
            holder.imgIntro.visibility = View.VISIBLE
            holder.imgAvatar.visibility = View.VISIBLE
            // An empty level title hides the level label, so no blank tag is left on screen.
            if (TextUtils.isEmpty(appointment.mLevelTitle)) {
                holder.textLevel.visibility = View.GONE
            } else {
                holder.textLevel.visibility = View.VISIBLE
                holder.textLevel.text = appointment.mLevelTitle
            }
            // The label is reset to the enter text on every bind; the preview branches below
            // replace it only for a preview row.
            holder.textAction.text =
                context.getString(R.string.interactive_picture_action_enter)

            // The decision uses the values at click time. With enterWindowSeconds = 600: 900
            // seconds left on a preview row enters via start time after the permission check; on a
            // normal row it toasts that entry opens 10 minutes before; 300 left enters via stamp.
            holder.textAction.setOnClickListener { v: View? ->
                if (appointment.mLeftSeconds > enterWindowSeconds) {
                    if (isPreview) {
                        PlaySoundUtil.play(context, R.raw.interactive_click)
                        PermissionDialogHelper.checkPermissions(
                            context
                        ) { _, _, _ ->
                            enterClassroomByStartTime(appointment)
                        }
                    } else {
                        RendavelToastUtils.showLongToast(
                            context.getString(
                                R.string.interactive_picture_status_tip_enter,
                                enterWindowSeconds / 60
                            )
                        )
                    }
                } else {
                    // At or below the enter window, including 0 or negative remaining seconds,
                    // entry is allowed after the permission check.
                    PlaySoundUtil.play(context, R.raw.interactive_click)
                    PermissionDialogHelper.checkPermissions(
                        context
                    ) { _, _, _ ->
                        enterClassroomByStamp(appointment)
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // Styling works in tiers: exactly 0 seconds left shows the can-enter status with a
            // solid button, and the remaining branches go by the two thresholds. The branches are
            // checked in order, so a case goes to the first one that matches.
            if (appointment.mLeftSeconds == 0L) {
                holder.imgMore.visibility = View.GONE
                holder.textAction.setBackgroundResource(R.drawable.bg_corner_ff5532_17d5)
                holder.textAction.setTextColor(ResourcesUtils.getColor(context, R.color.white))
                holder.textStatus.text =
                    context.getString(R.string.interactive_picture_status_can_enter)
            } else if (appointment.mLeftSeconds > enterAdvanceSeconds) {
                holder.imgMore.visibility = View.VISIBLE
                holder.textStatus.text = context.getString(
                    R.string.interactive_picture_status_tip_enter,
                    enterWindowSeconds / 60
                )
                // The button is dimmed here because a normal row cannot enter yet; a preview row
                // instead gets its own label, colour and background.
                holder.textAction.setBackgroundResource(R.drawable.bg_corner_7fff5532_17d5)
                holder.textAction.setTextColor(ResourcesUtils.getColor(context, R.color.white))
                if (isPreview) {
                    holder.textAction.text = context.getString(
                        R.string.interactive_picture_appointment_action_preview
                    )
                    holder.textAction.setTextColor(Color.WHITE)
                    holder.textAction.setBackgroundResource(R.drawable.bg_corner_ff9b37_17d5)
                }
            } else if (appointment.mLeftSeconds > enterWindowSeconds) {
                holder.imgMore.visibility = View.GONE
                holder.textStatus.text = context.getString(
                    R.string.interactive_picture_status_tip_enter,
                    enterWindowSeconds / 60
                )
                holder.textAction.setBackgroundResource(R.drawable.bg_corner_7fff5532_17d5)
                holder.textAction.setTextColor(ResourcesUtils.getColor(context, R.color.white))
                if (isPreview) {
                    holder.textAction.text = context.getString(
                        R.string.interactive_picture_appointment_action_preview
                    )
                    holder.textAction.setTextColor(Color.WHITE)
                    holder.textAction.setBackgroundResource(R.drawable.bg_corner_ff9b37_17d5)
                }
            } else {
                holder.imgMore.visibility = View.GONE
                holder.textStatus.text = context.getString(
                    R.string.interactive_picture_status_tip_enter,
                    enterWindowSeconds / 60
                )
                holder.textAction.setBackgroundResource(R.drawable.bg_corner_ff5532_17d5)
                holder.textAction.setTextColor(ResourcesUtils.getColor(context, R.color.white))
            }

            // The menu ids 1 (cancel) and 2 (change) must match the menuItem checks in the
            // callback below.
            holder.imgMore.setOnClickListener { v: View? ->
                val items: ArrayList<XCEditSheet.Item> = ArrayList<XCEditSheet.Item>()
                items.add(
                    XCEditSheet.Item(
                        1,
                        context.getString(R.string.interactive_picture_book_cancel_btn)
                    )
                )
                items.add(
                    XCEditSheet.Item(
                        2,
                        context.getString((R.string.interactive_picture_book_change_btn))
                    )
                )
                // Any other returned id does nothing.
                XCEditSheet.show(context, null, items) { menuItem: Int ->
                    if (menuItem == 1) {
                        InteractionPictureBookReserveOperation.cancelReserve(
                            context,
                            appointment.mCourseId,
                            appointment.mStartTime,
                            object : InteractionPictureBookReserveOperation.OnReserve {
                                override fun onSuccess() {
                                    // On a successful cancel the booking is removed from the local
                                    // copy and all rows are rebound, then the host reloads its
                                    // data, which can replace the list again through
                                    // setAppointments.
                                    appointments!!.remove(appointment)
                                    notifyDataSetChanged()
                                    context.refreshData()
                                }

                                override fun onFailure(errmsg: String?) {
                                    RendavelToastUtils.showLongToast(errmsg)
                                }
                            })
                    } else if (menuItem == 2) {
                        // Change opens the schedule list with the current start time so the user
                        // can pick a new slot for this course.
                        InteractivePictureBookScheduleListActivity.start(
                            context,
                            appointment.mCourseId,
                            appointment.mStartTime
                        )

                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The avatar and the intro icon both open the lesson intro; only the icon also plays
            // the click sound.
            holder.imgAvatar.setOnClickListener { v: View? ->
                showLessonIntro(appointment)

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            holder.imgIntro.setOnClickListener { v: View? ->
                PlaySoundUtil.play(context, R.raw.interactive_click)
                showLessonIntro(appointment)

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The adapter position is stored on the container's tag for code that reads it later;
            // it goes stale if rows move without a rebind.
            holder.layoutItemContainer.tag = position
        }
    }

    /**
     * Inflates one layout that holds both the placeholder and the booking views, looks up every
     * child once and passes them to the holder, so binding only switches visibility.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        val itemView = LayoutInflater.from(this.context).inflate(
                R.layout.intensive_reading_view_item_interactive_picture_book_appointment_new,
                parent, false
            )
        val layoutItemContainer =
            itemView.findViewById<ConstraintLayout>(R.id.layout_item_container)
        val clClassHour =
            itemView.findViewById<ConstraintLayout>(R.id.cl_class_hour)
        val clAppointmentLayout =
            itemView.findViewById<ConstraintLayout>(R.id.cl_appointment)
        val imgAvatar = itemView.findViewById<CornerImageView>(R.id.img_avatar)
        val imgMore = itemView.findViewById<ImageView>(R.id.img_more)
        val textUnit = itemView.findViewById<TextView>(R.id.text_unit)
        val textLevel = itemView.findViewById<TextView>(R.id.text_level)
        val textStartTime = itemView.findViewById<TextView>(R.id.text_start_time)
        val textStatus = itemView.findViewById<TextView>(R.id.text_status)
        val textAction = itemView.findViewById<TextView>(R.id.text_action)
        val textAppointment = itemView.findViewById<TextView>(R.id.text_appointment)
        val imgLeftSpace = itemView.findViewById<ImageView>(R.id.img_left_space)
        val imgRightSpace = itemView.findViewById<ImageView>(R.id.img_right_space)
        val textLessonCount = itemView.findViewById<TextView>(R.id.text_left_lessons)
        val textSendCount = itemView.findViewById<TextView>(R.id.text_send_lessons)
        val imgIntro = itemView.findViewById<ImageView>(R.id.img_introduction)
        val animAppointment = itemView.findViewById<AnimationView>(R.id.animAppointment)

        // The avatar gets the same corner radius on all four corners, read from the space_9
        // dimension and truncated to whole pixels.
        val commonRadius: Int = ResourcesUtils.getDimension(this.context, R.dimen.space_9).toInt()
        imgAvatar.setCornerRadius(commonRadius, commonRadius, commonRadius, commonRadius)

        return AppointmentViewHolder(
            itemView,
            layoutItemContainer,
            imgAvatar,
            textUnit,
            textLevel,
            imgMore,
            textStartTime,
            textStatus,
            textAction,
            textLessonCount,
            textSendCount,
            textAppointment,
            imgIntro,
            clClassHour,
            clAppointmentLayout,
            imgLeftSpace,
            imgRightSpace,
            animAppointment
        )
    }

    init {
        // Copies the given list so later changes by the caller do not change the adapter's rows
        // without a notify.
        this.appointments = ArrayList(appointments)
    }

    override fun getItemCount(): Int {
        return appointments!!.size
    }

    /**
     * Replaces the rows with a copy of the new list and stores both thresholds before a full
     * rebind, so every row's status and click logic use the new values.
     */
    fun setAppointments(appointments: ArrayList<InteractivePictureBookAppointment>, enterAdvanceSeconds: Int, enterWindowSeconds: Int) {
        this.appointments = ArrayList(appointments)
        this.enterAdvanceSeconds = enterAdvanceSeconds
        this.enterWindowSeconds = enterWindowSeconds
        notifyDataSetChanged()
    }

    /**
     * Only row 0 is rebound, so the new counts show right away only when the placeholder row sits
     * at position 0; elsewhere they appear at that row's next bind.
     */
    fun setLessonCounts(leftLessons: Int, sendLessons: Int) {
        this.leftLessons = leftLessons
        this.sendLessons = sendLessons
        notifyItemChanged(0)
    }
}

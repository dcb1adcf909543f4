/*
 * Builds a teacher's bookable days for one course as a list of day rows, each holding a grid of
 * that day's slices. The outer adapter owns the day stamps and formats each row header. On every
 * bind it gives the row's GridView a fresh SliceAdapter over scheduleList.getByDay. A tap on a
 * free slice goes through book to MakeAppointmentOperation; on success it posts the event and
 * calls refresh, which rebinds the rows. alertBeforeHours is read at tap time.
 */
package com.obvalia.base.appointment.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import cn.cydevex.util.GeneralTimeUtil
import com.obvalia.base.appointment.R
import com.obvalia.base.appointment.model.OtherOpenedScheduleList
import com.obvalia.base.appointment.module.Schedule
import com.obvalia.base.appointment.operation.MakeAppointmentOperation
import com.obvalia.baselogic.constants.AppointmentEventType
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.Event
import com.obvalia.utils.TimeUtil
import de.greenrobot.event.EventBus
import java.util.Locale

/**
 * A teacher's open timetable for booking one course: one row per day, each with the day's open
 * slices. A tap on a free slice books it (after the confirm dialog) and reports the booking on
 * the EventBus (kScheduleApplySuccess).
 */
class OtherScheduleTableAdapter(
    private val activity: Activity?,
    days: ArrayList<Long>?,
    private val courseId: Long,
    private val courseType: CourseType?,
    private val scheduleList: OtherOpenedScheduleList?,
    private val servicer: MemberInfo?,
    private val referUrl: String?
) : BaseAdapter() {

    /**
     * A private copy, so later changes to the list passed in are not seen; setDays replaces its
     * content.
     */
    private val days = ArrayList<Long>()

    /** Hours before a class within which booking asks for an extra confirmation (0 = never). */
    var alertBeforeHours: Int = 0

    init {
        if (days != null) {
            this.days.addAll(days)
        }
    }

    fun setDays(days: ArrayList<Long>) {
        this.days.clear()
        this.days.addAll(days)
        notifyDataSetChanged()
    }

    /** Queries the timetable again (after a teacher change). */
    fun refresh() {
        // Leaves the data untouched when scheduleList is null; the rows are rebound either way.
        scheduleList?.refresh()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = days.size

    override fun getItem(position: Int): Any = days[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Without an activity, the parent's context is used; if both are null, the !! throws.
        val context = activity ?: parent!!.context
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.view_item_schedule_table, parent, false)
        val day = days[position]
        // The date as MM-dd, followed by the weekday name in brackets.
        view.findViewById<TextView>(R.id.tvWeekDay)!!.text = String.format(
            Locale.getDefault(), "%s(%s)", TimeUtil.formatTime(day, "MM-dd"),
            GeneralTimeUtil.getWeekDayName(context, TimeUtil.getDayOfWeek(day))
        )
        // Hidden on every row of this table.
        view.findViewById<View>(R.id.tvScheduleSetting)!!.visibility = View.GONE
        // A day with no entry, or a missing scheduleList, gives an empty grid.
        val schedules = scheduleList?.getByDay(day) ?: ArrayList()
        // A new SliceAdapter on every bind, so a recycled row never shows another day's slices.
        view.findViewById<GridView>(R.id.gvSchedule)!!.adapter = SliceAdapter(schedules)
        return view
    }

    private inner class SliceAdapter(private val schedules: ArrayList<Schedule>) : BaseAdapter() {
        override fun getCount(): Int = schedules.size

        override fun getItem(position: Int): Any = schedules[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(parent!!.context)
                .inflate(R.layout.view_item_schedule_item_other, parent, false)
            // Set on every bind, unlike MyScheduleItemAdapter, which hides the avatar once on
            // inflate.
            view.findViewById<View>(R.id.pvAvatar)!!.visibility = View.GONE
            val schedule = schedules[position]
            view.findViewById<TextView>(R.id.tvItem)!!.text = schedule.timeText
            val root = view.findViewById<View>(R.id.rootView)!!
            // Only two states here. Every listed slice counts as open unless it is occupied.
            root.setBackgroundResource(
                if (schedule.isOccupied) R.drawable.bg_schedule_item_taken else R.drawable.bg_schedule_item_open
            )
            // Occupied slices ignore taps.
            root.setOnClickListener { if (!schedule.isOccupied) book(schedule) }
            return view
        }
    }

    private fun book(schedule: Schedule) {
        // Nothing happens without an activity.
        val act = activity ?: return
        // A null course name goes to the request as an empty string.
        val courseName = schedule.courseName ?: ""
        // alertBeforeHours is read when the slice is tapped, so a value set after construction
        // applies to later taps.
        MakeAppointmentOperation.makeAppointment(act, schedule, courseName, courseId,
            object : MakeAppointmentOperation.OnAppointOfficialClass {
                override fun onSuccess(hasAloneClassTime: Boolean) {
                    // The booked schedule travels as the event's data.
                    val event = Event(AppointmentEventType.kScheduleApplySuccess)
                    event.setData(schedule)
                    EventBus.getDefault().post(event)
                    // Queries the timetable again so the booked slice can show as taken.
                    refresh()
                }

                override fun onFailure(errMsg: String) {
                    RendavelToastUtils.showLongToast(errMsg)
                }
            }, alertBeforeHours)
    }
}

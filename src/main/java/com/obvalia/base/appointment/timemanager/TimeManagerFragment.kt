/*
 * Keeps one MyOpenedScheduleList and drives two views from it: a horizontal date list and a pager
 * with one time-slice page per day. onViewCreated wires both views, subscribes to list updates and
 * EventBus events, then starts the first refresh. Each update feeds the new days to the date list
 * and resizes the pager when the day count changes. Tapping a date moves the pager and turning a
 * page moves the date highlight, so both follow the same day index.
 */
package com.obvalia.base.appointment.timemanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.base.appointment.R
import com.obvalia.base.appointment.adapter.MyScheduleTableDateAdapter
import com.obvalia.base.appointment.model.MyOpenedScheduleList
import com.obvalia.baselogic.constants.AppointmentEventType
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

/**
 * The teacher's own timetable for the coming two weeks: a row of days on top and, below, one
 * page of time slices per day (MyScheduleTableTimeSliceFragment). The pages read the schedule
 * list from here. Booking changes refresh it; "clear current day" closes the open slices of the
 * day shown.
 */
@Route(path = "/base_appointment/schedule/activity/timemanager")
class TimeManagerFragment : Fragment(), MyScheduleTableTimeSliceFragment.ScheduleQueryList {

    /**
     * Handed to child pages through getOpenedScheduleList, so it lives as long as the fragment and
     * outlives its views.
     */
    private val scheduleList = MyOpenedScheduleList(true)
    private var dateAdapter: MyScheduleTableDateAdapter? = null
    private var viewPager: ViewPager? = null
    /**
     * Starts at 0, so the pager shows no pages until the first list update reports how many days
     * there are.
     */
    private var pageCount = 0

    override fun getOpenedScheduleList(): MyOpenedScheduleList = scheduleList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.base_fragment_time_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dates = view.findViewById<RecyclerView>(R.id.rvDates)!!
        dates.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = MyScheduleTableDateAdapter(context, scheduleList.days())
        adapter.setDateClickListener { position -> viewPager?.currentItem = position }
        dates.adapter = adapter
        dateAdapter = adapter

        val pager = view.findViewById<ViewPager>(R.id.vpTimeSlices)!!
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = MyScheduleTableTimeSliceFragment.newInstance(position)

            override fun getCount(): Int = pageCount
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                dateAdapter?.setSelectedPosition(position)
            }
        })
        viewPager = pager

        scheduleList.registerOnListUpdateListener { onScheduleUpdate() }
        // Checked so that a second onViewCreated on the same fragment does not subscribe it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Runs last, after the update listener is registered, so the first result reaches
        // onScheduleUpdate.
        scheduleList.refresh()
    }

    private fun onScheduleUpdate() {
        val days = scheduleList.days()
        // The adapter gets a copy, so later changes to the list's days reach it only through the
        // next update.
        dateAdapter?.setDates(ArrayList(days))
        // The pager reloads only when the day count changes; going from 0 to 14 days creates the
        // pages, while a refresh that keeps 14 days leaves the existing pages in place.
        if (pageCount != days.size) {
            pageCount = days.size
            viewPager?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread; only the two event
     * types below act, and all others are ignored.
     */
    fun onEventMainThread(event: Event) {
        when (event.type) {
            AppointmentEventType.kScheduleApplySuccess -> scheduleList.refresh()
            AppointmentEventType.kClearCurrentDay -> clearCurrentDay()
        }
    }

    /** Closes every open, unbooked slice of the day shown. */
    private fun clearCurrentDay() {
        val days = scheduleList.days()
        // With no pager (view not created), or an index past the loaded days as before the first
        // update, there is no day to close.
        val index = viewPager?.currentItem ?: return
        if (index >= days.size) {
            return
        }
        // Sends the day of the shown page; on success the list is refreshed so the pages show the
        // closed slices, otherwise the server's error text is shown as a toast.
        HttpTaskBuilder("/reserve/close/day")
            .putParam("day", days[index])
            .setLifecycleOwner(this)
            .setListener { task ->
                val result = task.result
                if (result != null && result.success) {
                    scheduleList.refresh()
                } else {
                    RendavelToastUtils.showLongToast(result?.errorMessage)
                }
            }
            .build()
    }

    override fun onDestroyView() {
        // Unregistering with the view keeps events from reaching views that no longer exist;
        // onViewCreated registers again when a new view is made.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): TimeManagerFragment = TimeManagerFragment()
    }
}

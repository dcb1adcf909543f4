/*
 * Lists the time slices of a schedule, showing either all of them or only those flagged mIsHot,
 * depending on a recommend flag. updateSlices builds both lists together. Item count and binding
 * read the same flag, so positions always point into the same list. Held slices are greyed out,
 * get a second small line and ignore taps. Other slices share one selected index, which is reset
 * to -1 whenever the data or the mode changes. holdSlice marks slices as held by matching their
 * timestamp.
 */
package com.obvalia.intensive_reading.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ResourcesUtils
import com.obvalia.intensive_reading.R
import com.obvalia.intensive_reading.model.InteractivePictureBookSchedule
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.utils.TimeUtil

class InteractivePictureBookScheduleSlicesAdapter(
    private val mContext: Context,
    scheduleSlices: ArrayList<InteractivePictureBookSchedule>,
    recommend: Boolean,
    private val onScheduleSliceClick: OnScheduleSliceClick
) :
    RecyclerView.Adapter<ScheduleSlicesViewHolder>() {

    interface OnScheduleSliceClick {

        fun onSliceSelected(scheduleSlice: InteractivePictureBookSchedule)

    }

    /**
     * A private copy of the outer list, so later edits to the caller's list do not change the item
     * count.
     */
    private var scheduleSlices = ArrayList<InteractivePictureBookSchedule>()

    private var recommendSlices = listOf<InteractivePictureBookSchedule>()

    /**
     * An index into whichever list is active, so it only makes sense for the current mode and
     * data.
     */
    private var selectPosition: Int = -1

    private var isRecommend: Boolean

    init {
        isRecommend = recommend
        updateSlices(scheduleSlices)
    }

    /**
     * Only the list is copied. The slice objects are shared with the caller and with
     * recommendSlices, so a change to mIsHold is seen through every reference.
     */
    private fun updateSlices(scheduleSlices: ArrayList<InteractivePictureBookSchedule>) {
        this.scheduleSlices = ArrayList(scheduleSlices)
        // Keeps the original order, e.g. slices [A hot, B, C hot] give recommend positions 0 to A
        // and 1 to C.
        recommendSlices = scheduleSlices.filter {
            it.mIsHot
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleSlicesViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(
                R.layout.intensive_reading_view_item_interactive_picture_book_schedule_slices,
                parent,
                false
            )
        val layoutSliceContainer: ConstraintLayout =
            view.findViewById(R.id.layout_slice_container)
        val textTime: TextView = view.findViewById(R.id.text_time)
        return ScheduleSlicesViewHolder(view, layoutSliceContainer, textTime)
    }

    override fun onBindViewHolder(holder: ScheduleSlicesViewHolder, position: Int) {
        val schedule = if (isRecommend) {
            recommendSlices[position]
        } else {
            scheduleSlices[position]
        }
        // mStamp is multiplied by 1000 to give the millisecond values that formatTime is passed
        // elsewhere, then shown as hour and minute.
        holder.textTime.text = TimeUtil.formatTime(schedule.mStamp * 1000, "HH:mm")

        // The held check comes first, so a held slice never looks selected even if selectPosition
        // points at it.
        when {
            schedule.mIsHold -> {
                holder.layoutSliceContainer.setBackgroundResource(R.drawable.bg_corner_f5f6f7_7)
                holder.textTime.setTextColor(
                    ResourcesUtils.getColor(
                        mContext,
                        R.color.back_color_bb
                    )
                )
                // The span from 0 to 4 covers the whole four-character appended text, including
                // its leading newline, and gives it the smaller text_size_10 dimension.
                holder.textTime.append(
                    SpanUtils.setAbsoluteSize(
                        0,
                        4,
                        "\n已预约",
                        ResourcesUtils.getDimension(mContext, R.dimen.text_size_10).toInt()
                    )
                )
            }
            holder.adapterPosition == selectPosition -> {
                holder.layoutSliceContainer.setBackgroundResource(R.drawable.bg_corner_white_66d2ff_7)
                holder.textTime.setTextColor(
                    ResourcesUtils.getColor(
                        mContext,
                        R.color.back_color_662dff
                    )
                )
            }
            else -> {
                holder.layoutSliceContainer.setBackgroundResource(R.drawable.bg_corner_white_bb_7)
                holder.textTime.setTextColor(
                    ResourcesUtils.getColor(
                        mContext,
                        R.color.text_color_33
                    )
                )
            }
        }

        holder.layoutSliceContainer.setOnClickListener {
            // A tap on a held slice leaves the selection and the callback untouched.
            if (schedule.mIsHold) {
                return@setOnClickListener
            }
            selectPosition = holder.adapterPosition
            notifyDataSetChanged()
            onScheduleSliceClick.onSliceSelected(schedule)
        }
    }

    override fun getItemCount(): Int {
        return if (isRecommend) recommendSlices.size else scheduleSlices.size
    }

    /**
     * The selection is cleared because the old index would point at a different slice in the new
     * data.
     */
    fun setScheduleSlices(scheduleSlices: ArrayList<InteractivePictureBookSchedule>) {
        selectPosition = -1
        updateSlices(scheduleSlices)
        notifyDataSetChanged()
    }

    fun setRecommend(recommend: Boolean) {
        // The selection is cleared because a position means a different slice once the other list
        // is active.
        selectPosition = -1
        isRecommend = recommend
        notifyDataSetChanged()
    }

    /**
     * Slices are matched by timestamp, not by object identity, so every slice with that mStamp in
     * either list becomes held; a null argument does nothing.
     */
    fun holdSlice(schedule: InteractivePictureBookSchedule?) {
        schedule ?: return
        scheduleSlices.filter {
            it.mStamp == schedule.mStamp
        }.forEach {
            it.mIsHold = true
        }
        recommendSlices.filter {
            it.mStamp == schedule.mStamp
        }.forEach {
            it.mIsHold = true
        }
        notifyDataSetChanged()
    }

}

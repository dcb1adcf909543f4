/*
 * Shows schedule days as selectable cards, writing each millisecond date as month-day plus either
 * the today label or a weekday name. A single selected index decides which card gets the
 * highlighted background and colours. The first day is selected during construction and sent to
 * the callback. Each tap moves the selection, rebinds every row and sends the tapped date.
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
import cn.cydevex.util.GeneralTimeUtil
import com.obvalia.intensive_reading.R
import com.obvalia.utils.TimeUtil

class InteractivePictureBookScheduleDaysAdapter(
    private val mContext: Context,
    private val scheduleDays: ArrayList<Long>,
    private val onScheduleDayClick: OnScheduleDayClick
) : RecyclerView.Adapter<ScheduleDaysViewHolder>() {

    interface OnScheduleDayClick {

        fun onDayClick(date: Long)

    }

    /**
     * Index of the highlighted day; -1 means no day is selected, and rows compare their adapter
     * position against it.
     */
    private var selectPosition: Int = -1

    /**
     * The callback runs inside the constructor, so whatever it touches must be ready before the
     * adapter is created; an empty list leaves the selection at -1 and fires nothing.
     */
    init {
        if (itemCount > 0) {
            selectPosition = 0
            onScheduleDayClick.onDayClick(scheduleDays[selectPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleDaysViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(
                R.layout.intensive_reading_view_item_interactive_picture_book_schedule_days,
                parent,
                false
            )
        val layoutItemContainer: ConstraintLayout = view.findViewById(R.id.layout_item_container)
        val textDate: TextView = view.findViewById(R.id.text_date)
        val textWeekday: TextView = view.findViewById(R.id.text_weekday)
        return ScheduleDaysViewHolder(view, layoutItemContainer, textDate, textWeekday)
    }

    override fun onBindViewHolder(holder: ScheduleDaysViewHolder, position: Int) {
        val date = scheduleDays[position]

        // set date
        holder.textDate.text = TimeUtil.formatTime(date, "MM-dd")

        // set day of week
        if (TimeUtil.isSameDay(date, System.currentTimeMillis())) {
            // The check uses the device clock at bind time, so a row bound before midnight keeps
            // its label until it is rebound.
            holder.textWeekday.text = mContext.resources.getString(R.string.today)
        } else {
            holder.textWeekday.text = GeneralTimeUtil.getWeekDayName(
                mContext,
                TimeUtil.getDayOfWeek(date)
            )
        }

        // selected or not selected
        val isSelected = holder.adapterPosition == selectPosition
        // Both branches set the background and both text colours, so a recycled holder never keeps
        // the styling of the row it showed before.
        when {
            isSelected -> {
                holder.layoutItemContainer.setBackgroundResource(R.drawable.bg_corner_white_66d2ff_20)
                holder.textWeekday.setTextColor(
                    ResourcesUtils.getColor(
                        mContext,
                        R.color.back_color_662dff
                    )
                )
                holder.textDate.setTextColor(
                    ResourcesUtils.getColor(
                        mContext,
                        R.color.back_color_662dff
                    )
                )
            }
            else -> {
                holder.layoutItemContainer.setBackgroundResource(R.drawable.bg_corner_white_bb_20)
                holder.textWeekday.setTextColor(
                    ResourcesUtils.getColor(
                        mContext,
                        R.color.text_color_33
                    )
                )
                holder.textDate.setTextColor(
                    ResourcesUtils.getColor(
                        mContext,
                        R.color.text_color_33
                    )
                )
            }
        }

        // The full rebind is needed so the card that was highlighted before loses its styling; the
        // reported date is the one captured when this row was bound.
        holder.layoutItemContainer.setOnClickListener {
            selectPosition = holder.adapterPosition
            notifyDataSetChanged()
            onScheduleDayClick.onDayClick(date)
        }
    }

    override fun getItemCount(): Int {
        return scheduleDays.size
    }

}

/*
 * Feeds a list widget with appointment records, showing each as a day label, an optional date and
 * a status icon. setAppointmentRecords replaces the internal list and requests a redraw, and
 * getCount and getItem read that list. getView inflates a row once, caches its views in a tag-held
 * ViewHolder, and then restyles the row on every call according to whether the record is open and
 * finished.
 */
package com.obvalia.intensive_reading.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.cydevex.util.GeneralTimeUtil

import com.obvalia.intensive_reading.R
import com.obvalia.intensive_reading.model.InteractivePictureBookAppointmentRecord
import com.obvalia.talk.baseservice.span.SpanUtils

import java.util.ArrayList

class InteractivePictureBookAppointmentRecordAdapter(private val context: Context) :
    BaseAdapter() {
    /**
     * Only setAppointmentRecords changes this list, and it fills it by copying, so callers keep no
     * live link to it.
     */
    private val appointmentRecords = ArrayList<InteractivePictureBookAppointmentRecord>()

    override fun getItem(position: Int): InteractivePictureBookAppointmentRecord {
        return appointmentRecords[position]
    }

    /**
     * Clears before copying, so a null argument leaves the adapter empty, and duplicate records
     * stay as separate rows.
     */
    fun setAppointmentRecords(appointmentRecords: ArrayList<InteractivePictureBookAppointmentRecord>?) {
        this.appointmentRecords.clear()
        appointmentRecords?.let {
            this.appointmentRecords.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return appointmentRecords.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, oldView: View?, parent: ViewGroup?): View {
        var view = oldView
        // Only a fresh inflation builds a ViewHolder; a recycled oldView already carries one in
        // its tag, which the cast below depends on.
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.intensive_reading_view_interactive_picture_book_appointment_record, null)!!
            val textDay: TextView = view.findViewById(R.id.text_content)
            val textTime: TextView = view.findViewById(R.id.text_time)
            val imgStatus: ImageView = view.findViewById(R.id.img_status)
            view.tag = ViewHolder(textDay, textTime, imgStatus)
        }
        val viewHolder = view.tag as ViewHolder
        val record = getItem(position)

        // The content is wrapped in a label, and only the content's own characters, located with
        // indexOf, get the 15 size; a null content blanks the text so a reused row shows no stale
        // label.
        record.content?.let {
            val showText = "第${it}天"
            viewHolder.textContent.text = SpanUtils.setAbsoluteSize(
                showText.indexOf(it),
                it.length,
                showText,
                ResourcesUtils.getDimension(context, R.dimen.text_size_15).toInt()
            )
        } ?: run {
            viewHolder.textContent.text = ""
        }

        // A zero stamp hides the time; any other value is multiplied by 1000 before formatting, so
        // a stamp of 2 is passed as 2000.
        if (record.stamp == 0L) {
            viewHolder.textTime.visibility = View.GONE
        } else {
            viewHolder.textTime.visibility = View.VISIBLE
            viewHolder.textTime.text = GeneralTimeUtil.formatDay(record.stamp * 1000)
        }

        if (record.isOpen) {
            viewHolder.textContent.setBackgroundResource(R.drawable.bg_corner_white_66d2ff_26)
            viewHolder.textContent.setTextColor(
                ResourcesUtils.getColor(
                    context,
                    R.color.text_color_00a8ff
                )
            )
            //带有正常播放状态记录
            if (record.isFinished) {
                //播放完成展示当前图标
                viewHolder.imgStatus.setImageResource(R.drawable.interactive_picture_book_progress_present)
            } else {
                // Clears the icon so a recycled row that showed the finished or locked image does
                // not keep it.
                viewHolder.imgStatus.setImageResource(0)
            }
        } else {
            viewHolder.imgStatus.setImageResource(R.drawable.interactive_picture_book_progress_locked)
            viewHolder.textContent.setBackgroundResource(R.drawable.bg_corner_0097ff_66d2ff_26)
            viewHolder.textContent.setTextColor(
                ResourcesUtils.getColor(
                    context,
                    R.color.color_b3e5ff
                )
            )
        }

        return view
    }

    data class ViewHolder(
        val textContent: TextView,
        val textTime: TextView,
        val imgStatus: ImageView
    )
}

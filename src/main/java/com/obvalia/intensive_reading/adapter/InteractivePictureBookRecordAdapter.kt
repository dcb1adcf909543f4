/*
 * Lists booked picture-book lessons, each row showing the lesson title, level, cover and a
 * readable start time. The start time is built in two steps: a locale- and date-dependent pattern
 * from `formatDate`, then the "HH:mm" time put into its "%s". Tapping the intro icon fetches
 * lesson details by `secid` and `kid` and shows them in a dialog, or shows a toast with the
 * failure message. Tapping the detail text opens a detail dialog that gets the same formatted time
 * string as the row. `setRecords` replaces the whole list and rebinds every row.
 */
package com.obvalia.intensive_reading.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.ResourcesUtils
import cn.cydevex.util.PlaySoundUtil
import cn.cydevex.webimage.ImageLoaderImpl

import com.obvalia.intensive_reading.InteractivePictureBookHomepageActivity
import com.obvalia.intensive_reading.R
import com.obvalia.intensive_reading.dialog.AppointmentLessonIntroDlg
import com.obvalia.intensive_reading.dialog.RecordDetailDlg
import com.obvalia.intensive_reading.model.InteractivePictureBookRecordModel
import com.obvalia.intensive_reading.operation.InteractionPictureBookReserveOperation
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.CornerImageView
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.TimeUtil

import java.util.Calendar

class InteractivePictureBookRecordAdapter(
    private val activity: InteractivePictureBookHomepageActivity,
    private var records: ArrayList<InteractivePictureBookRecordModel>
) : RecyclerView.Adapter<RecordViewHolder>() {

    /**
     * `formatDate` returns a pattern whose "%s" is filled here. For example, an English-locale
     * timestamp from today at 14:30 gives the month-day, two spaces, then "14:30 Today".
     */
    private fun formatTime(timestamp: Long): String {
        return String.format(formatDate(timestamp), TimeUtil.formatTime(timestamp, "HH:mm"))
    }

    // Returns a date pattern with a "%s" placeholder for the hour and minute
    private fun formatDate(timestamp: Long): String {
        // The current time is read at bind time, so whether a row says "today", a weekday or a
        // full date depends on when the row is bound.
        val systemTime = System.currentTimeMillis()
        var dateFormat = TimeUtil.formatTime(timestamp, "MM-dd");
        if (TimeUtil.isSameDay(timestamp, systemTime)) {
            if (AndroidPlatformUtil.isChineseLocale()) {
                dateFormat += " 今天 %s"
            } else {
                dateFormat += "  %s Today"
            }
        } else if (TimeUtil.isSameYear(systemTime, timestamp)) {
            // Timestamps in the current year but not today show the month-day plus the weekday
            // name.
            dateFormat += " ${getWeekdayName(timestamp)} %s"
        } else {
            // Timestamps in other years replace the month-day with the full year-month-day, then
            // the weekday name.
            dateFormat = "${TimeUtil.formatTime(timestamp, "yyyy-MM-dd")} ${getWeekdayName(timestamp)} %s"
        }

        return dateFormat
    }

    private fun getWeekdayName(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timestamp)
        // `Calendar.DAY_OF_WEEK` runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives
        // 0..6. For example, Wednesday is 4, which becomes 3 and maps to the wednesday string.
        var day = calendar.get(Calendar.DAY_OF_WEEK) - 1
        day = if (day < 0) 0 else day
        if (day == 0) {
            return activity.resources.getString(R.string.sunday)
        } else if (1 == day) {
            return activity.resources.getString(R.string.monday)
        } else if (2 == day) {
            return activity.resources.getString(R.string.tuesday)
        } else if (3 == day) {
            return activity.resources.getString(R.string.wednesday)
        } else if (4 == day) {
            return activity.resources.getString(R.string.thursday)
        } else if (5 == day) {
            return activity.resources.getString(R.string.friday)
        }

        // Only day 6 (Saturday) reaches this line for standard `Calendar` values.
        return activity.resources.getString(R.string.saturday)
    }

    /**
     * The result arrives through the callback: success opens the intro dialog with the fetched
     * fields, and failure shows the given message as a long toast.
     */
    private fun showLessonIntro(recordModel: InteractivePictureBookRecordModel) {
        InteractionPictureBookReserveOperation.fetchLessonIntro(
            activity,
            recordModel.secid,
            recordModel.kid,
            object: InteractionPictureBookReserveOperation.OnGetLessonIntro {
                override fun onSuccess(
                    lessonTitle: String?,
                    level: String?,
                    coverUrl: String?,
                    description: String?,
                    preArrangeLink: String?
                ) {
                    AppointmentLessonIntroDlg.showLessonIntroDialog(
                        activity,
                        lessonTitle,
                        level,
                        coverUrl,
                        description,
                        preArrangeLink
                    )
                }

                override fun onFailure(message: String?) {
                    RendavelToastUtils.showLongToast(message)
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val recordModel = records[position]
        holder.textLesson.text = recordModel.lessonTitle
        holder.textLevel.text = recordModel.level
        ImageLoaderImpl.get().displayImage(
            recordModel.coverPage,
            holder.imgAvatar,
            R.drawable.interactive_picture_book_default_front_page
        )
        // `stamp` is in seconds and is multiplied by 1000 to get milliseconds. For example, a
        // stamp of 1000 becomes 1,000,000 ms before formatting.
        val time = formatTime(recordModel.stamp * 1000)
        holder.textStartTime.text = time
        // The listeners are set again on every bind and capture the current `recordModel`, so a
        // recycled holder acts on the row it now shows. Both listeners play the click sound first.
        holder.imgIntro.setOnClickListener {
            PlaySoundUtil.play(activity, R.raw.interactive_click)
            showLessonIntro(recordModel)
        }
        holder.textDetail.setOnClickListener {
            PlaySoundUtil.play(activity, R.raw.interactive_click)
            RecordDetailDlg.showDialog(activity, recordModel, time)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        // Inflating against `parent` with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the `RecyclerView`.
        val rootView = LayoutInflater.from(activity)
            .inflate(
                R.layout.intensive_reading_view_item_interactive_picture_book_record,
                parent,
                false
            )
        val layoutItemContainer = rootView.findViewById<ConstraintLayout>(R.id.layout_item_container)
        val avatar = rootView.findViewById<CornerImageView>(R.id.img_avatar)
        val imgIntro = rootView.findViewById<ImageView>(R.id.img_introduction)
        val textLevel = rootView.findViewById<TextView>(R.id.text_level)
        val textStartTime = rootView.findViewById<TextView>(R.id.text_start_time)
        val textDetail = rootView.findViewById<TextView>(R.id.text_detail)
        val textLesson = rootView.findViewById<TextView>(R.id.text_lesson)
        // All four cover corners use the same radius, taken from the `space_9` dimension and
        // truncated to whole pixels.
        val radius = ResourcesUtils.getDimension(activity, R.dimen.space_9).toInt()
        avatar.setCornerRadius(radius, radius, radius, radius)

        return RecordViewHolder(
            rootView, layoutItemContainer, avatar,
            imgIntro,
            textLevel, textStartTime, textDetail, textLesson
        )
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * The adapter keeps its own copy, so later changes to the caller's list have no effect until
     * the next call. `notifyDataSetChanged` then rebinds every visible row.
     */
    fun setRecords(records: ArrayList<InteractivePictureBookRecordModel>) {
        this.records = ArrayList(records)
        notifyDataSetChanged()
    }
}

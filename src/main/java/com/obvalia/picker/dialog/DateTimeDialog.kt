/*
 * Shows a modal date-or-time picker and reports the user's choice through a callback. Builder
 * collects the settings, and its show() constructs the private dialog, which binds every view
 * holder in its init block and then displays itself. The type value chooses which picker wheel is
 * visible. On confirm, the selected wheel text is parsed into a Date and handed, together with a
 * label string, to the listener before the dialog closes.
 */
package com.obvalia.picker.dialog

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.IntDef
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.picker.R
import com.obvalia.picker.configure.PickerOptions
import com.obvalia.picker.view.DatePickerView
import com.obvalia.picker.view.TimePickerView
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.utils.LogEx
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Private, so instances come only from Builder.show(); a construction always displays the dialog.
 */
class DateTimeDialog private constructor(
    activity: Activity,
    title: String,
    @DateTimeType type: Int,
    options: PickerOptions,
    listener: DateTimeListener?,
    showEditText: Boolean,
    hint: String?,
) : RendaVelDialog(activity, R.layout.dialog_date_time) {
    init {
        addViewHolder(object : ViewHolder<TextView>(R.id.tvTitle) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // INVISIBLE rather than GONE keeps the title's layout space when the edit field
                // replaces it.
                view.visibility = if (showEditText) View.INVISIBLE else View.VISIBLE
                view.text = if (TextUtils.isEmpty(title)) activity.getString(R.string.tv_date_time_title) else title
            }
        })

        addViewHolder(object : ViewHolder<EditText>(R.id.etTitle) {
            override fun onGetView(dialog: RendaVelDialog?, view: EditText) {
                view.visibility = if (showEditText) View.VISIBLE else View.GONE
                view.setText(title)
                view.hint = hint
            }
        })

        // Only TIME_ONLY makes this picker visible, yet the confirm handler's else branch reads it
        // for any type other than DATE_ONLY.
        addViewHolder(object : ViewHolder<TimePickerView>(R.id.timePicker) {
            override fun onGetView(dialog: RendaVelDialog?, view: TimePickerView) {
                view.visibility = if (type == DateTimeType.TIME_ONLY) View.VISIBLE else View.GONE
                view.setPickerOptions(options)
            }
        })

        addViewHolder(object : ViewHolder<DatePickerView>(R.id.datePicker) {
            override fun onGetView(dialog: RendaVelDialog?, view: DatePickerView) {
                view.visibility = if (type == DateTimeType.DATE_ONLY) View.VISIBLE else View.GONE
                view.setPickerOptions(options)
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.tvDialogueButtonCancel) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = activity.getString(R.string.tv_cancel)
                view.setOnClickListener {
                    dialog?.dismiss(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.tvDialogueButtonNormal) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = activity.getString(R.string.tv_confirm)
                // Looked up once when the button is bound, then reused by each click.
                val titleInput = findViewById<EditText>(R.id.etTitle)
                view.setOnClickListener {
                    if (type == DateTimeType.DATE_ONLY) {
                        val datePicker = findViewById<DatePickerView>(R.id.datePicker)
                        // The !! throws a NullPointerException if the picker or its wheel helper
                        // is missing.
                        val dateText: String = datePicker?.dateWheelHelper?.getSelectedText()!!
                        // The second argument is the typed title when the edit field is shown,
                        // otherwise the same wheel text that was parsed.
                        listener?.onDateTimeSelected(parseDate(dateText), if (showEditText) titleInput?.text.toString() else dateText)
                        Log.v("DateTimeDialog1", "选择时间：$dateText")
                    } else {
                        val timePicker = findViewById<TimePickerView>(R.id.timePicker)
                        val timeText: String = timePicker?.dateWheelHelper?.getSelectedText()!!
                        listener?.onDateTimeSelected(parseDate(timeText), if (showEditText) titleInput?.text.toString() else timeText)
                        Log.v("DateTimeDialog2", "选择时间：$timeText")
                    }
                    // Dismissed only after the listener returns, so the callback runs while the
                    // dialog is still open.
                    dialog?.dismiss(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        })

        setCancelAble(true)
        setCancelableOutSide(true)

        // Called last, after every holder and both cancel flags are registered.
        show()
    }

    /**
     * The pattern needs both a date and an hour-minute part. Text that does not match from its
     * start throws, and the catch logs it and returns the current time, so callers can't tell a
     * failed parse from a real choice.
     */
    fun parseDate(source: String): Date {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date: Date = try {
            format.parse(source)
        } catch (e: Exception) {
            LogEx.error(e.message)
            Date()
        }
        return date
    }

    /**
     * Source retention means the IntDef only drives lint checks on annotated arguments; at runtime
     * any Int passes.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
    @IntDef(DateTimeType.DATE_ONLY, DateTimeType.TIME_ONLY)
    annotation class DateTimeType {
        companion object {
            const val DATE_ONLY = 1
            const val TIME_ONLY = 2
        }
    }


    class Builder constructor(activity: Activity) {

        private var activity: Activity
        private var title = ""

        /**
         * Defaults to the date picker when setType is never called.
         */
        private var type: Int = DateTimeType.DATE_ONLY

        /**
         * Default options come from an empty PickerOptions builder.
         */
        private var options: PickerOptions = PickerOptions.Builder().build()
        /**
         * A null listener leaves confirm only dismissing the dialog.
         */
        private var listener: DateTimeListener? = null
        private var showEditText = false
        private var hint: String? = null

        init {
            this.activity= activity
        }

        fun setListener(listener: DateTimeListener): Builder {
            this.listener = listener
            return this
        }

        fun setType(@DateTimeType type: Int): Builder {
            this.type = type
            return this
        }

        fun setOptions(options: PickerOptions): Builder {
            this.options = options
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }


        /**
         * Each call builds and shows a new dialog; the builder keeps its settings, so it can be
         * shown again.
         */
        fun show() {
            DateTimeDialog(activity, title, type, options, listener, showEditText, hint)
        }
    }

    /**
     * timeText is nullable in the signature, though this dialog always passes a non-null string.
     */
    interface DateTimeListener {
        fun onDateTimeSelected(date: Date, timeText: String?)
    }
}

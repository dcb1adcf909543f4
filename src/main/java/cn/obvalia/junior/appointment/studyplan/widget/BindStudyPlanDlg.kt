/*
 * Shows a recommended fixed weekly lesson plan with one teacher and lets the user change, add or
 * delete lesson times before submitting them. The constructor parses the JSON into a
 * RecommendationSchedule and registers view holders that bind the teacher details, the buttons and
 * a RecyclerView. The RecyclerView is backed by the shared `items` list, which holds ScheduleItem
 * rows plus an optional "footer" string marker. Tapping a row goes through onItemClick and
 * checkBindable, which fetches the teacher's open slots and turns them into day, hour and minute
 * options; showTimePicker then opens a picker whose confirm callback rewrites `items`. Confirm
 * runs submitScheduleStamps, which posts every stamp and, on success, saves a JSON summary and
 * opens a guide web page.
 */
package cn.obvalia.junior.appointment.studyplan.widget

import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.ui.widget.XCProgressHUD
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.ViewItemBindStudyPlanTimeBinding
import cn.obvalia.junior.appointment.studyplan.adapter.BindStudyPlanTimeAdapter
import cn.obvalia.junior.appointment.studyplan.model.AppointmentString
import cn.obvalia.junior.appointment.studyplan.model.AppointmentTime
import cn.obvalia.junior.appointment.studyplan.model.RecommendationSchedule
import cn.obvalia.junior.appointment.studyplan.model.ScheduleItem
import cn.obvalia.junior.appointment.studyplan.model.TeacherTime
import cn.obvalia.junior.appointment.studyplan.model.TeacherTimeItem

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.obvalia.baselogic.constants.BaseSPConstants
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.baselogic.utils.TimeUtils
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.databinding.ItemDecorator
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.LogEx
import com.obvalia.utils.TimeUtil

import java.net.URLEncoder
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

class BindStudyPlanDlg(
        val activity: Activity,
        private val data: JSONObject): RendaVelDialog(activity, R.layout.dlg_bind_study_plan),
        ItemClickPresenter<Any>, ItemDecorator {
    /**
     * Assigned when the RecyclerView view holder binds; it reads and renders the same `items`
     * instance this dialog mutates.
     */
    private lateinit var mBindStudyPlanTimeAdapter: BindStudyPlanTimeAdapter
    /**
     * Captured by the first view holder and passed to the picker as its decor view, so it must be
     * bound before showTimePicker runs.
     */
    private lateinit var dlgBindStudyPlan: FrameLayout
    
    /**
     * Kept so a later showTimePicker call can check `p()` on the existing picker before building a
     * new one.
     */
    private var pickerView: OptionsPickerView<AppointmentString>? = null
    /**
     * Plan start reference, read from `startexecstamp` in checkBindable; every day label and every
     * stamp conversion in the picker depends on it being set first.
     */
    private var startStamp: Long = 0
    /**
     * Rows for the adapter, with ScheduleItem entries first and, while fewer than three times
     * exist, a trailing "footer" string. The edit, add and delete paths all keep that order.
     */
    private var items: ObservableArrayList<Any> = ObservableArrayList()
    /**
     * Teacher id given to ScheduleItems created from the footer; taken from the first recommended
     * item, or 0.
     */
    private var teaId: Long? = 0
    private var schedule: RecommendationSchedule? = null

    /**
     * Sends every ScheduleItem currently in `items` to the server as `{teaid, stamp}` pairs,
     * tagged with the schedule's bind source.
     */
    private fun submitScheduleStamps() {
        val setInfos = JSONArray()
        // An exception while building stops the loop but still leaves the entries added so far,
        // and the request is sent anyway.
        try {
            val existScheduleItems = items.filterIsInstance(ScheduleItem::class.java)
            for (item in existScheduleItems) {
                val itemJS = JSONObject().apply {
                    put("teaid", item.teaid)
                    put("stamp", item.stamp)
                }
                setInfos.put(itemJS)
            }
        } catch (e: Exception) {
        }

        // The response is delivered to the listener only while the activity's lifecycle owner
        // allows it, because the builder is given that owner.
        HttpTaskBuilder("/kidapi/appointment/stu/schedule/stamp/multi/set")
                .putParam("setinfos", setInfos)
                .putParam("source", schedule?.bindsource)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .setListener {
                    it.result?.let { rsp ->
                        if (rsp.success) {
                            LogEx.debug("ent:" + rsp.data.optJSONObject("ent"))

                            // ScheduleItems are always placed before the footer, so a ScheduleItem
                            // at index 0 means at least one exists; that is what makes the
                            // trailing-comma trim below safe.
                            if (items[0] is ScheduleItem) {
                                val existScheduleItems = items.filterIsInstance(ScheduleItem::class.java)
                                // Builds the items fragment by hand. For example, stamps 100 and
                                // 200 give `"items":[{"stamp":100},{"stamp":200},`, and the next
                                // step drops the final comma and appends `]`.
                                var strStamp = "\"items\":["
                                for (item in existScheduleItems) {
                                    strStamp += "{\"stamp\":" + item.stamp + "},"
                                }
                                strStamp = strStamp.subSequence(0, strStamp.length-1).toString() + "]"

                                // The teacher id, name and avatar come from the original
                                // recommendation's first item, not from the edited rows, so
                                // schedule must have at least one item. `fixed` is 1 here, unlike
                                // the abandon path.
                                BaseSPConstants.saveAppointmentInfo("{ \"teachId\":\"" + schedule?.items!![0].teaid + "\"," +
                                        "\"name\":\"" + schedule?.items!![0].teachername + "\"," +
                                        "\"avatar\":\"" + schedule?.items!![0].avatar + "\", \"fixed\":1," + strStamp + "}")
                                RouterConstants.navigate(
                                        activity,
                                        "/web?url=${URLEncoder.encode(RendaVelShareUrlSuffix.kAppointmentGuide.getUrl(), "utf-8")}"
                                )
                            }

                            // The dialog closes on any successful response, including when no
                            // guide page was opened.
                            dismiss(true)
                        } else {
                            RendavelToastUtils.showShortToast(rsp.errorMessage)
                        }
                    }
                }
                .build()
    }

    /**
     * Fetches the teacher's bookable slots for the tapped row and converts them into three
     * parallel option lists for the picker. The argument is cast to ScheduleItem unconditionally.
     */
    private fun checkBindable(any : Any) {
        HttpTaskBuilder("/kidapi/appointment/stu/canbind/tea/get")
                .putParam("teaid", (any as ScheduleItem).teaid)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .setListener {
                    // Clears the HUD that onItemClick showed, whether the request succeeded or
                    // not.
                    XCProgressHUD.dismiss(activity)
                    it.result?.let { rsp ->
                        if (rsp.success) {
                            val options1Items: MutableList<AppointmentString> = ArrayList()
                            val options2Items: MutableList<List<AppointmentString>> = ArrayList()
                            val options3Items: MutableList<List<List<AppointmentString>>> = ArrayList()
                            val entJS = it.result.data.optJSONObject("ent")
                            // The same `ent` object is read twice: Gson maps it to TeacherTime for
                            // the slot list, and it is also read directly for the plan start
                            // stamp.
                            val teacherTime = Gson().fromJson(entJS.toString(), TeacherTime::class.java)
                            startStamp = entJS.optLong("startexecstamp")
                            
                            // Creates seven buckets, one per weekday, indexed Sunday=0 through
                            // Saturday=6.
                            val times = mutableListOf<TeacherTime>()
                            for (i in 0..6) {
                                times.add(TeacherTime(startStamp, arrayListOf()))
                            }

                            for (teacherTimeItem in teacherTime.items) {
                                // Slot stamps are in seconds, hence the multiplication by 1000.
                                // DAY_OF_WEEK minus one maps, for example, a Wednesday slot (4) to
                                // bucket 3, using the device's default time zone.
                                val weekday = Calendar.getInstance().apply {
                                    time = Date(teacherTimeItem.startstamp * 1000)
                                }.get(Calendar.DAY_OF_WEEK) - 1
                                times[weekday].items.add(teacherTimeItem)
                            }

                            // Removes the empty weekdays, so the remaining days keep their
                            // Sunday-first order and each one has at least one slot, which the
                            // `items[0]` read below relies on.
                            val iterator = times.iterator()
                            while(iterator.hasNext()) {
                                val value = iterator.next()
                                if (value.items.size == 0) {
                                    iterator.remove()
                                }
                            }

                            val formatAppointmentStrings = mutableListOf<AppointmentTime>()
                            for (dayTime in times) {
                                // The weekday is recomputed from the day's first slot because the
                                // bucket index is gone after the removal pass.
                                val startstamp = (dayTime.items[0] as TeacherTimeItem).startstamp
                                val weekday = Calendar.getInstance().apply {
                                    time = Date(startstamp * 1000)
                                }.get(Calendar.DAY_OF_WEEK) - 1

                                val hours = arrayListOf<AppointmentTime.AppointmentHour>()
                                // For each slot, collects every slot on the same day with the same
                                // "HH" hour as its minutes, skipping equal entries. For example,
                                // 09:00, 09:30 and 10:00 give hour 09 with minutes 00 and 30, and
                                // hour 10 with minute 00. Repeated hours are then skipped.
                                for (item in dayTime.items) {
                                    val hour = TimeUtil.formatTime(item.startstamp * 1000, "HH")
                                    val minutes = arrayListOf<AppointmentTime.AppointmentMinute>()
                                    for (innerItem in dayTime.items) {
                                        val min = TimeUtil.formatTime(innerItem.startstamp * 1000, "mm")
                                        var appointmentMinute = AppointmentTime.AppointmentMinute(min, innerItem.startstamp * 1000)
                                        var inHour = TimeUtil.formatTime(innerItem.startstamp * 1000, "HH")
                                        if (!minutes.contains(appointmentMinute) && hour == inHour) {
                                            minutes.add(appointmentMinute)
                                        }
                                    }
                                    // Every hour entry carries the day's first slot stamp as its
                                    // value; minute entries carry their own stamp in milliseconds.
                                    var appointmentHour = AppointmentTime.AppointmentHour(hour, startstamp, minutes)
                                    if (!hours.contains(appointmentHour)) {
                                        hours.add(appointmentHour)
                                    }
                                }

                                // The label is the weekday name plus the month.day on which the
                                // plan starts for that weekday, as computed by calculatePlanDay.
                                formatAppointmentStrings.add(AppointmentTime(
                                        TimeUtil.formatTime(TimeUtils.calculatePlanDay(weekday, startStamp), "E(MM.dd开始)"),
                                        startstamp,
                                        hours))
                            }

                            // Flattens the nested model into picker form: options1[i] is a day,
                            // options2[i] is that day's hours, and options3[i][j] is the minutes
                            // for hour j.
                            for (formatAppointmentString in formatAppointmentStrings) {
                                options1Items.add(AppointmentString(formatAppointmentString.text, formatAppointmentString.value))
                                val options2s: MutableList<AppointmentString> = ArrayList()
                                val options3s: MutableList<List<AppointmentString>> = ArrayList()
                                for (appointmentHour in formatAppointmentString.hourList) {
                                    options2s.add(AppointmentString(
                                            appointmentHour.text,
                                            appointmentHour.value))
                                    val minutes: MutableList<AppointmentString> = ArrayList()
                                    for (minute in appointmentHour.minuteList) {
                                        minutes.add(AppointmentString(minute.text, minute.value))
                                    }
                                    options3s.add(minutes)
                                }

                                options2Items.add(options2s)
                                options3Items.add(options3s)
                            }

                            showTimePicker(options1Items, options2Items, options3Items, any)
                        } else {
                            RendavelToastUtils.showShortToast(rsp.errorMessage)
                        }
                    }
                }
                .build()
    }

    /**
     * Builds and shows the three-level picker. When `any` is a ScheduleItem the selection edits
     * that row; otherwise it adds a new row.
     */
    private fun showTimePicker(options1Items: List<AppointmentString>,
                               options2Items: List<List<AppointmentString>>,
                               options3Items: List<List<List<AppointmentString>>>,
                               any: Any) {
        // If the existing picker's `p()` returns true, nothing is rebuilt or shown.
        if (pickerView?.p() == true) {
            return
        }
        XCProgressHUD.dismiss(activity)

        // 默认选中当前时间所在的位置，查找失败时保持默认值
        var selectOption1 = 1
        // Tries to preselect the row's current day, hour and minute. A -1 from a lookup makes the
        // next nested index throw or fails the guard, and either way the defaults of 1 remain.
        var selectOption2 = 1
        var selectOption3 = 1
        if (any is ScheduleItem) {
            try {
                val index1 = options1Items.indexOf(AppointmentString(
                        TimeUtil.formatTime(TimeUtils.calculatePlanTime(any.stamp, startStamp), "E(MM.dd开始)"), any.stamp))
                val index2 = options2Items[index1].indexOf(AppointmentString(
                        TimeUtil.formatTime(any.stamp * 1000, "HH"), any.stamp))
                val index3 = options3Items[index1][index2].indexOf(AppointmentString(
                        TimeUtil.formatTime(any.stamp * 1000, "mm"), any.stamp))
                if (index1 >= 0 && index2 >= 0 && index3 >= 0) {
                    selectOption1 = index1
                    selectOption2 = index2
                    selectOption3 = index3
                }
            } catch (e: Exception) {
            }
        }

        pickerView = OptionsPickerBuilder(activity,
                { options1: Int, options2: Int, options3: Int, v: View ->
                    //返回的分别是三个级别的选中位置
                    if (any is ScheduleItem) {
                        // Picker values are in milliseconds. They are converted to seconds, mapped
                        // through calculatePlanTime against the plan start, and stored back in
                        // seconds.
                        val stamp = options3Items[options1][options2][options3].value/1000
                        any.stamp = TimeUtils.calculatePlanTime(stamp, startStamp)/1000

                        // Setting the element at its own index raises a change callback on the
                        // ObservableArrayList for any list observers.
                        items[items.indexOf(any)] = any

                        // Rebuilds the list with the edited row first and drops other rows with
                        // the same stamp. For example, [A(100), B(200), footer] with B changed to
                        // 100 becomes [B(100), footer].
                        val existScheduleItems = items.filterIsInstance(ScheduleItem::class.java)
                        items.clear()
                        items.add(any)
                        items.addAll(existScheduleItems.filter { any.stamp != it.stamp })
                        if (items.size < 3 &&  !items.contains("footer")) {
                            items.add("footer")
                        }

                    } else {
                        // The footer is removed first, so the copy taken below contains only
                        // ScheduleItems plus the new one.
                        items.remove("footer")
                        // The new row uses the dialog's teacher id and empty text fields; only its
                        // stamp is set from the picker.
                        var newItem = ScheduleItem(teaId, TimeUtils.calculatePlanTime(
                                options3Items[options1][options2][options3].value/1000, startStamp)/1000, "", "", "")
                        items.add(newItem)

                        val existScheduleItems = items.filterIsInstance(ScheduleItem::class.java)
                        items.clear()
                        items.add(newItem)
                        items.addAll(existScheduleItems.filter { newItem.stamp != it.stamp })
                        if (items.size < 3 &&  !items.contains("footer")) {
                            items.add("footer")
                        }
                    }
                })
                .d(18)
                .b(false)
                .setCyclic(false, false, false)
                .j(selectOption1, selectOption2, selectOption3)
                .k(Color.parseColor("#54607E"))
                .g(Color.parseColor("#EEEEEE"))
                .setDecorView(dlgBindStudyPlan)
                .c(Color.parseColor("#00000000"))
                .setLineSpacingMultiplier(2.3f)
                .setLayoutRes(R.layout.parent_view_study_plan_select_time
                ) { v ->
                    val tvConcelBtn = v!!.findViewById<TextView>(R.id.tvConcel)
                    // These ids come from the custom layout supplied here, so that layout must
                    // contain all four views.
                    val tvConfirmBtn = v.findViewById<TextView>(R.id.tvConfirm)
                    val tvDeleteBtn = v.findViewById<TextView>(R.id.tvDelete)

                    // Delete applies only when editing an existing row, not when adding from the
                    // footer.
                    if (any is ScheduleItem) {
                        tvDeleteBtn.visibility = View.VISIBLE
                    } else {
                        tvDeleteBtn.visibility = View.GONE
                    }
                    val tvTimeZoneText = v.findViewById<TextView>(R.id.tvTimeZone)
                    
                    tvConcelBtn.setOnClickListener { v ->
                        pickerView?.f()
                    }
                    tvConfirmBtn.setOnClickListener { v ->
                        pickerView?.y()
                        pickerView?.f()
                    }
                    // Removes the edited row and makes sure the footer is back, so another time
                    // can be added.
                    tvDeleteBtn.setOnClickListener {
                        UMAnalyticsHelper.onEvent(activity, "reserve_teacher", "首购引导固定预约页删除按钮-点击")

                        items.remove(any)
                        if (!items.contains("footer")) {
                            items.add("footer")
                        }

                        pickerView?.f()
                    }

                    // Shows the device's default time zone long name, matching the zone used by
                    // every time formatted in this file.
                    tvTimeZoneText.text = String.format(Locale.getDefault(), "所有时间均按“%s”时区显示", TimeZone.getDefault().getDisplayName(false, TimeZone.LONG))
                }
                .build<AppointmentString>()
        // The picker is filled and shown only when the option lists are non-empty. Otherwise the
        // tap ends with nothing shown, since the HUD was already dismissed.
        if (options2Items.isNotEmpty() && options3Items.isNotEmpty()) {
            pickerView?.z(options1Items, options2Items, options3Items)
            pickerView?.u()
        }
    }

    /**
     * Starts the asynchronous slot request before showing the HUD; checkBindable's listener is
     * what dismisses it.
     */
    override fun onItemClick(view: View, any: Any) {
        checkBindable(any)
        UMAnalyticsHelper.onEvent(activity, "reserve_teacher", "首购引导固定预约页修改按钮-点击")
        XCProgressHUD.show(activity)
    }

    /**
     * For time rows, fills a weekly label (weekday and HH:mm) and a start-date label from the
     * row's stamp in seconds. The item at `position` is assumed to be a ScheduleItem.
     */
    override fun onDecorate(holder: BindingViewHolder<out ViewDataBinding>, position: Int, staticType: Int) {
        if (holder.binding is ViewItemBindStudyPlanTimeBinding) {
            val binding = holder.binding as ViewItemBindStudyPlanTimeBinding
            binding.thirdTimeView.text = TimeUtil.formatTime((items[position] as ScheduleItem).stamp*1000, "每E HH:mm")
            binding.startTimeView.text = TimeUtil.formatTime((items[position] as ScheduleItem).stamp*1000, "（yyyy.MM.dd开始）")
        }
    }

    /**
     * Setup order matters: schedule and teaId are parsed before the view holders, whose callbacks
     * and click handlers read them.
     */
    init {
        UMAnalyticsHelper.onEvent(activity, "Bind_Study_Plan", "首购引导固定预约页-曝光")
        schedule = Gson().fromJson(data.toString(), RecommendationSchedule::class.java)
        // Falls back to 0 when the schedule or its item list is null.
        teaId = schedule?.items?.get(0)?.teaid ?: 0

        // 遮罩背景
        addViewHolder(object : ViewHolder<FrameLayout>(R.id.dlgBindStudyPlan) {
            override fun onGetView(dialog: RendaVelDialog?, view: FrameLayout) {
                dlgBindStudyPlan = view
            }
        })

        // 放弃预约
        addViewHolder(object : ViewHolder<View>(R.id.clEditStudyPlan) {
            // Abandoning saves the same teacher summary with `fixed` set to 0 and an empty items
            // array, opens the guide page and closes the dialog without any request.
            override fun onGetView(dlg: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    UMAnalyticsHelper.onEvent(activity, "reserve_teacher", "首购引导固定预约页放弃抢占按钮-点击")

                    BaseSPConstants.saveAppointmentInfo("{ \"teachId\":\"" + schedule?.items!![0].teaid + "\"," +
                            "\"name\":\"" + schedule?.items!![0].teachername + "\"," +
                            "\"avatar\":\"" + schedule?.items!![0].avatar + "\", \"fixed\":0,\"items\":[]}")
                    RouterConstants.navigate(
                            activity,
                            "/web?url=${URLEncoder.encode(RendaVelShareUrlSuffix.kAppointmentGuide.getUrl(), "utf-8")}"
                    )
                    dismiss(true)
                }
            }
        })

        // 确认
        addViewHolder(object : ViewHolder<View>(R.id.clAgreeStudyPlan) {
            // Confirming needs at least one ScheduleItem; the footer marker alone does not count.
            override fun onGetView(dlg: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    UMAnalyticsHelper.onEvent(activity, "Bind_Study_Plan", "用户同意学习计划推荐")

                    val existScheduleItems = items.filterIsInstance(ScheduleItem::class.java)
                    if (existScheduleItems.isEmpty()) {
                        RendavelToastUtils.showShortToast("至少添加1个时间才能锁定哦~")
                        return@setOnClickListener
                    }

                    submitScheduleStamps()
                }
            }
        })

        // 关闭
        addViewHolder(object : ViewHolder<View>(R.id.ivClose) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                // Closes without saving or submitting anything.
                view.setOnClickListener {
                    UMAnalyticsHelper.onEvent(activity, "Bind_Study_Plan", "用户关闭弹窗")

                    dismiss(true)
                }
            }
        })

        // 老师昵称
        addViewHolder(object : ViewHolder<TextView>(R.id.tvTeacherName) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // The teacher name, avatar and description all come from the first recommended
                // item.
                view.text = schedule?.items?.get(0)?.teachername ?: ""
            }
        })

        // 头像
        addViewHolder(object : ViewHolder<ImageView>(R.id.ivTeacherAvatar) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                ImageLoaderImpl.getInstance().displayCircleImage(
                        schedule?.items?.get(0)?.avatar,
                        view,
                        R.drawable.default_avatar)
            }
        })

        // 课程描述
        addViewHolder(object : ViewHolder<TextView>(R.id.tvDesc) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = schedule?.items?.get(0)?.title ?: ""
                // Single-line horizontal scrolling plus the selected state lets a long description
                // scroll across the view instead of wrapping.
                view.setHorizontallyScrolling(true)
                view.isSelected = true
            }
        })

        // 时间
        addViewHolder(object : ViewHolder<RecyclerView>(R.id.recyclerViewTime) {
            // The adapter is attached before `items` is filled, so the rows reach it through the
            // shared list rather than at construction.
            override fun onGetView(dialog: RendaVelDialog?, view: RecyclerView) {
                view.layoutManager =
                        LinearLayoutManager(this@BindStudyPlanDlg.activity)
                mBindStudyPlanTimeAdapter =
                        BindStudyPlanTimeAdapter(this@BindStudyPlanDlg.activity, items)
                mBindStudyPlanTimeAdapter.setItemClickPresenter(this@BindStudyPlanDlg)
                mBindStudyPlanTimeAdapter.setItemDecorator(this@BindStudyPlanDlg)
                view.adapter = mBindStudyPlanTimeAdapter

                // The footer is appended only when fewer than three times are recommended.
                if ((schedule?.items?.size ?: 0) < 3) {
                    schedule?.items?.let{ items.addAll(it) }
                    items.add("footer")
                } else {
                    schedule?.items?.let{ items.addAll(it) }
                }
            }
        })

        // 提示
        addViewHolder(object : ViewHolder<TextView>(R.id.tvTitleTips) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // The phrase about changing it at any time is highlighted in yellow through an
                // HTML font tag.
                view.text = Html.fromHtml("可在“我的课表”<font color='#FFE766'>随时修改</font>哦")
            }
        })
    }
}

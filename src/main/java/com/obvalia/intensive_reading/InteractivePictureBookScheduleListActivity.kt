/*
 * Lets the user pick a day and then a time slot of an interactive picture book course and book it,
 * either as a first reservation or as a move of an existing one. The intent extras fill courseId
 * and stamp. scheduleList loads the open days, and its days adapter reports day clicks back here;
 * each day click fills the slot grid, whose adapter reports the picked slice. The picked slice
 * stays in selectedSchedule until the confirm button sends it through
 * InteractionPictureBookReserveOperation. Switching tab or day clears it, and recommendMode is
 * shared by the tab headers, the slot adapter and the empty-state tip.
 */
package com.obvalia.intensive_reading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.ViewUtil
import cn.cydevex.ui.widget.XCProgressHUD
import cn.cydevex.util.GeneralTimeUtil

import com.obvalia.intensive_reading.adapter.GridSpaceItemDecoration
import com.obvalia.intensive_reading.adapter.HorizonSpaceItemDecoration
import com.obvalia.intensive_reading.adapter.InteractivePictureBookScheduleDaysAdapter
import com.obvalia.intensive_reading.adapter.InteractivePictureBookScheduleSlicesAdapter
import com.obvalia.intensive_reading.dialog.AppointmentConfirmDlg
import com.obvalia.intensive_reading.dialog.AppointmentMessageDlg
import com.obvalia.intensive_reading.model.InteractivePictureBookSchedule
import com.obvalia.intensive_reading.model.InteractivePictureBookScheduleList
import com.obvalia.intensive_reading.operation.InteractionPictureBookReserveOperation
import com.obvalia.talk.baseservice.query.ServerUrlUtil
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.TimeZoneUtils

import java.util.TimeZone

/**
 * Implements both adapter click interfaces, so the days adapter and the slices adapter call
 * onDayClick and onSliceSelected on this activity.
 */
class InteractivePictureBookScheduleListActivity : InteractivePictureBookBaseActivity(),
    InteractivePictureBookScheduleDaysAdapter.OnScheduleDayClick,
    InteractivePictureBookScheduleSlicesAdapter.OnScheduleSliceClick {

    override fun getLayoutResId(): Int {
        return R.layout.intensive_reading_activity_interactive_picture_book_schedule_list
    }

    private lateinit var scheduleList: InteractivePictureBookScheduleList
    /**
     * Zero means no course came in the intent; initData then returns false.
     */
    private var courseId: Long = 0
    /**
     * Zero marks a first reservation. Any other value is the slot being moved, and it is passed as
     * the old stamp to changeReserve.
     */
    private var stamp : Long = 0
    /**
     * Stays null until a slot is tapped. Day clicks and tab switches set it back to null, so
     * confirm can only send a slot picked under the current day and tab.
     */
    private var selectedSchedule: InteractivePictureBookSchedule? = null

    private lateinit var listScheduleOpenedDays: RecyclerView
    private lateinit var textRecommendSlicesTitle: TextView
    private lateinit var textAllSlicesTitle: TextView
    private lateinit var imgRecommendTimeTitleUnderline: ImageView
    private lateinit var imgAllTimeTitleUnderline: ImageView
    private lateinit var listScheduleSlices: RecyclerView
    private lateinit var layoutSelectedViews: View
    private lateinit var textTimeSlice: TextView
    private lateinit var tvTimeAll: TextView
    private lateinit var ivRecommendIcon: ImageView
    private lateinit var tvRecommendTip: TextView
    private lateinit var tvSelectTimeTips: TextView
    /**
     * Null until the first onDayClick. Every later day reuses it through setScheduleSlices, and
     * the ?. calls on it do nothing before then.
     */
    private var scheduleSlicesAdapter: InteractivePictureBookScheduleSlicesAdapter? = null
    /**
     * The last day tapped, or 0 before any tap. Only the test-only reserve-all button reads it.
     */
    private var selectedDay: Long = 0
    /**
     * The screen starts on the recommended tab; updateTabState and the slot adapter both follow
     * this flag.
     */
    private var recommendMode: Boolean = true
    override fun getViews() {
        // The list is built with whatever courseId holds at this moment, so initData must already
        // have stored the intent's course for the right schedule to load.
        scheduleList = InteractivePictureBookScheduleList(courseId)
        tvSelectTimeTips = findViewById(R.id.txt_select_day_tips)
        listScheduleOpenedDays = findViewById(R.id.list_schedule_opened_days)
        textRecommendSlicesTitle = findViewById(R.id.text_recommend_slices_title)
        textAllSlicesTitle = findViewById(R.id.text_all_slices_title)
        imgRecommendTimeTitleUnderline = findViewById(R.id.img_recommend_title_underline)
        imgAllTimeTitleUnderline = findViewById(R.id.img_all_time_title_underline)
        listScheduleSlices = findViewById(R.id.list_schedule_slices)
        layoutSelectedViews = findViewById(R.id.layout_selected_views)
        textTimeSlice = findViewById(R.id.text_time_slice)
        ivRecommendIcon = findViewById(R.id.im_interactive_recommend_icon)
        tvRecommendTip = findViewById(R.id.tv_interactive_recommend_tip)
        tvTimeAll = findViewById(R.id.text_slices_all)
        // The reserve-all button appears only when ServerUrlUtil reports a test environment.
        val isTestEnv = ServerUrlUtil.isTestEnv()
        ViewUtil.setVisible(isTestEnv, tvTimeAll)
    }

    override fun initData(): Boolean {
        courseId = intent.getLongExtra("course_id", 0)
        stamp = intent.getLongExtra("stamp", 0)
        // Returning false for a missing or zero course refuses the screen, which then finishes.
        return courseId != 0L
    }

    override fun initViews() {
        // getDimension gives a pixel value that toInt truncates to whole pixels for the item
        // decorations.
        val dayItemInterval =
            ResourcesUtils.getDimension(this, R.dimen.space_18).toInt()
        val timeItemInterval =
            ResourcesUtils.getDimension(this, R.dimen.space_11).toInt()

        listScheduleOpenedDays.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        listScheduleOpenedDays.addItemDecoration(HorizonSpaceItemDecoration(dayItemInterval))

        // The time slots are laid out as a grid with seven columns.
        listScheduleSlices.layoutManager = GridLayoutManager(this, 7)
        listScheduleSlices.addItemDecoration(GridSpaceItemDecoration(dayItemInterval, timeItemInterval))

        // The select-time tip is hidden when the device's default zone counts as Chinese for
        // TimeZoneUtils, and shown for any other zone.
        val timeZoneId = TimeZone.getDefault().id
        if (TimeZoneUtils.isChineseTimeZone(timeZoneId)) {
            tvSelectTimeTips.visibility = View.GONE
        } else {
            tvSelectTimeTips.visibility = View.VISIBLE
        }
        // No slot adapter exists yet at this point, so this call only styles the tabs, and
        // updateRecommendTip does nothing.
        updateTabState()
    }

    override fun onBackPressed() {
        // A true result means a confirm dialog was closed, and that uses up the back press. Only
        // when neither check closes a dialog does the activity go back.
        if (AppointmentConfirmDlg.dismissFromActivity(this)) {
            // 弹框已关闭
        } else if (AppointmentConfirmDlg.dismissFromActivity(this)) {
            // 弹框已关闭
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // scheduleList is lateinit and only assigned in getViews. This call must stay after
        // super.onCreate, or it throws UninitializedPropertyAccessException if getViews has not
        // run yet; it has not when initData refused the screen, which is then finishing.
        if (!isFinishing) {
            scheduleList.refresh()
        }
    }

    override fun registerListeners() {
        val activity = this
        findViewById<View>(R.id.img_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.text_confirm).setOnClickListener {
            // This local copy lets the null check smart-cast. The first-reservation confirm dialog
            // uses this copy; the other nested callbacks below read the field again.
            val selectedSchedule = this.selectedSchedule
            // Without a picked slot, no network call is made and only a hint toast appears.
            if (selectedSchedule == null) {
                RendavelToastUtils.showLongToastRes(R.string.interactive_picture_book_reserve_tip)
                return@setOnClickListener
            }
            if (stamp == 0L) { // 如果是首次预约
                // A first booking asks the server, through checkHold, whether the slot can be
                // held, and only then asks the user to confirm.
                InteractionPictureBookReserveOperation.checkHold(
                    activity,
                    courseId,
                    selectedSchedule.mStamp,
                    object : InteractionPictureBookReserveOperation.OnReserve {

                        // The check passed, so the confirm dialog shows the picked slot's time.
                        override fun onSuccess() {
                            AppointmentConfirmDlg.show(
                                activity,
                                selectedSchedule.mStamp,
                                object : AppointmentConfirmDlg.OnConfirm {
                                    override fun onConfirm(confirm: Boolean) {
                                        // 点击预约
                                        if (confirm) {
                                            // This hold, like the two updates after it, reads
                                            // selectedSchedule again when the callback runs, not
                                            // the copy taken when confirm was tapped.
                                            InteractionPictureBookReserveOperation.hold(activity, courseId, this@InteractivePictureBookScheduleListActivity.selectedSchedule!!.mStamp, object : InteractionPictureBookReserveOperation.OnReserve {
                                                override fun onSuccess() {
                                                    // The local list and the grid are marked as held
                                                    // before finish closes the screen.
                                                    scheduleList.updateScheduleStatus(this@InteractivePictureBookScheduleListActivity.selectedSchedule)
                                                    scheduleSlicesAdapter?.holdSlice(this@InteractivePictureBookScheduleListActivity.selectedSchedule)
                                                    RendavelToastUtils.showLongToastRes(R.string.appointment_success_dlg_title)
                                                    finish()
                                                }

                                                override fun onFailure(msg: String?) {
                                                    // When the server gives no message, a built-in
                                                    // no-time-left string is shown in the dialog.
                                                    val message = msg ?: getString(R.string.interactive_picture_book_reserve_no_time)
                                                    AppointmentMessageDlg.showMessageDialog(
                                                        activity,
                                                        message,
                                                        getString(R.string.confirm)
                                                    )
                                                }
                                            })
                                        }
                                    }

                                })
                        }

                        override fun onFailure(msg: String?) {
                            val message = msg ?: getString(R.string.interactive_picture_book_reserve_no_time)
                            AppointmentMessageDlg.showMessageDialog(
                                activity,
                                message,
                                getString(R.string.confirm)
                            )
                        }
                    })
            } else {  // 如果是改约
                // A reschedule skips checkHold and goes straight to the confirm dialog.
                AppointmentConfirmDlg.show(activity, selectedSchedule.mStamp, object : AppointmentConfirmDlg.OnConfirm {
                    override fun onConfirm(confirm: Boolean) {
                        if (confirm) {
                            // The old stamp from the intent comes first and the newly picked slot
                            // second, so the existing booking is moved.
                            InteractionPictureBookReserveOperation.changeReserve(
                                activity,
                                courseId,
                                stamp,
                                this@InteractivePictureBookScheduleListActivity.selectedSchedule!!.mStamp,
                                object : InteractionPictureBookReserveOperation.OnReserve {
                                    override fun onSuccess() {
                                        RendavelToastUtils.showLongToastRes(R.string.appointment_success_dlg_title)
                                        finish()
                                    }

                                    override fun onFailure(msg: String?) {
                                        // On this path a failure shows only a toast with the
                                        // server message, not the message dialog that the
                                        // first-booking path uses.
                                        RendavelToastUtils.showLongToast(msg)
                                    }

                                })
                        }
                    }
                })
            }
        }
        // Every list update builds a new days adapter from scheduleList.days(), so the day strip
        // always shows the latest load.
        scheduleList.registerOnListUpdateListener {
            val adapter = InteractivePictureBookScheduleDaysAdapter(
                this,
                scheduleList.days(),
                this
            )
            listScheduleOpenedDays.setAdapter(adapter)
        }
        textRecommendSlicesTitle.setOnClickListener {
            // The slot set differs between tabs, so the picked slot and its label are cleared
            // before the mode changes.
            selectedSchedule = null
            textTimeSlice.text = ""
            recommendMode = true
            updateTabState()
        }
        textAllSlicesTitle.setOnClickListener {
            selectedSchedule = null
            textTimeSlice.text = ""
            recommendMode = false
            updateTabState()
        }

        tvTimeAll.setOnClickListener {
            // Test-only bulk booking of every slot on selectedDay. With 3 slots it holds index 0,
            // 1 and 2 one after another, each about 2 s apart; when index reaches 3 it reloads the
            // list and hides the HUD.
            val list = scheduleList.getByDay(selectedDay)
            var index = 0
            if (list.size > index) {
                XCProgressHUD.show(this)
                // 测试用，一键预约
                reserveWithDelay(list[index].mStamp, object : InteractionPictureBookReserveOperation.OnReserve {
                    override fun onSuccess() {
                        // The captured index advances after each hold, so the same callback object
                        // drives the whole chain.
                        index+=1
                        if (index < list.size) {
                            reserveWithDelay(list[index].mStamp, this)
                        } else {
                            scheduleList.refresh()
                            XCProgressHUD.dismiss(this@InteractivePictureBookScheduleListActivity)
                        }
                    }

                    // A failure counts as done, so one slot that fails does not stop the others.
                    override fun onFailure(msg: String?) {
                        onSuccess()
                    }
                })
            }
        }
    }

    private fun reserveWithDelay(stamp: Long, reserve: InteractionPictureBookReserveOperation.OnReserve) {
        // Each hold starts 2000 ms after it is posted on the decor view, so calls in the chain are
        // spaced out and not sent all at once.
        window.decorView.postDelayed({
            InteractionPictureBookReserveOperation.hold(this, courseId, stamp, object :
                InteractionPictureBookReserveOperation.OnReserve {
                override fun onSuccess() {
                    reserve.onSuccess()
                }

                // Hold failures are forwarded as successes, so the caller's chain always moves on.
                override fun onFailure(msg: String?) {
                    onSuccess()
                }
            })
        }, 2000)
    }

    private fun updateTabState() {
        // The adapter, if one exists, switches between recommended and all slots before the tip
        // checks how many items remain.
        scheduleSlicesAdapter?.setRecommend(recommendMode)
        if (recommendMode) {
            textRecommendSlicesTitle.setTextColor(
                ResourcesUtils.getColor(
                    this,
                    R.color.back_color_662dff
                )
            )
            textAllSlicesTitle.setTextColor(
                ResourcesUtils.getColor(
                    this,
                    R.color.text_color_4a
                )
            )

            ViewUtil.setVisible(true, imgRecommendTimeTitleUnderline)
            ViewUtil.setVisible(false, imgAllTimeTitleUnderline)
        } else {
            textAllSlicesTitle.setTextColor(
                ResourcesUtils.getColor(
                    this,
                    R.color.back_color_662dff
                )
            )
            textRecommendSlicesTitle.setTextColor(
                ResourcesUtils.getColor(
                    this,
                    R.color.text_color_4a
                )
            )
            ViewUtil.setVisible(false, imgRecommendTimeTitleUnderline)
            ViewUtil.setVisible(true, imgAllTimeTitleUnderline)
        }
        updateRecommendTip()
    }

    /**
     * Shows the slot grid when the current day and mode have items, and the icon with the
     * empty-state tip when they have none. Before any day is picked there is no adapter, and
     * nothing changes.
     */
    fun updateRecommendTip() {
        val defaultTip = if (recommendMode)
            "今天没有可预约的推荐时间啦，去全部时间段看看吧~"
        else
            "今天没有可预约的时间啦，请选择其他日期预约吧~"
        scheduleSlicesAdapter?.let {
            if (it.itemCount > 0) {
                ViewUtil.setVisible(true, layoutSelectedViews)
                ViewUtil.setVisible(true, listScheduleSlices)
                ViewUtil.setVisible(false, ivRecommendIcon)
                ViewUtil.setVisible(false, tvRecommendTip)
            } else {
                ViewUtil.setVisible(false, layoutSelectedViews)
                ViewUtil.setVisible(false, listScheduleSlices)
                ViewUtil.setVisible(true, ivRecommendIcon)
                ViewUtil.setVisible(true, tvRecommendTip)
            }

            // The tip text follows the mode: one message points to the all-times tab and the other
            // suggests another day. It is set even while the tip is hidden.
            tvRecommendTip.text = defaultTip
        }
    }

    /**
     * A new day clears the picked slot, and selectedDay is saved for the reserve-all button.
     */
    override fun onDayClick(day: Long) {
        selectedDay = day
        selectedSchedule = null
        textTimeSlice.text = ""
        val adapter = scheduleSlicesAdapter
        if (adapter != null) {
            // Later days replace the adapter's data. Only the first click creates it, with the
            // current recommendMode.
            adapter.setScheduleSlices(scheduleList.getByDay(day))
        } else {
            scheduleSlicesAdapter = InteractivePictureBookScheduleSlicesAdapter(this, scheduleList.getByDay(day), recommendMode, this)
            listScheduleSlices.adapter = scheduleSlicesAdapter
        }
        updateRecommendTip()
    }

    override fun onSliceSelected(slice: InteractivePictureBookSchedule) {
        selectedSchedule = slice
        // mStamp is in seconds and the formatter wants milliseconds, so 1,700,000,000 becomes
        // 1,700,000,000,000.
        textTimeSlice.text = GeneralTimeUtil.formatDayWithWeek(this, slice.mStamp * 1000)
    }

    /**
     * Tells the base activity to hide the status bar and not to use a black one on this screen.
     */
    override fun hideStatusBar(): Boolean {
        return true
    }

    override fun showBlackStatusBar(): Boolean {
        return false
    }

    companion object {
        /**
         * Leaving stamp at its default of 0 opens the screen for a first booking; passing an
         * existing slot's stamp opens it as a reschedule.
         */
        fun start(context: Context, courseId: Long, stamp: Long = 0) {
            val intent = Intent(context, InteractivePictureBookScheduleListActivity::class.java)
            intent.putExtra("course_id", courseId)
            intent.putExtra("stamp", stamp)
            context.startActivity(intent)
        }
    }
}

/*
 * Holds the start and end of a date-time range for wheel pickers and passes style settings on to a
 * list of wheel views that subclasses fill. Each bound is kept as year, month (1 to 12), day, hour
 * and minute fields. refreshTimeBounds turns these into epoch-millisecond values after
 * construction and after each setDateRange call. Subclasses read the bounds through protected
 * getters and add their wheels through getWheelViews. The IPicker style setters then loop over the
 * wheels in the list at that moment, and selection events reach the ISelectTimeCallback only for
 * wheels bound after a callback was set.
 */
package com.obvalia.picker.helper

import com.obvalia.picker.listener.IPicker
import com.obvalia.picker.listener.ISelectTimeCallback
import com.obvalia.picker.view.WheelView
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 描述 :抽象处理类
 */
abstract class BaseWheelHelper : IPicker{

    /**
     * Start and end bounds are stored as separate calendar fields with months counted from 1;
     * setDateRange overwrites them and refreshTimeBounds derives the millisecond values from them.
     */
    private var startYear = 1900

    private var endYear = 2100

    private var startMonth = 1

    private var endMonth = 12

    private var startDay = 1

    private var endDay = 31

    private var startHour = 1

    private var endHour = 11

    private var startMinute = 1

    private var endMinute = 59

    /**
     * Epoch milliseconds of the start bound, including its hour and minute.
     */
    private var startTime: Long = 0

    /**
     * Epoch milliseconds of the start day at 00:00, so on the same day it is never later than
     * startTime.
     */
    private var startDate: Long = 0

    private var endTime: Long = 0

    private var selectTimeCallback: ISelectTimeCallback? = null

    /**
     * Subclasses fill this list through getWheelViews; each style setter below acts only on the
     * wheels already in it when the setter is called.
     */
    private val wheelViews = ArrayList<WheelView>()


    init {
        // This runs after the property initializers above, so the default bounds are already set
        // when the millisecond values are first computed.
        refreshTimeBounds()
    }

    companion object {
        /**
         * One formatter with a year-month-day pattern, shared by all instances through the
         * companion.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

        fun getDateFormat(): SimpleDateFormat {
            return dateFormat
        }

        /**
         * The selected index is not passed on; the callback is read when the event fires and must
         * be non-null at that moment.
         */
        private fun notifyItemSelected(helper: BaseWheelHelper, index: Int) {
            val callback = helper.getSelectTimeCallback()
            callback!!.onTimeSelected()
        }
    }


    override fun setAlphaGradient(alphaGradient: Boolean) {
        for (wheelView in wheelViews) {
            wheelView.setAlphaGradient(alphaGradient)
        }
    }


    private fun refreshTimeBounds() {
        val startFormat = Calendar.getInstance()
        // The stored month is shifted to Calendar's zero-based form, e.g. a stored 7 becomes 6 for
        // July.
        startFormat.set(startYear, startMonth - 1, startDay, startHour, startMinute)
        val startDateFormat = Calendar.getInstance()
        // Same day as the start bound but at 00:00; this is the value getStartDate returns.
        startDateFormat.set(startYear, startMonth - 1, startDay, 0, 0)

        val endFormat = Calendar.getInstance()
        endFormat.set(endYear, endMonth - 1, endDay, endHour, endMinute)
        startTime = startFormat.time.time
        startDate = startDateFormat.time.time
        endTime = endFormat.time.time
    }

    /**
     * 绑定wheelView的滚动监听器
     * @param view  wheelView
     */
     fun bindWheelListener(view: WheelView?){
        // A listener is attached only if a callback is already set, so setSelectTimeCallback must
        // come before binding; wheels bound earlier never report selections. The view must be
        // non-null whenever a callback is set.
        if (selectTimeCallback != null){
            view!!.setOnItemSelectedListener {
                notifyItemSelected(this@BaseWheelHelper, it)
            }
        }
    }


    /**
     *
     * 设置日期范围
     * @param startDate 起始日期
     * @param endDate 结束日期
     */
    open fun setDateRange(startDate: Calendar?, endDate: Calendar?) {

        // Only an end date given: it is accepted only if it falls after the current start when
        // comparing year, then month, then day; hour and minute are not compared. E.g. with a
        // start of 2020-05-10, an end of 2020-05-10 is dropped and the old end stays.
        if (startDate == null && endDate != null) {
            val year = endDate.get(Calendar.YEAR)
            val month = endDate.get(Calendar.MONTH) + 1
            val day = endDate.get(Calendar.DAY_OF_MONTH)
            val hours = endDate.get(Calendar.HOUR_OF_DAY)
            val minute = endDate.get(Calendar.MINUTE)
            if (year > startYear) {
                this.endYear = year
                this.endMonth = month
                this.endDay = day
                this.endHour = hours
                this.endMinute = minute
            } else if (year == startYear) {
                if (month > startMonth) {
                    this.endYear = year
                    this.endMonth = month
                    this.endDay = day
                    this.endHour = hours
                    this.endMinute = minute
                } else if (month == startMonth) {
                    if (day > startDay) {
                        this.endYear = year
                        this.endMonth = month
                        this.endDay = day
                        this.endHour = hours
                        this.endMinute = minute
                    }
                }
            }
        } else if (startDate != null && endDate == null) {
            val year = startDate.get(Calendar.YEAR)
            val month = startDate.get(Calendar.MONTH) + 1
            val day = startDate.get(Calendar.DAY_OF_MONTH)
            val hours = startDate.get(Calendar.HOUR_OF_DAY)
            val minute = startDate.get(Calendar.MINUTE)
            if (year < endYear) {
                this.startMonth = month
                this.startDay = day
                this.startYear = year
                this.startHour = hours
                this.startMinute = minute
            } else if (year == endYear) {
                if (month < endMonth) {
                    this.startMonth = month
                    this.startDay = day
                    this.startYear = year
                    this.startHour = hours
                    this.startMinute = minute
                } else if (month == endMonth) {
                    if (day < endDay) {
                        this.startMonth = month
                        this.startDay = day
                        this.startYear = year
                        this.startHour = hours
                        this.startMinute = minute
                    }
                }
            }
        } else if (startDate != null && endDate != null) {
            this.startYear = startDate.get(Calendar.YEAR)
            this.endYear = endDate.get(Calendar.YEAR)
            this.startMonth = startDate.get(Calendar.MONTH) + 1 //西方的七月份为6
            this.endMonth = endDate.get(Calendar.MONTH) + 1 //西方的12月份为11
            this.startDay = startDate.get(Calendar.DAY_OF_MONTH)
            this.endDay = endDate.get(Calendar.DAY_OF_MONTH)
            this.startHour = startDate.get(Calendar.HOUR_OF_DAY)
            this.endHour = endDate.get(Calendar.HOUR_OF_DAY)
            this.startMinute = startDate.get(Calendar.MINUTE)
            this.endMinute = endDate.get(Calendar.MINUTE)
        }
        // This runs in every branch, even when the input was dropped, so the millisecond bounds
        // always match the fields.
        refreshTimeBounds()
    }



    /**
     * 设置和用户的交互回调
     * @param selectTimeCallback
     */
    fun setSelectTimeCallback(selectTimeCallback: ISelectTimeCallback?) {
        this.selectTimeCallback = selectTimeCallback
    }

    /**
     * set text color for center item
     * @param color text color of the center item
     */
    override fun setCenterTextColor(color: Int) {
        for (wheelView in wheelViews) {
            wheelView.setTextColorCenter(color)
        }
    }

    /**
     * set text color for outer item
     * @param color text color of the outer items
     */
    override fun setOuterTextColor(color: Int) {
        for (wheelView in wheelViews) {
            wheelView.setTextColorOut(color)
        }
    }

    /**
     * set visible item count
     * @param count   visible item count
     */
    override fun setVisibleItemCount(count: Int) {
        for (wheelView in wheelViews) {
            wheelView.setItemsVisibleCount(count)
        }
    }

    /**
     * set text size of item
     * @param size text size of item
     */
    override fun setTextSize(size: Float) {
        for (wheelView in wheelViews) {
            wheelView.setTextSize(size)
        }
    }

    /**
     * set the cyclic ,if it is true the item will be cyclic
     * @param isCyclic the item can be scrolled cyclic
     */
    override fun setCyclic(isCyclic: Boolean) {
        for (wheelView in wheelViews) {
            wheelView.setCyclic(isCyclic)
        }
    }

    /**
     * set the color of divider
     * @param dividerColor the line color of divider
     */
    override fun setDividerColor(dividerColor: Int) {
        for (wheelView in wheelViews) {
            wheelView.setDividerColor(dividerColor)
        }
    }

    /**
     * set the type of divider
     * @param dividerType the line type between the current selected item,
     * and divider means the divide line of current selected item
     * @see WheelView.DividerType
     */
    override fun setDividerType(dividerType: WheelView.DividerType?) {
        for (wheelView in wheelViews) {
            wheelView.setDividerType(dividerType)
        }
    }

    /**
     * set the line spacing multiplier between each item
     * @param multiplier line spacing multiplier
     */
    override fun setLineSpacing(multiplier: Float) {
        for (wheelView in wheelViews) {
            wheelView.setLineSpacingMultiplier(multiplier)
        }
    }

    /**
     * set the size of divider
     * @param dividerWidth
     */
    override fun setDividerWidth(dividerWidth: Float) {
        for (wheelView in wheelViews) {
            wheelView.setDividerWidth(dividerWidth)
        }
    }

    protected fun getStartYear(): Int {
        return startYear
    }

    protected fun getEndYear(): Int {
        return endYear
    }

    protected fun getStartMonth(): Int {
        return startMonth
    }

    protected fun getEndMonth(): Int {
        return endMonth
    }

    protected fun getStartDay(): Int {
        return startDay
    }

    protected fun getEndDay(): Int {
        return endDay
    }

    /**
     * This changes only the day field; endTime keeps its old value until the next setDateRange
     * call refreshes it.
     */
    protected fun setEndDay(endDay: Int) {
        this.endDay = endDay
    }

    protected fun getStartHour(): Int {
        return startHour
    }

    protected fun getEndHour(): Int {
        return endHour
    }

    protected fun getStartMinute(): Int {
        return startMinute
    }

    protected fun getEndMinute(): Int {
        return endMinute
    }

    protected fun getSelectTimeCallback(): ISelectTimeCallback? {
        return selectTimeCallback
    }

    /**
     * Returns the backing list itself, so wheels that subclasses add here are reached by the style
     * setters.
     */
    protected fun getWheelViews(): MutableList<WheelView> {
        return wheelViews
    }

    protected fun getStartTime(): Long {
        return startTime
    }

    /**
     * Midnight of the start day, unlike getStartTime, which includes the start hour and minute.
     */
    protected fun getStartDate(): Long {
        return startDate
    }

    protected fun getEndTime(): Long {
        return endTime
    }

}

/*
 * Models one TRIAL chart entry. An instance either carries lesson data parsed from JSON or wraps a
 * list of ChartItemTrial entries and forwards its delegating getters to the element under a
 * cursor. The cursor is set to the last element at construction and is moved by next and previous,
 * guarded by hasNext and hasPrevious. courseId, secid and stamp are never delegated, so a wrapper
 * reports its own values for them.
 */
package com.obvalia.learning.chart.model

import org.json.JSONObject

class ChartItemTrial(trialTitle: String, trialBackground: String, trialRoute: String, private val trialList : ArrayList<ChartItemTrial>?)
    : ChartItem(ChartItemType.TRIAL, trialTitle, trialBackground, trialRoute), Comparable<ChartItemTrial> {

    /**
     * The default 1 equals TRIAL_STATUS_NONE, so trial status codes run one higher than the lesson
     * status codes.
     */
    var status = 1
        get() {
            return if (itemCount == 0) field else this.trialList!![mCurrentPosition].status
        }
        private set

    private var createTime: Long = 0L
    /**
     * compareTo reads this object's own stamp, which stays 0 until parse runs.
     */
    private var stamp: Long = 0L

    private var teacherId: Long = 0L
    var teacherAvatar = ""
        private set
        get() {
            return if (itemCount == 0) field else this.trialList!![mCurrentPosition].teacherAvatar
        }

    var statusTitle = ""
        private set(value) {
            field = value
        }
        get() {
            return if (itemCount == 0) {
                // The first flag is always false here, and the literal 5 is the value of
                // TRIAL_STATUS_ABSENT.
                StatusTitleUtil.getStatusTitle(false, status == 5, stamp, field)
            } else this.trialList!![mCurrentPosition].statusTitle
        }

    var toastText = ""
        private set(value) {
            field = value
        }

        get() {
            return if (itemCount == 0) {
                field
            } else this.trialList!![mCurrentPosition].toastText
        }

    /**
     * courseId is public and not delegated: with a list it still returns this object's own value,
     * and outside code may assign it.
     */
    var courseId = 0L
    private var courseTitle = ""
    var lessonId = 0L
        private set
        get() {
            return if (itemCount == 0) {
                field
            } else this.trialList!![mCurrentPosition].lessonId
        }

    var lessonIndex = 0
        private set
        get() {
            return if (itemCount == 0) {
                field
            } else this.trialList!![mCurrentPosition].lessonIndex
        }

    var unitIndex = 0
        private set
        get() {
            return if (itemCount == 0) {
                field
            } else this.trialList!![mCurrentPosition].unitIndex
        }

    /**
     * secid is also public and read directly, with no delegation to the current element.
     */
    var secid = 0L

    /**
     * The same list is reused across parse calls, and stepNodes returns it rather than a copy.
     */
    private var mStepNodes = ArrayList<StepNode>()

    private var mCurrentPosition = 0
    /**
     * This constructor builds a wrapper with empty title, background and route, so the values come
     * from the list's elements.
     */
    constructor(list: ArrayList<ChartItemTrial>?) : this("", "", "", list) {

    }

    /**
     * A null or empty list gives 0, which makes every delegating getter use its own field.
     */
    private val itemCount: Int
        get() = if (this.trialList.isNullOrEmpty()) 0 else this.trialList.size

    override val avatar: String get() {
        return if (itemCount == 0) super.avatar else this.trialList!![mCurrentPosition].avatar
    }

    override val route: String get() {
        return if (itemCount == 0) super.route else this.trialList!![mCurrentPosition].route
    }

    override val title: String get() {
        return if (itemCount == 0) super.title else this.trialList!![mCurrentPosition].title
    }

    val stepNodes: ArrayList<StepNode>
        get() {
            return if (itemCount == 0) mStepNodes else this.trialList!![mCurrentPosition].stepNodes
        }

    override fun hasNext(): Boolean {
        return !this.trialList.isNullOrEmpty() && mCurrentPosition < trialList.size - 1
    }

    override fun hasPrevious(): Boolean {
        return !this.trialList.isNullOrEmpty() && mCurrentPosition > 0
    }

    /**
     * Returns -1 when the cursor is already on the last element; previousIndex does the same on
     * the first.
     */
    override fun nextIndex(): Int {
        if (hasNext()) {
            return mCurrentPosition + 1
        }
        return -1
    }

    override fun previousIndex(): Int {
        if (hasPrevious()) {
            return mCurrentPosition - 1
        }
        return -1
    }

    /**
     * Zero stamps sort last. Comparing stamp 0 with 4 gives 1 and comparing 4 with 0 gives -1;
     * otherwise smaller stamps come first.
     */
    override fun compareTo(other: ChartItemTrial): Int {
        return if (this.stamp < other.stamp) {
            if (this.stamp == 0L) {
                1
            } else -1
        } else if (this.stamp > other.stamp) {
            if (other.stamp == 0L) {
                -1
            } else 1
        } else 0
    }

    /**
     * Increments the cursor before indexing, so hasNext must be true. There is no bounds check
     * here.
     */
    override fun next(): ChartItemTrial {
        return this.trialList!![++mCurrentPosition]
    }

    override fun previous(): ChartItemTrial {
        return this.trialList!![--mCurrentPosition]
    }

    /**
     * This block must stay below the mCurrentPosition initializer, since source order decides
     * which assignment wins. A two-item list starts the cursor at 1.
     */
    init {
        if ((this.trialList?.size?:0) > 0) {
            mCurrentPosition = itemCount - 1
        }
    }

    /**
     * Unlike the official parser, this one reads no nodetype or cid. Missing keys leave the
     * org.json opt defaults in the own fields.
     */
    fun parse(jsonData: JSONObject) {
        status = jsonData.optInt("status")
        statusTitle = jsonData.optString("statustitle")
        stamp = jsonData.optLong("stamp")
        createTime = jsonData.optLong("ct")
        teacherId = jsonData.optLong("teaid")
        teacherAvatar = jsonData.optString("teaavatar")
        toastText = jsonData.optString("toasttext")

        courseId = jsonData.optLong("kid")
        courseTitle = jsonData.optString("kidtitle")

        lessonId = jsonData.optLong("lessonid")
        lessonIndex = jsonData.optInt("lesson")
        unitIndex = jsonData.optInt("unit")
        secid = jsonData.optLong("secid")

        val nodesArr = jsonData.optJSONArray("stepnodes")

        // Clearing first lets a repeated parse replace the nodes instead of appending to them.
        mStepNodes.clear()
        nodesArr?.let {
            for (idx in 0 until it.length()) {
                val nodejson = it.optJSONObject(idx)
                mStepNodes.add(StepNode(nodejson.optInt("status"), nodejson.optString("text")))
            }
        }
    }

    /**
     * Status codes run from 1 to 6, and only the value of TRIAL_STATUS_ABSENT appears, as a
     * literal, in the statusTitle getter.
     */
    companion object {
        const val TRIAL_STATUS_NONE = 1
        const val TRIAL_STATUS_PADDING = 2
        const val TRIAL_STATUS_APPOINTMENT = 3
        const val TRIAL_STATUS_IN_CLASS = 4
        const val TRIAL_STATUS_ABSENT = 5
        const val TRIAL_STATUS_DONE = 6
    }
}

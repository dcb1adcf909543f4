/*
 * Models one NORMAL chart entry. An instance either holds its own lesson data, filled from JSON by
 * parse, or wraps a list of other ChartItemOfficial entries and acts as a cursor over it. When
 * trialList is non-null and non-empty, the delegating getters read the element at mCurrentPosition
 * instead of this object's own backing field, so the wrapper shows whichever element the cursor
 * points at. The cursor starts on the last element and is moved by next and previous, which
 * callers guard with hasNext and hasPrevious. compareTo orders entries by their own stamp and
 * places a zero stamp after all others.
 */
package com.obvalia.learning.chart.model

import org.json.JSONObject

class ChartItemOfficial(trialTitle: String, trialBackground: String, trialRoute: String, private val trialList : ArrayList<ChartItemOfficial>?)
    : ChartItem(ChartItemType.NORMAL, trialTitle, trialBackground, trialRoute), Comparable<ChartItemOfficial> {

    /**
     * The default 0 equals LESSON_STATUS_NONE. When there is a list, the getter returns the
     * current element's status, and the private setter only changes this object's own field, which
     * only parse writes.
     */
    var status = 0
        get() {
            return if (itemCount == 0) field else this.trialList!![mCurrentPosition].status
        }
        private set

    private var createTime: Long = 0L
    /**
     * stamp is not delegated, so compareTo always reads this object's own value, which stays 0
     * until parse runs.
     */
    private var stamp = 0L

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
            // Without a list, the raw field is not returned. It goes through StatusTitleUtil
            // together with whether lessonType is 3, whether status equals LESSON_STATUS_ABSENT,
            // and stamp.
            return if (itemCount == 0) {
                StatusTitleUtil.getStatusTitle(lessonType == 3, status == LESSON_STATUS_ABSENT, stamp, field)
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

    var courseId = 0L
        private set(value) {
            field = value
        }
        get() {
            return if (itemCount == 0) {
                field
            } else this.trialList!![mCurrentPosition].courseId
        }

    private var courseTitle = ""
        private set
        get() {
            return if (itemCount == 0) {
                field
            } else this.trialList!![mCurrentPosition].courseTitle
        }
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

    var lessonType = 0
        private set
        get() {
            return if (itemCount == 0) field else this.trialList!![mCurrentPosition].lessonType
        }

    var courseWareId = 0L
        private set
        get() {
            return if (itemCount == 0) {
                field
            } else this.trialList!![mCurrentPosition].courseWareId
        }

    /**
     * secid stays private and is read through secId, which delegates like the other getters.
     */
    private var secid = 0L

    val secId: Long
        get() {
            return if (itemCount == 0) secid else this.trialList!![mCurrentPosition].secid
        }

    /**
     * Only parse fills this list, and stepNodes hands out this same mutable list rather than a
     * copy.
     */
    private var mStepNodes = ArrayList<StepNode>()

    private var mCurrentPosition = 0
    /**
     * This constructor builds a pure wrapper: its own title, background and route are empty, so
     * with an empty list the overridden getters fall back to empty values.
     */
    constructor(list: ArrayList<ChartItemOfficial>?) : this("","", "", list) {

    }

    /**
     * Null and empty are treated the same. A count of 0 turns off delegation, and every getter
     * falls back to the object's own fields.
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
     * Returns -1 instead of an index past the end; previousIndex does the same at the start.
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
     * Sorts ascending by stamp, except that 0 counts as larger than every other value. For
     * example, stamps 0, 7 and 3 sort to 3, 7, 0, and two zero stamps compare equal.
     */
    override fun compareTo(other: ChartItemOfficial): Int {
        return if (this.stamp < other.stamp) {
            if (this.stamp == 0L) 1 else -1
        } else if (this.stamp > other.stamp) {
            if (other.stamp == 0L) {
                -1
            } else 1
        } else 0
    }

    /**
     * Increments the cursor first, then returns the new element. Callers must check hasNext
     * beforehand, because the index is not bounded here and a null list throws at the !! operator.
     */
    override fun next(): ChartItemOfficial {
        return this.trialList!![++mCurrentPosition]
    }

    override fun previous(): ChartItemOfficial {
        return this.trialList!![--mCurrentPosition]
    }

    /**
     * This block runs after the mCurrentPosition initializer because Kotlin executes initializers
     * and init blocks in source order; moving it above that declaration would let the initializer
     * reset the cursor to 0. With three items the cursor starts at 2, hasNext is false, and
     * previous() returns item 1.
     */
    init {
        if ((this.trialList?.size?:0) > 0) {
            mCurrentPosition = itemCount - 1
        }
    }

    /**
     * Writes only this object's own fields through the private setters, and missing keys leave the
     * org.json opt defaults. A wrapper with a list keeps showing the current element's values,
     * because its getters delegate.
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
        lessonType = jsonData.optInt("nodetype")
        courseWareId = jsonData.optLong("cid")
        secid = jsonData.optLong("secid")

        val nodesArr = jsonData.optJSONArray("stepnodes")

        // Clearing first means that parsing the same object twice replaces the step nodes instead
        // of appending to them.
        mStepNodes.clear()
        nodesArr?.let {
            for (idx in 0 until it.length()) {
                val nodejson = it.optJSONObject(idx)
                mStepNodes.add(StepNode(nodejson.optInt("status"), nodejson.optString("text")))
            }
        }
    }

    /**
     * LESSON_STATUS_ABSENT feeds the statusTitle getter, and status starts at LESSON_STATUS_NONE.
     */
    companion object {
        const val LESSON_STATUS_NONE = 0
        const val LESSON_STATUS_PADDING = 1
        const val LESSON_STATUS_APPOINTMENT = 2
        const val LESSON_STATUS_IN_CLASS = 3
        const val LESSON_STATUS_ABSENT = 4
        const val LESSON_STATUS_DONE = 5

        const val ASSESSMENT_STATUS_LOCKED = 1
        const val ASSESSMENT_STATUS_UNLOCK = 2
    }
}

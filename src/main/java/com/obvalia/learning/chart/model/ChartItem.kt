/*
 * Holds one entry of the learning chart: its ChartItemType, title, route, and a background string
 * exposed as avatar. All of these are set once by the constructor, and a mutable current-item flag
 * is added. It also implements ListIterator as a single element: next and previous return the item
 * itself, and it never reports a neighbour.
 */
package com.obvalia.learning.chart.model

open class ChartItem(itemType: ChartItemType, title: String, background: String, route: String)
    : ListIterator<ChartItem> {
    companion object {
        //学习课件类型：1v1
        const val LESSON_TYPE_1V1 = 1
        //学习课件类型：视频课程
        const val LESSON_TYPE_VIDEO = 2
        //学习课件类型：评测
        const val LESSON_TYPE_ASSESSMENT = 3
        //学习课件类型：试听课
        const val LESSON_TYPE_TRIAL = 4
    }

    /**
     * Not set by the constructor and starts false; callers change it directly.
     */
    var mIsCurrentItem:Boolean = false

    private var mRoute:String = ""
    private var mItemType: ChartItemType = ChartItemType.NORMAL
    private var mTitle:String = ""
    private var mBackGround:String = ""

    init {
        this.mRoute = route
        this.mTitle = title
        this.mBackGround = background
        this.mItemType = itemType
    }

    /**
     * Returns the background argument. The properties are open so that subclasses can override
     * them.
     */
    open val avatar: String
        get() = this.mBackGround

    val itemType: ChartItemType
        get() = mItemType

    open val route: String
        get() = mRoute

    open val title: String
        get() = mTitle

    /**
     * Both hasNext and hasPrevious return false, so a standard loop over this iterator never calls
     * next.
     */
    override fun hasNext(): Boolean {
        return false
    }

    override fun next(): ChartItem {
        return this
    }

    override fun nextIndex(): Int {
        return 0
    }

    override fun previous(): ChartItem {
        return this
    }

    override fun previousIndex(): Int {
        return 0
    }

    override fun hasPrevious(): Boolean {
        return false
    }

}

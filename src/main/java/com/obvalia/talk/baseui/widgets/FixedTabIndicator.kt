/*
 * A horizontal row of equal-width tabs. Each tab is a RelativeLayout holding a centred,
 * single-line TextView with a right-hand arrow drawable whose level is 0 or 1. setTitles rebuilds
 * the children. A click goes through selectTab, which first reports the tab's previous state. It
 * then either toggles the same tab or moves the highlight to the new one, restoring the old tab
 * with resetTabStyle. onMeasure caches the measured size, which onDraw uses to paint the dividers
 * between tabs and the top and bottom borders.
 */
package com.obvalia.talk.baseui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import com.obvalia.talk.baseui.R

/**
 *  含有等宽标签tab页指示器。
 * 标签的数量可以动态添加，标签文字可以自定义。
 * 标签上下分割线分割线，左右无分割线，为竖线分割
 */

class FixedTabIndicator : LinearLayout {
    private var dividerPaint: Paint? = null
    private var borderPaint: Paint? = null
    private var dividerTop: Float = 0.toFloat()
    private var borderHeight: Float = 0.toFloat()

    //tag文字大小
    private var textSize: Float = 0.toFloat()
    //tag文字颜色
    private var textColor: Int = 0
    //tag选中文字颜色
    private var selectedTextColor: Int = 0
    //表示展开和收起的图标
    private var drawablePadding: Float = 0.toFloat()
    /**
     * Copies of the measured size, refreshed in each onMeasure and read by onDraw.
     */
    private var measuredHeight: Int = 0
    private var measuredWidth: Int = 0
    /**
     * Number of tabs from the last setTitles. It bounds the valid indexes in setTabText and the
     * number of dividers drawn.
     */
    private var tabCount = 0
    /**
     * selectedIndex is the tab that setCurrentText writes to; lastSelectedIndex is the tab that
     * currently holds the highlight style.
     */
    private var selectedIndex: Int = 0
    private var lastSelectedIndex: Int = 0


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // onDraw draws the dividers and borders, and a LinearLayout without a background skips it.
        setWillNotDraw(false)
        textSize = ResourcesUtils.getDimension(context, R.dimen.text_size_14)
        textColor = ResourcesUtils.getColor(context, R.color.text_color_33)
        selectedTextColor = ResourcesUtils.getColor(context, R.color.main_blue)
        drawablePadding = ResourcesUtils.getDimension(context, R.dimen.space_5)
        dividerTop = ResourcesUtils.getDimension(context, R.dimen.space_10)
        borderHeight = ResourcesUtils.getDimension(context, R.dimen.space_1px)
        dividerPaint = Paint().apply { color = ResourcesUtils.getColor(context, R.color.divide_line_day) }
        borderPaint = Paint().apply { color = ResourcesUtils.getColor(context, R.color.divide_line_day) }
    }

    private fun createTabView(text: String, index: Int): View {
        val tv = TextView(context)
        tv.gravity = Gravity.CENTER
        tv.text = text
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tv.setTextColor(textColor)
        tv.setSingleLine()
        tv.ellipsize = TextUtils.TruncateAt.END
        val drawable = ResourcesUtils.getDrawable(context, R.drawable.menu_select_icon)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv.setCompoundDrawables(null, null, drawable, null)
        tv.compoundDrawablePadding = drawablePadding.toInt()

        val container = RelativeLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        container.addView(tv, layoutParams)
        // The container id equals the tab index, and the click handler uses it to find the tab.
        // Child order must therefore match these ids.
        container.id = index
        val p = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Every tab gets the same weight, so the row is split evenly among them.
        p.weight = 1f
        p.gravity = Gravity.CENTER
        container.layoutParams = p
        container.setOnClickListener { v -> selectTab(v.id) }
        return container
    }

    fun setTitles(tabs: ArrayList<String>?) {
        // A null or empty list leaves the current tabs untouched.
        if (tabs == null || tabs.isEmpty()) {
            return
        }

        removeAllViews()
        // The highlight returns to the first tab, so the first click on tab 0 takes the toggle
        // branch in selectTab.
        lastSelectedIndex = 0
        tabCount = tabs.size
        for (i in tabs.indices) {
            val tabTag = tabs[i]
            addView(createTabView(tabTag, i))
        }
        postInvalidate()
    }

    fun resetTabStyle(index: Int) {
        val tv = getTabTextView(index)
        tv.setTextColor(textColor)
        // A fresh drawable instance at level 0 replaces the old arrow, along with the default text
        // colour.
        val drawable = ResourcesUtils.getDrawable(context, R.drawable.menu_select_icon)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv.setCompoundDrawables(null, null, drawable, null)
        tv.compoundDrawablePadding = drawablePadding.toInt()
        tv.compoundDrawables[2].level = 0
    }

    private fun selectTab(index: Int) {
        val tv = getTabTextView(index)
        val clickedDrawable = tv.compoundDrawables[2]
        val previousLevel = clickedDrawable.level

        // The listener runs before any style change and learns whether this tab's arrow was at
        // level 1.
        onItemClickListener?.onItemClick(tv, index, previousLevel == 1)

        // Example with tabs A and B after setTitles: clicking A finds level 0, so A turns selected
        // at level 1 and the listener gets false. Clicking A again reports true and returns A to
        // level 0. Clicking B then resets A and gives B level 1.
        if (lastSelectedIndex == index) {
            tv.setTextColor(if (previousLevel == 0) selectedTextColor else textColor)
            clickedDrawable.level = 1 - previousLevel
        } else {
            selectedIndex = index
            resetTabStyle(lastSelectedIndex)
            tv.setTextColor(selectedTextColor)
            tv.compoundDrawables[2].level = 1
            lastSelectedIndex = selectedIndex
        }
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int, previousSelected: Boolean)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * index must name an existing tab, and the TextView must be its container's first child.
     */
    private fun getTabTextView(index: Int): TextView {
        val tab = getChildAt(index) as ViewGroup
        return tab.getChildAt(0) as TextView
    }

    private fun setTabText(index: Int, text: String) {
        // Out-of-range indexes are ignored. A valid tab gets the default colour and its arrow back
        // at level 0.
        if (index in 0..(tabCount - 1)) {
            getTabTextView(index).apply {
                setTextColor(textColor)
                setText(text)
                compoundDrawables[2].level = 0
            }
        }
    }

    fun setCurrentText(text: String) {
        setTabText(selectedIndex, text)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draws a divider on the right edge of every tab except the last, skipping tabs that are
        // GONE. For example, with a height of 120 and a dividerTop of 30, each line runs from y =
        // 30 to y = 90.
        val childCount = tabCount - 1
        if (childCount > 0) {
            for (i in 0..childCount - 1) {
                val phView = getChildAt(i)
                if (phView == null || phView.visibility == View.GONE) {
                    continue
                }
                val x = phView.right.toFloat()
                canvas.drawLine(x, dividerTop, x, (measuredHeight - dividerTop), dividerPaint!!)
            }
        }

        //画上下边框
        canvas.drawRect(0f, 0f, measuredWidth.toFloat(), borderHeight, borderPaint!!)
        // The bottom border is borderHeight tall and ends at the measured bottom edge.
        canvas.drawRect(0f, (measuredHeight - borderHeight), measuredWidth.toFloat(), measuredHeight.toFloat(), borderPaint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredHeight = getMeasuredHeight()
        measuredWidth = getMeasuredWidth()
    }
}

/*
 * Paints a solid block whose bottom edge bows downward in a curve. onSizeChanged stores the view's
 * size, and onDraw uses it on each redraw. onDraw fills a rectangle that stops arcOffset above the
 * bottom, then fills a quadratic curve that runs along that edge and is pulled toward the bottom
 * centre.
 */
package com.obvalia.padmain.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import cn.cydevex.util.AndroidPlatformUtil

class CourseTopArcView
@JvmOverloads
constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var width: Int = 0
    private var height: Int = 0

    val rect = Rect()

    // Fill colour for both shapes, set to an opaque blue in initPaint and read again on every
    // onDraw.
    var  mBgColor :Int = 0

    val path = Path()
    private var paint: Paint? = null

    // Height of the curved band in pixels, converted from 16 dp once at construction.
    private var arcOffset = 0

    init {
        initPaint()
    }

    private fun initPaint(){
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.isFilterBitmap = true
        this.paint = paint
        paint.style = Paint.Style.FILL
        arcOffset = AndroidPlatformUtil.dp2px(16.0f,context)
        mBgColor = 0xff32d2ff.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint?.let {paint->
            paint.style = Paint.Style.FILL
            paint.color = mBgColor
            // The rectangle covers everything except the bottom band of height arcOffset, which
            // the curve partly fills.
            rect.set(0,0,width,height-arcOffset)
            canvas.drawRect(rect,paint)
            path.reset()
            path.moveTo(0f, height.toFloat()-arcOffset)
            // The control point sits at the bottom centre, so the curve's lowest point is only
            // halfway to it: with height 200 and arcOffset 32, the curve runs from y=168 at both
            // sides down to y=184 in the middle.
            path.quadTo((width/2f).toFloat(),height.toFloat(),width.toFloat(),height.toFloat()-arcOffset)
            canvas.drawPath(path,paint)
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
    }
}

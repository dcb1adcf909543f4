/*
 * Draws a filled header shape: a rectangle across the top with a downward-bulging quadratic curve
 * below it, both in mBgColor. onSizeChanged caches the view's pixel size, and onDraw rebuilds the
 * rect and path from that size on every draw.
 */
package cn.obvalia.junior.appointment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import cn.cydevex.util.AndroidPlatformUtil

class CourseTopArcView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    /**
     * Fill color read on every draw; init sets it to a fixed default.
     */
    var mBgColor: Int

    /**
     * Height left for the curve under the rectangle, converted from 16dp to pixels once at
     * construction.
     */
    private var arcHeight: Int
    private var paint: Paint? = null
    private var width: Int = 0
    private var height: Int = 0
    /**
     * Reused and reset on each onDraw rather than allocated per draw.
     */
    val rect:Rect = Rect()
    val path:Path = Path()

    init {
        initPaint()
        arcHeight = AndroidPlatformUtil.dp2px(16F, this.context)
        mBgColor =  -0xcd2d01
    }

    private fun initPaint(){
        paint = Paint().also { paint ->
            paint.isAntiAlias = true
            paint.isDither = true
            paint.isFilterBitmap = true
            paint.style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint?.let { bgPaint->
            bgPaint.style = Paint.Style.FILL
            bgPaint.color = mBgColor
            rect.set(0, 0, width, height - arcHeight)
            canvas.drawRect(rect, bgPaint)

            path.reset()
            path.moveTo(0f, height.toFloat() -arcHeight)
            // The control point sits at the bottom centre, but a quadratic curve only reaches
            // halfway toward it. With height 100 and arcHeight 48, the rect ends at 52 and the
            // curve's lowest point is 76. The filled path closes back along the straight top edge.
            path.quadTo(width / 2.0f, height.toFloat(), width.toFloat(), height.toFloat() -arcHeight)
            canvas.drawPath(path, bgPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
    }
}

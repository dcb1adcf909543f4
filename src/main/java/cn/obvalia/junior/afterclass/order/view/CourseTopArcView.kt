/*
 * Custom view that fills its bounds with one color and gives the bottom edge a downward curve.
 * onSizeChanged caches the size that onDraw uses, so before the first layout onDraw works with
 * zero sizes.
 */
package cn.obvalia.junior.afterclass.order.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import cn.cydevex.util.AndroidPlatformUtil

class CourseTopArcView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var paint: Paint? = null
    /**
     * Height in px of the band at the bottom that holds the curve, set to 16dp at construction.
     */
    private var arcHeight = 0
    private var viewWidth = 0
    private var viewHeight = 0
    val rect = Rect()
    val path = Path()
    /**
     * Fill color for both the rectangle and the curve; onDraw reads it on every pass, so a new
     * value shows once the view is redrawn.
     */
    var mBgColor: Int = 0

    init {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint().apply {
            isAntiAlias = true
            isDither = true
            isFilterBitmap = true
            style = Paint.Style.FILL
        }
        arcHeight = AndroidPlatformUtil.dp2px(16f, context)
        mBgColor = 0xFF32D2FF.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint?.also {
            it.style = Paint.Style.FILL
            it.color = mBgColor
            // body above the arc, then a curved bottom edge bulging down to the full height
            rect.set(0, 0, viewWidth, viewHeight - arcHeight)
            canvas.drawRect(rect, it)

            path.reset()
            path.moveTo(0F, viewHeight - arcHeight.toFloat())
            // The control point sits at the bottom centre, so the quadratic curve's lowest point
            // is halfway down the band: with h = 100 and arcHeight = 16, the ends are at y = 84
            // and the middle reaches y = 92.
            path.quadTo(viewWidth / 2F, viewHeight.toFloat(), viewWidth.toFloat(), viewHeight - arcHeight.toFloat())
            path.moveTo(12F, 0F)
            path.lineTo(viewWidth - 12F, 0F)
            path.quadTo(viewWidth.toFloat(), 0F, viewWidth.toFloat(), 12F)
            canvas.drawPath(path, it)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }
}

/*
 * Draws an image span centred on the middle of the text line, not on its baseline or bottom.
 * getSize reports the drawable's right bound as the span width. When it is given metrics, it also
 * rewrites them so the line's ascent and descent hug the centred drawable. draw then shifts the
 * canvas so the drawable's middle lands on that same midpoint. Both methods read the drawable's
 * bounds, so those bounds set its size.
 */
package com.obvalia.talk.baseservice.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 垂直边距图片
 */
class CenterVerticalImageSpan(drawable: Drawable, verticalAlignment: Int) :
    ImageSpan(drawable, verticalAlignment) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        // The translate below is undone by restore, so later drawing on this canvas keeps its
        // original origin.
        canvas.save()
        val fm = paint.fontMetricsInt
        // Text middle is baseline plus descent minus half the font height. For example, ascent
        // -20, descent 6, y 100 and drawable height 16 give 100+6-13-8 = 85, so the drawable
        // covers 85 to 101, centred on 93.
        val transY =
            y + fm.descent - (fm.descent - fm.ascent) / 2 - (drawable.bounds.bottom - drawable.bounds.top) / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        val drawable = drawable
        val rect = drawable.bounds
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            val fontHeight = pfm.descent - pfm.ascent
            val drHeight = rect.bottom - rect.top
            // With ascent -20, descent 6 and drawable height 16, integer halves give top
            // -20+(13-8) = -15 and bottom -20+(13+8) = 1.
            val top = pfm.ascent + (fontHeight / 2 - drHeight / 2)
            val bottom = pfm.ascent + (fontHeight / 2 + drHeight / 2)
            fm.ascent = top
            fm.top = top
            fm.bottom = bottom
            fm.descent = bottom
        }
        return rect.right
    }
}

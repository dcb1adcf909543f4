/*
 * Draws a dark translucent overlay across the activity window with a circular hole that spotlights
 * one spot, and shows an appointment guide over it. The companion show method inflates the layout
 * into the decor view and sets the hole's vertical centre and the arrow's position from the given
 * top. Tapping confirm records that the guide was seen, detaches the overlay and runs the callback
 * passed to show.
 */
package com.rendavel.junior.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.rendavel.junior.home.R
import com.rendavel.junior.utils.MainSPConstants
import com.obvalia.utils.AndroidPlatformUtil
import me.jessyan.autosize.utils.AutoSizeUtils

class GlobalApointGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    companion object {

        var isShowing = false
            private set

        fun show(activity: FragmentActivity?, top: Int, confirmClicked: () -> Unit) {
            // A non-positive top or a missing activity means nothing is added and isShowing stays
            // unchanged.
            if (top <= 0) return
            if (activity == null) return
            val parent = LayoutInflater.from(activity)
            val decorView = activity?.window?.decorView as FrameLayout
            val inflateView = parent.inflate(
                R.layout.dlg_global_appoint_guide, decorView, false
            )
            val guideView = inflateView
                .findViewById<View>(R.id.globalApointGuide) as? GlobalApointGuideView
            guideView?.confirmAction = confirmClicked
            // The hole's centre sits 28dp below top. For example, top 100 with 28dp at 84 px gives
            // a circleY of 184.
            guideView?.setCricleY(top + AutoSizeUtils.dp2px(activity, 28f).toFloat())
            val imageView = guideView?.findViewById<View>(R.id.ivArrows)
            val layoutParms = imageView?.layoutParams as LayoutParams
            layoutParms.horizontalBias =
                if (AndroidPlatformUtil.isPad()) 0.37f
                else 0.5f
            layoutParms.topMargin = top - AutoSizeUtils.dp2px(activity, 40f)
            decorView.addView(inflateView)
            isShowing = true
        }
    }

    private val paint = Paint()

    private var circleX = 0f
    private var radius = 0f
    private var circleY = 0f

    private lateinit var confirmAction: () -> Unit

    init {
        // 做背景
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint.isAntiAlias = true
        setBackgroundColor(Color.TRANSPARENT)
        paint.color = 0xA0000000.toInt()

        radius = AutoSizeUtils.dp2px(context, 40f).toFloat()
        circleX = if (AndroidPlatformUtil.isPad())
            // On a pad the hole sits at three eighths of the screen width, so a 1200 px screen
            // gives 450, in line with the arrow's 0.37 bias. On other devices it sits at half the
            // width.
            AndroidPlatformUtil.getScreenWidth(context).toFloat() / 8 * 3
        else AndroidPlatformUtil.getScreenWidth(context).toFloat() / 2
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // Drawing the circle with CLEAR erases the dimming inside it. The mode is reset so the
        // next frame's rectangle dims again.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas?.drawCircle(circleX, circleY, radius, paint)
        paint.xfermode = null
        super.onDraw(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.tvConfirm).setOnClickListener {
            MainSPConstants.resetGlobalHomeAppointGuide()
            removeFromParent()
            confirmAction.invoke()
        }

        // 拦截遮罩上的点击
        setOnClickListener {

        }
    }

    fun setCricleY(cricleY: Float) {
        this.circleY = cricleY
    }

    private fun removeFromParent() {
        val group = parent as? ViewGroup
        if (group == null || group.indexOfChild(this) != -1) {
            group?.removeView(this)
            isShowing = false
        }
    }
}

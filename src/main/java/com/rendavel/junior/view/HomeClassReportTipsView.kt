/*
 * Shows a floating tip bubble on the activity's decor view, with an arrow icon pointing at a given
 * anchor view, and opens a route when the bubble's content is tapped. The companion show method
 * reuses a tip already found by id or inflates a new one, fills in its text and route, and adds it
 * to the decor. Positioning waits for a post, and removeTips detaches whichever tip carries that
 * id.
 */
package com.rendavel.junior.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import cn.cydevex.ResourcesUtils
import cn.wj.android.shadow.ShadowDrawable
import com.rendavel.junior.home.R
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import me.jessyan.autosize.utils.AutoSizeUtils

class HomeClassReportTipsView(
    context: Context?, attrs: AttributeSet?, defStyleAttr: Int
) : ConstraintLayout(context!!, attrs, defStyleAttr) {

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object {

        // The container is moved to the anchor's screen y minus the anchor's height and space_20.
        // The arrow is moved to the anchor's horizontal centre minus space_8: an anchor at x 100
        // with width 60 and a space_8 of 16 gives 114. The tip becomes visible only here.
        private fun positionTips(anchor: View, tips: HomeClassReportTipsView) {
            val anchorViewLocation = IntArray(2)
            anchor.getLocationOnScreen(anchorViewLocation)
            val y = anchorViewLocation[1]
            tips.container.translationY = y.toFloat() - anchor.height -
                    tips.context.resources.getDimension(R.dimen.space_20)

            val x = anchorViewLocation[0]
            val tx = x + anchor.width / 2 -
                    tips.context.resources.getDimension(R.dimen.space_8)
            tips.iconGuide.translationX = tx
            tips.visibility = VISIBLE
        }

        fun show(
            activity: FragmentActivity, anchorView: View, tipsContent: String,
            routerUrl: String
        ) {
            val inflater = LayoutInflater.from(activity)
            val decor = activity.window.decorView as? FrameLayout
            val tipsView = decor?.findViewById<View>(
                R.id.homeClassReportTipsView
            ) as? HomeClassReportTipsView
            // An existing tip is detached first so that the addView below never adds a view that
            // still has a parent.
            if (tipsView != null) {
                decor?.removeView(tipsView)
            }

            val realTIpsView = tipsView ?: (inflater.inflate(
                R.layout.layout_home_class_report_tips, decor, false
            ) as HomeClassReportTipsView)
            realTIpsView.setImageViewResource(anchorView)
            realTIpsView.setTipsText(tipsContent)
            realTIpsView.setRouteUrl(routerUrl)
            decor?.addView(realTIpsView)
        }

        fun removeTips(activity: FragmentActivity) {
            val decor = activity.window.decorView as? FrameLayout
            decor?.removeView(decor.findViewById<View>(R.id.homeClassReportTipsView))
        }

    }

    private var routeUrl: String? = null

    lateinit var iconGuide: ImageView
    lateinit var container: ConstraintLayout
    lateinit var layoutContent: LinearLayout
    lateinit var tvContent: TextView

    /**
     * The lateinit views are assigned only here, so the setters below must not run before
     * inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        iconGuide = findViewById(R.id.iconGuide)
        container = findViewById(R.id.container)
        layoutContent = findViewById(R.id.layoutContent)
        tvContent = findViewById(R.id.tvContent)
        layoutContent.setOnClickListener {
            // With an empty or unset route, a tap does nothing.
            if (!TextUtils.isEmpty(routeUrl)) {
                RouterConstants.navigate(context as Activity, routeUrl!!, Param())
            }
        }
    }

    fun setImageViewResource(imageView: View) {
        // Positioning is posted to the icon so that anchor and tip sizes are measured before they
        // are read.
        iconGuide.post {
            positionTips(imageView, this)
        }

        // ShadowDrawable设置背景
        ShadowDrawable.Builder(layoutContent)
            .b(ResourcesUtils.getColor(context, R.color.white))
            .e(ResourcesUtils.getColor(context, R.color.c_d1d9e6_40))
            .f(AutoSizeUtils.dp2px(context, 10f))
            .g(AutoSizeUtils.dp2px(context, 8f))
            .c(0)
            .d(0)
            .a()
    }

    fun setRouteUrl(routeUrl: String) {
        this.routeUrl = routeUrl
    }

    fun setTipsText(tipsContent: String) {
        tvContent.text = tipsContent
    }
}

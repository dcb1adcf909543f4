/*
 * Shows a full-screen overlay on the activity's decor view that puts a snapshot of a lesson card
 * at the card's screen position and fans up to four related items out around it. The companion
 * entry point fetches the item list over HTTP through requestLearnInfo, observes the returned
 * LiveData and attaches the overlay once before calling show. show pins each item over the centre
 * of the card and picks angles from the item count. After 50 ms it runs expand, which animates the
 * items outward by radius, and ready turns true 500 ms later. A tap outside the content, an item
 * click or dismissFromActivity leads to dismiss, which runs collapse and removes the view 500 ms
 * later.
 */
package com.obvalia.learning.chart.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import cn.cydevex.ResourcesUtils
import cn.cydevex.util.AndroidPlatformUtil
import cn.cydevex.util.StatusBarUtil
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.baselogic.utils.DeviceUtils
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.learning.chart.R
import com.obvalia.learning.chart.model.LearnAboutInfo
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.cos
import kotlin.math.sin

/**
 * 学习路径卡片气泡弹窗
 * @property ready Boolean
 * @property circleImages ArrayList<ImageView>
 * @property bgImages ArrayList<ImageView>
 * @property titleViews ArrayList<TextView>
 * @property itemLayouts ArrayList<ConstraintLayout>
 * @property selectedBg View?
 * @property radius Int
 * @property angles ArrayList<Int>
 * @property constraintContentView View
 */
class CircleMenu : FrameLayout {

    /**
     * Set true 500 ms after expand starts, once the fan-out has had time to finish; collapse only
     * animates items back while it is true, then clears it.
     */
    private var ready = false

    /**
     * The four item lists are filled in onFinishInflate in the same order (left-bottom, left-top,
     * right-top, right-bottom), so index i names one item across all of them and pairs with
     * angles[i].
     */
    private val circleImages = arrayListOf<ImageView>()
    private val bgImages = arrayListOf<ImageView>()
    private val titleViews = arrayListOf<TextView>()
    private val itemLayouts = arrayListOf<ConstraintLayout>()
    private lateinit var centerImage: ImageView
    /**
     * The card's imgSelectedBg view, or the card itself when it has none; its size and screen
     * position decide radius and where the items start.
     */
    private var selectedBg: View? = null

    /**
     * Distance in pixels each item travels on expand; show recomputes it as half the selected
     * background's width plus 30dp.
     */
    private var radius = 100

    /**
     * Direction in degrees for each shown item, in screen coordinates where y grows downward, so
     * 270 points straight up; its size is the number of visible items.
     */
    private val angles = arrayListOf<Int>()

    private lateinit var constraintContentView: View

    /**
     * 展开
     */
    @RequiresApi
    private fun expand() {
        var point: PointF
        for (i in angles.indices) {
            point = PointF()
            val angle = angles[i]
            Log.d("CircleMenu", "angle=$angle")
            val radian = Math.toRadians(angle.toDouble())
            // Offsets the current position by radius along the angle; for angle 240 and radius
            // 100, cos gives -0.5 and sin -0.866, so the item ends 50 px left and about 87 px up.
            point.x = cos(radian).toFloat() * radius + itemLayouts[i].x
            point.y = sin(radian).toFloat() * radius + itemLayouts[i].y
            Log.d("CircleMenu", point.toString())

            val translateAnimator1 = ObjectAnimator.ofFloat(
                itemLayouts[i],
                "translationX",
                itemLayouts[i].x,
                point.x
            )
            val translateAnimator2 = ObjectAnimator.ofFloat(
                itemLayouts[i],
                "translationY",
                itemLayouts[i].y,
                point.y
            )
            // Both axes run together over 500 ms, so the item moves in a straight line.
            val animatorSet = AnimatorSet()
            animatorSet.duration = 500
            animatorSet.play(translateAnimator1).with(translateAnimator2)
            animatorSet.start()
        }
        // Marks the menu ready once the 500 ms animations have had time to end; a collapse before
        // then moves nothing.
        centerImage.postDelayed({
            enableInteraction(this)
        }, 500)
    }

    /**
     *
     * 关闭
     */

    fun dismiss() {
        collapse()
        // Waits for the 500 ms collapse animation before detaching the overlay from its parent.
        centerImage.postDelayed({
            removeFromParent(this)
        }, 500)
    }

    /**
     * 收起
     */
    @RequiresApi
    private fun collapse() {
        var point: PointF
        for (i in angles.indices) {
            if (ready) {
                point = PointF()
                val angle = angles[i]
                Log.d("CircleMenu", "angle=$angle")
                val radian = Math.toRadians(angle.toDouble())
                // Uses the negated direction of expand, so each item moves back toward the centre
                // by radius.
                point.x = -(cos(radian)).toFloat() * radius + itemLayouts[i].x
                point.y = -(sin(radian)).toFloat() * radius + itemLayouts[i].y
                Log.d("CircleMenu", point.toString())

                val translateAnimator1 = ObjectAnimator.ofFloat(
                    itemLayouts[i],
                    "translationX",
                    itemLayouts[i].x,
                    point.x
                )
                val translateAnimator2 = ObjectAnimator.ofFloat(
                    itemLayouts[i],
                    "translationY",
                    itemLayouts[i].y,
                    point.y
                )
                val animatorSet = AnimatorSet()
                animatorSet.duration = 500
                animatorSet.play(translateAnimator1).with(translateAnimator2)
                animatorSet.start()
            }
        }
        // Cleared even when nothing animated, so a second dismiss does not animate again.
        ready = false
    }

    /**
     * 恢复交互
     */
    private fun enableInteraction(circleMenu: CircleMenu) {
        circleMenu.ready = true
    }

    /**
     * 从父布局移除自己
     */
    private fun removeFromParent(circleMenu: CircleMenu) {
        (circleMenu.parent as? ViewGroup)?.removeView(circleMenu)
    }

    companion object {
        /**
         * 为某个课程显示一个独立的CircleMenu在最顶层
         * @param activity FragmentActivity
         * @param kid Long
         * @param sectionId Long
         * @param lessonId Long
         * @param parentView View
         */
        fun showForLesson(
            activity: FragmentActivity,
            kid: Long,
            sectionId: Long,
            lessonId: Long,
            parentView: View
        ) {
            val inflater = LayoutInflater.from(activity)
            val rootView = activity.window.decorView as FrameLayout
            // Reuses a CircleMenu already under the decor view; otherwise inflates a new one
            // without attaching it, so it only joins the hierarchy in addAndShow.
            val existing = rootView.findViewById<View>(R.id.circleMenu) as? CircleMenu
                ?: inflater.inflate(
                    R.layout.learning_chart_view_circle_menu, rootView, false
                ) as CircleMenu
            // The observer is bound to the activity's lifecycle; each list posted to the LiveData
            // calls addAndShow.
            existing.requestLearnInfo(kid, sectionId, lessonId).observe(activity) {
                addAndShow(rootView, existing, activity, parentView, it)
            }
        }

        /**
         * 从activity隐藏独立显示的CircleMenu
         * @param activity Activity
         * @return Boolean
         */
        fun dismissFromActivity(activity: Activity): Boolean {
            return dismissExisting(activity)
        }

        /**
         * Returns true only when a menu was found under the decor view and its dismiss was
         * started; the view itself is removed 500 ms later.
         */
        private fun dismissExisting(activity: Activity): Boolean {
            val rootView = activity.window.decorView as FrameLayout
            val existing = rootView.findViewById<View>(R.id.circleMenu) as? CircleMenu
            return if (existing != null) {
                existing.dismiss()
                true
            } else {
                false
            }
        }

        private fun addAndShow(
            rootView: FrameLayout,
            circleMenu: CircleMenu,
            activity: FragmentActivity,
            parentView: View,
            learnAboutInfos: List<LearnAboutInfo>?
        ) {
            // Checks again at add time, so a repeated call or response does not attach or show a
            // second menu while one is already in the decor view.
            if (rootView.findViewById<View>(R.id.circleMenu) == null) {
                rootView.addView(circleMenu)
                circleMenu.show(
                    activity,
                    learnAboutInfos,
                    parentView
                )
            }
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    /**
     * 生成学习路径的卡片图片
     * @param parentView View
     * @return Bitmap?
     */
    private fun captureBitmap(parentView: View): Bitmap? {
        // Draws the lesson title in white only for the snapshot; it is set back to black below.
        parentView.findViewById<TextView>(R.id.tvLessonTitle)?.setTextColor(
            ResourcesUtils.getColor(
                context,
                R.color.c_ffffffff
            )
        )
        parentView.isDrawingCacheEnabled = true
        parentView.buildDrawingCache(true)
        val captureView = parentView.drawingCache
        val capture = captureView?.let {
            // createBitmap copies the cache, so the snapshot stays usable after the drawing cache
            // is disabled; when no cache is built the result is null and the centre image shows
            // nothing.
            val bitmap = Bitmap.createBitmap(it)
            parentView.isDrawingCacheEnabled = false
            bitmap
        }
        parentView.findViewById<TextView>(R.id.tvLessonTitle)
            ?.setTextColor(ResourcesUtils.getColor(context, R.color.black))
        return capture
    }

    /**
     * Binds the layout's views; show and onTouchEvent rely on the lateinit fields set here, so the
     * view has to come from inflating its layout.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        constraintContentView = findViewById(R.id.constraintContentCircleMenu)

        val ivRightTop = findViewById<ImageView>(R.id.ivRightTop)
        val ivRightBottom = findViewById<ImageView>(R.id.ivRightBottom)
        val ivLeftBottom = findViewById<ImageView>(R.id.ivLeftBottom)
        val ivLeftTop = findViewById<ImageView>(R.id.ivLeftTop)
        val tvRightTop = findViewById<TextView>(R.id.tvRightTop)
        val tvRightBottom = findViewById<TextView>(R.id.tvRightBottom)
        val tvLeftBottom = findViewById<TextView>(R.id.tvLeftBottom)
        val tvLeftTop = findViewById<TextView>(R.id.tvLeftTop)
        val ivRightTopBg = findViewById<ImageView>(R.id.ivRightTopBg)
        val ivRightBottomBg = findViewById<ImageView>(R.id.ivRightBottomBg)
        val ivLeftBottomBg = findViewById<ImageView>(R.id.ivLeftBottomBg)
        val ivLeftTopBg = findViewById<ImageView>(R.id.ivLeftTopBg)

        val relativeRightTop = findViewById<ConstraintLayout>(R.id.relativeRightTop)
        val relativeRightBottom = findViewById<ConstraintLayout>(R.id.relativeRightBottom)
        val relativeLeftBottom = findViewById<ConstraintLayout>(R.id.relativeLeftBottom)
        val relativeLeftTop = findViewById<ConstraintLayout>(R.id.relativeLeftTop)
        centerImage = findViewById(R.id.ivCenter)


        circleImages.add(ivLeftBottom)
        circleImages.add(ivLeftTop)
        circleImages.add(ivRightTop)
        circleImages.add(ivRightBottom)

        bgImages.add(ivLeftBottomBg)
        bgImages.add(ivLeftTopBg)
        bgImages.add(ivRightTopBg)
        bgImages.add(ivRightBottomBg)

        titleViews.add(tvLeftBottom)
        titleViews.add(tvLeftTop)
        titleViews.add(tvRightTop)
        titleViews.add(tvRightBottom)

        itemLayouts.add(relativeLeftBottom)
        itemLayouts.add(relativeLeftTop)
        itemLayouts.add(relativeRightTop)
        itemLayouts.add(relativeRightBottom)

    }


    /**
     * 按下位置在内容区域之外时关闭
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the press decides anything; returning true consumes every event, so touches do not
        // reach views behind the overlay.
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            val outRect = Rect()

            val rawX = event.rawX.toInt()
            val rawY = event.rawY.toInt()

            // Compares raw screen coordinates with the content's global visible rectangle, so a
            // press outside it closes the menu.
            constraintContentView.getGlobalVisibleRect(outRect)
            if (!outRect.contains(rawX, rawY)) {
                dismiss()
            }
        }
        return true
    }

    /**
     * 请求
     * @param kid Long
     * @param sectionId Long
     * @param lessonId Long
     */
    fun requestLearnInfo(kid: Long, sectionId: Long, lessonId: Long): MutableLiveData<List<LearnAboutInfo>> {
        // Returned at once and filled later from onLearnInfoResult once the request answers.
        val resultLiveData = MutableLiveData<List<LearnAboutInfo>>()
        HttpTaskBuilder("/kidapi/kidlearnroadmap/lesson/learninfo/get")
            .putParam("kid", kid)
            .putParam("lessonid", lessonId)
            .putParam("secid", sectionId)
            .setListener {
                onLearnInfoResult(resultLiveData, it)
            }.build()
        return resultLiveData
    }

    /**
     * 显示动画
     * @param activity FragmentActivity
     * @param learnAboutInfoList List<LearnAboutInfo>?
     * @param parentView View
     */
    fun show(
        activity: FragmentActivity,
        learnAboutInfoList: List<LearnAboutInfo>?,
        parentView: View
    ) {
        // Returns before any view is changed, leaving the overlay attached but not shown.
        if (learnAboutInfoList == null) {
            return
        }
        centerImage.setImageBitmap(captureBitmap(parentView))
        selectedBg = parentView.findViewById<View>(R.id.imgSelectedBg) ?: parentView

        angles.clear()
        val count = learnAboutInfoList.size
        // Four or more items use 180, 240, -60 and 0 (left, upper-left, upper-right, right), and
        // only the first four are shown; three fan upward in 45 degree steps; two sit 28 degrees
        // either side of straight up; zero or one item leaves angles empty.
        when {
            count >= 4 -> {
                angles.add(180)
                angles.add(240)
                angles.add(-60)
                angles.add(0)
            }
            count == 3 -> {
                angles.add(225)
                angles.add(270)
                angles.add(315)
            }
            count == 2 -> {
                angles.add(242)
                angles.add(298)
            }
        }

        for (i in angles.indices) {
            // Turns each background by angle plus 90 degrees; for angle 270 that is 360, the same
            // as no rotation.
            bgImages[i].rotation = angles[i] + 90f
        }

        val location = intArrayOf(0, 0)
        parentView.getLocationOnScreen(location)
        val x = location[0].toFloat()
        var density = 0
        // Below Android M, on devices DeviceUtils flags, the status-bar height is subtracted from
        // the horizontal position.
        if (!AndroidPlatformUtil.isSdkAtLeast(Build.VERSION_CODES.M) && DeviceUtils.isStatusBarOffsetNeeded(context)) {
            density = StatusBarUtil.getStatusBarHeight(context)
        }
        // Places the snapshot over the card at the card's screen coordinates.
        centerImage.translationX = x - density
        centerImage.translationY = location[1].toFloat()
        // Example: a 200 px wide background with 30dp converting to 90 px gives a radius of 190
        // px.
        radius = selectedBg!!.width / 2 + AutoSizeUtils.dp2px(context, 30f)

        // Waits 50 ms before showing the content and starting expand, after the loop below has
        // placed every item at the centre.
        centerImage.postDelayed({
            constraintContentView.visibility = VISIBLE
            expand()
        }, 50)

        // Items past the angle count are hidden, so with two items the right-top and right-bottom
        // layouts are gone.
        for (i in itemLayouts.indices) {
            if (i < angles.size) {
                itemLayouts[i].visibility = VISIBLE
            } else {
                itemLayouts[i].visibility = GONE
            }
        }
        val locationCenter = intArrayOf(0, 0)
        selectedBg?.getLocationOnScreen(locationCenter)

        for (i in angles.indices) {

            Log.d("CircleMenu", "===learnAboutInfoList[i].icon=" + learnAboutInfoList[i].icon)
            ImageLoaderImpl.getInstance().displayImage(learnAboutInfoList[i].icon, circleImages[i])
            // Status 0 shows the lock message and any other status navigates to the item's route;
            // both paths report the click event and close the menu.
            itemLayouts[i].setOnClickListener {
                if (learnAboutInfoList[i].status == 0) {
                    RendavelToastUtils.showToast(learnAboutInfoList[i].locktoast + "")
                } else {
                    RouterConstants.navigate(
                        activity,
                        learnAboutInfoList[i].route,
                        Param()
                    )
                }

                UMAnalyticsHelper.reportEventWithTag(
                    activity,
                    "LessonPath",
                    learnAboutInfoList[i].clickevent
                )
                dismiss()
            }
            // Status 2 gets one title colour and every other status the other.
            if (learnAboutInfoList[i].status == 2) {
                titleViews[i].setTextColor(ResourcesUtils.getColor(context, R.color.c_1ce1a8))
            } else {
                titleViews[i].setTextColor(ResourcesUtils.getColor(context, R.color.c_8583ff))
            }
            titleViews[i].text = learnAboutInfoList[i].title

            // Centres a 70dp item over the selected background; with width 200 px and 70dp as 210
            // px, integer math gives 100 - 105 = -5, so the item starts 5 px left of the
            // background's left edge.
            val destX =
                locationCenter[0].toFloat() + (selectedBg!!.width / 2 - (AutoSizeUtils.dp2px(
                    context,
                    70f
                )) / 2)

            var statusBarOffset = 0
            if (!AndroidPlatformUtil.isSdkAtLeast(Build.VERSION_CODES.M) && DeviceUtils.isStatusBarOffsetNeeded(context)) {
                statusBarOffset = StatusBarUtil.getStatusBarHeight(context)
            }
            itemLayouts[i].translationX = destX - statusBarOffset

            itemLayouts[i].translationY =
                (locationCenter[1] + (selectedBg!!.height / 2 - (AutoSizeUtils.dp2px(
                    context,
                    70f
                )) / 2)).toFloat()
        }

        // A click on the content area outside every item also closes the menu.
        constraintContentView.setOnClickListener {
            dismiss()
        }
    }

    private fun onLearnInfoResult(resultLiveData: MutableLiveData<List<LearnAboutInfo>>, it: HttpTask) {
        val data = it.result
        // On success only a non-empty parsed list is posted, so an empty result never shows the
        // menu; a failure shows the error message as a long toast.
        if (data.success) {
            val learnInfos = LearnAboutInfo.parse(data.data)
            if (learnInfos.isNotEmpty()) {
                resultLiveData.postValue(learnInfos)
            }
        } else {
            RendavelToastUtils.showLongToast(data.errorMessage())
        }
    }

}

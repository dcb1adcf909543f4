/*
 * Shows a star-coin balance with a tier badge, three shop goods, and task and shop entries, and
 * plays an entrance animation each time it is filled with data. setData binds the goods list and
 * this view into the layout, loads the three goods images, sets the background, count text and
 * tier image, and then calls playEntranceAnimation. That method starts a circular reveal of the
 * background, the staggered goods animations and the badge scaling together. Clicks are wired in
 * onFinishInflate. Each click reports an analytics event, then either hands off to the listener
 * set by setOnRegisterListener or navigates through the router, casting the context to Activity.
 */
package com.obvalia.junior.starcoin.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import cn.cydevex.webimage.ImageLoaderImpl

import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.starcoin.R
import com.obvalia.junior.starcoin.bean.ShopMallBean
import com.obvalia.junior.starcoin.databinding.ViewStarCoinBinding
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.PlaySoundUtil

/**
 * Only the XML-style constructors exist. The init block runs after the superclass constructor, so
 * the layout is inflated and attached as children before any constructor body.
 */
class StarCoinView : ConstraintLayout {
    private var binding: ViewStarCoinBinding? = null
    private var registerListener: OnRegisterListener? = null
    private var coinAnimator: ValueAnimator? = null

    init {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun inflateBinding(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Because attachToRoot is true, the inflated views become children of this layout, and
        // every later binding access reaches them.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_star_coin, this, true)
    }

    private fun playEntranceAnimation() {
        PlaySoundUtil.playSound(context, R.raw.star_coin_show)
        // Posting defers the reveal until after layout. Read earlier, the width and height would
        // be 0, giving a zero radius and a reveal with nothing to show.
        binding?.ivBackground?.post {
            context?.run {

                val cx = (binding?.ivBackground?.width ?: 0) / 2
                val cy = (binding?.ivBackground?.height ?: 0) / 2

                // get the final radius for the clipping circle
                val finalRadius = 1.0f * (binding?.ivBackground?.width ?: 0)

                // create the animator for this view (the start radius is zero)
                val anim = ViewAnimationUtils.createCircularReveal(binding?.ivBackground, cx, cy, 0f, finalRadius)

                anim.duration = 888
                anim.interpolator = LinearInterpolator()
                anim.start()
            }
        }

        // 商品依次出现的动画
        startCoinAnimations()

        // 任务和商城入口的缩放动画
        val badgeMScaleAnim = ValueAnimator.ofFloat(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f, 1.1f, 1f)
        badgeMScaleAnim.duration = 600
        badgeMScaleAnim.repeatCount = 0
        badgeMScaleAnim.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            binding?.viewTask?.scaleX = floatValue
            binding?.viewTask?.scaleY = floatValue
            binding?.viewShop?.scaleX = floatValue
            binding?.viewShop?.scaleY = floatValue

        }

        // 任务数量的缩放动画
        val aniRecord = ValueAnimator.ofFloat(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f, 1.1f, 1f)
        aniRecord.duration = 350
        aniRecord.repeatCount = 0
        // The task count starts 350 ms in and finishes at 700 ms, while the 600 ms entry scaling
        // is still near its end.
        aniRecord.startDelay = 350
        aniRecord.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            binding?.tvTaskNum?.scaleX = floatValue
            binding?.tvTaskNum?.scaleY = floatValue

        }
        aniRecord.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // This only acts when the count is VISIBLE and leaves it VISIBLE. An INVISIBLE
                // count, as set by setTaskNum(-1), is not touched.
                if (binding?.tvTaskNum?.visibility == View.VISIBLE) {
                    binding?.tvTaskNum?.visibility = View.GONE
                    binding?.tvTaskNum?.visibility = View.VISIBLE
                }
            }
        })
        badgeMScaleAnim.start()
        aniRecord.start()
    }

    /**
     * 商品依次出现的动画
     */
    private fun startCoinAnimations() {
        // Schedule by start delay: goods images scale in at 300, 400 and 500 ms, then their labels
        // fade in at 600, 700 and 800 ms. Each step lasts 500 ms, so the last one ends at 1300 ms.
        // The variable names do not follow this order; for example, thirdAnim runs before
        // secondAnim.
        val firstAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        firstAnim.duration = 500
        firstAnim.startDelay = 300
        firstAnim.repeatCount = 0
        // The views are made visible from the start listener rather than here, so they appear
        // together with their first scale value.
        firstAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                binding?.ivGoodsBg1?.visibility = View.VISIBLE
                binding?.ivGoods1?.visibility = View.VISIBLE
            }
        })
        // The keyframes are evenly spaced in fraction, so the value gains 0.5, then 0.3, then 0.2
        // per third, which makes each item grow quickly and then slow down.
        firstAnim.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            binding?.ivGoodsBg1?.scaleX = floatValue
            binding?.ivGoodsBg1?.scaleY = floatValue
            binding?.ivGoods1?.scaleX = floatValue
            binding?.ivGoods1?.scaleY = floatValue
        }
        firstAnim.start()

        val secondAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        secondAnim.duration = 500
        secondAnim.startDelay = 300 + 300
        secondAnim.repeatCount = 0
        secondAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                binding?.tvGoods1?.visibility = View.VISIBLE
            }
        })
        secondAnim.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            binding?.tvGoods1?.alpha = floatValue
        }
        secondAnim.start()

        val thirdAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        thirdAnim.duration = 500
        thirdAnim.startDelay = 100 + 300
        thirdAnim.repeatCount = 0
        thirdAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                binding?.ivGoodsBg2?.visibility = View.VISIBLE
                binding?.ivGoods2?.visibility = View.VISIBLE
            }
        })
        thirdAnim.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            binding?.ivGoodsBg2?.scaleX = floatValue
            binding?.ivGoodsBg2?.scaleY = floatValue
            binding?.ivGoods2?.scaleX = floatValue
            binding?.ivGoods2?.scaleY = floatValue
        }
        thirdAnim.start()

        val fourAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        fourAnim.duration = 500
        fourAnim.startDelay = 400 + 300
        fourAnim.repeatCount = 0
        fourAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                binding?.tvGoods2?.visibility = View.VISIBLE
            }
        })
        fourAnim.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            binding?.tvGoods2?.alpha = floatValue
        }
        fourAnim.start()

        // 关于第五的动画部分
        val fifthAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        fifthAnim.duration = 500
        fifthAnim.startDelay = 200 + 300
        fifthAnim.repeatCount = 0
        fifthAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                binding?.ivGoodsBg3?.visibility = View.VISIBLE
                binding?.ivGoods3?.visibility = View.VISIBLE
            }
        })
        fifthAnim.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            binding?.ivGoodsBg3?.scaleX = floatValue
            binding?.ivGoodsBg3?.scaleY = floatValue
            binding?.ivGoods3?.scaleX = floatValue
            binding?.ivGoods3?.scaleY = floatValue
        }
        fifthAnim.start()

        val sixthAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        sixthAnim.duration = 500
        sixthAnim.startDelay = 500 + 300
        sixthAnim.repeatCount = 0
        sixthAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                binding?.tvGoods3?.visibility = View.VISIBLE
            }
        })
        sixthAnim.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            binding?.tvGoods3?.alpha = floatValue
        }
        sixthAnim.start()

    }


    /**
     * 设置控件的数据
     */
    fun setData(list: List<ShopMallBean>?, coinCount: Int, bgColorId: Int?) {
        // Giving the binding this view lets layout expressions call back into it, for example
        // openTask.
        binding?.setGoodsList(list)
        binding?.setStarCoinView(this)
        // A non-null list needs at least three entries, or get throws. A null list passes a null
        // picture to the loader.
        ImageLoaderImpl.getInstance().displayImage(list?.get(0)?.pic, binding?.ivGoods1)//第一个商品的图片
        ImageLoaderImpl.getInstance().displayImage(list?.get(1)?.pic, binding?.ivGoods2)//第二个商品的图片
        ImageLoaderImpl.getInstance().displayImage(list?.get(2)?.pic, binding?.ivGoods3)//第三个商品的图片
        // 设置背景
        binding?.ivBackground?.setImageResource(bgColorId ?: 0)


        binding?.tvStarCoin?.text = coinCount.toString()
        // 根据星币数量显示不同档位的图片
        when (coinCount) {
            0 -> {
                binding?.ivGears?.setImageResource(0)
            }
            in 1..5000 -> {
                binding?.ivGears?.setImageResource(R.mipmap.star_coin_gears1)
            }
            in 5001..10000 -> {
                binding?.ivGears?.setImageResource(R.mipmap.star_coin_gears2)
            }
            in 10001..20000 -> {
                binding?.ivGears?.setImageResource(R.mipmap.star_coin_gears3)
            }
            else -> {
                binding?.ivGears?.setImageResource(R.mipmap.star_coin_gears4)
            }
        }
        // Every setData call builds and starts a new set of animators, so calling it again replays
        // the whole entrance.
        playEntranceAnimation()
    }


    fun openTask(index: Int, link: String?) {
        // Index 0 and 1 report their own events. Every other index, including negatives, reports
        // the third one.
        when (index) {
            0 -> UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_gotask_one")
            1 -> UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_gotask_two")
            else -> UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_gotask_three")
        }
        // With no listener, a null link is routed as an empty string. With a listener, a null link
        // does nothing at all, because onRouteJump only ever receives non-null links. The Activity
        // cast throws if the view's context is not an Activity.
        if (registerListener == null) {
            RouterConstants.navigate(context as Activity, link ?: "")
        } else {
            link?.let {
                registerListener?.onRouteJump(it)
            }
        }
    }

    /**
     * 绑定点击事件
     */
    fun bindClickListeners() {
        // All three entries follow the same rule: report the click, then go to the listener if one
        // is set, otherwise navigate through the router. The router path needs an Activity
        // context.
        binding?.viewTask?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_gotask_click")
            if (registerListener == null) {
                RouterConstants.navigate(context as Activity, "/taskcenter")
            } else {
                registerListener?.onTaskClick(it)
            }
        }
        //跳转到星币商城
        binding?.viewShop?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_goshop_click")
            if (registerListener == null) {
                RouterConstants.navigateHttp(context as Activity, RendaVelAppUrlSuffix.kStarShoppingUrl.value())
            } else {
                registerListener?.onShopClick(it)
            }

        }
        binding?.tvStarCoin?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_detail_click")
            if (registerListener == null) {
                RouterConstants.navigateHttp(context as Activity, RendaVelAppUrlSuffix.kStarRecord.value())
            } else {
                registerListener?.onRecordClick(it)
            }
        }
    }

    /**
     * 布局加载完成后绑定点击事件
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Called after XML inflation finishes. The binding was already inflated in init, so the
        // child views exist here.
        bindClickListeners()
    }

    override fun onViewRemoved(child: View?) {
        if (coinAnimator != null && coinAnimator!!.isRunning) {
            coinAnimator?.cancel()
        }
        super.onViewRemoved(child)
    }

    /**
     * 设置监听器
     */
    public fun setOnRegisterListener(listener: OnRegisterListener) {
        // Once set, the listener takes over all four routes, and the parameter is non-null, so it
        // cannot be cleared through this method.
        this.registerListener = listener
    }

    open interface OnRegisterListener {
        fun onRouteJump(link: String)
        fun onTaskClick(view: View?)
        fun onShopClick(view: View?)
        fun onRecordClick(it: View?)
    }

    /**
     * 设置任务数量，为-1时隐藏
     */
    fun setTaskNum(task: Int?) {
        // -1 hides the count with INVISIBLE, which keeps its space in the layout. Any other value,
        // null included, makes it VISIBLE.
        if (task != null && task == -1) {
            binding?.tvTaskNum?.visibility = View.INVISIBLE
        } else {
            binding?.tvTaskNum?.visibility = View.VISIBLE
        }
        // For a null task this shows the text "null", because toString on a null Int? returns that
        // string.
        binding?.tvTaskNum?.text = task.toString()
    }

}

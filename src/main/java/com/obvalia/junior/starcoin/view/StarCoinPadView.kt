/*
 * A ConstraintLayout card that shows a star-coin score, a gear picture chosen by score tier and
 * three shop goods, and plays a staggered entry animation each time setData is called. The layout
 * is inflated through data binding in the constructor, and the binding is the state every method
 * and companion helper reads, through getBinding. The task, shop and score areas each report an
 * analytics event, then go to the OnRegisterListener if one is set, or else navigate through
 * RouterConstants themselves. setOnRegisterListener therefore has to be called before the user
 * taps for the host to take over navigation.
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

import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.starcoin.R
import com.obvalia.junior.starcoin.bean.ShopMallBean
import com.obvalia.junior.starcoin.databinding.ViewStarCoinPadBinding
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.PlaySoundUtil

class StarCoinPadView : ConstraintLayout {

    /**
     * Callbacks a host registers to handle the card's taps itself. When none is set, each tap
     * navigates on its own, and then the view's context must be an Activity.
     */
    interface OnRegisterListener {
        //星星币明细
        fun onRecordClick(v:View?)
        //前往一级页面任务
        fun onTaskClick(v:View?)
        //前往商城首页
        fun onShopClick(v:View?)
        // 任务动作
        fun onTaskAction(action: String)
    }

    /**
     * Set once in the constructor and read by every other method, including the companion helpers.
     */
    private var binding: ViewStarCoinPadBinding ? = null
    /**
     * Null until setOnRegisterListener is called. It cannot be cleared afterwards, because that
     * setter takes a non-null value.
     */
    private var registerListener: OnRegisterListener ? = null
    private var runningAnimator: ValueAnimator ? = null

    /**
     * Only constructors that take attributes exist, so the card is meant to be inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?,defStyleAttr:Int) : super(context, attrs, defStyleAttr) {
        inflaterView(context)
    }

    private fun inflaterView(context: Context) {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_star_coin_pad,
            this,
            true
        )
    }

    private fun playShowAnimation(){
        PlaySoundUtil.play(context,R.raw.star_coin_show)
        // Posting defers the reveal until ivMallIcon has been laid out, so the width and height it
        // reads are its measured size and not zero.
        binding?.ivMallIcon?.post {
                startCircularReveal(this@StarCoinPadView)
            }
        startGearAnimations()

        // The eight values are spread evenly over 600 ms, about 86 ms apart. The scale overshoots
        // to 1.1 near 514 ms and settles back to 1.0 at the end.
        val animator1 = ValueAnimator.ofFloat(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f, 1.1f,1.0f)
        animator1.setDuration(600)
        animator1.setRepeatCount(0)
        animator1.addUpdateListener {
            scaleCoinViews(this@StarCoinPadView, it)
        }

        val animator2 = ValueAnimator.ofFloat(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f, 1.1f, 1.0f)
        animator2.setDuration(350)
        animator2.setRepeatCount(0)
        // The label waits 350 ms and runs 350 ms, so it pops in after the coin areas are mostly
        // grown and finishes at 700 ms.
        animator2.startDelay =350
        animator2.addUpdateListener {
            scaleFirstLabel(this@StarCoinPadView, it)
        }

        animator2.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator?) {
                // The toggle runs only while the label is VISIBLE, so a label hidden by
                // setTaskNum(-1) stays INVISIBLE.
                if (getBinding(this@StarCoinPadView)?.tvTaskNum?.visibility == View.VISIBLE) {
                    getBinding(this@StarCoinPadView)?.tvTaskNum?.visibility = View.GONE
                    getBinding(this@StarCoinPadView)?.tvTaskNum?.visibility = View.VISIBLE
                }
            }
        })

        animator1.start()
        animator2.start()
    }

    private fun startGearAnimations(){
        // Long arithmetic with integer division. Every start delay below is a fraction of this
        // value, so changing it stretches the whole stagger.
        var baseTime = 1200.toLong()
        // Four keyframes over 500 ms sit about 167 ms apart, so the value jumps to half size
        // quickly and eases toward full size. The same curve drives the icon scales and the label
        // alphas.
        val animator1 = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        animator1.setDuration(500)
        animator1.startDelay = baseTime/4
        animator1.setRepeatCount(0)
        // The views are made visible from the start callback, and the update listener then scales
        // the background and the picture together.
        animator1.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                getBinding(this@StarCoinPadView)?.ivGoodsBg1?.visibility = View.VISIBLE
                getBinding(this@StarCoinPadView)?.ivGoods1?.visibility = View.VISIBLE
            }
        })
        animator1.addUpdateListener {
            scaleTopIcons(this@StarCoinPadView, it)
        }
        animator1.start()

        val animator2 = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        animator2.setDuration(500)
        animator2.startDelay = baseTime/4*2
        animator2.setRepeatCount(0)
        animator2.addUpdateListener {
            fadeFirstLabel(this@StarCoinPadView, it)
        }
        animator2.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                getBinding(this@StarCoinPadView)?.tvGoods1?.visibility = View.VISIBLE
            }
        })
        animator2.start()

        val animator3 = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        animator3.setDuration(500)
        animator3.startDelay = baseTime/4+baseTime/12
        animator3.setRepeatCount(0)
        animator3.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                getBinding(this@StarCoinPadView)?.ivGoodsBg2?.visibility = View.VISIBLE
                getBinding(this@StarCoinPadView)?.ivGoods2?.visibility = View.VISIBLE
            }
        })
        animator3.addUpdateListener {
            scaleSecondIcons(this@StarCoinPadView, it)
        }
        animator3.start()

        val animator4 = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        animator4.setDuration(500)
        animator4.startDelay = baseTime/4+baseTime/3
        animator4.setRepeatCount(0)
        animator4.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                getBinding(this@StarCoinPadView)?.tvGoods2?.visibility = View.VISIBLE
            }
        })
        animator4.addUpdateListener {
            fadeSecondLabel(this@StarCoinPadView, it)
        }
        animator4.start()

        val animator5 = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        animator5.setDuration(500)
        animator5.startDelay = baseTime/4+baseTime/6
        animator5.setRepeatCount(0)
        animator5.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                getBinding(this@StarCoinPadView)?.ivGoodsBg3?.visibility = View.VISIBLE
                getBinding(this@StarCoinPadView)?.ivGoods3?.visibility = View.VISIBLE
            }
        })
        animator5.addUpdateListener {
            scaleThirdIcons(this@StarCoinPadView, it)
        }
        animator5.start()

        val animator6 = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f)
        animator6.setDuration(500)
        // With baseTime at 1200 the delays come out as icons at 300, 400 and 500 ms (animators 1, 3
        // and 5) and labels at 600, 700 and 800 ms (animators 2, 4 and 6), so each label fades in
        // after its icon has started growing.
        animator6.startDelay = baseTime/4+baseTime*5/12
        animator6.setRepeatCount(0)
        animator6.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                getBinding(this@StarCoinPadView)?.tvGoods3?.visibility = View.VISIBLE
            }
        })
        animator6.addUpdateListener {
            fadeThirdLabel(this@StarCoinPadView, it)
        }
        animator6.start()
    }

    /**
     * If the list is non-null it must hold at least three entries, because get(2) on a shorter
     * list throws. A null list leaves all three images with a null pic. A null mallIcon passes 0
     * to setImageResource, which clears the icon.
     */
    fun setData(starCoinTaskListBean:List<ShopMallBean>?,score:Int,mallIcon:Int?){
        binding?.setGoodsList(starCoinTaskListBean)
        binding?.setPadView(this)

        ImageLoaderImpl.getInstance().displayImage(starCoinTaskListBean?.get(0)?.pic,binding?.ivGoods1)
        ImageLoaderImpl.getInstance().displayImage(starCoinTaskListBean?.get(1)?.pic,binding?.ivGoods2)
        ImageLoaderImpl.getInstance().displayImage(starCoinTaskListBean?.get(2)?.pic,binding?.ivGoods3)
        binding?.ivMallIcon?.setImageResource(mallIcon?:0)
        binding?.tvScore?.text = score.toString()
        // The gear tier follows the score. 0 clears the image, and 7500 falls in 5001..10000 and
        // shows gears2. Any value the ranges miss, including a negative one or anything above
        // 20000, shows gears4.
        if (score==0){
            binding?.ivGears?.setImageResource(0)
        }else if (score in 1..5000){
            binding?.ivGears?.setImageResource(R.mipmap.star_coin_gears1)
        } else if (score in 5001..10000){
            binding?.ivGears?.setImageResource(R.mipmap.star_coin_gears2)
        } else if (score in 10001..20000){
            binding?.ivGears?.setImageResource(R.mipmap.star_coin_gears3)
        } else {
            binding?.ivGears?.setImageResource(R.mipmap.star_coin_gears4)
        }
        // The animation replays on every call, so calling setData again restarts the whole
        // entrance.
        playShowAnimation()
    }

    /**
     * Position 0 and 1 get their own event tags, and every other position, negative ones included,
     * reports the third tag. With no listener it routes to action, or to an empty route when
     * action is null. With a listener and a null action, only the event is sent.
     */
    fun handleTaskReward(position: Int, action: String?) {
        if (position==0){
            UMAnalyticsHelper.reportEventWithTag(context,"star_coin_jar", "starpot_gotask_one")
        }else if (position==1){
            UMAnalyticsHelper.reportEventWithTag(context,"star_coin_jar", "starpot_gotask_two")
        }else {
            UMAnalyticsHelper.reportEventWithTag(context,"star_coin_jar", "starpot_gotask_three")
        }
        if (registerListener == null) {
            RouterConstants.navigate(context as Activity, action ?: "")
        } else if (action != null) {
            registerListener?.onTaskAction(action)
        }
    }

    /** A tap on a shop item of the card; the same as handleTaskReward. */
    fun onShopItemClick(position: Int, route: String?) {
        handleTaskReward(position, route)
    }

    /**
     * Nothing calls this except onFinishInflate. A card built in code, where the framework does
     * not call onFinishInflate, gets no click handlers unless this is called.
     */
    fun initListener() {
        binding?.vTask?.setOnClickListener {
           onTaskClick(this, it)
        }

        binding?.vShop?.setOnClickListener {
            onShopClick(this, it)
        }

        binding?.tvScore?.setOnClickListener {
            onDetailClick(this, it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The constructor has already inflated the binding by now, so the three views exist when
        // listeners are attached.
        initListener()
    }

    //子视图移除时 取消动画
    override fun onViewRemoved(child: View?) {
        if (null != runningAnimator && (runningAnimator as ValueAnimator).isRunning) {
            (runningAnimator as ValueAnimator).cancel()
        }
        super.onViewRemoved(child)
    }

    fun setOnRegisterListener(registerListener: OnRegisterListener){
        this.registerListener = registerListener
    }

    companion object {

        /**
         * Lets the companion helpers reach the binding from their static context.
         */
        fun getBinding(baseView:StarCoinPadView):ViewStarCoinPadBinding?{
            return baseView.binding
        }

        private fun startCircularReveal(baseView:StarCoinPadView){
            if (baseView.context == null) return
            // The circle grows from the icon's centre. For a 100×100 icon, the centre is (50,50)
            // and the radius is 100, so the corners, about 70.7 away, are uncovered at roughly 628
            // ms of the linear 888 ms run.
            val cx: Int = (getBinding(baseView)?.ivMallIcon?.width ?: 0) / 2
            val cy: Int = (getBinding(baseView)?.ivMallIcon?.height ?: 0) / 2
            val radius: Int = getBinding(baseView)?.ivMallIcon?.width ?: 0
            val animator = ViewAnimationUtils.createCircularReveal(getBinding(baseView)?.ivMallIcon,
                cx,
                cy,
                0f,
                radius * 1f
            )
            animator.duration = 888 //动画时间
            animator.interpolator = LinearInterpolator() //设置插值器
            animator.start()
        }

        /**
         * animatedValue is a Float because every animator here is built with ofFloat. Both coin
         * areas share one scale, so they grow in step.
         */
        private fun scaleCoinViews(baseView:StarCoinPadView,it: ValueAnimator){
            getBinding(baseView)?.vTask?.setScaleX(it.animatedValue as Float)
            getBinding(baseView)?.vTask?.setScaleY(it.animatedValue as Float)
            getBinding(baseView)?.vShop?.setScaleX(it.animatedValue as Float)
            getBinding(baseView)?.vShop?.setScaleY(it.animatedValue as Float)
        }

        private fun scaleFirstLabel(baseView:StarCoinPadView,it: ValueAnimator){
            getBinding(baseView)?.tvTaskNum?.setScaleX(it.animatedValue as Float)
            getBinding(baseView)?.tvTaskNum?.setScaleY(it.animatedValue as Float)
        }

        private fun scaleTopIcons(baseView:StarCoinPadView,it: ValueAnimator){
            getBinding(baseView)?.ivGoodsBg1?.setScaleX(it.animatedValue as Float)
            getBinding(baseView)?.ivGoodsBg1?.setScaleY(it.animatedValue as Float)
            getBinding(baseView)?.ivGoods1?.setScaleX(it.animatedValue as Float)
            getBinding(baseView)?.ivGoods1?.setScaleY(it.animatedValue as Float)
        }

        private fun fadeFirstLabel(baseView:StarCoinPadView,it: ValueAnimator){
            getBinding(baseView)?.tvGoods1?.setAlpha(it.animatedValue as Float)
        }

        private fun scaleSecondIcons(baseView:StarCoinPadView,it: ValueAnimator){
            getBinding(baseView)?.ivGoodsBg2?.setScaleX(it.animatedValue as Float)
            getBinding(baseView)?.ivGoodsBg2?.setScaleY(it.animatedValue as Float)
            getBinding(baseView)?.ivGoods2?.setScaleX(it.animatedValue as Float)
            getBinding(baseView)?.ivGoods2?.setScaleY(it.animatedValue as Float)
        }

        private fun fadeSecondLabel(baseView:StarCoinPadView,it: ValueAnimator){
            getBinding(baseView)?.tvGoods2?.setAlpha(it.animatedValue as Float)
        }

        private fun scaleThirdIcons(baseView:StarCoinPadView,it: ValueAnimator){
            getBinding(baseView)?.ivGoodsBg3?.setScaleX(it.animatedValue as Float)
            getBinding(baseView)?.ivGoodsBg3?.setScaleY(it.animatedValue as Float)
            getBinding(baseView)?.ivGoods3?.setScaleX(it.animatedValue as Float)
            getBinding(baseView)?.ivGoods3?.setScaleY(it.animatedValue as Float)
        }

        private fun fadeThirdLabel(baseView:StarCoinPadView,it: ValueAnimator){
            getBinding(baseView)?.tvGoods3?.setAlpha(it.animatedValue as Float)
        }

        /**
         * Sends the click event, then either hands the tap to the listener or opens the task route
         * itself. It finishes by passing the view to the click tracker.
         */
        @JvmStatic
        @SensorsDataInstrumented
        private fun onTaskClick(baseView:StarCoinPadView, v: View) {
            UMAnalyticsHelper.reportEventWithTag(baseView.context,"star_coin_jar", "starpot_gotask_click")
            if (baseView.registerListener == null) {
                RouterConstants.navigate(baseView.context as Activity, "/taskcenter")
            } else {
                baseView.registerListener?.onTaskClick(v)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        @SensorsDataInstrumented
        private fun onShopClick(baseView:StarCoinPadView, v: View) {
            UMAnalyticsHelper.reportEventWithTag(baseView.context, "star_coin_jar","starpot_goshop_click")
            if (baseView.registerListener == null) {
                // Without a listener the shop opens as a web page whose address comes from the
                // app's URL constants.
                RouterConstants.navigateHttp(baseView.context as Activity, RendaVelAppUrlSuffix.kStarShoppingUrl.value())
            } else {
                baseView.registerListener?.onShopClick(v)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        @SensorsDataInstrumented
        private fun onDetailClick(baseView:StarCoinPadView, v: View) {
            UMAnalyticsHelper.reportEventWithTag(baseView.context, "star_coin_jar","starpot_detail_click")
            if (baseView.registerListener == null) {
                // The score text doubles as the entry to the coin record. Without a listener, that
                // record opens as a web page.
                RouterConstants.navigateHttp(baseView.context as Activity, RendaVelAppUrlSuffix.kStarRecord.value())
            } else {
                baseView.registerListener?.onRecordClick(v)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun setTaskNum(taskNum:Int?){
        // Only -1 hides the count, using INVISIBLE, so the label keeps its space in the layout.
        // Null and every other value leave it visible.
        binding?.tvTaskNum?.visibility = if (taskNum != null&&taskNum==-1) INVISIBLE else VISIBLE
        // The text comes from toString on the nullable Int, so null shows as "null", and -1 is set
        // as text even though it is hidden.
        binding?.tvTaskNum?.text = taskNum.toString()
    }

}

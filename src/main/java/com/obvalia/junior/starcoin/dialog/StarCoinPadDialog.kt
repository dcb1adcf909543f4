/*
 * Shows a full-screen star coin reward dialog that first preloads its gear animation files, then
 * plays a timed sequence: a coin count change, a circular reveal of the jar panel, staggered item
 * entrances and a voice clip. The secondary constructor picks the files from the orientation and
 * coin totals and hands them to FileCacheUtils; when syncing reports back, readyCallback tells the
 * caller the dialog can be shown. After the view is created, the amounts, reason and voice come
 * from arguments, and the view model supplies three shop items and a task number. The end of
 * countAni starts playRevealAnimation, which launches the remaining animators. Exits go through
 * dismissDialog or onDestroyView, which report to dismissListener and then drop it, and onDismiss
 * stops running animations and the voice.
 */
package com.obvalia.junior.starcoin.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.cydevex.webimage.ImageLoaderImpl
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.starcoin.R
import com.obvalia.junior.starcoin.bean.ShopMallBean
import com.obvalia.junior.starcoin.databinding.DialogStarCoinPadBinding
import com.obvalia.junior.starcoin.viewmodel.StarCoinViewModel
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.FileCacheUtils
import com.obvalia.talk.baseservice.util.PlaySoundUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.ext.playLottie
import com.obvalia.talk.baseui.utils.voice.VoicePlayer

/**
 * The empty primary constructor lets the fragment manager recreate the dialog; on that path
 * readyCallback stays null and no preloading runs, while the shown data still comes from
 * arguments.
 */
class StarCoinPadDialog() : DialogFragment() {

    companion object {

    }

    /**
     * Orientation and coin values are not stored; they only choose which files to preload, and the
     * amounts that are displayed are read later from arguments.
     */
    constructor(
        orientation: Int,
        coinAmout: Int,
        coinCount: Int,
        cacheLottieCallBack: (StarCoinPadDialog) -> Unit
    ) : this() {
        // Assigned before prepareLottieUrls, because the caching callback invokes it and would
        // find it null if syncing reported back at once.
        this.readyCallback = cacheLottieCallBack
        prepareLottieUrls(orientation, coinAmout, coinCount)
    }

    /**
     * Set in onCreateView; every access uses safe calls, so callbacks running before the view
     * exists touch no views.
     */
    private var binding: DialogStarCoinPadBinding? = null
    private var viewModel: StarCoinViewModel? = null
    /**
     * Read from argument key coinamount; coinAmount minus coinCount is the total shown before the
     * count animation, and coinAmount is shown once it starts.
     */
    private var coinAmount: Int = 0
    private var coinCount: Int = 0
    /**
     * Prefixed to the formatted coinCount string in tvReason.
     */
    private var reason: String? = null
    /**
     * Text handed to VoicePlayer when the last entrance animator ends; onDismiss clears it.
     */
    private var voice: String? = null

    /**
     * Kept so onDismiss can stop it; its end listener is what starts the reveal sequence.
     */
    private var countAni: ValueAnimator? = null
    private var dismissAni: ValueAnimator? = null
    /**
     * Each reporting path nulls this after calling it, so it is told about at most one dismissal.
     */
    private var dismissListener: StarCoinDialogDismissListener? = null
    private var readyCallback: ((StarCoinPadDialog) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog window is built, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_star_coin_pad, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissals that bypass dismissDialog, such as back press or an outside touch, are
        // reported here as user-triggered; a configuration change destroys the view without
        // reporting a dismissal.
        if (activity?.isChangingConfigurations != true) {
            dismissListener?.onDismiss(true)
        }
        dismissListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Listeners are removed before cancel because cancel also delivers onAnimationEnd, which
        // would otherwise hide the reason text and start playRevealAnimation after the dialog is
        // gone.
        countAni?.let {
            if (it.isRunning) {
                it.removeAllListeners()
                it.cancel()
            }
        }
        dismissAni?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        // Stops the gear animation started by loadGearAnimation.
        binding?.lottieGear?.cancelAnimation()
        // Cleared so that if the last entrance animator still ends, its play call no longer gets
        // the clip from arguments; the current playback is stopped next.
        voice = ""
        VoicePlayer.getInstance().stop()
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_show")
        // Order matters: initViewModel reads the arguments that initLayoutContent formats and
        // binds, and the fixed click handlers are attached last.
        initViewModel()
        initLayoutContent()
        initLayoutEvent()
    }

    private fun initViewModel() {
        // The context must be an Activity; the cast throws otherwise. The view model is scoped to
        // this fragment.
        viewModel = RendaVelViewModel.obtain(
            (context as Activity).application,
            this,
            StarCoinViewModel::class.java
        )
        // Results reach the observers attached in initLayoutContent.
        viewModel?.loadStarCoinData()
        // With no arguments the fields keep their defaults of 0 and null, so both displayed totals
        // are 0.
        arguments?.let {
            coinAmount = it.getInt("coinamount")
            coinCount = it.getInt("cn")
            reason = it.getString("reason")
            voice = it.getString("voice")
        }
    }

    private fun initLayoutEvent() {
        // Close reports a user-triggered dismissal; task center, shop and the amount's detail link
        // each navigate first and then report false.
        binding?.flClose?.setOnClickListener(::onCloseClick)
        binding?.viewTaskCenter?.setOnClickListener(::onTaskCenterClick)
        binding?.viewShop?.setOnClickListener(::onShopClick)
        binding?.tvCoinAmount?.setOnClickListener(::onDetailClick)
    }

    @SensorsDataInstrumented
    private fun onShopClick(v: View) {
        UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_goshop_click")
        // Opens the shopping page through the router, then closes the dialog as a non-user
        // dismissal.
        val url = RendaVelAppUrlSuffix.kStarShoppingUrl.value()
        RouterConstants.navigateHttp((context as Activity), url)
        dismissDialog(false)
    }

    @SensorsDataInstrumented
    private fun onDetailClick(v: View) {
        UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_detail_click")
        // Same flow as onShopClick, but for the star record page.
        val url = RendaVelAppUrlSuffix.kStarRecord.value()
        RouterConstants.navigateHttp((context as Activity), url)
        dismissDialog(false)
    }

    @SensorsDataInstrumented
    private fun onCloseClick(v: View) {
        UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_close")
        // The only click handler that passes true.
        dismissDialog(true)
    }

    @SensorsDataInstrumented
    private fun onTaskCenterClick(v: View) {
        UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_gotask_click")
        // Fixed in-app route, unlike the rows, whose routes come from the shop items.
        RouterConstants.navigate(context as Activity, "/taskcenter")
        dismissDialog(false)
    }

    /**
     * Only forwards to super.
     */
    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
    }

    /**
     * Six one-shot animators start together, so their order comes only from startDelay: icons at
     * 300, 400 and 500 ms, texts at 600, 700 and 800 ms, each lasting 500 ms. Each view becomes
     * visible at its own start, and the last text ends at 1300 ms, which is when the voice plays.
     */
    private fun startEntranceAnimations() {
        // First item icons
        ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1.0f).apply {
            duration = 500L
            startDelay = 300L
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.ivTaskOneBg?.visibility = View.VISIBLE
                    binding?.ivTaskOne?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { scaleBadgeIcons(it) }
            start()
        }

        // First item text
        ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1.0f).apply {
            duration = 500L
            // 300 + 300 ms: each text follows its own icon by 300 ms.
            startDelay = 300 + 300L
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.tvTaskOne?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { fadeHintText(it) }
            start()
        }

        // Second item icons
        ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1.0f).apply {
            duration = 500L
            // The second icon starts 100 ms after the first, and the third 100 ms after that.
            startDelay = 100 + 300L
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.ivTaskTwoBg?.visibility = View.VISIBLE
                    binding?.ivTaskTwo?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { scaleGiftIcons(it) }
            start()
        }

        // Second item text
        ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1.0f).apply {
            duration = 500L
            startDelay = 400 + 300L
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.tvTaskTwo?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { fadeBadgeText(it) }
            start()
        }

        // Third item icons
        ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1.0f).apply {
            duration = 500L
            startDelay = 200 + 300L
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.ivTaskThreeBg?.visibility = View.VISIBLE
                    binding?.ivTaskThree?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { scaleCoinIcons(it) }
            start()
        }

        // Third item text, then the voice is played
        ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1.0f).apply {
            duration = 500L
            // 800 ms delay plus 500 ms duration puts the voice at 1300 ms after
            // startEntranceAnimations.
            startDelay = 500 + 300L
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.tvTaskThree?.visibility = View.VISIBLE
                }

                // The voice starts only after the final text has faded in; the context check skips
                // it once the fragment has no context.
                override fun onAnimationEnd(animation: Animator) {
                    process()
                }

                private fun process() {
                    context?.let {
                        VoicePlayer.getInstance().play(context, voice.orEmpty())
                    }
                }
            })
            addUpdateListener { fadeRewardText(it) }
            start()
        }
    }

    /**
     * The per-frame setters below share one pattern: the animated value is written to both scale
     * axes of an item's icon and background, or to the alpha of its text. This one drives the
     * first item.
     */
    private fun scaleBadgeIcons(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        binding?.ivTaskOneBg?.scaleX = value
        binding?.ivTaskOneBg?.scaleY = value
        binding?.ivTaskOne?.scaleX = value
        binding?.ivTaskOne?.scaleY = value
    }

    /**
     * Alpha follows the same 0 to 1 keyframes, so the text fades in as the icons grow.
     */
    private fun fadeHintText(valueAnimator: ValueAnimator) {
        binding?.tvTaskOne?.alpha = valueAnimator.animatedValue as Float
    }

    private fun scaleGiftIcons(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        binding?.ivTaskTwoBg?.scaleX = value
        binding?.ivTaskTwoBg?.scaleY = value
        binding?.ivTaskTwo?.scaleX = value
        binding?.ivTaskTwo?.scaleY = value
    }

    private fun fadeBadgeText(valueAnimator: ValueAnimator) {
        binding?.tvTaskTwo?.alpha = valueAnimator.animatedValue as Float
    }

    private fun scaleCoinIcons(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        binding?.ivTaskThreeBg?.scaleX = value
        binding?.ivTaskThreeBg?.scaleY = value
        binding?.ivTaskThree?.scaleX = value
        binding?.ivTaskThree?.scaleY = value
    }

    private fun fadeRewardText(valueAnimator: ValueAnimator) {
        binding?.tvTaskThree?.alpha = valueAnimator.animatedValue as Float
    }

    /**
     * Picks the tier of files that loadGearAnimation plays later, so the two if-chains must keep
     * the same order and thresholds. currCount is coinAmount minus coinCount; it is tested for 0
     * first. Then, for the limits 5000, 10000 and 20000, a coinAmount that stays within the same
     * limit adds two files (gear0 plus a static gear), and one that crosses it adds a single file.
     * Anything above 20000 takes the last branch.
     */
    private fun prepareLottieUrls(orientation: Int, coinAmount: Int, coinCount: Int) {
        val lottieList = ArrayList<String>()
        val currCount = coinAmount - coinCount
        val ori = orientation
        if (ori == Configuration.ORIENTATION_PORTRAIT) {

            if (currCount == 0) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear1.json")
            } else if (currCount <= 5000 && coinAmount <= 5000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear0.json")
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_static_gear1.json")
            } else if (currCount <= 5000 && coinAmount > 5000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear2.json")
            } else if (currCount <= 10000 && coinAmount <= 10000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear0.json")
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_static_gear2.json")
            } else if (currCount <= 10000 && coinAmount > 10000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear3.json")
            } else if (currCount <= 20000 && coinAmount <= 20000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear0.json")
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_static_gear3.json")
            } else if (currCount <= 20000 && coinAmount > 20000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear4.json")
            } else {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear0.json")
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_static_gear4.json")
            }

        } else {
            // Any orientation other than portrait uses the second set of files with the same
            // thresholds.
            if (currCount == 0) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear1_load.json")
            } else if (currCount <= 5000 && coinAmount <= 5000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear1_land.json")
            } else if (currCount <= 5000 && coinAmount > 5000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear2_load.json")
            } else if (currCount <= 10000 && coinAmount <= 10000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear2_land.json")
            } else if (currCount <= 10000 && coinAmount > 10000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear3_load.json")
            } else if (currCount <= 20000 && coinAmount <= 20000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear3_land.json")
            } else if (currCount <= 20000 && coinAmount > 20000) {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear4_load.json")
            } else {
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                lottieList.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear4_land.json")
            }
        }

        // The cache utility's result string is passed on but ignored by onLottieCached, which only
        // signals readiness.
        FileCacheUtils.syncResources(lottieList) {
            onLottieCached(it)
        }
    }

    private fun onLottieCached(result: String?) {
        // Passes this dialog so the caller can show it once the files are synced; with a null
        // callback, as after recreation, nothing happens.
        readyCallback?.invoke(this)
    }

    /**
     * Called from initLayoutContent, so the gear plays as soon as the view is set up, alongside
     * the count animation. Orientation is read from the current resources here, not from the
     * constructor, so it picks the preloaded tier only when both orientations match.
     */
    private fun loadGearAnimation() {
        val currCount = coinAmount - coinCount
        val ori = resources.configuration.orientation
        if (ori == Configuration.ORIENTATION_PORTRAIT) {

            // Hidden first, so that in portrait only the two-file tiers, which set it VISIBLE
            // again, show the static gear.
            binding?.lottieStaticGear?.visibility = View.GONE
            if (currCount == 0) {
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear1.json")
            } else if (currCount <= 5000 && coinAmount <= 5000) {
                binding?.lottieStaticGear?.visibility = View.VISIBLE
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear0.json")
                binding?.lottieStaticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_static_gear1.json")
            } else if (currCount <= 5000 && coinAmount > 5000) {
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear2.json")
            } else if (currCount <= 10000 && coinAmount <= 10000) {
                binding?.lottieStaticGear?.visibility = View.VISIBLE
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear0.json")
                binding?.lottieStaticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_static_gear2.json")
            } else if (currCount <= 10000 && coinAmount > 10000) {
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear3.json")
            } else if (currCount <= 20000 && coinAmount <= 20000) {
                binding?.lottieStaticGear?.visibility = View.VISIBLE
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear0.json")
                binding?.lottieStaticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_static_gear3.json")
            } else if (currCount <= 20000 && coinAmount > 20000) {
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear4.json")
            } else {
                binding?.lottieStaticGear?.visibility = View.VISIBLE
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_gear0.json")
                binding?.lottieStaticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/pad_star_join_static_gear4.json")
            }

        } else {
            if (currCount == 0) {
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear1_load.json")
            } else if (currCount <= 5000 && coinAmount <= 5000) {
                binding?.lottieStaticGear?.visibility = View.VISIBLE
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                binding?.lottieStaticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear1_land.json")
            } else if (currCount <= 5000 && coinAmount > 5000) {
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear2_load.json")
            } else if (currCount <= 10000 && coinAmount <= 10000) {
                binding?.lottieStaticGear?.visibility = View.VISIBLE
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                binding?.lottieStaticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear2_land.json")
            } else if (currCount <= 10000 && coinAmount > 10000) {
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear3_load.json")
            } else if (currCount <= 20000 && coinAmount <= 20000) {
                binding?.lottieStaticGear?.visibility = View.VISIBLE
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                binding?.lottieStaticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear3_land.json")
            } else if (currCount <= 20000 && coinAmount > 20000) {
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear4_load.json")
            } else {
                binding?.lottieStaticGear?.visibility = View.VISIBLE
                binding?.lottieGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                binding?.lottieStaticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear4_land.json")
            }
        }
    }

    /**
     * Binds data and starts the count stage. tvCoinAmount first shows coinAmount minus coinCount.
     * After 2300 ms, countAni switches it to coinAmount and scales the reason text: it holds full
     * size for the first half of the interpolated fraction, then shrinks to 0 by 3300 ms. The jar
     * content then appears and playRevealAnimation runs.
     */
    @SuppressLint("SetTextI18n")
    private fun initLayoutContent() {
        // Each emission rebinds the list, loads the icons of items 0, 1 and 2, and replaces the
        // row click listeners so they capture the latest list.
        viewModel?.shopMallList?.observe(viewLifecycleOwner) { shopMallList ->
            binding?.setShopMallList(shopMallList)

            ImageLoaderImpl.getInstance().displayImage(
                shopMallList?.get(0)?.pic, binding?.ivTaskOne
            )

            ImageLoaderImpl.getInstance().displayImage(
                shopMallList?.get(1)?.pic, binding?.ivTaskTwo
            )

            ImageLoaderImpl.getInstance().displayImage(
                shopMallList?.get(2)?.pic, binding?.ivTaskThree
            )

            binding?.rlTaskOne?.setOnClickListener {
                onTaskOneClick(shopMallList, it)
            }
            binding?.rlTaskTwo?.setOnClickListener {
                onTaskTwoClick(shopMallList, it)
            }
            binding?.rlTaskThree?.setOnClickListener {
                onTaskThreeClick(shopMallList, it)
            }
        }
        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        viewModel?.taskNum?.observe(viewLifecycleOwner) {
            updateCoinCount(it)
        }
        // Shown until countAni ends, then hidden.
        binding?.tvReason?.text = reason + resources.getString(R.string.star_coin_show, coinCount)
        binding?.tvCoinAmount?.text = (coinAmount - coinCount).toString()

        countAni = ValueAnimator.ofFloat(1f, 1.0f, 1.0f, 1.0f, 0.8f, 0.5f, 0.0f).apply {
            duration = 1000L
            startDelay = 2300L
            repeatCount = 0
            addUpdateListener { scaleCountText(it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.tvCoinAmount?.text = coinAmount.toString()
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding?.tvReason?.visibility = View.GONE
                    binding?.layoutJarContent?.visibility = View.VISIBLE

                    // The reveal runs only while the host Activity is not finishing.
                    context?.let {
                        if (!(it as Activity).isFinishing) {
                            playRevealAnimation()
                        }
                    }
                }
            })
        }
        countAni?.start()

        // The pickup sound plays right away, before the 2300 ms delay has passed.
        PlaySoundUtil.playSound(context, R.raw.star_coin_get)

        loadGearAnimation()
    }

    /**
     * Scales the reason text uniformly with countAni's value, not the amount text.
     */
    private fun scaleCountText(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        binding?.tvReason?.scaleX = value
        binding?.tvReason?.scaleY = value
    }

    /**
     * Item index 2 backs row three; rows two and one use indexes 1 and 0 the same way. Each row
     * logs its own event tag before routing.
     */
    private fun onTaskThreeClick(
        shopMallList: List<ShopMallBean>?,
        it: View?
    ) {
        UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_gotask_three")
        gotoRoute(shopMallList?.get(2)?.route)
    }

    private fun onTaskTwoClick(
        shopMallList: List<ShopMallBean>?,
        it: View?
    ) {
        UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_gotask_two")
        gotoRoute(shopMallList?.get(1)?.route)
    }

    private fun onTaskOneClick(
        shopMallList: List<ShopMallBean>?,
        it: View?
    ) {
        UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_gotask_one")
        gotoRoute(shopMallList?.get(0)?.route)
    }

    /**
     * Adds the fragment in a plain transaction instead of calling the base show; commit throws
     * IllegalStateException once the manager has saved its state, so call this while the host is
     * active.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commit()
    }

    /**
     * A null count is rendered by toString as the text null.
     */
    private fun updateCoinCount(integer: Int?) {
        binding?.tvTaskNum?.text = integer.toString()
    }

    /**
     * Runs when countAni ends, about 3300 ms after setup, and returns early if the fragment has
     * been detached.
     */
    private fun playRevealAnimation() {
        if (isDetached) {
            return
        }

        PlaySoundUtil.playSound(context, R.raw.star_coin_show)

        // Posted so that the reveal reads the jar background's width and height after the next
        // layout pass, since a width of 0 would give a zero radius.
        binding?.ivJarBg?.post { revealJarBackground() }

        // 启动动画
        startEntranceAnimations()
        // The jar icons overshoot to 1.1 and settle at 1 over 600 ms, each of the eight keyframes
        // covering 1/7 of the interpolated fraction. The task number does the same in 350 ms after
        // a 350 ms delay, so the two finish at 600 and 700 ms.
        ValueAnimator.ofFloat(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f, 1.1f, 1.0f).apply {
            duration = 600
            repeatCount = 0
            addUpdateListener { scaleJarIcons(it) }
        }.start()

        ValueAnimator.ofFloat(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f, 1.1f, 1.0f).apply {
            duration = 350
            repeatCount = 0
            startDelay = 350
            addUpdateListener { scaleAmountText(it) }
        }.start()
    }

    private fun revealJarBackground() {
        // Skips the reveal when the fragment no longer has a context; a missing binding also ends
        // it.
        if (context == null) {
            return
        }
        val circJarBg = binding?.ivJarBg ?: return

        //获取最终的宽高
        val w = circJarBg.width
        val h = circJarBg.height
        // A radius of w from the center reaches every corner while h ≤ √3·w; for example, a 300 ×
        // 300 view needs about 212 px, and 300 covers it.
        val finalRadius = 1f * w
        val anim =
            ViewAnimationUtils.createCircularReveal(circJarBg, w / 2, h / 2, 0f, finalRadius)

        // With a linear interpolator the radius grows evenly, from 0 to w over 888 ms.
        anim.duration = 888
        anim.interpolator = LinearInterpolator()

        anim.start()
    }

    /**
     * Scales the task center and shop entries together with the jar's entrance.
     */
    private fun scaleJarIcons(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        binding?.viewTaskCenter?.scaleX = value
        binding?.viewTaskCenter?.scaleY = value
        binding?.viewShop?.scaleX = value
        binding?.viewShop?.scaleY = value
    }

    /**
     * Scales the task number text, delayed relative to scaleJarIcons.
     */
    private fun scaleAmountText(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        binding?.tvTaskNum?.scaleX = value
        binding?.tvTaskNum?.scaleY = value
    }

    /**
     * dismiss() runs first. The listener is then told whether the user closed the dialog, and
     * nulling it stops onDestroyView from reporting the same dismissal again with true.
     */
    private fun dismissDialog(userTrigger: Boolean) {
        dismiss()
        dismissListener?.onDismiss(userTrigger)
        dismissListener = null
    }

    /**
     * A null route becomes an empty string before navigate; the dialog then closes as a non-user
     * dismissal, like the shop and detail links.
     */
    private fun gotoRoute(route: String?) {
        RouterConstants.navigate(context as Activity, route ?: "")
        dismissDialog(false)
    }

    /**
     * Only the latest listener is kept. It lives only in this field, so it is not restored on
     * recreation.
     */
    fun setDismissListener(listener: StarCoinDialogDismissListener?) {
        this.dismissListener = listener
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Only forwards to super.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

}

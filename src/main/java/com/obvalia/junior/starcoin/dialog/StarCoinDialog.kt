/*
 * Shows a full-screen coin reward dialog that plays a gear animation, shrinks a title away, then
 * reveals a panel of shop items, buttons and a task counter. The secondary constructor prefetches
 * the gear animation files and hands the dialog back through a callback once syncResources
 * finishes. After the view exists, onViewCreated reads the arguments and view model, then
 * setUpViews starts the timed title animation whose end triggers the reveal and staggered entrance
 * animations, ending with the voice prompt. Every close or navigation goes through notifyDismiss,
 * and onDismiss stops the running animators and the voice player.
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
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior.starcoin.R
import com.obvalia.junior.starcoin.databinding.DialogStarCoinBinding
import com.obvalia.junior.starcoin.viewmodel.StarCoinViewModel
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.util.FileCacheUtils
import com.obvalia.talk.baseservice.util.PlaySoundUtil
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.ext.playLottie
import com.obvalia.talk.baseui.utils.voice.VoicePlayer

class StarCoinDialog : DialogFragment {
    /**
     * Kept for the fragment's whole life and never cleared, so every view access goes through safe
     * calls rather than direct references.
     */
    private var binding: DialogStarCoinBinding? = null
    private var viewModel: StarCoinViewModel? = null
    /**
     * Filled from the "coinamount" argument in initArguments, not from the constructor parameter
     * of the same name.
     */
    private var coinAmount = 0
    /**
     * Filled from the "cn" argument; the difference coinAmount - coinTotal picks the gear
     * animation and is the first number shown in coinCountText.
     */
    private var coinTotal = 0
    private var reason: String? = null
    private var voiceText: String? = null
    /**
     * Held in a field so onDismiss can strip its listeners and cancel it before its end callback
     * reveals content on a closing dialog.
     */
    private var hideAnimator: ValueAnimator? = null
    private var pulseAnimator: ValueAnimator? = null
    /**
     * One-shot: notifyDismiss and onDestroyView both clear it after use, so the listener is told
     * at most once per set.
     */
    private var dismissListener: StarCoinDialogDismissListener? = null
    /**
     * Only set by the secondary constructor; a dialog restored through the no-argument constructor
     * has none.
     */
    private var lottieCacheCallback: ((StarCoinDialog) -> Unit)? = null

    /**
     * Fragments need a no-argument constructor to be re-created by the system; such an instance
     * skips the prefetch.
     */
    constructor()

    constructor(
        type: Int,
        coinAmount: Int,
        coinTotal: Int,
        cacheLottieCallBack: (StarCoinDialog) -> Unit
    ) : this() {
        // Must be assigned before cacheLottieFiles, because the syncResources completion invokes
        // this callback.
        lottieCacheCallback = cacheLottieCallBack
        // The type and amounts are used only to choose which files to prefetch; the values shown
        // later come from the arguments bundle.
        cacheLottieFiles(type, coinAmount, coinTotal)
    }

    fun setDismissListener(listener: StarCoinDialogDismissListener?) {
        dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.dialog_star_coin,
            container, false
        )
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // During a rotation the listener is not told; it is still cleared below in both cases, so
        // a re-created view reports nothing unless setDismissListener is called again.
        if (activity?.isChangingConfigurations != true) {
            dismissListener?.onDismiss(true)
        }
        dismissListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // removeAllListeners comes before cancel because cancel fires onAnimationEnd, which would
        // otherwise hide the title, show the content and start the reveal on a dismissed dialog.
        hideAnimator?.apply {
            if (isRunning) {
                removeAllListeners()
                cancel()
            }
        }
        pulseAnimator?.apply {
            if (isRunning) {
                cancel()
            }
        }
        binding?.gearLottie?.cancelAnimation()
        // The footer animation is not cancelled here, so if it still ends after dismissal its end
        // listener passes this empty text instead of the voice text from the arguments.
        voiceText = ""
        VoicePlayer.getInstance().stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_show")

        // initArguments must run first: setUpViews reads viewModel, coinAmount, coinTotal, reason
        // and voiceText that it assigns.
        initArguments()
        setUpViews()
        setClickListeners()
    }

    private fun startEntranceAnimations() {
        // Staggered pop-in of the item icons and fade-in of their labels; the last one plays the voice
        val haloAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f).apply {
            // Every item here runs 500 ms; start delays give the order halo 300, gift 400, badge
            // 500, title 600, subtitle 700, footer 800 ms after the reveal starts.
            duration = 500
            startDelay = 300
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    // Views stay hidden until their own delay expires, so nothing flashes at full
                    // size before its scale animation begins.
                    binding?.jarHalo?.visibility = View.VISIBLE
                    binding?.jarGlow?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { animation ->
                binding?.jarHalo?.scaleX = animation.animatedValue as Float
                binding?.jarHalo?.scaleY = animation.animatedValue as Float
                binding?.jarGlow?.scaleX = animation.animatedValue as Float
                binding?.jarGlow?.scaleY = animation.animatedValue as Float
            }
        }
        haloAnim.start()

        val titleAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f).apply {
            duration = 500
            startDelay = 300 + 300
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    binding?.coinText?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { animation ->
                binding?.coinText?.alpha = animation.animatedValue as Float
            }
        }
        titleAnim.start()

        val giftAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f).apply {
            duration = 500
            startDelay = 100 + 300
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    binding?.giftIcon?.visibility = View.VISIBLE
                    binding?.giftGlow?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { animation ->
                binding?.giftIcon?.scaleX = animation.animatedValue as Float
                binding?.giftIcon?.scaleY = animation.animatedValue as Float
                binding?.giftGlow?.scaleX = animation.animatedValue as Float
                binding?.giftGlow?.scaleY = animation.animatedValue as Float
            }
        }
        giftAnim.start()

        val subTitleAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f).apply {
            duration = 500
            startDelay = 400 + 300
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    binding?.subtitleText?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { animation ->
                binding?.subtitleText?.alpha = animation.animatedValue as Float
            }
        }
        subTitleAnim.start()

        val badgeAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f).apply {
            duration = 500
            startDelay = 200 + 300
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    binding?.badgeIcon?.visibility = View.VISIBLE
                    binding?.badgeGlow?.visibility = View.VISIBLE
                }
            })
            addUpdateListener { animation ->
                binding?.badgeIcon?.scaleX = animation.animatedValue as Float
                binding?.badgeIcon?.scaleY = animation.animatedValue as Float
                binding?.badgeGlow?.scaleX = animation.animatedValue as Float
                binding?.badgeGlow?.scaleY = animation.animatedValue as Float
            }
        }
        badgeAnim.start()

        val footerAnim = ValueAnimator.ofFloat(0f, 0.5f, 0.8f, 1f).apply {
            duration = 500
            startDelay = 500 + 300
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    binding?.footerText?.visibility = View.VISIBLE
                }

                // With an 800 ms delay and 500 ms duration, the voice starts about 1300 ms after
                // startEntranceAnimations is called.
                override fun onAnimationEnd(animation: Animator?) {
                    // context is null once the fragment has been detached, so this check skips
                    // playback if the dialog went away during the animation.
                    if (context != null) {
                        VoicePlayer.getInstance().play(context, voiceText ?: "")
                    }
                }
            })
            addUpdateListener { animation ->
                binding?.footerText?.alpha = animation.animatedValue as Float
            }
        }
        footerAnim.start()
    }

    private fun loadCoinLottie() {
        // Worked example: coinAmount 3000 and coinTotal 500 give 2500, which with coinAmount at
        // most 5000 picks gear0 plus static gear1; coinAmount 7000 and coinTotal 3000 give 4000
        // with coinAmount above 5000, so gear2 plays alone.
        val lottieNum = coinAmount - coinTotal
        val isPortrait =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // The portrait branch uses the plain files and the other branch the _load/_land variants;
        // cacheLottieFiles repeats this same table, so a change to either must be made in both or
        // the file played here was not among those passed to syncResources.
        if (isPortrait) {
            // Reset to GONE so only the branches that set up a static gear make it visible; this
            // reset happens only in portrait.
            binding?.staticGear?.visibility = View.GONE
            // The ladder is checked top to bottom, so a zero difference always wins and a negative
            // difference falls into the first 5000 pair.
            if (lottieNum == 0) {
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear1.json")
            } else if (lottieNum <= 5000 && coinAmount <= 5000) {
                binding?.staticGear?.visibility = View.VISIBLE
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0.json")
                binding?.staticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear1.json")
            } else if (lottieNum <= 5000 && coinAmount > 5000) {
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear2.json")
            } else if (lottieNum <= 10000 && coinAmount <= 10000) {
                binding?.staticGear?.visibility = View.VISIBLE
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0.json")
                binding?.staticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear2.json")
            } else if (lottieNum <= 10000 && coinAmount > 10000) {
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear3.json")
            } else if (lottieNum <= 20000 && coinAmount <= 20000) {
                binding?.staticGear?.visibility = View.VISIBLE
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0.json")
                binding?.staticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear3.json")
            } else if (lottieNum <= 20000 && coinAmount > 20000) {
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear4.json")
            } else {
                binding?.staticGear?.visibility = View.VISIBLE
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0.json")
                binding?.staticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear4.json")
            }
        } else {
            if (lottieNum == 0) {
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear1_load.json")
            } else if (lottieNum <= 5000 && coinAmount <= 5000) {
                binding?.staticGear?.visibility = View.VISIBLE
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                binding?.staticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear1_land.json")
            } else if (lottieNum <= 5000 && coinAmount > 5000) {
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear2_load.json")
            } else if (lottieNum <= 10000 && coinAmount <= 10000) {
                binding?.staticGear?.visibility = View.VISIBLE
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                binding?.staticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear2_land.json")
            } else if (lottieNum <= 10000 && coinAmount > 10000) {
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear3_load.json")
            } else if (lottieNum <= 20000 && coinAmount <= 20000) {
                binding?.staticGear?.visibility = View.VISIBLE
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                binding?.staticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear3_land.json")
            } else if (lottieNum <= 20000 && coinAmount > 20000) {
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear4_load.json")
            } else {
                binding?.staticGear?.visibility = View.VISIBLE
                binding?.gearLottie?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                binding?.staticGear?.playLottie("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear4_land.json")
            }
        }

        binding?.gearLottie?.playAnimation()
        // The visibility set above is the marker that a static gear file was assigned, so only
        // then is it started.
        if (binding?.staticGear?.visibility == View.VISIBLE) {
            binding?.staticGear?.playAnimation()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setUpViews() {
        // Observed with viewLifecycleOwner so the observer stops when the view is destroyed; the
        // click listeners are replaced on each emission and capture the newest list.
        viewModel?.shopMallList?.observe(viewLifecycleOwner) { list ->
            binding?.shopMallList = list

            // Load images into glow views
            ImageLoaderImpl.getInstance().displayImage(list?.get(0)?.pic, binding?.jarGlow)
            ImageLoaderImpl.getInstance().displayImage(list?.get(1)?.pic, binding?.giftGlow)
            ImageLoaderImpl.getInstance().displayImage(list?.get(2)?.pic, binding?.badgeGlow)

            binding?.firstItem?.setOnClickListener {
                UMAnalyticsHelper.reportEventWithTag(
                    context,
                    "star_coin_jar",
                    "starpot_gotask_one"
                )
                val route = list?.get(0)?.route
                // A null list or route reaches navigateToRoute as null, which turns it into an
                // empty route string.
                navigateToRoute(route)
            }
            binding?.secondItem?.setOnClickListener {
                UMAnalyticsHelper.reportEventWithTag(
                    context,
                    "star_coin_jar",
                    "starpot_gotask_two"
                )
                val route = list?.get(1)?.route
                navigateToRoute(route)
            }
            binding?.thirdItem?.setOnClickListener {
                UMAnalyticsHelper.reportEventWithTag(
                    context,
                    "star_coin_jar",
                    "starpot_gotask_three"
                )
                val route = list?.get(2)?.route
                navigateToRoute(route)
            }
        }
        viewModel?.taskNum?.observe(viewLifecycleOwner) { num ->
            binding?.counterText?.text = num.toString()
        }

        // The title is the reason text followed by the star_coin_show string formatted with
        // coinTotal.
        val title = "$reason" + resources.getString(R.string.star_coin_show, coinTotal)
        binding?.titleText?.text = title

        // Shows the difference first; onAnimationStart of hideAnimator swaps in the full
        // coinAmount, so with 1200 and 200 the text reads 1000 for 2300 ms, then 1200.
        binding?.coinCountText?.text = (coinAmount - coinTotal).toString()

        // Shrink the title away, then show the content and start the reveal
        hideAnimator = ValueAnimator.ofFloat(1f, 1f, 1f, 1f, 0.8f, 0.5f, 0f).apply {
            duration = 1000
            startDelay = 2300
            repeatCount = 0
            addUpdateListener { animation ->
                binding?.titleText?.scaleX = animation.animatedValue as Float
                binding?.titleText?.scaleY = animation.animatedValue as Float
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding?.titleText?.visibility = View.GONE
                    binding?.contentGroup?.visibility = View.VISIBLE
                    if (context != null) {
                        // The reveal runs only while the activity is still open, since its views
                        // and sounds would otherwise start on a closing screen.
                        if (!(context as Activity).isFinishing) {
                            startRevealAnimation()
                        }
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    binding?.coinCountText?.text = "" + coinAmount
                }
            })
            start()
        }
        // The first sound plays at setup; startRevealAnimation plays the second one about 3300 ms
        // later.
        PlaySoundUtil.playSound(context, R.raw.star_coin_get)

        loadCoinLottie()
    }

    private fun startRevealAnimation() {
        // isDetached is true only after the fragment has been explicitly detached from its
        // manager, so this guard covers that case and not a plain removal.
        if (isDetached) {
            return
        }
        PlaySoundUtil.playSound(context, R.raw.star_coin_show)
        // Wait for layout to be ready
        binding?.revealImage?.post {
            runCircularReveal(this)
        }
        startEntranceAnimations()

        // Pop-in of the task center and shop buttons
        val coinTextPulse = ValueAnimator.ofFloat(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f, 1.1f, 1f).apply {
            duration = 600
            repeatCount = 0
            addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                binding?.taskCenterButton?.scaleX = scale
                binding?.taskCenterButton?.scaleY = scale
                binding?.shopButton?.scaleX = scale
                binding?.shopButton?.scaleY = scale
            }
        }

        // Delayed pop-in of the task counter
        val coinCountPulse =
            ValueAnimator.ofFloat(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f, 1.1f, 1f).apply {
                duration = 350
                repeatCount = 0
                startDelay = 350
                addUpdateListener { animation ->
                    val scale = animation.animatedValue as Float
                    binding?.counterText?.scaleX = scale
                    binding?.counterText?.scaleY = scale
                }
            }

        coinTextPulse.start()
        coinCountPulse.start()
    }

    /**
     * Navigation happens before notifyDismiss, so the target screen is opened with this dialog's
     * context before the fragment is removed.
     */
    private fun navigateToRoute(route: String?) {
        val activity = context
        RouterConstants.navigate(activity as Activity, route ?: "")
        notifyDismiss(false)
    }

    /**
     * dismiss removes the fragment through a transaction, and the listener is cleared right after
     * being told, so an onDestroyView that runs afterward does not report a second time.
     */
    private fun notifyDismiss(isManual: Boolean) {
        dismiss()
        dismissListener?.onDismiss(isManual)
        dismissListener = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Adds the fragment directly with the given tag instead of calling the base show; commit
        // throws if the manager's state has already been saved.
        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.add(this, tag)
        fragmentTransaction.commit()
    }

    private fun cacheLottieFiles(type: Int, mCurrentCoinAmount: Int, mTotalCoinAmount: Int) {
        val urls = ArrayList<String>()
        // Uses the same difference and thresholds as loadCoinLottie; type 1 selects the same file
        // names as its portrait branch and any other type the _load/_land names.
        val lottieNum = mCurrentCoinAmount - mTotalCoinAmount
        if (type == 1) {
            if (lottieNum == 0) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear1.json")
            } else if (lottieNum <= 5000 && mCurrentCoinAmount <= 5000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0.json")
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear1.json")
            } else if (lottieNum <= 5000 && mCurrentCoinAmount > 5000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear2.json")
            } else if (lottieNum <= 10000 && mCurrentCoinAmount <= 10000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0.json")
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear2.json")
            } else if (lottieNum <= 10000 && mCurrentCoinAmount > 10000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear3.json")
            } else if (lottieNum <= 20000 && mCurrentCoinAmount <= 20000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0.json")
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear3.json")
            } else if (lottieNum <= 20000 && mCurrentCoinAmount > 20000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear4.json")
            } else {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0.json")
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear4.json")
            }
        } else {
            if (lottieNum == 0) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear1_load.json")
            } else if (lottieNum <= 5000 && mCurrentCoinAmount <= 5000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear1_land.json")
            } else if (lottieNum <= 5000 && mCurrentCoinAmount > 5000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear2_load.json")
            } else if (lottieNum <= 10000 && mCurrentCoinAmount <= 10000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear2_land.json")
            } else if (lottieNum <= 10000 && mCurrentCoinAmount > 10000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear3_load.json")
            } else if (lottieNum <= 20000 && mCurrentCoinAmount <= 20000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear3_land.json")
            } else if (lottieNum <= 20000 && mCurrentCoinAmount > 20000) {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear4_load.json")
            } else {
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_gear0_load.json")
                urls.add("https://s03.cdn.weldalor.com/static/starcoin/lottie/star_join_static_gear4_land.json")
            }
        }
        // The callback is handed this dialog once syncResources completes, so the caller can show
        // it then.
        FileCacheUtils.syncResources(urls) { lottieCacheCallback?.invoke(this@StarCoinDialog) }
    }

    private fun initArguments() {
        // loadStarCoinData runs before setUpViews attaches its observers, which still receive the
        // latest value when they attach.
        viewModel = RendaVelViewModel.obtain<StarCoinViewModel>(
            (context as Activity).application,
            this, StarCoinViewModel::class.java
        )
        viewModel?.loadStarCoinData()
        val args = arguments
        // Without arguments the fields keep 0 and null; a missing key gives 0 from getInt and null
        // from getString.
        if (args != null) {
            coinAmount = args.getInt("coinamount")
            coinTotal = args.getInt("cn")
            reason = args.getString("reason")
            voiceText = args.getString("voice")
        }
    }

    private fun setClickListeners() {
        // Only the close button reports a manual dismissal; every navigation below reports false.
        binding?.closeFrame?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_close")
            notifyDismiss(true)
        }
        binding?.taskCenterButton?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_gotask_click")
            RouterConstants.navigate(context as Activity, "/taskcenter")
            notifyDismiss(false)
        }
        binding?.shopButton?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_goshop_click")
            RouterConstants.navigateHttp(
                context as Activity,
                RendaVelAppUrlSuffix.kStarShoppingUrl.value()
            )
            notifyDismiss(false)
        }

        // Tapping the coin count opens the record page, not the shop.
        binding?.coinCountText?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(context, "star_coin_jar", "starpot_detail_click")
            RouterConstants.navigateHttp(
                context as Activity,
                RendaVelAppUrlSuffix.kStarRecord.value()
            )
            notifyDismiss(false)
        }
    }

    private fun runCircularReveal(dialog: StarCoinDialog) {
        val view = dialog.binding?.revealImage
        // createCircularReveal throws on a view that is not attached to a window, so a view
        // detached between post and run is skipped.
        if (view == null || !view.isAttachedToWindow) return

        val w = view.width
        val h = view.height
        // The radius equals the width, measured from the center; for a 200 by 200 image the
        // corners sit about 141 from the center, so the circle covers them before it ends.
        val maxRadius = w * 1f

        // Reveal grows from the center of the image
        val anim = ViewAnimationUtils.createCircularReveal(
            view,
            w / 2,
            h / 2,
            0f,
            maxRadius
        )
        anim.duration = 888
        // The linear interpolator keeps the radius growing at a constant rate over its 888 ms.
        anim.interpolator = LinearInterpolator()
        anim.start()
    }
}

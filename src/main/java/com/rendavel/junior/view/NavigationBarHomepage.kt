/*
 * Builds the home page's top navigation bar: avatar with decoration, nickname, message button with
 * unread tip, medal button with prompt dot, and a top-bar award slot. The init block inflates one
 * of two layouts, and onFinishInflate then binds the child views and fixed click handlers, so
 * every other method depends on that lookup having run. Callers push state in through setters such
 * as setTransparent, loadAvatar, showTopBarAward, showMedal and showMessageTip. The set*-named
 * methods at the end only forward to those. The medal prompt dot follows the medal's visibility,
 * so showMedal and updateMedalPrompt interact.
 */
package com.rendavel.junior.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.home.R
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.skin.ChangeIconHelper
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.imageloader.ImageLoader
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.utils.AndroidPlatformUtil
import me.jessyan.autosize.utils.AutoSizeUtils

class NavigationBarHomepage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private lateinit var imgAvatar: ImageView
    private lateinit var imgAvatarDecorate: ImageView
    private lateinit var imgMessageTip: ImageView
    private lateinit var imgMedalPrompt: ImageView
    private lateinit var tvNickname: TextView

    private lateinit var flTopBarAward: FrameLayout
    private lateinit var ivTopBarAward: ImageView
    private lateinit var lottieTopBarAward: LottieAnimationView

    private lateinit var imgMessage: ImageView
    private lateinit var imgMedal: ImageView
    private var isTransparent = false

    /**
     * Passing this as the root attaches the inflated children straight to this FrameLayout. Which
     * layout is used depends on UIStyleController.isStyleOne().
     */
    init {
        LayoutInflater.from(context).inflate(
            if (UIStyleController.isStyleOne()) {
                R.layout.homepage_navigation_bar_junior_global
            } else {
                R.layout.homepage_navigation_bar_junior
            }, this
        )
        // In immersive mode the bar extends under the status bar
        if (ImmersionUtil.isEnabled()) {
            // The content root grows by the status bar height and is padded down by the same
            // amount, so its 54 dp row sits below the status bar. For example, a 72 px status bar
            // and a 162 px 54 dp value give a height of 234 px with 72 px of top padding. Without
            // layout params nothing is resized.
            val contentRoot =
                findViewById<View>(R.id.cl_nav_bar_content)
            val statusBarHeight = AndroidPlatformUtil.getStatusBarHeight(context)
            val contentHeight = AutoSizeUtils.dp2px(context, 54f)
            if (contentRoot.layoutParams != null) {
                contentRoot.layoutParams.height = statusBarHeight + contentHeight
                contentRoot.setPadding(0, statusBarHeight, 0, 0)
            }
        }
    }

    /**
     * These lookups run only once the view finishes inflating from XML; the lateinit fields stay
     * unset until then.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        imgAvatar = findViewById(R.id.img_avatar)
        imgAvatarDecorate = findViewById(R.id.img_avatar_decorate)
        imgMessageTip = findViewById(R.id.imgMessageTip)
        imgMedalPrompt = findViewById(R.id.imgMedalPrompt)
        tvNickname = findViewById(R.id.tvNickname)

        flTopBarAward = findViewById(R.id.flTopBarAward)
        ivTopBarAward = findViewById(R.id.ivTopBarAward)
        lottieTopBarAward = findViewById(R.id.lottieTopBarAward)

        imgMessage = findViewById(R.id.img_message)
        imgMedal = findViewById(R.id.img_medal)

        // The update-info text and the nickname forward their clicks to the avatar, so they share
        // the listener set in loadAvatar and do nothing before it is set.
        findViewById<View>(R.id.text_update_info).setOnClickListener {
            imgAvatar.performClick()
        }
        tvNickname.setOnClickListener {
            imgAvatar.performClick()
        }
        // Opens the message list through ARouter and then reports an element event for the home
        // page.
        findViewById<View>(R.id.img_message).setOnClickListener {
            ARouter.getInstance().build("/message/activity/list").navigation()
            UMAnalyticsHelper.reportElementEvent(
                context,
                false,
                2,
                Util.getPageInfo(),
                "1.2_Homepage_page.2_Default_area.2_A512435_ele"
            )
        }
    }

    /**
     * The early return skips work when the state is unchanged. Because isTransparent starts false,
     * calling setTransparent(false) first leaves the layout's own initial colours in place.
     * Otherwise the background, nickname colour and both icons switch together between the
     * white-on-transparent set and the dark-on-white set.
     */
    fun setTransparent(transparent: Boolean) {
        if (transparent == isTransparent) return
        isTransparent = transparent
        setBackgroundResource(if (transparent) R.color.transparent else R.color.white)
        tvNickname.setTextColor(ResourcesUtils.getColor(context, if (transparent) R.color.white else R.color.c_333333))
        imgMessage.setImageDrawable(
            ResourcesUtils.getDrawable(
                context, if (transparent) {
                    R.drawable.icon_junior_homepage_message_white
                } else {
                    R.drawable.icon_junior_homepage_message_global
                }
            )
        )
        imgMedal.setImageDrawable(
            ResourcesUtils.getDrawable(
                context, if (transparent) {
                    R.drawable.junior_homepage_medal_white
                } else {
                    R.drawable.junior_homepage_medal
                }
            )
        )
    }

    /**
     * The image is shown as a circle with default_avatar as the placeholder. The listener also
     * serves the nickname and update-info clicks.
     */
    fun loadAvatar(url: String?, clickListener: OnClickListener) {
        val imageLoader: ImageLoader = ImageLoaderImpl.getInstance()
        imageLoader.displayCircleImage(url, imgAvatar, R.drawable.default_avatar)
        imgAvatar.setOnClickListener(clickListener)
    }

    /**
     * Loads the decoration through the skin icon helper under the key home_tab_top_bar_photo.
     */
    fun refreshAvatarDecorate() {
        ChangeIconHelper.getInstance().loadIcon(imgAvatarDecorate, "home_tab_top_bar_photo")
    }

    /**
     * Exactly one of the Lottie view and the image view is visible. With isLottie, the animation
     * loads asynchronously from the URL and loops forever once it arrives. Otherwise the URL is
     * shown as a GIF. In both cases the container is made visible and gets the click listener.
     */
    fun showTopBarAward(isLottie: Boolean, imageUrl: String, clickListener: OnClickListener) {
        if (isLottie) {
            ivTopBarAward.visibility = View.GONE
            lottieTopBarAward.visibility = View.VISIBLE
            LottieCompositionFactory.fromUrl(context, imageUrl).addListener(LottieListener<LottieComposition> { composition ->
                lottieTopBarAward.setComposition(composition)
                lottieTopBarAward.repeatCount = LottieDrawable.INFINITE
                lottieTopBarAward.playAnimation()
            })
        } else {
            ivTopBarAward.visibility = View.VISIBLE
            lottieTopBarAward.visibility = View.GONE
            ImageLoaderImpl.getInstance().diplayGifImage(imageUrl, ivTopBarAward)
        }
        flTopBarAward.visibility = View.VISIBLE
        flTopBarAward.setOnClickListener(clickListener)
    }

    fun showUpdateInfo(show: Boolean) {
        findViewById<View>(R.id.text_update_info).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The prompt is cleared first, while the medal may still be visible, because updateMedalPrompt
     * ignores calls once the medal is hidden. For example, if the medal and dot are both visible,
     * showMedal(false) makes the dot INVISIBLE and the medal GONE.
     */
    fun showMedal(show: Boolean) {
        updateMedalPrompt(false)
        imgMedal.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showTopBarAwardArea(show: Boolean) {
        flTopBarAward.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The dot can change only while the medal is VISIBLE. Hiding uses INVISIBLE, which keeps the
     * dot's layout space.
     */
    fun updateMedalPrompt(show: Boolean) {
        if (imgMedal.visibility == View.GONE || imgMedal.visibility == View.INVISIBLE) {
            return
        }
        imgMedalPrompt.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A count of zero or a negative count hides the tip.
     */
    fun showMessageTip(messageCount: Int) {
        imgMessageTip.visibility = if (messageCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * The medal and its prompt dot share one listener, so tapping either does the same thing.
     */
    fun setMedalClick(clickListener: OnClickListener) {
        findViewById<View>(R.id.img_medal).setOnClickListener(clickListener)
        findViewById<View>(R.id.imgMedalPrompt).setOnClickListener(clickListener)
    }

    /** The medal (the entry to the badge centre) shown or not; same as showMedal. */
    fun setEntryVisible(visible: Boolean) {
        showMedal(visible)
    }

    /** Same as setTransparent. */
    fun setTransparentStyle(transparent: Boolean) {
        setTransparent(transparent)
    }

    /** The new-award dot on the medal; same as updateMedalPrompt. */
    fun setAwardDotVisible(visible: Boolean) {
        updateMedalPrompt(visible)
    }

    /** The unread messages tip; same as showMessageTip. */
    fun setUnreadCount(count: Int) {
        showMessageTip(count)
    }

    /** Same as loadAvatar. */
    fun setAvatar(url: String?, clickListener: OnClickListener) {
        loadAvatar(url, clickListener)
    }

    /**
     * A null name leaves the text view empty.
     */
    fun setNickName(nickName: String?) {
        tvNickname.text = nickName
    }
}

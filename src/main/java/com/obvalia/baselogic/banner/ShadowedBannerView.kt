/*
 * Hosts one ViewPager whose adapter builds each page as a white rounded frame holding a
 * centre-cropped picture. BannerOption holds the aspect and decoration settings, and applyOption
 * turns them into pager padding, page margin and the view's height. setBanners replaces the data
 * and the adapter, then jumps into the middle of a long virtual range so the loop can be scrolled
 * both ways. It also starts a main-thread Runnable that moves one page every four seconds. Virtual
 * positions map back to banners by modulo, both for the page views and for the onShow callback.
 */
package com.obvalia.baselogic.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.cydevex.webimage.ImageLoaderImpl

/**
 * Pager of banner pictures drawn in rounded, shadowed frames. The option gives the picture's
 * aspect (width:height), spacing, corner radius, side padding and an optional page transformer;
 * with more than one banner the pages loop and turn automatically.
 */
class ShadowedBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * width and height are used only as a ratio for the picture; the other fields are in pixels,
     * and the setters return the option so calls can be chained.
     */
    class BannerOption(val width: Int, val height: Int) {
        var itemSpace = 0
        var radius = 0
        var paddingLeft = 0
        var paddingRight = 0
        var shadowSize = 0
        var viewWidth = 0
        var transformer: ViewPager.PageTransformer? = null

        fun itemSpace(space: Int) = apply { itemSpace = space }
        fun radius(radius: Int) = apply { this.radius = radius }
        fun cornerRadius(radius: Int) = radius(radius)
        fun leftPadding(padding: Int) = apply { paddingLeft = padding }
        fun paddingStart(padding: Int) = leftPadding(padding)
        fun rightPadding(padding: Int) = apply { paddingRight = padding }
        fun paddingEnd(padding: Int) = rightPadding(padding)
        fun shadowSize(size: Int) = apply { shadowSize = size }
        fun shadowOffset(size: Int) = shadowSize(size)
        fun viewWidth(width: Int) = apply { viewWidth = width }
        fun transformer(transformer: ViewPager.PageTransformer?) = apply { this.transformer = transformer }
    }

    fun interface OnBannerItemClick {
        fun onItemClick(banner: Banner)
    }

    fun interface OnBannerShow {
        fun onShow(position: Int)
    }

    private val pager = ViewPager(context)
    /**
     * The aspect is 375:160 until setOption is called.
     */
    private var option = BannerOption(375, 160)
    private val banners = ArrayList<Banner>()
    private var itemClick: OnBannerItemClick? = null
    private var showListener: OnBannerShow? = null
    private var canShowBigPicture = true
    /**
     * Posting to the main looper makes page turns run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var autoPlay = true

    /** Pages offered when looping; a large count makes the loop look endless. */
    var pageCount = 1000

    /** When true, setBanners jumps to the middle of the loop at once. */
    var isPageScrollSetCurrent = true

    /**
     * The Runnable posts itself again after each turn, so one post keeps the loop going until
     * autoPlay is cleared or the callbacks are removed.
     */
    private val turnPage = object : Runnable {
        override fun run() {
            if (banners.size > 1 && autoPlay) {
                // setCurrentItem without a flag scrolls smoothly to the next virtual page.
                pager.currentItem = pager.currentItem + 1
                handler.postDelayed(this, TURN_DELAY)
            }
        }
    }

    init {
        pager.clipToPadding = false
        addView(pager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (banners.isNotEmpty()) {
                    // Virtual positions are folded back to banner indexes; with 3 banners, page
                    // 499 reports index 1.
                    showListener?.onShow(position % banners.size)
                }
            }
        })
    }

    fun reset() {
        stopAutoPlay()
        option = BannerOption(375, 160)
        banners.clear()
        // reset does not call applyOption, so the padding, margin and height from the last option
        // stay until the next setOption.
        pager.adapter = null
    }

    fun setOption(option: BannerOption) {
        this.option = option
        applyOption()
    }

    /** Applies padding, spacing, transformer and the height that keeps the picture's aspect. */
    fun applyOption() {
        pager.setPadding(option.paddingLeft, 0, option.paddingRight, 0)
        pager.pageMargin = option.itemSpace
        // A null transformer leaves any transformer set earlier in place.
        option.transformer?.let { pager.setPageTransformer(false, it) }
        // A viewWidth of 0 falls back to the screen width.
        val width = if (option.viewWidth > 0) option.viewWidth else resources.displayMetrics.widthPixels
        val itemWidth = width - option.paddingLeft - option.paddingRight
        if (option.width > 0 && itemWidth > 0) {
            val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            // Integer maths: a 1080px width with 40px padding on each side gives 1000px, times
            // 160/375 is 426, and two 10px shadows make 446px.
            params.height = itemWidth * option.height / option.width + option.shadowSize * 2
            layoutParams = params
        }
    }

    fun setCanShowBigPicture(canShow: Boolean) {
        canShowBigPicture = canShow
    }

    fun setBannerViewItemClick(listener: OnBannerItemClick?) {
        itemClick = listener
    }

    fun setBannerViewShow(listener: OnBannerShow?) {
        showListener = listener
    }

    fun setBanners(list: List<Banner>?) {
        banners.clear()
        if (list != null) {
            banners.addAll(list)
        }
        // Setting a new adapter each time makes the pager rebuild its pages for the new list.
        pager.adapter = BannerAdapter()
        // Saved before the jump so the check below can tell whether the pager has already
        // announced a page.
        val shownItem = pager.currentItem
        if (banners.size > 1 && isPageScrollSetCurrent) {
            val middle = pageCount / 2
            // The pager lands on a multiple of the banner count so the first banner shows; with
            // pageCount 1000 and 3 banners that is 500 - 2 = 498.
            pager.setCurrentItem(middle - middle % banners.size, false)
        }
        // When the item did not move, the page listener stays silent, so onShow is called here for
        // the shown banner.
        if (banners.isNotEmpty() && pager.currentItem == shownItem) {
            showListener?.onShow(pager.currentItem % banners.size)
        }
        // With fewer than two banners, this only clears any pending turn.
        startAutoPlay()
    }

    /**
     * setBanners, with the view heightDp dp high (when > 0); with no more than staticCount banners
     * the pages do not turn by themselves.
     */
    fun setBanners(list: List<Banner>?, staticCount: Int, heightDp: Int) {
        if (heightDp > 0) {
            val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            // heightDp overrides the height that applyOption set; 160dp at density 3 gives 480px.
            params.height = (heightDp * resources.displayMetrics.density).toInt()
            layoutParams = params
        }
        setBanners(list)
        // Runs after setBanners, which has already started autoplay; with staticCount 3 and 2
        // banners, the pages stay still.
        if (banners.size <= staticCount) {
            stopAutoPlay()
        }
    }

    fun startAutoPlay() {
        autoPlay = true
        // Removing the callback first keeps repeated calls from stacking several turn loops.
        handler.removeCallbacks(turnPage)
        if (banners.size > 1) {
            handler.postDelayed(turnPage, TURN_DELAY)
        }
    }

    fun stopAutoPlay() {
        autoPlay = false
        handler.removeCallbacks(turnPage)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // autoPlay is left as it is; the pages turn again only after startAutoPlay is called.
        handler.removeCallbacks(turnPage)
    }

    private inner class BannerAdapter : PagerAdapter() {
        /**
         * Only a looping pager gets the large virtual count; one banner gives one page, and no
         * banners give no pages.
         */
        override fun getCount(): Int = if (banners.size > 1) pageCount else banners.size

        /**
         * instantiateItem returns the page view itself, so an identity check is enough to match
         * them.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val banner = banners[position % banners.size]
            val frame = FrameLayout(context)
            val shadow = option.shadowSize
            // Padding of shadowSize on every side insets the picture in its frame; applyOption
            // adds the same amount twice to the height.
            frame.setPadding(shadow, shadow, shadow, shadow)
            val back = GradientDrawable()
            back.setColor(Color.WHITE)
            back.cornerRadius = option.radius.toFloat()
            frame.background = back
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // The image gets its own copy of the rounded drawable, so clipToOutline can clip the
            // picture to the same rounded corners.
            image.background = back.constantState?.newDrawable()
            image.clipToOutline = true
            frame.addView(image, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            ImageLoaderImpl.getInstance().displayImage(banner.imageUrl, image)
            // The click passes on the real banner, not the virtual position.
            image.setOnClickListener { itemClick?.onItemClick(banner) }
            container.addView(frame)
            return frame
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    companion object {
        private const val TURN_DELAY = 4000L
    }
}

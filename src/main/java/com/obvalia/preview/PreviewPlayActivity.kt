/*
 * Pages through a preview's pictures, with optional Chinese and English audio on each page.
 * initData reads the preview id and builds the detail list, and onCreate starts the query.
 * onQueryFinish then fills the pager and auto-plays page 0. Each page selection loads that page's
 * audio, and when playback finishes, autoAdvanceRunnable moves to the next page after one second.
 * The pager ends with an extra page past the pictures, which sets reachedEnd; onDestroy uses that
 * flag to mark the preview as played. Rotation swaps between a portrait and a landscape layout,
 * and in style two, landscape offers a download of the current picture.
 */
package com.obvalia.preview

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.cydevex.ResourcesUtils
import cn.cydevex.data.list.IQueryList

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.preview.model.PreviewDetail
import com.obvalia.preview.model.PreviewDetailList
import com.obvalia.preview.model.PreviewOperation
import com.obvalia.preview.umeng.UMAnalyticsHelper
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.AudioPlayButton
import com.obvalia.utils.FileEx
import com.obvalia.utils.PathManager

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.jessyan.autosize.internal.CustomAdapt
import me.jessyan.autosize.utils.AutoSizeUtils

@Route(path = "/preview/activtiy/play", name = "预习")
open class PreviewPlayActivity: RendaVelBaseActivity(),IQueryList.OnQueryFinishListener,
        PreviewPlayController, CustomAdapt {

    /**
     * Filled from the "preview_id" extra inside initData; 0 means no preview, and initData then
     * refuses the screen.
     */
    @Autowired(name = "preview_id")
    @JvmField
    var mPreviewId: Long = 0

    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: FragmentPagerAdapter
    private lateinit var tvPageCount: TextView
    private lateinit var btnAudioPlay: AudioPlayButton

    private lateinit var previewDetailList: PreviewDetailList

    private lateinit var navBar: com.obvalia.talk.baseui.widgets.NavigationBar

    private lateinit var ivFullScreenBack: ImageView
    private lateinit var ivFullScreenDownload: ImageView

    /**
     * Set when the trailing end page is selected and never reset, so reaching the end once counts
     * even after replayPreview.
     */
    private var reachedEnd = false
    /**
     * Detail whose audio loadAudio plays; it is updated only on picture pages, so it keeps the
     * last picture's detail while the end page shows.
     */
    private var currentDetail: PreviewDetail? = null
    /**
     * The delayed auto-play click posted by loadAudio; held back while paused and posted again on
     * resume.
     */
    private var pendingAutoPlay: Runnable? = null

    private lateinit var llLanguageSwitchContainer: LinearLayout
    private lateinit var textPlayChinese: TextView
    private lateinit var textPlayEnglish: TextView
    /**
     * True makes loadAudio use audio, false uses audioEnglish; the choice carries over to later
     * pages.
     */
    private var chineseSelected = true

    /**
     * Shows the switch only when both tracks exist and differ; for example, audio and audioEnglish
     * both "a.mp3" hide it. When the Chinese track is missing, English is forced so loadAudio
     * finds a URL, and nothing here sets Chinese back, so later pages stay English until a tab
     * click. Style two returns first and skips this fallback too.
     */
    private fun updateLanguageSwitch(detail: PreviewDetail?) {
        if (UIStyleController.isStyleTwo) {
            return
        }
        if (!TextUtils.isEmpty(detail?.audio) &&
            !TextUtils.isEmpty(detail?.audioEnglish) &&
            detail?.audio != detail?.audioEnglish) {
            llLanguageSwitchContainer.visibility = View.VISIBLE
        } else {
            llLanguageSwitchContainer.visibility = View.GONE
            if (TextUtils.isEmpty(detail?.audio)) {
                chineseSelected = false
            }
        }
    }

    /**
     * Download shows only in style two, in landscape, on a picture page; with 3 pictures the pages
     * are 0 to 3, and page 3 (currentItem equal to itemCount) is the end page, which hides it.
     */
    private fun updateFullScreenButtons() {
        val isStyleTwo = UIStyleController.isStyleTwo
        if (isStyleTwo && isScreenLandscape()) {
            if (viewPager.currentItem >= previewDetailList.itemCount()) {
                ivFullScreenDownload.visibility = View.GONE
                navBar.setRightImageResource(0)
            } else {
                ivFullScreenDownload.visibility = View.VISIBLE
                navBar.setRightImageResource(R.drawable.ic_nav_download)
            }
        } else {
            ivFullScreenDownload.visibility = View.GONE
            navBar.setRightImageResource(0)
        }
    }

    /**
     * Each branch removes the RelativeLayout rules the other branch adds, so repeated rotations
     * never leave both centered and right-aligned rules on the same view.
     */
    private fun updateLayoutForOrientation() {
        val audioLayoutParams = btnAudioPlay.layoutParams as RelativeLayout.LayoutParams
        val countLayoutParams = tvPageCount.layoutParams as RelativeLayout.LayoutParams
        updateFullScreenButtons()
        if (isScreenLandscape()) {
            // 横屏：隐藏导航栏，音频按钮和页码靠右显示
            ivFullScreenBack.visibility = View.VISIBLE
            if (UIStyleController.isStyleTwo && viewPager.currentItem < previewDetailList.itemCount()) {
                ivFullScreenDownload.visibility = View.VISIBLE
            }
            navBar.visibility = View.GONE

            audioLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            audioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            audioLayoutParams.rightMargin = AutoSizeUtils.dp2px(this, 30f)

            countLayoutParams.removeRule(RelativeLayout.BELOW)
            countLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            countLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            countLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            countLayoutParams.rightMargin = AutoSizeUtils.dp2px(this, 120f)
            countLayoutParams.bottomMargin = AutoSizeUtils.dp2px(this, 30f)
            countLayoutParams.topMargin = -1

        } else {
            ivFullScreenBack.visibility = View.GONE
            if (UIStyleController.isStyleTwo) {
                ivFullScreenDownload.visibility = View.GONE
            }
            navBar.visibility = View.VISIBLE

            audioLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            audioLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            audioLayoutParams.rightMargin = AutoSizeUtils.dp2px(this, 0f)

            // Re-anchors the count under navBar, undoing the landscape switch to bottom alignment.
            countLayoutParams.addRule(RelativeLayout.BELOW, navBar.id)
            countLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            countLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            countLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            countLayoutParams.topMargin = AutoSizeUtils.dp2px(this, 400f)
            countLayoutParams.bottomMargin = -1
            countLayoutParams.rightMargin = -1
        }
    }

    /**
     * Downloads the current picture to a file and then copies it into the gallery; the end page
     * has no detail, so the method returns there.
     */
    private fun downloadCurrentPage() {
        if (previewDetailList.itemCount() <= viewPager.currentItem) {
            return
        }
        val detail = previewDetailList.itemAt(viewPager.currentItem) as PreviewDetail
        // The id is appended directly to picDir's string form; for example, "/pics/" and id 42
        // give "/pics/42.jpg".
        val path = PathManager.getInstance().picDir.toString() + detail.getId() + ".jpg"
        HttpTaskBuilder(detail.picture)
                .setMethod("download")
                .setDownloadPath(path)
                .setListener {
                    if (it.result.success) {
                        // The gallery copy runs on the IO dispatcher, and the toast is shown back
                        // on Main.
                        CoroutineScope(Dispatchers.IO).launch {
                            FileEx.saveImageToGallery(this@PreviewPlayActivity, File(path))
                            withContext(Dispatchers.Main) {
                                RendavelToastUtils.instance.showLongToast(getString(R.string.save_to_gallery))
                            }
                        }
                    } else {
                        RendavelToastUtils.instance.showLongToast(it.result.errorMessage)
                    }
                }
                .build()
    }

    /**
     * Scrolling to page 0 fires the page listener, which loads and auto-plays that page's audio;
     * audio is stopped first so the old track doesn't overlap.
     */
    override fun replayPreview() {
        stopAudio()
        viewPager.setCurrentItem(0, true)
    }

    /**
     * These hooks size the screen against width in portrait and height in landscape, each with the
     * 375dp base from getSizeInDp.
     */
    override fun checkIsBaseOnWidth(): Boolean {
        return isBaseOnWidth()
    }

    override fun getBaseSizeInDP(): Float {
        return getSizeInDp()
    }

    override fun getLayoutResId(): Int {
        return R.layout.preview_activity_play
    }

    override fun getViews() {
        viewPager = findViewById(R.id.viewPager)
        tvPageCount = findViewById(R.id.tvPageCount)
        btnAudioPlay = findViewById(R.id.btnAudioPlay)

        llLanguageSwitchContainer = findViewById(R.id.ll_language_switch_container)
        textPlayChinese = findViewById(R.id.text_play_chinese)
        textPlayEnglish = findViewById(R.id.text_play_english)

        navBar = findViewById(R.id.navBar)
        ivFullScreenBack = findViewById(R.id.ivFullScreenBack)
        ivFullScreenDownload = findViewById(R.id.ivFullScreenDownload)

        updateLayoutForOrientation()
    }

    /**
     * Returning false for id 0 leaves previewDetailList uninitialized, which is why onDestroy
     * checks isInitialized before using it.
     */
    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        if (mPreviewId == 0L) {
            return false
        }

        previewDetailList = PreviewDetailList(mPreviewId)

        return true
    }

    override fun initViews() {
        btnAudioPlay.loadIcons(intArrayOf(R.drawable.btn_preview_play_1, R.drawable.btn_preview_play_2, R.drawable.btn_preview_play_3), R.drawable.btn_preview_play_3)
        btnAudioPlay.setStopInPlace()

        // The count is the pictures plus one end page, or zero while the list is empty, so nothing
        // shows before the query finishes; for example, 4 pictures give pages 0 to 4, and page 4
        // is PreviewPlayEndFragment.
        pagerAdapter = object :
                FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                if (previewDetailList.itemCount() == 0) {
                    return 0
                }
                return previewDetailList.itemCount() + 1
            }

            override fun getItem(position: Int): Fragment {
                if (position < previewDetailList.itemCount()) {
                    return PreviewRecordFragment.newInstance(
                        (previewDetailList.itemAt(position) as PreviewDetail)
                            .picture
                    )
                } else {
                    return PreviewPlayEndFragment.newInstance(mPreviewId)
                }
            }
        }

        // This listener only refreshes the download buttons; the audio and page-count handling
        // lives in the listener added in registerListeners.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateFullScreenButtons()
            }
        })

        viewPager.adapter = pagerAdapter
    }

    override fun isBaseOnWidth(): Boolean {
        return !isScreenLandscape()
    }

    /**
     * Only reapplies the layout; the pager position and the audio are left as they are.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UMAnalyticsHelper.reportEvent(this, "Preview_Page", "页面进入")
        // previewDetailList is assigned only in initData, so initData must have run by this point
        // or this lateinit access throws; a screen refused by initData is finishing and has none.
        if (!isFinishing) {
            previewDetailList.refresh()
        }
    }

    /**
     * On reaching the end, the preview is marked as played, and both callbacks ignore the result;
     * otherwise only an early-exit event is reported.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (reachedEnd) {
            PreviewOperation.setPreviewPlayFinished(this, mPreviewId, object : PreviewOperation.OnSetPreviewAudio {
                override fun onSetPreviewAudio() {

                }

                override fun onSetPreviewAudioFailed(msg: String) {

                }
            })
        } else {
            UMAnalyticsHelper.reportEvent(this, "Preview_Page", "没有预习完退出")
        }
        if (::previewDetailList.isInitialized) {
            previewDetailList.unregisterOnQueryFinishedListener(this)
        }
    }

    /**
     * The held-back auto-play is removed but stays in pendingAutoPlay, so onResume can post it
     * again.
     */
    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        pendingAutoPlay?.let { btnAudioPlay.removeCallbacks(it) }
        stopAudio()
    }

    /**
     * On success with at least one item, this builds the pages and auto-plays page 0; a failed or
     * empty query leaves the pager empty and shows no message.
     */
    @SuppressLint("SetTextI18n")
    override fun onQueryFinish(
        success: Boolean,
        hasMore: Boolean,
        message: String?
    ) {
        if (success) {
            if (previewDetailList.itemCount() > 0) {
                pagerAdapter.notifyDataSetChanged()
                // Page 0's count, detail and audio are set directly below rather than left to the
                // page listener.
                viewPager.setCurrentItem(0, true)
                tvPageCount.text = "1 / ${previewDetailList.itemCount()}"

                currentDetail = previewDetailList.itemAt(0) as PreviewDetail
                updateLanguageSwitch(currentDetail)
                loadAudio(true)
            }
        }
    }

    /**
     * Only a pending auto-play is posted again; the runnable clears pendingAutoPlay when it runs,
     * so audio that has already started is not replayed.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        pendingAutoPlay?.let {
            btnAudioPlay.removeCallbacks(it)
            btnAudioPlay.postDelayed(it, 200L)
        }
    }

    /**
     * Control then cycles: page selected, audio loaded and auto-played, playback finished, a
     * one-second autoAdvanceRunnable, and the next page selected, until the end page.
     */
    override fun registerListeners() {
        previewDetailList.registerOnQueryFinishListener(this)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                // 先清除待执行的自动翻页
                btnAudioPlay.removeCallbacks(autoAdvanceRunnable)

                if (btnAudioPlay.isPlaying) {
                    stopAudio()
                }

                if (position < previewDetailList.itemCount()) {
                    tvPageCount.text = "${position + 1} / ${previewDetailList.itemCount()}"
                    currentDetail = previewDetailList.itemAt(position) as PreviewDetail
                    updateLanguageSwitch(currentDetail)
                    loadAudio(true)
                    tvPageCount.visibility = View.VISIBLE
                } else {
                    // 到达结束页（PreviewPlayEndFragment）
                    reachedEnd = true
                    btnAudioPlay.visibility = View.GONE
                    tvPageCount.visibility = View.GONE
                }
            }
        })
        btnAudioPlay.setAudioStatusListener(object : AudioPlayButton.AudioStatusListener {
            override fun onBeforePlay(isInterceptPlayFromUser: Boolean): Boolean {
                return true
            }

            override fun onPlayFinished(audioPlayButton: AudioPlayButton?) {
                // 音频播放完成后延迟 1 秒自动跳到下一页
                btnAudioPlay.postDelayed(autoAdvanceRunnable, 1000)
            }
        })

        // Tab clicks only record the language; updateLanguageTabs restyles the tabs and restarts
        // the current page's audio in that language.
        textPlayEnglish.setOnClickListener {
            chineseSelected = false
            updateLanguageTabs()
        }
        textPlayChinese.setOnClickListener {
            chineseSelected = true
            updateLanguageTabs()
        }

        ivFullScreenBack.setOnClickListener { finish() }
        ivFullScreenDownload.setOnClickListener { downloadCurrentPage() }
        // The nav bar icon goes through the same click handler, so it also gets
        // downloadCurrentPage's end-page check.
        navBar.setOnRightViewClickListener { ivFullScreenDownload.performClick() }
    }

    private fun stopAudio() {
        btnAudioPlay.stop(true)
    }

    /**
     * An empty URL for the chosen language hides the button. With autoPlay, a click is posted 200
     * ms later and recorded in pendingAutoPlay, so onPause and onResume can hold it back and post
     * it again.
     */
    private fun loadAudio(autoPlay: Boolean) {
        val audioUrl: String? = if (chineseSelected) {
            currentDetail?.audio
        } else {
            currentDetail?.audioEnglish
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            btnAudioPlay.visibility = View.VISIBLE
            btnAudioPlay.setAudioUrl(audioUrl)
            if (autoPlay) {
                val autoPlayRunnable = object : Runnable {
                    override fun run() {
                        // A newer loadAudio may have replaced pendingAutoPlay, so it is cleared
                        // only if it still refers to this runnable; the newer one then stays
                        // pausable.
                        if (pendingAutoPlay === this) {
                            pendingAutoPlay = null
                        }
                        btnAudioPlay.performClick()
                        btnAudioPlay.removeCallbacks(this)
                    }
                }
                pendingAutoPlay = autoPlayRunnable
                btnAudioPlay.postDelayed(autoPlayRunnable, 200L)
            }
        } else {
            btnAudioPlay.visibility = View.GONE
        }
    }

    private fun updateLanguageTabs() {
        if (chineseSelected) {
            textPlayChinese.setTextColor(ResourcesUtils.getColor(this, R.color.white))
            textPlayChinese.setBackgroundResource(R.drawable.bg_corner_yellow_13)
            textPlayEnglish.setTextColor(ResourcesUtils.getColor(this, R.color.text_color_92))
            textPlayEnglish.setBackgroundResource(R.drawable.bg_corner_white_15)
        } else {
            textPlayEnglish.setTextColor(ResourcesUtils.getColor(this, R.color.white))
            textPlayEnglish.setBackgroundResource(R.drawable.bg_corner_yellow_13)
            textPlayChinese.setTextColor(ResourcesUtils.getColor(this, R.color.text_color_92))
            textPlayChinese.setBackgroundResource(R.drawable.bg_corner_white_15)
        }
        // A pending auto-advance is cancelled so switching language doesn't also turn the page.
        btnAudioPlay.removeCallbacks(autoAdvanceRunnable)
        if (btnAudioPlay.isPlaying) {
            stopAudio()
        }
        loadAudio(true)
    }

    override fun onScreenShot(screenShotPath: String?, generateSuffix: String, qrCodeUrl: String) {

    }

    override fun finishPreview() {
        finish()
    }

    /**
     * The same 375dp base applies to width in portrait and to height in landscape, as set by
     * isBaseOnWidth.
     */
    override fun getSizeInDp(): Float {
        return 375f
    }

    /**
     * Checks isDestroy because the runnable is posted with a delay. next may equal itemCount,
     * which is the end page; for example, with 3 pictures, finishing page 2 moves to page 3, the
     * end page.
     */
    private val autoAdvanceRunnable = Runnable {
        if (!isDestroy()) {
            val next = viewPager.currentItem + 1
            if (next <= previewDetailList.itemCount()) {
                viewPager.setCurrentItem(next)
            }
        }
    }

    companion object
}

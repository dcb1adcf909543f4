/*
 * Shows a full-screen dialog that plays a lesson's highlight video with ExoPlayer and lets the
 * user save and share it. The companion `show` builds the dialog. Its build callback binds the
 * views and asks HighLightOperation for a preface image. On success it requests the video, and
 * `onLoadVideo` prepares the player paused, waiting for the play button. Remote URLs stream
 * through the app's HttpProxyCacheServer, and sharing is allowed only once that cache holds the
 * whole file. Dismissing the dialog always runs `releasePlayer`, which sets `isReleased` so a late
 * video callback is ignored, and cancels the three main-thread runnables.
 */
package cn.obvalia.junior.afterclass.highlight

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.cydevex.autoclick.AutoClick
import cn.cydevex.util.AndroidPlatformUtil
import cn.cydevex.web.SingleMediaScanner
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.junior.afterclass.R

import com.danikula.videocache.CacheListener
import com.danikula.videocache.HttpProxyCacheServer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.utils.VideoCacheFileNameGenerator
import com.obvalia.baselogic.utils.permission.PermissionUtil
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.AnimationView
import com.obvalia.talk.baseui.widgets.CornerImageView
import com.obvalia.utils.FileEx
import com.obvalia.utils.dialog.BYDialog
import com.obvalia.utils.dialog.IDialog

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 精彩瞬间视频播放
 */
class HighLightVideoDialog private constructor(
    private val activity: Activity,
    private val userId: Long,
    private val courseId: Long,
    private val unitId: Long,
    private val lessonId: Long
) : CacheListener, Player.Listener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set by `showShareDialog`; its dismiss listener is what releases the player, so every path
     * that dismisses it also tears playback down.
     */
    private var dialog: BYDialog? = null

    /**
     * Assigned only for http(s) URLs, so for a local file it stays null and the share button's
     * `isCached` check never passes.
     */
    private var proxyServer: HttpProxyCacheServer? = null

    private var tvShare: TextView? = null
    private var imgClose: ImageView? = null
    private var imgPreface: CornerImageView? = null
    private var imgController: ImageView? = null
    private var flSeekBarContainer: FrameLayout? = null
    private var imgMask: ImageView? = null
    private var animLoading: AnimationView? = null
    private var llAnimContainer: LinearLayout? = null

    /**
     * Tracks the play/pause toggle, not the player's real state; it is cleared again when playback
     * ends or errors.
     */
    private var isPlaying = false

    /**
     * Set once in `releasePlayer` and never reset, so a video URL arriving after dismissal is
     * dropped instead of creating a new player.
     */
    private var isReleased = false

    private var exoPlayer: ExoPlayer? = null
    private var videoMask: View? = null
    private var seekBar: SeekBar? = null
    private var surfaceView: PlayerView? = null

    /**
     * Filled from the preface response and handed to HighLightShareDialog after the video is
     * saved.
     */
    private var shareMessages = arrayListOf<String>()
    /**
     * Holds either a remote URL or a local file path; it stays empty until the video request
     * succeeds.
     */
    private var videoUrl = ""

    /**
     * All three runnables below are posted on this main-looper handler, so their view updates run
     * on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Passed to BYDialog as the explicit dialog size and fixed for the dialog's lifetime.
     */
    private val dialogHeight: Int
    private val dialogWidth: Int
    init {
        // A portrait-locked activity gets the short side as width and the long side as height.
        // Every other requested orientation, including unspecified, takes the else branch.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            dialogWidth = AndroidPlatformUtil.getScreenShortSide(activity)
            dialogHeight = AndroidPlatformUtil.getScreenLongSide(activity)
        } else {
            dialogHeight = AndroidPlatformUtil.getScreenShortSide(activity)
            dialogWidth = AndroidPlatformUtil.getScreenLongSide(activity)
        }
    }

    /// 获取精彩瞬间视频
    private fun requestHighLightVideo(
        key: String,
        params: JSONObject,
        extra: String = ""
    ) {
        // The callback touches views and the player, and either failure path dismisses the dialog,
        // which also releases the player.
        HighLightOperation.requestHighLightVideo(activity, userId, key, params, object : HighLightOperation.OnGetHighLightVideo {
            override fun onFailure(msg: String?) {
                RendavelToastUtils.showLongToast(msg)
                dialog?.dismiss()
            }

            override fun onSuccess(video: String) {
                // The dialog may already be dismissed while the request was in flight; loading now
                // would rebuild a player nobody releases.
                if (isReleased) {
                    return
                }
                videoUrl = video
                onLoadVideo()
            }
        }, extra)
    }

    private fun onLoadVideo() {
        // The scheme check is case-sensitive, and any other value is treated as a file path.
        if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
            UMAnalyticsHelper.reportEventWithTag(
                activity,
                "Call_Replay_Page",
                "视频开始加载"
            )

            // 使用 videoCache 缓存播放
            handler.postDelayed(cacheCheckTask, 500)
            // The listener is registered under the original URL, while the player gets the local
            // proxy URL; the proxy stores bytes as ExoPlayer reads them, which is what `isCached`
            // later reports.
            proxyServer = BaseApp.getInstance().getProxyCacheServer(activity)
            proxyServer!!.registerCacheListener(this, videoUrl)

            playMedia(Uri.parse(proxyServer!!.getProxyUrl(videoUrl)))
        } else {
            // 播放本地文件
            playMedia(Uri.fromFile(File(videoUrl)))
        }
        // Safe to dereference only because this runs after `initDialogViews` has bound `seekBar`.
        seekBar!!.setOnSeekBarChangeListener(this)
    }

    private fun playMedia(uri: Uri) {
        // The player and its listener are created once and reused if a media source is set again.
        if (exoPlayer == null) {
            // 1. Create a default TrackSelector
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(activity, videoTrackSelectionFactory)

            // 2. Create the player
            exoPlayer = ExoPlayer.Builder(activity).setTrackSelector(trackSelector).build()
            exoPlayer?.addListener(this)
        }
        // The media is prepared but left paused; the STATE_READY callback then reveals the
        // controls and sizes the seek bar, and playback waits for the controller tap.
        val userAgent = Util.getUserAgent(activity, "DemoApp")
        val dataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.Builder().setUri(uri).build())
        surfaceView?.setPlayer(exoPlayer)
        exoPlayer?.setMediaSource(mediaSource)
        exoPlayer?.prepare()
        exoPlayer?.setPlayWhenReady(false)
    }

    /**
     * `isReleased` is set first so an in-flight video request is ignored. Callbacks are removed so
     * no runnable touches a released player. The proxy is looked up from BaseApp, so unregistering
     * runs even when `proxyServer` was never assigned.
     */
    private fun releasePlayer() {
        isReleased = true
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
        handler.removeCallbacks(hideControllerTask)
        handler.removeCallbacks(progressTask)
        handler.removeCallbacks(cacheCheckTask)
        BaseApp.getInstance().getProxyCacheServer(activity).unregisterCacheListener(this, videoUrl)
    }

    /**
     * Builds the full-screen video dialog. All view setup happens in the build listener, and the
     * dismiss listener performs cleanup.
     */
    private fun showShareDialog() {
        UMAnalyticsHelper.reportEventWithTag(
            activity,
            "Call_Replay_Page",
            "分享页面弹出"
        )
        dialog = BYDialog.Builder(activity)
            .setLayoutRes(R.layout.after_class_dlg_highlight_video)
            .setDimAmount(0.6f)
            .setWidthPercent(1.0f)
            .setHeightPercent(1.0f)
            .setCancelable(false)
            .setShowBottom(false)
            .setWidth(dialogWidth)
            .setHeight(dialogHeight)
            .setOnBuildListener { iDialog, dialogView, _ ->
                initDialogViews(iDialog, dialogView)
            }
            .setOnDismissListener { iDialog: IDialog? ->
                onDialogDismissed(iDialog)
            }
            .build()

    }

    /**
     * Binds every view, starts the preface fetch that leads to loading the video, and wires the
     * close, share, play/pause and tap-to-show-controls handlers.
     */
    private fun initDialogViews(
        iDialog: IDialog,
        dialogView: View
    ) {
        tvShare = dialogView.findViewById(R.id.tvShare)
        imgClose = dialogView.findViewById(R.id.imgClose)
        imgPreface = dialogView.findViewById(R.id.imgPreface)
        imgMask = dialogView.findViewById(R.id.imgMask)
        imgController = dialogView.findViewById(R.id.imgController)
        flSeekBarContainer = dialogView.findViewById(R.id.flSeekBarContainer)
        animLoading = dialogView.findViewById(R.id.animLoading)
        llAnimContainer = dialogView.findViewById(R.id.llAnimContainer)
        videoMask = dialogView.findViewById(R.id.videoMask)
        surfaceView = dialogView.findViewById(R.id.surfaceView)
        seekBar = dialogView.findViewById(R.id.seekBar)

        // The 12dp dimension is rounded down to whole pixels, and the same radius is used for all
        // four corners.
        val radius: Int = ResourcesUtils.getDimension(activity, R.dimen.space_12).toInt()
        imgPreface?.setCornerRadius(radius, radius, radius, radius)

        HighLightOperation.fetchPreface(
            activity,
            userId,
            courseId,
            unitId,
            lessonId,
            object : HighLightOperation.OnGetHighLightVideoPreface {
                override fun onSuccess(
                    prefaceUrl: String,
                    otherData: JSONObject,
                    messages: ArrayList<String>
                ) {
                    // The messages are appended rather than replaced, so they accumulate if this
                    // callback ever runs again.
                    shareMessages.addAll(messages)
                    // The surface is shown when the image load callback fires, whether or not the
                    // load succeeded.
                    ImageLoaderImpl.getInstance().displayImage(prefaceUrl, imgPreface!!) { success, bitmap, s ->
                        surfaceView?.visibility = View.VISIBLE
                    }
                    // The preface URL doubles as the key for the video request.
                    requestHighLightVideo(prefaceUrl, otherData)
                }

                override fun onFailure(msg: String?) {
                    RendavelToastUtils.showLongToast(msg)
                    iDialog.dismiss()
                }

            })

        imgClose?.setOnClickListener {
            iDialog.dismiss()
        }

        tvShare?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(activity, "Call_Replay_Page", "分享按钮点击")
            // Sharing needs the complete cached file to copy from; until then the user only sees a
            // "saving" toast.
            if (proxyServer?.isCached(videoUrl) == true) {
                onRequestShare()
            } else {
                RendavelToastUtils.showLongToast("视频保存中")
            }
        }

        imgController?.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(
                activity,
                "Call_Replay_Page",
                "视频点击播放暂停按钮"
            )
            // Pausing keeps the mask, button and seek bar visible and stops progress polling.
            // Playing hides the preface and controls and starts updating the seek bar every 500
            // ms.
            if (isPlaying) {
                handler.removeCallbacks(hideControllerTask)
                // 暂停播放
                pausePlayback()
                imgMask?.visibility = View.VISIBLE
                imgController?.visibility = View.VISIBLE
                flSeekBarContainer?.visibility = View.VISIBLE
                imgController?.setImageResource(R.drawable.after_class_dlg_play)
                handler.removeCallbacks(progressTask)
            } else {
                // 开始播放
                imgPreface?.visibility = View.GONE
                startPlayback()
                imgMask?.visibility = View.GONE
                imgController?.visibility = View.GONE
                flSeekBarContainer?.visibility = View.GONE
                imgController?.setImageResource(R.drawable.after_class_dlg_pause)
                handler.postDelayed(progressTask, 500)
            }
        }

        // While playing, a tap on the video shows the controls, and `hideControllerTask` hides
        // them again 2 s later.
        videoMask?.setOnClickListener{
            if (isPlaying) {
                imgController?.visibility = View.VISIBLE
                flSeekBarContainer?.visibility = View.VISIBLE
                handler.postDelayed(hideControllerTask, 2000)
            }
        }
    }

    private fun pausePlayback() {
        isPlaying = false
        surfaceView?.showController()
        exoPlayer?.setPlayWhenReady(false)
        exoPlayer?.prepare()
    }

    /**
     * If the video has finished, it restarts from the beginning instead of doing nothing.
     */
    private fun startPlayback() {
        isPlaying = true
        surfaceView?.hideController()
        if (exoPlayer?.playbackState == Player.STATE_ENDED) {
            exoPlayer?.seekTo(0)
        }
        exoPlayer?.setPlayWhenReady(true)
        exoPlayer?.prepare()
    }



    /**
     * Dismissing first releases the player before the save starts. A denied permission does
     * nothing.
     */
    private fun onRequestShare() {
        dialog?.dismiss()
        PermissionUtil.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            {
                if (it) {
                    saveVideo()
                }
            },
            {

            })
    }

    /**
     * Runs on the IO dispatcher and returns to Main only for toasts and the share dialog. Apps
     * targeting above API 28 save through FileEx from the cache file. Older targets copy into a
     * folder under the external storage root.
     */
    private fun saveVideo() {
        CoroutineScope(Dispatchers.IO).launch {

            if (activity.applicationInfo.targetSdkVersion > Build.VERSION_CODES.P) {
                val videoFile = VideoCacheFileNameGenerator.getCacheFile(videoUrl)
                if (videoFile != null) {
                    FileEx.saveVideoToGallery(
                        activity,
                        videoFile
                    )
                }
                withContext(Dispatchers.Main) {
                    HighLightShareDialog.show(activity, shareMessages)
                }
                return@launch
            }

            // For example, a root of "/storage/emulated/0" becomes
            // "/storage/emulated/0/DCIM/demoapp/".
            var videosDir =
                Environment.getExternalStorageDirectory().path
            if (!videosDir.endsWith("/")) {
                videosDir += "/"
            }
            videosDir += PATH_VIDEOS_DIR
            val videoDir = File(videosDir)
            if (!videoDir.exists() && !videoDir.mkdirs()) {
                withContext(Dispatchers.Main){
                    RendavelToastUtils.showLongToast(
                        "保存视频失败"
                    )
                }
                return@launch
            }

            // 复制视频
            val videoFile = File(
                videosDir,
                VideoCacheFileNameGenerator.generate(videoUrl) + ".mp4"
            )

            // The file name is generated from the URL, so saving the same video twice reuses the
            // earlier copy and skips the copy and the media scan.
            if (!videoFile.exists()) {
                VideoCacheFileNameGenerator.getCacheFile(
                    videoUrl
                )?.copyTo(videoFile)
                SingleMediaScanner(activity, videoFile)
            }
            withContext(Dispatchers.Main) {
                HighLightShareDialog.show(activity, shareMessages)
            }
        }
    }

    private fun onDialogDismissed(iDialog: IDialog?) {
        releasePlayer()
    }

    /**
     * Hides the controls shown by a tap on the video. Removing itself afterwards keeps no stale
     * copy queued.
     */
    private val hideControllerTask = object : Runnable {
        override fun run() {
            imgController?.visibility = View.GONE
            flSeekBarContainer?.visibility = View.GONE
            handler.removeCallbacks(this)
        }
    }

    /**
     * Updates the seek bar in whole seconds and reposts itself every 500 ms until removed. For
     * example, 12,345 ms becomes 12, and a null player yields 1000 ms, so progress 1.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            seekBar?.progress = ((exoPlayer?.currentPosition ?: 1000L).toInt() / 1000)
            handler.postDelayed(this, 500)
        }

    }

    /**
     * Polls every 500 ms until the proxy reports the whole file cached, then logs the load-success
     * event once and stops.
     */
    private val cacheCheckTask = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            if (proxyServer?.isCached(videoUrl) == true) {
                UMAnalyticsHelper.reportEventWithTag(
                    activity,
                    "Call_Replay_Page",
                    "视频加载成功"
                )
            } else {
                handler.postDelayed(this, 500)
            }
        }

    }

    override fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int) {
        //缓存进度回调
    }

    /**
     * Stops both polling tasks and marks playback stopped. The controls are left as they were.
     */
    override fun onPlayerError(error: PlaybackException) {
        handler.removeCallbacks(progressTask)
        handler.removeCallbacks(cacheCheckTask)

        isPlaying = false
        UMAnalyticsHelper.reportEventWithTag(
            activity,
            "Call_Replay_Page",
            "视频加载失败"
        )
    }

    /**
     * STATE_READY hides the loading mask and animation, shows the controls and sets the seek bar
     * maximum in seconds; for example, a 95,600 ms video gives a max of 95. STATE_ENDED resets the
     * button to play and stops progress polling.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        when (playbackState) {
            Player.STATE_READY -> {
                imgMask?.visibility = View.GONE
                llAnimContainer?.visibility = View.GONE
                animLoading?.clearAnimation()
                imgController?.visibility = View.VISIBLE
                flSeekBarContainer?.visibility = View.VISIBLE
                seekBar?.max = ((exoPlayer?.duration ?: 1000L).toInt() / 1000)
            }
            Player.STATE_ENDED -> {
                imgMask?.visibility = View.VISIBLE
                imgController?.visibility = View.VISIBLE
                flSeekBarContainer?.visibility = View.VISIBLE
                imgController?.setImageResource(R.drawable.after_class_dlg_play)
                isPlaying = false
                handler.removeCallbacks(progressTask)
            }
        }
    }

    /**
     * Only user drags seek, converting whole seconds back to milliseconds. Updates made by
     * `progressTask` have `fromUser` false and do not loop back.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        if (fromUser && seekBar != null) {
            exoPlayer?.seekTo(seekBar.progress * 1000L)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    @AutoClick
    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    companion object {
        /**
         * Relative to the external storage root and used only on the pre-API-29 save path.
         */
        private const val PATH_VIDEOS_DIR = "DCIM/demoapp/"

        /**
         * The only way to create the dialog, since the constructor is private. Each call builds
         * and shows a new instance with its own player.
         */
        fun show(
            activity: Activity,
            userId: Long,
            courseId: Long, unitId: Long, lessonId: Long
        ) {
            HighLightVideoDialog(
                activity,
                userId,
                courseId,
                unitId,
                lessonId
            ).showShareDialog()
        }
    }
}

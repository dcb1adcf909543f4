/*
 * Shows a launch splash as either a video on a SurfaceView or a still image, using content from
 * the SplashManager singleton or from defaults the host passes in. Attaching to a window calls
 * showSplash (unless a SplashInit says it isn't ready). showSplash calls startSplash, which picks
 * the image path (showImageSplash) or the video path (withHolder, then playVideo on surface
 * creation, then onPrepared starting playback and the countdown). Each path posts a timeout on the
 * shared main-thread handler and reports results through SplashViewListener type codes. If manager
 * data arrives later, parseDataComplete starts the splash once showSplash has run. Detaching
 * releases the player, unregisters from the manager and clears the timer and handler.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.common_lib.R;
import cn.cydevex.splash.SplashManager;
import cn.cydevex.util.AndroidPlatformUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.LogEx;

/**
 * Implements the player, data and touch callbacks itself, so this one instance is registered on
 * the MediaPlayer, on SplashManager and on the splash ImageView.
 */
public class SplashView extends RelativeLayout
        implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SplashManager.SplashDataListener,
        View.OnTouchListener {

    /**
     * Set true at the end of showSplash; parseDataComplete starts the splash only when this is
     * true, so data that arrives before attachment does not start playback by itself.
     */
    boolean ready = false;

    /**
     * When set, onAttachedToWindow shows the splash only if isReady returns true; otherwise
     * nothing starts at attach and ready stays false.
     */
    public interface SplashInit {
        public boolean isReady();
    }

    public interface SplashViewListener {
        /**
         * 点击splash界面播放区，跳转到相应的页面
         *
         * @param type   1 点击video 2: 点击图片
         * @param router 跳转路由
         * @param aid    投放id
         */
        void enterSplashRoute(int type, String router, long aid);

        /**
         * 闪屏结束
         *
         * @param type 1: video 2: image 3: 无广告
         */
        void skip(int type);

        /**
         * 闪屏时间到了
         *
         * @param type 1: video 2: image
         */
        void timeOutSkip(int type);
    }

    public interface SplashShowListener {
        /**
         * 闪屏开始播放
         *
         * @param type 1: video 2: image
         * @param aid  投放id
         */
        boolean onSplashShown(int type, long aid);
    }

    public interface SplashImageViewParamListener {
        void configureImageView(ImageView imgSplash);
    }

    /**
     * Updates the skip label each second with the whole seconds left, so 4500 ms remaining shows
     * as 4s because of integer division, and shows the plain label when finished.
     */
    class SkipCountDownTimer extends CountDownTimer {

        SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            skipView.setText("跳过");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            skipView.setText(millisUntilFinished / 1000 + "s 跳过");
        }
    }

    private RelativeLayout titleContainer;
    private TextView muteView;
    private TextView skipView;
    private ImageView splashImage;
    private RelativeLayout guideContainer;
    private ImageView logoView;
    private SurfaceView videoView;

    private MediaPlayer mediaPlayer;

    private SurfaceHolder surfaceHolder = null;
    /**
     * When true, both startSplash and handleConfigChange choose the image path instead of video.
     */
    private boolean videoSkipped = false;

    private SkipCountDownTimer skipTimer;
    private Bitmap defaultBitmap = null;
    private String defaultVideoUrl = null;
    /**
     * Both sound flags start true, so video plays silently unless setDisableSound(false) is called
     * before playback.
     */
    private boolean isMuted = true;
    private boolean soundDisabled = true;
    /**
     * showImageSplash recomputes this from the manager's timeout before posting the image timeout.
     */
    private int imageDisplayTime = 3000;
    private SplashManager splashManager;

    /**
     * View-local pixel position of the last ACTION_DOWN on the splash image; classifyClick treats
     * a value of zero or less as no recorded touch.
     */
    private int touchX;

    private int touchY;

    private SplashViewListener listener;
    private SplashShowListener showListener;

    private boolean scaleByWidth = false;

    private SplashInit splashInit;

    /**
     * Set at the end of startSplash; showSplash reports skip(3) instead of starting again once
     * this is true.
     */
    private volatile boolean splashStarted = false;
    private SplashImageViewParamListener paramListener;

    private float imageScale = 1.0f;

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Exceptions from inflating and wiring the layout are caught and printed, so the view is still
     * constructed but its child fields may be left null.
     */
    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        try {
            this.initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main looper, so both the posted timeout runnables and parseDataComplete's UI
     * work execute on the UI thread. A message with what == 1 reports skip(2), and
     * parseDataComplete removes any pending one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (listener != null) {
                    listener.skip(2);
                }
            }
        }
    };

    /**
     * Without a SplashInit the splash starts on attach; with one, it starts only if isReady is
     * true at this moment.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (splashInit != null) {
            if (splashInit.isReady()) {
                this.showSplash();
            }
        } else {
            this.showSplash();
        }
    }

    /**
     * Releases the player first, then unregisters from the manager so later data callbacks don't
     * reach a detached view, then cancels the countdown and drops every pending timeout runnable.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.releaseMedia();
        splashManager.setSplashDataListener(null);
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only logs and reports the error code; returning false tells MediaPlayer the error was not
     * handled here.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        LogEx.d("onError:" + what + " extra: " + extra);
        splashManager.reportLibInfo("play error :" + what);
        return false;
    }

    /**
     * Attaches the display, starts playback and starts the countdown only while skipTimer is still
     * null. Because of that check, re-preparing after a rotation keeps the original timeout
     * instead of restarting it. Any exception here is swallowed.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Clears the first-frame placeholder set in initViews only once real frames
                    // render, so the placeholder covers the surface until then.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
            });
            LogEx.d("mMediaPlayer.start()");
            mediaPlayer.start();
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            LogEx.d("Duration:" + mediaPlayer.getDuration());
            if (null == skipTimer) {
                startVideoCountdown(mediaPlayer.getDuration());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    /**
     * Only records where the finger went down; returning false lets the click listener still fire,
     * and that listener classifies the click from these coordinates.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = Math.round(event.getX());
            touchY = Math.round(event.getY());
        }

        return false;
    }

    /**
     * Posts the UI work to the main handler, updating the logo and showing the guide container.
     * The splash starts only if showSplash already ran and nothing has started yet.
     */
    @Override
    public void parseDataComplete() {
        LogEx.d("parseDataComplete");
        handler.removeMessages(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                logoView.setBackground(splashManager.getSplashLogo());
                guideContainer.setVisibility(VISIBLE);
                LogEx.d("parseDataComplete setSplashMediaData");

                if (!splashStarted) {
                    if (ready) {
                        startSplash();
                    }
                }
            }
        });
    }

    /**
     * 点击位置分类
     *
     * @param originLeft   点击热区左上角x坐标
     * @param originTop    点击热区左上角y坐标
     * @param originRight  点击热区右下角x坐标
     * @param originBottom 点击热区右下角y坐标
     * @return 0 跳过区域，1: 热区，2: 其他
     */
    int classifyClick(int originLeft, int originTop, int originRight, int originBottom) {
        // 初始化缩放倍数
        float scaleX = 1, scaleY = 1;

        // The hot-area rectangle arrives in the source image's pixel space, given by the manager's
        // width and height, and is scaled into the ImageView's space. For example, with
        // scaleByWidth, a 1080-wide view and a 720-wide source, the scale is 1.5, so
        // (85,934,665,1074) becomes (128,1401,998,1611) after rounding.
        int left = 0, top = 0, right = 0, bottom = 0;

        if (touchX <= 0 || touchY <= 0) {
            return 2;
        }

        // 根据展示的方向确定坐标缩放倍数
        if (scaleByWidth) {
            scaleX = splashImage.getWidth() * 1.0f / splashManager.getWidth();
            scaleY = scaleX;
        } else if (splashImage.isShown()) {
            scaleX = splashImage.getWidth() * 1.0f / splashManager.getWidth();
            scaleY = splashImage.getHeight() * 1.0f / splashManager.getHeight();
        }

        left = Math.round(originLeft * scaleX);
        top = Math.round(originTop * scaleY);
        right = Math.round(originRight * scaleX);
        bottom = Math.round(originBottom * scaleY);

        // 检查点击是否落入热区
        Rect rect = new Rect(left, top, right, bottom);
        // The hot area is tested first, so a touch inside it counts as a route click even if it
        // also lies in the skip zone.
        if (rect.contains(touchX, touchY)) {
            return 1;
        } else if (!skipView.isShown()) {
            return 2;
        }

        // 匹配跳过按钮热区
        int skipLeft = skipView.getLeft() - (int) getContext().getResources().getDimension(R.dimen.space_144);
        int skipBottom = skipView.getBottom() + (int) getContext().getResources().getDimension(R.dimen.space_144);
        LogEx.d("skip hot area x:" + skipLeft + " y:" + skipBottom + " click x:" + touchX + " y:" + touchY);
        if (touchX > skipLeft && touchY < skipBottom) {
            return 0;
        }

        return 2;
    }

    /**
     * Reports skip(3) if the splash already started, or if the manager has no data and no default
     * bitmap was set; otherwise it starts the splash. Either way ready becomes true, so a later
     * parseDataComplete can still start it.
     */
    public void showSplash() {
        if (splashStarted || (!splashManager.existSplashData() && defaultBitmap == null)) {
            if (null != listener) {
                listener.skip(3);
            }
        } else {
            startSplash();
        }
        ready = true;
    }

    /**
     * Also resets the current mute state to match, so the mute toggle starts from this value.
     */
    public void setDisableSound(boolean soundDisabled) {
        this.soundDisabled = soundDisabled;
        this.isMuted = soundDisabled;
    }

    public void setImageDisplayTime(int time) {
        imageDisplayTime = time;
    }

    public void setMuteVisibility(int visibility) {
        if (muteView != null) {
            muteView.setVisibility(visibility);
        }
    }

    public void setScaleByWidth(Boolean scaleByWidth) {
        this.scaleByWidth = scaleByWidth;
    }

    public void setSkipViewVisibility(int visibility) {
        if (skipView != null) {
            skipView.setVisibility(visibility);
        }
    }

    public void setSplashDefaultImage(Bitmap bitmap) {
        defaultBitmap = bitmap;
    }

    public void setSplashDefaultVideo(String path) {
        defaultVideoUrl = path;
    }

    /**
     * Configures the image view at once and turns off scaleByWidth, so calling
     * setScaleByWidth(true) after this turns it back on.
     */
    public void setSplashImageViewParamListener(SplashImageViewParamListener paramListener) {
        this.paramListener = paramListener;
        if (null != paramListener) {
            paramListener.configureImageView(splashImage);
            scaleByWidth = false;
        }
    }

    public void setSplashInit(SplashInit init) {
        splashInit = init;
    }

    public void setSplashListener(SplashViewListener splashListener) {
        listener = splashListener;
    }

    public void setSplashShowListener(SplashShowListener showListener) {
        this.showListener = showListener;
    }

    public void setWaitTime(int waitTime) {

    }

    /**
     * 屏幕旋转
     */
    public void handleConfigChange(Configuration newConfig) {
        LogEx.d("onConfigurationChanged");
        // The current player is always discarded. The video path builds a new one and calls
        // playVideo directly with the surfaceHolder captured earlier, without registering another
        // surface callback.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.releaseMedia();
            this.updateLayoutMargins();
            // Must match the choice in startSplash. Any pending image timeout is kept, and
            // showImageSplash posts no other one while the image is already shown.
            if (videoSkipped || (splashManager.getSplashVideoUrl() == null
                    && TextUtils.isEmpty(defaultVideoUrl))
                    || !splashManager.isVideoFirst()) {
                LogEx.d("showSplashImage");
                this.showImageSplash();
            } else {
                LogEx.d("onOrientationChanged int media");
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                this.playVideo();
            }

            this.postInvalidate();
        }
    }

    /**
     * Tablets get their own layout. This view registers itself with the manager immediately, so
     * data callbacks can arrive before the host has set listeners.
     */
    private void initViews() {

        View view = null;
        //判断是否为平板设备，使用相应的布局文件
        if (AndroidPlatformUtil.isPad(getContext())) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_splash_pad_horizontal, this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_splash_vertical, this);
        }

        splashManager = SplashManager.getInstance();
        splashManager.setSplashDataListener(this);

        titleContainer = (RelativeLayout) view.findViewById(R.id.rl_title_container);

        muteView = (TextView) view.findViewById(R.id.tvSplashMute);
        muteView.setOnClickListener(new OnClickListener() {
            @AutoClick
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                AutoClickHelper.onViewClicked(v);
                LogEx.d("tvSplashMute onclick isMute=" + isMuted);
                // Toggles between silent and full volume and swaps the icon; the flag changes even
                // when no player exists yet.
                if (!isMuted) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(0, 0);
                    }
                    isMuted = true;
                    muteView.setBackground(getContext().getResources().getDrawable(R.drawable.splash_view_mute));
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1, 1);
                    }
                    isMuted = false;
                    muteView.setBackground(getContext().getResources().getDrawable(R.drawable.splash_view_sound));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        skipView = (TextView) view.findViewById(R.id.tvSplashSkip);
        skipView.setOnClickListener(new OnClickListener() {
            @AutoClick
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                AutoClickHelper.onViewClicked(v);
                splashManager.reportLibInfo("tvSplashSkip onclick");
                // Mutes any playing video, then reports skip(2) if the image is visible and
                // skip(1) otherwise.
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }

                if (listener != null) {
                    if (splashImage.isShown()) {
                        listener.skip(2);
                        splashManager.reportLibInfo("splash skip image");
                    } else {
                        listener.skip(1);
                        splashManager.reportLibInfo("splash video image");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        splashImage = (ImageView) view.findViewById(R.id.imgSplashImage);
        splashImage.setVisibility(GONE);
        splashImage.setOnTouchListener(this);

        splashImage.setOnClickListener(new OnClickListener() {
            @AutoClick
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                AutoClickHelper.onViewClicked(v);
                // 0 skips only while the skip button is visible; 1 always routes; 2 routes only
                // when the manager's third-party flag is off, otherwise the click is ignored.
                switch (getClickRegion()) {
                    case 0: {
                        if (skipView.isShown()) {
                            LogEx.d("skip onclick");
                            if (listener != null) {
                                listener.skip(2);
                            }
                        }
                        break;
                    }

                    case 1: {
                        LogEx.d("imgSplashImage onclick");
                        splashManager.reportLibInfo("splash image click");
                        if (listener != null) {
                            listener.enterSplashRoute(2, splashManager.getImageRouter(), splashManager.getAid());
                        }
                        break;
                    }

                    case 2: {
                        if (splashManager.isOpenThirdPart()) {
                            LogEx.d("imgSplashImage onclick but not hot area");
                            splashManager.reportLibInfo("splash image click but not hot area");
                            break;
                        }

                        if (listener != null) {
                            listener.enterSplashRoute(2, splashManager.getImageRouter(), splashManager.getAid());
                        }
                        break;
                    }

                    default:
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        videoView = (SurfaceView) view.findViewById(R.id.surface_guide_video);
        // Shows the video's first frame, or white, behind the surface until onPrepared's info
        // listener clears it when rendering starts.
        Drawable drawable = splashManager.getVideoFirstFrame();
        if (drawable != null) {
            LogEx.d("first frame has data");
            videoView.setBackground(drawable);
        } else {
            LogEx.d("first frame is null");
            videoView.setBackgroundColor(Color.WHITE);
        }

        videoView.setOnClickListener(new OnClickListener() {
            @AutoClick
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                AutoClickHelper.onViewClicked(v);
                LogEx.d("svSplashSurfaceView onclick");
                splashManager.reportLibInfo("splash video click");

                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
                if (listener != null) {
                    listener.enterSplashRoute(1,
                            splashManager.getVideRoter(), splashManager.getAid());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        guideContainer = (RelativeLayout) view.findViewById(R.id.rl_guide_junior_container);

        logoView = (ImageView) view.findViewById(R.id.img_logo);
        logoView.setBackground(splashManager.getSplashLogo());

        this.updateLayoutMargins();
        // The same rule as setSplashImageViewParamListener: a configured ImageView disables
        // width-based scaling.
        if (null != paramListener) {
            paramListener.configureImageView(splashImage);
            scaleByWidth = false;
        }
    }

    /**
     * Silences the player before stopping it. On any exception the error is reported instead of
     * being thrown.
     */
    private void releaseMedia() {
        try {
            if (null != mediaPlayer) {
                LogEx.d("release media");
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            LogEx.e("release error");
            splashManager.reportLibInfo("release media error");
        }
    }

    /**
     * Expects mediaPlayer to exist. The source order is the manager URL, then the default path,
     * then release and fall back to the image. Any exception, including from setDataSource or
     * prepare, also falls back to the image splash.
     */
    private void playVideo() {
        try {
            if (mediaPlayer.isPlaying()) {
                LogEx.d("startPlay but isplaying");
                return;
            }
            if (splashManager.getSplashVideoUrl() != null) {
                splashManager.reportLibInfo("start url video");
                mediaPlayer.setDataSource(splashManager.getSplashVideoUrl());
            } else if (TextUtils.isEmpty(defaultVideoUrl)) {
                splashManager.reportLibInfo("start video but no res");
                LogEx.d("has no video source");
                this.releaseMedia();
                showImageSplash();
                return;
            } else {
                splashManager.reportLibInfo("start default video");
                mediaPlayer.setDataSource(defaultVideoUrl);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (soundDisabled) {
                mediaPlayer.setVolume(0, 0);
                muteView.setBackground(getContext().getResources().getDrawable(R.drawable.splash_view_mute));
            }
            mediaPlayer.setLooping(false);
            // prepare is synchronous and blocks the calling thread until the source is ready or
            // fails.
            mediaPlayer.prepare();//进行缓冲
            mediaPlayer.setDisplay(surfaceHolder);
            // Notifies type 1 after preparation succeeds, before onPrepared starts playback.
            if (null != showListener) {
                showListener.onSplashShown(1, splashManager.getAid());
            }
        } catch (Exception e) {
            LogEx.d("play video error show image");
            e.printStackTrace();
            showImageSplash();
        }
    }

    /**
     * Scales the image uniformly so its width fills the real screen width; for example, a
     * 720-pixel bitmap on a 1440-pixel screen gets a 2.0 matrix scale. The view's context must be
     * an Activity.
     */
    public void scaleImageToWidth(int bitmapWidth) {
        splashImage.setScaleType(ImageView.ScaleType.MATRIX);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) splashImage.getContext();

        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        imageScale = screenWidth * 1.0f / bitmapWidth;
        Matrix matrix = new Matrix();
        matrix.setScale(imageScale, imageScale);
        splashImage.setImageMatrix(matrix);
    }

    private void showImageSplash() {
        // Read before making the image visible, so repeat calls, such as after rotation, neither
        // notify the show listener again nor post a second timeout.
        boolean imageShown = splashImage.getVisibility() == VISIBLE;
        splashImage.setVisibility(VISIBLE);
        Drawable drawable = splashManager.getSplashImage();
        if (drawable != null) {
            if (scaleByWidth) {
                this.scaleImageToWidth(drawable.getIntrinsicWidth());
            }
            splashImage.setImageDrawable(drawable);

            if (null != showListener && !imageShown) {
                showListener.onSplashShown(2, splashManager.getAid());
            }
            splashManager.reportLibInfo("start url bitmap");
        } else if (defaultBitmap == null) {
            LogEx.d("no image skip");
            splashManager.reportLibInfo("start bitmap but no res");
            guideContainer.setVisibility(GONE);
            if (listener != null) {
                listener.skip(3);
            }
            return;
        } else {
            if (scaleByWidth) {
                this.scaleImageToWidth(defaultBitmap.getWidth());
            }
            splashImage.setImageDrawable(new BitmapDrawable(getResources(),
                    defaultBitmap));
            if (null != showListener && !imageShown) {
                showListener.onSplashShown(2, splashManager.getAid());
            }
            splashManager.reportLibInfo("start default bitmap");
        }
        muteView.setVisibility(GONE);
        videoView.setVisibility(GONE);
        if (imageShown) {
            return;
        }

        // The manager timeout is in seconds and clamped to 3 to 10, so 1 gives 3000 ms, 5 gives
        // 5000 ms and 20 gives 10000 ms.
        if (splashManager.getImageTimeOut() < 3) {
            imageDisplayTime = 3000;
        } else if (splashManager.getImageTimeOut() > 10) {
            imageDisplayTime = 10000;
        } else {
            imageDisplayTime = splashManager.getImageTimeOut() * 1000;
        }
        LogEx.d("splash image time out: " + imageDisplayTime);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.timeOutSkip(2);
                }
                splashManager.reportLibInfo("image splash skip time out");
            }
        }, imageDisplayTime);
    }

    /**
     * 开始启动视频倒计时
     *
     * @param duration 视频持续时长(ms)
     */
    private void startVideoCountdown(long duration) {
        // The visible countdown runs only if the skip button is shown at this moment, but the
        // timeout below is always posted. After duration ms it mutes the player and reports
        // timeOutSkip(1).
        skipTimer = new SkipCountDownTimer(duration, 1000);
        if (skipView.isShown()) {
            skipTimer.start();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
                if (listener != null) {
                    listener.timeOutSkip(1);
                }

                splashManager.reportLibInfo("video time out skip");
            }
        }, duration);
    }

    /**
     * The choice must match handleConfigChange: the image is used if videoSkipped is set, no video
     * source exists, or the manager is not video-first. The first video start waits for the
     * surface; later ones play at once. splashStarted is set even if playback later falls back to
     * the image.
     */
    private void startSplash() {
        if (videoSkipped ||
                (splashManager.getSplashVideoUrl() == null
                        && TextUtils.isEmpty(defaultVideoUrl))
                || !splashManager.isVideoFirst()) {
            LogEx.d("showSplashImage api");
            this.showImageSplash();
        } else {
            LogEx.d("int media");
            if (mediaPlayer == null) {
                LogEx.d("initMedia api");
                withHolder();
            } else {
                LogEx.d("start play api");
                playVideo();
            }
        }

        splashStarted = true;
    }

    /**
     * Picks one of four fixed hot rectangles by source size and aspect. Sources narrower than 800
     * choose between aspect 0.46 and 0.56: 720x1560 (about 0.4615) takes the first rectangle and
     * 720x1280 (0.5625) the second. Wider sources choose between 0.75 and 1.33: 1536x2048 takes
     * the first rectangle and 2048x1536 the second. Any exception is reported and the click counts
     * as region 2.
     */
    private int getClickRegion() {
        int originWidth = splashManager.getWidth();
        int originHeight = splashManager.getHeight();

        float scal = originWidth * 1.0f / originHeight;
        try {
            splashManager.reportLibInfo("hotAreaClick scalOrigin " + scal
                    + " originWidth: " + originWidth + " originHeight " + originHeight);

            if (originWidth < 800) {
                if (Math.abs(scal - 0.46) < Math.abs(scal - 0.56)) {
                    return classifyClick(85, 1084, 665, 1224);
                }
                return classifyClick(85, 934, 665, 1074);
            } else {
                if (Math.abs(scal - 0.75) < Math.abs(scal - 1.33)) {
                    return classifyClick(333, 1359, 1204, 1569);
                }
                return classifyClick(589, 1247, 1460, 1457);
            }
        } catch (Exception e) {
            splashManager.reportLibInfo("hotAreaClick error: " + e.getMessage());
        }
        return 2;
    }

    /**
     * Creates the player but defers playback until the surface exists, because playVideo needs
     * surfaceHolder for setDisplay.
     */
    private void withHolder() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);

        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Captures the holder for both playVideo and onPrepared, and skips starting again
                // if the player is already playing.
                surfaceHolder = videoView.getHolder();
                if (!mediaPlayer.isPlaying()) {
                    playVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    /**
     * Tablets set logo and skip margins by orientation and place the mute button a fixed dp above
     * the screen height (landscape) or the screen width (portrait). Phones set the title margin to
     * 23dp with a notch and 11dp without, and place mute at screen width minus 70dp; for example,
     * 1080 pixels at density 3 gives 1080 - 210 = 870.
     */
    private void updateLayoutMargins() {
        Boolean isTablet = AndroidPlatformUtil.isPad(getContext());
        Boolean isLandscape = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }
        int viewWidth = AndroidPlatformUtil.getScreenWidth(getContext());
        LayoutParams titleLayoutParams = (LayoutParams) titleContainer.getLayoutParams();
        LayoutParams muteLayoutParams = (LayoutParams) muteView.getLayoutParams();
        if (isTablet) {
            LayoutParams logoLayoutParams = (LayoutParams) logoView.getLayoutParams();
            LayoutParams skipLayoutParams = (LayoutParams) skipView.getLayoutParams();
            if (isLandscape) {
                muteLayoutParams.topMargin = AndroidPlatformUtil.getScreenHeight(getContext())
                        - AndroidPlatformUtil.dpToPx(85, getContext());
                logoLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_30);
                skipLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_33);
            } else {
                muteLayoutParams.topMargin = viewWidth
                        - AndroidPlatformUtil.dpToPx(99, getContext());
                logoLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_40);
                skipLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.space_43);
            }
            logoView.setLayoutParams(logoLayoutParams);
            skipView.setLayoutParams(skipLayoutParams);
        } else {
            if (AndroidPlatformUtil.hasNotch(getContext())) {
                titleLayoutParams.topMargin = AndroidPlatformUtil.dpToPx(23, getContext());
            } else {
                titleLayoutParams.topMargin = AndroidPlatformUtil.dpToPx(11, getContext());
            }
            muteLayoutParams.topMargin = viewWidth
                    - AndroidPlatformUtil.dpToPx(70, getContext());
            LogEx.d("plashMutelayoutParams.topMargin: " + muteLayoutParams.topMargin);
        }
        titleContainer.setLayoutParams(titleLayoutParams);
        muteView.setLayoutParams(muteLayoutParams);
    }

}

/*
 * Shows one audio item as a title, a play/pause button and a seek bar, all driving the app-wide
 * VoicePlayer instance keyed by the bound URI. bind stores the URI, registers this view as a
 * status listener when the player's current source matches it, and syncs the icon and bar with the
 * player's status. onStatusChanged then swaps the icon, resizes the bar to the track duration and
 * resets it on idle. While playing, a runnable posted on the seek bar refreshes the position every
 * 500 ms; pausing, dragging, idling and detaching remove it.
 */
package cn.obvalia.junior.afterclass.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.obvalia.junior.afterclass.R;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.utils.LogEx;

/**
 * 教材资源之音频资源列表项
 */
public class LessonMaterialVoicePlayView extends LinearLayout implements VoicePlayer.OnStatusChangedListener, VoicePlayerTagInterface {

    private ImageView playButton;
    private SeekBar progressBar;
    private TextView titleView;

    private String uriTag;

    private VoicePlayer voicePlayer;
    private int maxProgress = 100;
    /**
     * Removing itself before reposting keeps at most one pending copy, even if
     * startProgressUpdates also queued one. The loop keeps running until a removeCallbacks
     * elsewhere stops it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            progressBar.removeCallbacks(progressUpdater);
            setProgress(voicePlayer.getCurrentPosition());
            progressBar.postDelayed(progressUpdater, 500);
        }
    };

    /**
     * 初始化视图。
     */
    private void initView(Context context) {
        // 加载布局文件。
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_lesson_material_voice_play, null);
        // Inflated without a parent, so the root gets match-width, wrap-height params explicitly
        // before addView.
        rootView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
        );
        // 找到并缓存部分子View。
        playButton = (ImageView) rootView.findViewById(R.id.img_controller);
        titleView = (TextView) rootView.findViewById(R.id.text_title);
        progressBar = (SeekBar) rootView.findViewById(R.id.seek_progress);
        // Until playback reports a duration, the bar uses the default range of 100.
        progressBar.setMax(maxProgress);
        addView(rootView);
    }

    /**
     * 初始化事件监听器。
     */
    private void initListeners() {
        // Runs after initView, which must first set playButton and progressBar. The player is
        // fetched here, so nothing may use voicePlayer before the constructor finishes.
        playButton.setImageResource(R.drawable.lesson_material_voice_play);
        voicePlayer = VoicePlayer.getInstance();
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Refreshes stop for the drag so the timer can't move the thumb while the user
                // holds it.
                UMAnalyticsHelper.reportEventWithTag(getContext(), "teacher_profile", "拖动声音进度");
                progressBar.removeCallbacks(progressUpdater);
            }

            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                AutoClickHelper.onViewClicked(seekBar);
                // A seek applies only when this item is the player's current source; otherwise the
                // thumb stays where it was dropped and no seek happens. Refreshes restart before
                // the seek.
                if (uriTag != null && uriTag.equals(voicePlayer.getCurrentSource())) {
                    startProgressUpdates();
                    // progress * max / max gives back progress itself, or 0 when max is 0. The
                    // cast to long prevents int overflow: progress 50000 with max 60000 gives
                    // 3,000,000,000, then back to 50000.
                    voicePlayer.seekTo((int) ((long) progressBar.getProgress() * maxProgress / (maxProgress == 0 ? 1 : maxProgress)));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        playButton.setOnClickListener(v -> onPlayClicked(v));
    }

    @SensorsDataInstrumented
    private void onPlayClicked(View v) {
        // Pauses only when this very URI is playing; playing another source, paused and idle all
        // start playback of this URI.
        if (voicePlayer.getStatus() == VoicePlayerStatus.kPlaying && voicePlayer.getCurrentSource().equals(uriTag)) {
            pausePlayback();
        } else {
            startPlayback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 暂停回放时。
     */
    private void pausePlayback() {
        voicePlayer.pause();
        progressBar.removeCallbacks(progressUpdater);
    }

    /**
     * 开始播放。
     */
    private void startPlayback() {
        UMAnalyticsHelper.reportEventWithTag(getContext(), "teacher_profile", "点击听录音按钮");
        // Registering before play lets status changes raised during play reach this view.
        voicePlayer.registerListener(uriTag, this);
        voicePlayer.play(getContext(), uriTag);
        startProgressUpdates();
    }

    /**
     * 开始进度条更新。
     */
    private void startProgressUpdates() {
        // Clearing first keeps a single pending refresh when this is called repeatedly.
        progressBar.removeCallbacks(progressUpdater);
        progressBar.postDelayed(progressUpdater, 500);
    }

    /**
     * 结束播放。
     */
    private void stopPlayback() {
        // Calls neither stop nor pause on the player; it only detaches this view and resets the
        // bar.
        voicePlayer.unregisterListener(uriTag, this);

        // 恢复进度条到 0 状态。
        progressBar.setProgress(0);
        progressBar.removeCallbacks(progressUpdater);
    }

    /**
     * 恢复播放进度条
     */
    private void setProgress(int progress) {
        // Same identity scaling as the seek path, so the bar value equals the player position;
        // position 40 with the default max of 100 gives 40.
        progressBar.setProgress((int) ((long) progress * maxProgress / (maxProgress == 0 ? 1 : maxProgress)));
    }

    public LessonMaterialVoicePlayView(Context context) {
        this(context, null);
    }

    public LessonMaterialVoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListeners();
    }

    @Override
    public String getUriTag() {
        return uriTag;
    }

    @Override
    public void onStatusChanged(VoicePlayerStatus status) {
        switch (status) {
            case kPlaying: {
                playButton.setImageResource(R.drawable.lesson_material_voice_stop);
                // The range changes only when the duration differs, for example on the first
                // kPlaying after the default of 100.
                if (maxProgress != voicePlayer.getDuration()) {
                    maxProgress = voicePlayer.getDuration();
                    progressBar.setMax(maxProgress);
                    setProgress(voicePlayer.getCurrentPosition());
                }
                break;
            }
            // A pause only swaps the icon; pausePlayback stops the refresh loop when the pause
            // comes from a tap on this view.
            case kPause: {
                playButton.setImageResource(R.drawable.lesson_material_voice_play);
                break;
            }
            // Idle resets the bar to 0 and unregisters, so this view gets no callbacks until it is
            // played or bound again.
            case kIdle: {
                playButton.setImageResource(R.drawable.lesson_material_voice_play);
                stopPlayback();
                break;
            }
        }
    }

    /**
     * 绑定视图与内容。
     */
    public void bind(String title, String uri) {
        titleView.setText(title);
        // Drops the listener for the previously bound URI so a rebound view doesn't react to
        // another item's playback.
        if (uriTag != null) {
            voicePlayer.unregisterListener(uriTag, this);
        }
        uriTag = uri;
        LogEx.debug("mVoicePlayer.status() = " + voicePlayer.getStatus());
        // Four cases by player state. If this URI is playing, the icon, range and refreshes
        // resume. If it is preparing, the range syncs without touching the icon or starting
        // refreshes. In any other state with this URI as source, the play icon shows with the
        // saved position. A different source resets the bar to 0.
        if (voicePlayer.getStatus() == VoicePlayerStatus.kPlaying && voicePlayer.getCurrentSource().equals(uri)) {
            voicePlayer.registerListener(uriTag, this);
            playButton.setImageResource(R.drawable.lesson_material_voice_stop);
            maxProgress = voicePlayer.getDuration();
            progressBar.setMax(maxProgress);
            setProgress(voicePlayer.getCurrentPosition());
            startProgressUpdates();
        } else if (voicePlayer.getStatus() == VoicePlayerStatus.kPreparing && voicePlayer.getCurrentSource().equals(uri)) {
            voicePlayer.registerListener(uriTag, this);
            maxProgress = voicePlayer.getDuration();
            progressBar.setMax(maxProgress);
            setProgress(voicePlayer.getCurrentPosition());
        } else if (voicePlayer.getCurrentSource().equals(uri)) {
            voicePlayer.registerListener(uriTag, this);
            playButton.setImageResource(R.drawable.lesson_material_voice_play);
            maxProgress = voicePlayer.getDuration();
            progressBar.setMax(maxProgress);
            setProgress(voicePlayer.getCurrentPosition());
        } else {
            voicePlayer.unregisterListener(uriTag, this);
            playButton.setImageResource(R.drawable.lesson_material_voice_play);
            progressBar.removeCallbacks(progressUpdater);
            progressBar.setProgress(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the refresh loop and unregisters this view from the player.
        stopPlayback();
    }
}

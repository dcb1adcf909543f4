/*
 * Shows a play/pause control, a seek bar, elapsed and total time, a loading spinner and an
 * optional listen count for one audio uri, all driven by the shared VoicePlayer singleton.
 * bindVoice sets the uri and duration and, when the player's current source is that uri, registers
 * this view as its status listener under the uri and mirrors the player's state. Taps start or
 * pause playback; while playing, a Timer ticks every 500 ms on its own thread and posts to
 * progressHandler, which reads the player position and moves the bar. onStatusChanged swaps icons
 * and forwards start, continue, pause and stop to an optional action listener, and detaching
 * unregisters the view and stops the timer.
 */
package com.obvalia.talk.baseui.utils.voice.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerActionListener;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceControlView extends FrameLayout implements
        VoicePlayer.OnStatusChangedListener, VoicePlayerTagInterface {

    /**
     * Static, so one value is shared by every instance: it sets the bar's max at construction, and
     * bindVoice overwrites it with the bound duration, so views built after a bind start with that
     * duration as their max.
     */
    private static int maxProgress = 100;
    private ImageView controllerImage;
    private ImageView loadingImage;
    private TextView timeLengthText;
    private TextView progressText;
    private SeekBar progressBar;
    private TextView listenCountText;


    private RotateAnimation rotateAnimation;

    private String uriTag;
    private int duration;
    /**
     * Non-null only while periodic updates run; each path cancels it and sets it to null before
     * dropping or replacing it, so at most one timer per view posts ticks.
     */
    private Timer progressTimer;
    private VoicePlayerActionListener actionListener;

    private int progressInterval = 500;
    /**
     * Built with the default constructor, it handles messages on the looper of the thread that
     * creates the view, so ticks from the Timer thread change the SeekBar there; 1000 is the
     * message code both sides use.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                setProgress(VoicePlayer.getInstance().getCurrentPosition());
            }
        }
    };

    public VoiceControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initAnimation() {
        // Pivots at the view's own center and turns once per second at constant speed; a repeat
        // count of -1 keeps it spinning until clearAnimation is called.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(-1);
    }

    private void initView(Context context) {
        // Inflated without a parent, so full width and the 40 dp height are set by hand before
        // addView.
        View v = LayoutInflater.from(context).inflate(R.layout.view_voice_control, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.dpToPx(40.0f, getContext()));
        v.setLayoutParams(lp);

        listenCountText = v.findViewById(R.id.tvListenCount);
        controllerImage = v.findViewById(R.id.imvController);
        loadingImage = v.findViewById(R.id.imvLoading);
        timeLengthText = v.findViewById(R.id.tvTimeLength);
        progressText = v.findViewById(R.id.tvProgress);
        progressBar = v.findViewById(R.id.sbProgress);

        progressBar.setMax(maxProgress);

        addView(v);
        initAnimation();
        loadingImage.setVisibility(GONE);

        controllerImage.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.trackClick(v);
                // Pauses only when the player is playing this view's uri; in any other state,
                // including playing a different uri, the tap starts this uri.
                if (VoicePlayer.getInstance().getStatus() == VoicePlayerStatus.kPlaying
                        && VoicePlayer.getInstance().getCurrentSource().equals(uriTag)) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        controllerImage.setImageResource(R.drawable.bg_voice_play);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // After bindVoice the bar max is the duration, so the bar value is a position in
                // the duration's unit and is shown directly as time.
                progressText.setText(FormatUtils.formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops ticks while the user drags so they don't move the thumb under the finger.
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer = null;
                }
            }

            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                AutoClickHelper.trackClick(seekBar);
                // Only acts when the player is on this uri; otherwise the thumb stays where it was
                // dropped and no timer restarts.
                if (VoicePlayer.getInstance().getCurrentSource().equals(uriTag)) {
                    startProgressTimer();
                    // Converts the bar value back to a position as progress × duration / bar max,
                    // with the divisor at least 1. With max 100 and duration 30000, a value of 50
                    // seeks to 15000.
                    VoicePlayer.getInstance().seekTo(progressBar.getProgress() * duration / Math.max(progressBar.getMax(), 1));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        listenCountText.setVisibility(View.GONE);

    }

    /**
     * Pauses and stops ticks; the icon changes later, when onStatusChanged receives kPause.
     */
    private void pausePlayback() {
        VoicePlayer.getInstance().pause();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void startPlayback() {
        // Registers before play so this view is already listening when the player reports status
        // for this uri.
        VoicePlayer.getInstance().registerListener(uriTag, this);
        VoicePlayer.getInstance().play(getContext(), uriTag);
        startProgressTimer();
    }

    /**
     * Cancels any running timer, then ticks first after 500 ms and every 500 ms after that.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(1000);
            }
        }, progressInterval, progressInterval);
    }

    private void setProgress(int progress) {
        // Scales a position as max × position / duration, with the divisor at least 1. With max
        // and duration both 30000, a position of 12000 gives 30000 × 12000 / 30000 = 12000.
        progressBar.setProgress(progressBar.getMax() * progress / Math.max(duration, 1));
    }

    private void releasePlayer() {
        // Unregisters, resets to the play icon and stops ticks, so the player no longer calls this
        // view once it leaves the window.
        VoicePlayer.getInstance().unregisterListener(uriTag, this);
        controllerImage.setImageResource(R.drawable.bg_voice_play);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void onStatusChanged(VoicePlayerStatus status) {
        // Clears the spinner and shows the controller for every status, so only kPreparing below
        // shows the spinner again; statuses with no case keep just this reset.
        loadingImage.clearAnimation();
        controllerImage.setVisibility(VISIBLE);
        loadingImage.setVisibility(GONE);
        switch (status) {
            case kIdle: {
                controllerImage.setImageResource(R.drawable.bg_voice_play);
                if (actionListener != null) {
                    actionListener.onVoicePlayerAction(this, VoicePlayerAction.kStop);
                }
            } break;
            case kPlaying: {
                controllerImage.setImageResource(R.drawable.bg_voice_stop);
                // Position 0 counts as a fresh start, kStart; any later position counts as
                // resuming, so resuming from 4200 reports kContinue.
                if (VoicePlayer.getInstance().getCurrentPosition() == 0) {
                    if (actionListener != null) {
                        actionListener.onVoicePlayerAction(this, VoicePlayerAction.kStart);
                    }
                } else {
                    if (actionListener != null) {
                        actionListener.onVoicePlayerAction(this, VoicePlayerAction.kContinue);
                    }
                }
            } break;
            case kPause: {
                controllerImage.setImageResource(R.drawable.bg_voice_play);
                if (actionListener != null) {
                    actionListener.onVoicePlayerAction(this, VoicePlayerAction.kPause);
                }
            } break;
            case kPreparing: {
                loadingImage.setVisibility(VISIBLE);
                loadingImage.startAnimation(rotateAnimation);
            } break;
        }
    }

    @Override
    public String getUriTag() {
        return uriTag;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    public void bindVoice(String uri, int duration) {
        // Replaces uri, duration and scale, then resets the bar to 0 before matching the player's
        // state.
        this.uriTag = uri;
        this.duration = duration;
        maxProgress = duration;
        progressBar.setMax(duration);
        setProgress(0);
        timeLengthText.setText(FormatUtils.formatTime(duration));
        // When the player's source is uri: playing shows the stop icon and restarts ticks,
        // preparing shows the spinner, and any other status shows play and restores the position
        // without ticks; each registers the view.
        if (VoicePlayer.getInstance().getStatus() == VoicePlayerStatus.kPlaying
                && VoicePlayer.getInstance().getCurrentSource().equals(uri)) {
            VoicePlayer.getInstance().registerListener(uriTag, this);
            controllerImage.setImageResource(R.drawable.bg_voice_stop);
            startProgressTimer();
        } else if (VoicePlayer.getInstance().getStatus() == VoicePlayerStatus.kPreparing
                && VoicePlayer.getInstance().getCurrentSource().equals(uri)) {
            VoicePlayer.getInstance().registerListener(uriTag, this);
            loadingImage.setVisibility(VISIBLE);
            loadingImage.startAnimation(rotateAnimation);
        } else {
            if (VoicePlayer.getInstance().getCurrentSource().equals(uri)) {
                VoicePlayer.getInstance().registerListener(uriTag, this);
                controllerImage.setImageResource(R.drawable.bg_voice_play);
                setProgress(VoicePlayer.getInstance().getCurrentPosition());
            } else {
                // The player is on another uri, so this view's registration under uri is dropped
                // and the bar stays at 0.
                VoicePlayer.getInstance().unregisterListener(uriTag, this);
                controllerImage.setImageResource(R.drawable.bg_voice_play);
            }
        }
    }

    public void setOnVoicePlayerActionListener(VoicePlayerActionListener listener) {
        actionListener = listener;
    }

    public void setPlayCount(int count) {
        // Zero or negative hides the label, which stays hidden from construction until a positive
        // count arrives.
        if (count > 0) {
            listenCountText.setVisibility(VISIBLE);
            listenCountText.setText(Integer.toString(count));
        } else {
            listenCountText.setVisibility(GONE);
        }
    }
}

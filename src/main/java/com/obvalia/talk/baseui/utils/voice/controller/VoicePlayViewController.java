/*
 * Shows a play/pause control, a seek bar and elapsed and total time for one audio uri, driven by
 * the shared VoicePlayer singleton held in player. setData sets the uri and, when the player's
 * current source is that uri, registers this view as listener, takes the player's duration as the
 * bar scale and shows the current position. Taps start or pause playback; while playing, a Timer
 * posts to progressHandler every 500 ms and the handler moves the bar. When the player goes idle,
 * or the view is detached, it unregisters, stops the timer and hides itself.
 */
package com.obvalia.talk.baseui.utils.voice.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.LogEx;

import java.util.Timer;
import java.util.TimerTask;

public class VoicePlayViewController extends LinearLayout implements VoicePlayer.OnStatusChangedListener, VoicePlayerTagInterface {

  /**
   * One per row. setData replaces 100 with the player's duration whenever the player's source is
   * this uri.
   */
  private int maxProgress = 100;
  private ImageView controllerImage;
  private TextView durationText;
  private TextView progressText;
  private SeekBar progressBar;
  /**
   * Assigned in initListeners; the handler, taps and seeks all go through it.
   */
  private VoicePlayer player;

  private String uriTag;
  private int duration;
  private Timer progressTimer;

  private int progressInterval = 500;
  private Handler progressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1000) {
        // Runs on the looper of the thread that built the view; the Timer thread only posts code
        // 1000.
        setProgress(player.getCurrentPosition());
      }
    }
  };

  public VoicePlayViewController(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
    initListeners();
  }

  private void initView(Context context) {
    View v = LayoutInflater.from(context).inflate(R.layout.view_voice_play_control, null);
    // Inflated without a parent, so full width and the 66 dp height are set before addView.
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, AndroidPlatformUtil.dpToPx(66.0f, getContext()));
    v.setLayoutParams(lp);
    controllerImage = v.findViewById(R.id.imvController);
    durationText = v.findViewById(R.id.tvDuration);
    progressText = v.findViewById(R.id.tvProgress);
    progressBar = v.findViewById(R.id.sbProgress);

    progressBar.setMax(maxProgress);

    addView(v);
  }

  private void initListeners() {
    controllerImage.setImageResource(R.drawable.bg_voice_play);
    player = VoicePlayer.getInstance();
    progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Once max equals duration, the bar value is a position and is shown as time.
        progressText.setText(FormatUtils.formatTime(progress));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops ticks during a drag so they don't move the thumb under the finger.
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
        startProgressTimer();
        UMAnalyticsHelper.reportEvent(getContext(), "order_list", "拖动录音");
        // Maps the bar value back as progress × duration / max, with a max of 0 read as 1; with
        // max and duration both 45000, a value of 9000 seeks to 9000.
        player.seekTo(progressBar.getProgress() * duration / (maxProgress == 0 ? 1 : maxProgress));
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
      }
    });

    controllerImage.setOnClickListener(new OnClickListener() {
      @Override
      @AutoClick
      @SensorsDataInstrumented
      public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        // Pauses only while this uri is playing; otherwise starts it, which registers the view
        // first.
        if (player.getStatus() == VoicePlayerStatus.kPlaying && player.getCurrentSource().equals(uriTag)) {
          pausePlayback();
        } else {
          startPlayback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void pausePlayback() {
    player.pause();
    if (progressTimer != null) {
      progressTimer.cancel();
      progressTimer = null;
    }
  }

  private void startPlayback() {
    player.registerListener(uriTag, this);
    player.play(getContext(), uriTag);
    startProgressTimer();
  }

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
    // Maps a position as max × position / duration, with a duration of 0 read as 1; setData and
    // kPlaying keep max equal to duration, so the bar value equals the position.
    progressBar.setProgress(maxProgress * progress / (duration == 0 ? 1 : duration));
  }

  private void releasePlayer() {
    player.unregisterListener(uriTag, this);
    // Hides the whole control; nothing in this class makes it visible again.
    setVisibility(View.GONE);
    if (progressTimer != null) {
      progressTimer.cancel();
      progressTimer = null;
    }
  }

  @Override
  public void onStatusChanged(VoicePlayerStatus status) {
    switch (status) {
      case kIdle: {
        // Idle unregisters the view, hides it and stops ticks.
        releasePlayer();
      } break;
      case kPlaying: {
        controllerImage.setImageResource(R.drawable.bg_voice_stop);
        // Takes the scale from the player each time playback starts, keeping max equal to duration
        // for setProgress and the seek.
        duration = player.getDuration();
        maxProgress = duration;
        progressBar.setMax(duration);
        durationText.setText(FormatUtils.formatTime(duration));
      } break;
      case kPause: {
        controllerImage.setImageResource(R.drawable.bg_voice_play);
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

  public void setData(String uri) {
    this.uriTag = uri;
    LogEx.d("mVoicePlayer.status() = " + player.getStatus());
    // When the player's source is uri, all three cases register, take the duration as scale and
    // show the position; playing also sets the stop icon and starts ticks, preparing leaves the
    // icon as it was, and any other status shows play.
    if (player.getStatus() == VoicePlayerStatus.kPlaying && player.getCurrentSource().equals(uri)) {
      player.registerListener(uriTag, this);
      controllerImage.setImageResource(R.drawable.bg_voice_stop);
      duration = player.getDuration();
      maxProgress = duration;
      progressBar.setMax(duration);
      durationText.setText(FormatUtils.formatTime(duration));
      setProgress(player.getCurrentPosition());
      startProgressTimer();
    } else if (player.getStatus() == VoicePlayerStatus.kPreparing && player.getCurrentSource().equals(uri)) {
      player.registerListener(uriTag, this);
      duration = player.getDuration();
      maxProgress = duration;
      progressBar.setMax(duration);
      durationText.setText(FormatUtils.formatTime(duration));
      setProgress(player.getCurrentPosition());
    } else {
      if (player.getCurrentSource().equals(uri)) {
        player.registerListener(uriTag, this);
        controllerImage.setImageResource(R.drawable.bg_voice_play);
        duration = player.getDuration();
        maxProgress = duration;
        progressBar.setMax(duration);
        durationText.setText(FormatUtils.formatTime(duration));
        setProgress(player.getCurrentPosition());
      } else {
        // Player on another uri: drops this view's registration under uri and shows play, while
        // duration, scale and bar keep their previous values.
        player.unregisterListener(uriTag, this);
        controllerImage.setImageResource(R.drawable.bg_voice_play);
      }
    }
  }
}

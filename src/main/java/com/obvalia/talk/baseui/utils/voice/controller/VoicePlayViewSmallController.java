/*
 * Shows a compact play/pause control, a seek bar and elapsed and total time for one audio uri,
 * driven by the shared VoicePlayer singleton. setData switches the view to a uri, first
 * unregistering from a previous different one and stopping its ticks, and when the player's
 * current source is the uri registers this view, takes the player's duration as the bar scale and
 * shows the position. Taps start or pause playback; while playing, a Timer posts to
 * progressHandler every 500 ms and the handler moves the bar. Status callbacks only swap the icon,
 * except idle, which like detaching unregisters, stops ticks and hides the view.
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
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.LogEx;

import java.util.Timer;
import java.util.TimerTask;

public class VoicePlayViewSmallController extends LinearLayout implements VoicePlayer.OnStatusChangedListener, VoicePlayerTagInterface {

  /**
   * Per instance, so each row keeps its own scale. setData overwrites the starting 100 with
   * the player's duration when the sources match.
   */
  private int maxProgress = 100;
  private ImageView controllerImage;
  private TextView durationText;
  private TextView progressText;
  private SeekBar progressBar;
  /**
   * Assigned in initListeners; the handler, taps and seeks all use it.
   */
  private VoicePlayer player;

  private String uriTag;
  private int duration;
  private Timer progressTimer;

  private int progressInterval = 500;
  /**
   * Handles messages on the looper of the thread that built the view, so the Timer thread only
   * posts code 1000 and the bar changes there.
   */
  private Handler progressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1000) {
        setProgress(player.getCurrentPosition());
      }
    }
  };

  public VoicePlayViewSmallController(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
    initListeners();
  }

  private void initView(Context context) {
    // Inflated without a parent; full width and wrap-content height are set before addView.
    View v = LayoutInflater.from(context).inflate(R.layout.view_voice_play_small_control, null);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // With max equal to duration, the bar value is a position and is shown as time.
        progressText.setText(FormatUtils.formatTime(progress));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Reports an analytics event when a drag begins, then stops ticks so they don't move the
        // thumb during the drag.
        UMAnalyticsHelper.reportEvent(getContext(), "teacher_profile", "上课录音拖动");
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
        // Converts back as progress × duration / max, with a max of 0 read as 1; max 20000,
        // duration 20000 and value 5000 seek to 5000.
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
        // Pauses only while this uri is playing; otherwise starts it, registering the view first.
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
    // Cancels any running timer, then ticks after 500 ms and every 500 ms after that.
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
    // Maps a position as max × position / duration, with a duration of 0 read as 1; since setData
    // sets max to duration, a position of 7000 gives bar value 7000.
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
      // Idle releases; kPlaying and kPause only swap the icon, so duration and scale come from
      // setData alone.
      case kIdle: {
        releasePlayer();
      } break;
      case kPlaying: {
        controllerImage.setImageResource(R.drawable.bg_voice_stop);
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
    // Rebinding to a different uri unregisters under the old tag and stops its ticks before the
    // tag changes, since each later unregister call uses the new tag.
    if (uriTag != null && !uriTag.equals(uri)) {
      player.unregisterListener(uriTag, this);
      if (progressTimer != null) {
        progressTimer.cancel();
        progressTimer = null;
      }
    }
    this.uriTag = uri;
    LogEx.d("mVoicePlayer.status() = " + player.getStatus());
    // When the player's source is uri, each case registers, takes the duration as scale and shows
    // the position; playing also sets the stop icon and starts ticks, preparing leaves the icon,
    // any other status shows play.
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
        // Player on another uri: drops any registration under uri and shows play, leaving
        // duration, scale and bar as they were.
        player.unregisterListener(uriTag, this);
        controllerImage.setImageResource(R.drawable.bg_voice_play);
      }
    }
  }
}

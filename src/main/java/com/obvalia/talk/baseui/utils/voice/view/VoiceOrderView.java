/*
 * Shows a compact voice control with a duration label and a three-frame wave icon, bound to one
 * uri and driven by the player from VoicePlayer.getInstance(). setData or setDataWithText stores
 * the uri and registers with the player under that uri only when it is the player's current
 * source. It then resumes the wave or spinner to match the player's state. A tap pauses or starts
 * playback; status changes then arrive in onStatusChanged, which records the status, redraws,
 * reports start, continue, pause or stop and, while playing, steps the wave every 200 ms.
 * Detaching unregisters the view.
 */
package com.obvalia.talk.baseui.utils.voice.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerActionListener;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.utils.FormatUtils;

public class VoiceOrderView extends FrameLayout implements
        VoicePlayer.OnStatusChangedListener,
        VoicePlayerTagInterface {

    private TextView durationText;
    private ImageView wareIcon;
    private ImageView loadingIcon;

    private Handler handler;
    private int frameIndex;
    /**
     * Last status passed to onStatusChanged; it is null until the first call, and setDataWithText
     * does not change it.
     */
    private VoicePlayerStatus status;

    /**
     * frameIndex walks these three frames in array order.
     */
    private int[] frames = {R.mipmap.voice_playing2_small, R.mipmap.voice_playing1_small, R.mipmap.voice_playing0_small};

    private RotateAnimation loadingAnimation;

    private VoicePlayer player;

    private String uri;

    private VoicePlayerActionListener actionListener;

    public VoiceOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = VoicePlayer.getInstance();

        initView();
    }

    private void initAnimation() {
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initView() {
        // Inflating with this view as root adds the layout as a child and returns this view, so
        // the click listener below is set on this frame itself.
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.view_voice_order_view, this);

        durationText = contentView.findViewById(R.id.tvDuration);
        wareIcon = contentView.findViewById(R.id.imvWare);
        loadingIcon = contentView.findViewById(R.id.ivLoading);
        initAnimation();
        loadingIcon.setVisibility(GONE);

        contentView.setOnClickListener(v -> onContainerClick(v));
    }

    @SensorsDataInstrumented
    private void onContainerClick(View v) {
        if (player.getStatus() == VoicePlayerStatus.kPlaying &&
                player.getCurrentSource().equals(uri)) {
            pausePlayback();
        } else {
            startPlayback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateIcon() {
        wareIcon.setImageBitmap(PictureManagerImpl.getInstance().getBitmap(getContext(), frames[frameIndex]));
    }

    private void nextFrame() {
        // With three frames the index runs 1, 2, 0, 1 and so on after a reset to 0.
        frameIndex = (frameIndex + 1) % frames.length;
        updateIcon();
        if (this.handler == null) {
            this.handler = new Handler();
        }

        // Clears any pending step first so only one chain runs; a second call, such as from
        // setDataWithText during playback, would otherwise add another chain and double the speed.
        this.handler.removeCallbacks(frameRunnable);
        this.handler.postDelayed(frameRunnable, 200);
    }

    // Keeps the wave animation running while the player is playing
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (VoicePlayerStatus.kPlaying == player.getStatus()) {
                nextFrame();
            }
        }
    };

    @Override
    public void onStatusChanged(VoicePlayerStatus status) {
        wareIcon.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
        this.status = status;
        frameIndex = 0;
        if (handler != null) {
            handler.removeCallbacks(frameRunnable);
        }

        switch (status) {
            case kPause:
                wareIcon.setVisibility(View.VISIBLE);
                updateIcon();
                if (null != actionListener) {
                    actionListener.onVoicePlayerAction(this, VoicePlayerAction.kPause);
                }
                break;
            case kIdle:
                wareIcon.setVisibility(View.VISIBLE);
                updateIcon();
                if (null != actionListener) {
                    actionListener.onVoicePlayerAction(this, VoicePlayerAction.kStop);
                }
                break;
            case kPreparing:
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(this.loadingAnimation);
                break;
            case kPlaying:
                wareIcon.setVisibility(View.VISIBLE);
                // A position of 0 marks a fresh start and reports kStart; any other position is a
                // resume and reports kContinue.
                if (player.getCurrentPosition() == 0) {
                    if (null != actionListener) {
                        actionListener.onVoicePlayerAction(this, VoicePlayerAction.kStart);
                    }
                } else {
                    if (null != actionListener) {
                        actionListener.onVoicePlayerAction(this, VoicePlayerAction.kContinue);
                    }
                }
                // Started after the reset above, so the first frame drawn is index 1.
                nextFrame();
                break;
        }
    }

    public VoicePlayerStatus getStatus() {
        return this.status;
    }

    @Override
    public String getUriTag() {
        return uri;
    }

    public void pausePlayback() {
        player.pause();
    }

    public void startPlayback() {
        // Registers under uri before play so the status changes that play triggers reach this
        // view.
        player.registerListener(uri, this);
        player.play(getContext(), uri);
    }

    public void setData(String uri, int duration) {
        String durationText = FormatUtils.formatSecondsCn(duration);
        setDataWithText(uri, durationText);
    }

    /**
     * Resets the wave to frame 0, then matches the player's state. The view registers only when
     * the player's current source is this uri: playing resumes the wave, preparing shows the
     * spinner, any other status just registers. For another source it unregisters under the new
     * uri and cancels a pending frame, so a view given a new uri stops stepping the wave.
     */
    public void setDataWithText(String uri, String durationText) {
        this.uri = uri;
        this.durationText.setText(durationText);
        frameIndex = 0;
        updateIcon();

        if (player.getStatus() == VoicePlayerStatus.kPlaying) {
            if (player.getCurrentSource().equals(uri)) {
                player.registerListener(this.uri, this);
                nextFrame();
            } else {
                player.unregisterListener(this.uri, this);
                if (handler != null) {
                    handler.removeCallbacks(frameRunnable);
                }
            }
        } else if (player.getStatus() == VoicePlayerStatus.kPreparing) {
            if (player.getCurrentSource().equals(uri)) {
                player.registerListener(this.uri, this);
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(this.loadingAnimation);
            } else {
                // Another source is preparing: clear any spinner left from before and show the
                // still wave.
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.GONE);
                wareIcon.setVisibility(View.VISIBLE);
                player.unregisterListener(this.uri, this);
                if (handler != null) {
                    handler.removeCallbacks(frameRunnable);
                }
            }
        } else {
            if (player.getCurrentSource().equals(uri)) {
                player.registerListener(this.uri, this);
            } else {
                player.unregisterListener(this.uri, this);
                if (handler != null) {
                    handler.removeCallbacks(frameRunnable);
                }
            }
        }
    }

    /**
     * Callable directly as well as from onDetachedFromWindow; it uses the uri from the last
     * setDataWithText.
     */
    public void releasePlayer() {
        player.unregisterListener(uri, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    public void setDurationVisible(boolean visible) {
        if (null != durationText) {
            durationText.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setOnVoicePlayerActionListener(VoicePlayerActionListener voicePlayerActionListener) {
        this.actionListener = voicePlayerActionListener;
    }

    @Override
    public String getTag() {
        return uri;
    }
}

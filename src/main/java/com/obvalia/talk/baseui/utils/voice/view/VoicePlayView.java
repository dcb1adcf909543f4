/*
 * Shows a voice clip with a duration label, a play-count label and a three-frame wave icon, bound
 * to one uri and driven by the player from VoicePlayer.getInstance(). setData, setAudio and
 * setVoice all end in setDataWithText. It stores the uri, registers with the player under that uri
 * only when it is the player's current source, and resumes the wave or spinner to match. Taps
 * pause or start playback; onStatusChanged then records the status, updates the playing flag,
 * redraws, notifies the action listener and steps the wave every 200 ms while playing. Detaching
 * unregisters the view.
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

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerActionListener;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FormatUtils;

public class VoicePlayView extends FrameLayout implements
        VoicePlayer.OnStatusChangedListener,
        VoicePlayerTagInterface {
    private Context context;

    private TextView durationText;
    private TextView playTimesText;
    private ImageView statusIcon;
    private ImageView loadingIcon;

    private Handler handler;
    private int frameIndex;
    private VoicePlayerStatus status;
    /**
     * Set by onStatusChanged for kPause, kPreparing and kPlaying and cleared for kIdle;
     * setDataWithText sets it whenever the player's current source is this uri, whatever the
     * status.
     */
    private boolean playing = false;

    /**
     * frameIndex walks these three frames in array order.
     */
    private int[] frames = {R.mipmap.voice_playing0, R.mipmap.voice_playing1, R.mipmap.voice_playing2};

    private RotateAnimation loadingAnimation;

    private VoicePlayer player;

    private String uri;

    private VoicePlayerActionListener actionListener;

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = VoicePlayer.getInstance();

        initView(context);
    }

    private void initAnimation() {
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so its layout params are built below: wrap-content width and
        // a fixed 35 dp height, held in minWidth.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_voice_play, null);
        int minWidth = AndroidPlatformUtil.dpToPx(35, this.context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, minWidth);
        contentView.setLayoutParams(lp);
        this.addView(contentView);

        this.durationText = contentView.findViewById(R.id.tvDuration);
        this.playTimesText = contentView.findViewById(R.id.tvPlayTimes);
        this.statusIcon = contentView.findViewById(R.id.ivPlayStatus);
        this.loadingIcon = contentView.findViewById(R.id.ivLoading);
        initAnimation();
        loadingIcon.setVisibility(GONE);

        // Pauses only when the player is playing this uri; any other case, including another uri
        // playing, starts this one.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.recordClick(v);
                if (player.getStatus() == VoicePlayerStatus.kPlaying &&
                        player.getCurrentSource().equals(uri)) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateIcon() {
        statusIcon.setImageBitmap(PictureManagerImpl.getInstance().getBitmap(getContext(), frames[frameIndex]));
    }

    private void nextFrame() {
        // After a reset to 0 the frames shown run 1, 2, 0, 1 and so on, one step per 200 ms.
        frameIndex = (frameIndex + 1) % frames.length;
        updateIcon();
        if (this.handler == null) {
            this.handler = new Handler();
        }
        if (null != handler) {
            // Drops a pending step so a repeated call, such as from setDataWithText during
            // playback, does not start a second chain at double speed.
            handler.removeCallbacks(frameRunnable);
        }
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
        statusIcon.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
        this.status = status;
        frameIndex = 0;
        if (handler != null) {
            handler.removeCallbacks(frameRunnable);
        }

        switch (status) {
            case kPause:
                // A paused voice still counts as playing for isPlaying.
                playing = true;
                statusIcon.setVisibility(View.VISIBLE);
                updateIcon();
                if (null != actionListener) {
                    actionListener.onVoicePlayerAction(this, VoicePlayerAction.kPause);
                }
                break;
            case kIdle:
                playing = false;
                statusIcon.setVisibility(View.VISIBLE);
                updateIcon();
                if (null != actionListener) {
                    actionListener.onVoicePlayerAction(this, VoicePlayerAction.kStop);
                }
                break;
            case kPreparing:
                playing = true;
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(this.loadingAnimation);
                break;
            case kPlaying:
                playing = true;
                statusIcon.setVisibility(View.VISIBLE);
                // Position 0 means a fresh start and reports kStart; otherwise it is a resume and
                // reports kContinue.
                if (player.getCurrentPosition() == 0) {
                    if (null != actionListener) {
                        actionListener.onVoicePlayerAction(this, VoicePlayerAction.kStart);
                    }
                } else {
                    if (null != actionListener) {
                        actionListener.onVoicePlayerAction(this, VoicePlayerAction.kContinue);
                    }
                }
                // Called after the reset above, so the first frame shown is index 1.
                nextFrame();
                break;
        }
    }

    /**
     * Returns the flag as its field describes, not the player's live status; a paused voice, for
     * example, returns true.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Last status passed to onStatusChanged, null before the first one.
     */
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

    /**
     * Stops this view's voice when it is the one the player is playing.
     */
    public void stopPlay() {
        // Checks uri first, so a view with no uri never stops the player, and a voice that belongs
        // to another source is left playing.
        if (uri != null && uri.equals(player.getCurrentSource())) {
            player.stop();
        }
    }

    public void startPlayback() {
        // Registers under uri before play so the statuses that play causes reach this view.
        player.registerListener(uri, this);
        player.play(getContext(), uri);
    }

    public void setData(String uri, int duration) {
        setDataWithText(uri, FormatUtils.formatSecondsCn(duration));
    }

    /** Same as setData: the voice at uri, lasting duration seconds. */
    public void setAudio(String uri, int duration) {
        setData(uri, duration);
    }

    /** Same as setData: the voice at uri, lasting duration seconds. */
    public void setVoice(String uri, int duration) {
        setData(uri, duration);
    }

    /**
     * Resets the wave to frame 0, then matches the player's state. When the player's current
     * source is this uri the view sets playing, registers and resumes: the wave for kPlaying, the
     * spinner for kPreparing, nothing more for other statuses. For any other source it unregisters
     * under the new uri, clears playing and cancels a pending frame.
     */
    public void setDataWithText(String uri, String durationText) {
        this.uri = uri;
        this.durationText.setText(durationText);
        frameIndex = 0;
        updateIcon();

        if (player.getStatus() == VoicePlayerStatus.kPlaying) {
            if (player.getCurrentSource().equals(uri)) {
                playing = true;
                player.registerListener(this.uri, this);
                nextFrame();
            } else {
                player.unregisterListener(this.uri, this);
                playing = false;
                if (handler != null) {
                    handler.removeCallbacks(frameRunnable);
                }
            }
        } else if (player.getStatus() == VoicePlayerStatus.kPreparing) {
            if (player.getCurrentSource().equals(uri)) {
                playing = true;
                player.registerListener(this.uri, this);
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(this.loadingAnimation);
            } else {
                player.unregisterListener(this.uri, this);
                playing = false;
                // Clears a spinner left over from an earlier uri and brings back the still wave.
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.removeCallbacks(frameRunnable);
                }
            }
        } else {
            if (player.getCurrentSource().equals(uri)) {
                playing = true;
                player.registerListener(this.uri, this);
            } else {
                player.unregisterListener(this.uri, this);
                playing = false;
                if (handler != null) {
                    handler.removeCallbacks(frameRunnable);
                }
            }
        }
    }

    /**
     * Also called from onDetachedFromWindow; it uses the uri from the last setDataWithText.
     */
    public void releasePlayer() {
        player.unregisterListener(uri, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    public void setOnVoicePlayerActionListener(VoicePlayerActionListener voicePlayerActionListener) {
        this.actionListener = voicePlayerActionListener;
    }

    public void setPlayTimes(int times) {
        // Counts of zero or less show as 0: for example, -2 shows 0 and 7 shows 7.
        if (times <= 0) {
            playTimesText.setText("0");
        } else {
            playTimesText.setText("" + times);
        }

        // Puts the play-count icon on the left of the text; every call sets it again.
        playTimesText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.play_number, 0, 0, 0);
    }

    @Override
    public String getTag() {
        return uri;
    }
}

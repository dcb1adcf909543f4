/*
 * Renders a chat voice bubble, laid out left or right by the side attribute, with a duration
 * label, a divider whose width grows with the duration and a three-frame wave icon. setData stores
 * the uri, sizes the divider, registers with the player from VoicePlayer.getInstance() as a
 * secondary listener and replays the current status into onStatusChanged. A tap then pauses or
 * starts playback. onStatusChanged shows the still wave, the spinner or the running wave, and
 * while playing, frameRunnable and nextFrame step the frames on a Handler every 200 ms. Only
 * kStart is reported to the action listener.
 */
package com.obvalia.talk.baseui.utils.voice.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.UiUtil;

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

public class VoiceMessageView extends FrameLayout implements
        VoicePlayer.OnStatusChangedListener,
        VoicePlayerTagInterface {
    private Context context;

    /**
     * Read from the side attribute, default 1: the right layout is used only for 2, and the left
     * wave frames only for 1.
     */
    private int side;

    private View contentView;
    private TextView durationText;
    private ImageView statusIcon;
    private ImageView loadingIcon;
    private View dividerView;

    private Handler handler;
    /**
     * Index into leftFrames or rightFrames; both hold three entries, so it stays in 0 to 2.
     */
    private int frameIndex;

    private int[] leftFrames = {R.mipmap.voice_left_00, R.mipmap.voice_left_01, R.mipmap.voice_left_02};
    private int[] rightFrames = {R.mipmap.voice_right_00, R.mipmap.voice_right_01, R.mipmap.voice_right_02};

    private RotateAnimation loadingAnimation;

    private VoicePlayer player;

    private String uri;

    private VoicePlayerActionListener actionListener;

    public VoiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VoiceMessageView, 0, 0);

        side = ta.getInteger(R.styleable.VoiceMessageView_side, 1);
        ta.recycle();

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
        if (side == 2) {
            // Inflated with no parent, so its layout params are set by hand below before addView.
            this.contentView = LayoutInflater.from(context).inflate(R.layout.view_voice_message_right, null);
        } else {
            this.contentView = LayoutInflater.from(context).inflate(R.layout.view_voice_message_left, null);
        }
        // Used as the height, not a width: 40 dp becomes the content's fixed height, while its
        // width wraps the content.
        int minWidth = AndroidPlatformUtil.dpToPx(40, this.context);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, minWidth);
        contentView.setLayoutParams(contentParams);
        this.addView(contentView);

        this.durationText = contentView.findViewById(R.id.tvDuration);
        this.statusIcon = contentView.findViewById(R.id.ivPlayStatus);
        this.loadingIcon = contentView.findViewById(R.id.ivLoading);
        this.dividerView = contentView.findViewById(R.id.viewDivider);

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

    private void pausePlayback() {
        player.pause();
    }

    private void startPlayback() {
        // Registers without a uri, unlike the other voice views, so onStatusChanged compares the
        // player's current source with uri itself.
        player.registerSecondaryListener(this);
        player.play(getContext(), uri);
    }

    private void updateIcon() {
        statusIcon.setImageBitmap(PictureManagerImpl.getInstance().getBitmap(getContext(),
                side == 1 ? leftFrames[frameIndex]: rightFrames[frameIndex]));
    }

    private void nextFrame() {
        // Advances before drawing, so after a reset to 0 the frames shown run 1, 2, 0, 1 and so
        // on.
        frameIndex = (frameIndex + 1) % leftFrames.length;
        updateIcon();
        if (this.handler == null) {
            this.handler = new Handler();
        }

        // Each call schedules one more step; the chain ends when frameRunnable finds the player
        // not playing, or when onStatusChanged removes the pending callback.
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
        // Resets every indicator and cancels the pending frame before deciding what to show, so no
        // status change leaves the wave running or the spinner visible.
        statusIcon.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
        frameIndex = 0;
        if (handler != null) {
            handler.removeCallbacks(frameRunnable);
        }

        // The status belongs to whatever source the player holds; when that is not this uri the
        // bubble just shows the still wave at frame 0.
        if (!player.getCurrentSource().equals(uri)) {
            statusIcon.setVisibility(View.VISIBLE);
            updateIcon();
            return;
        }

        switch (status) {
            case kPause:
            case kIdle:
                statusIcon.setVisibility(View.VISIBLE);
                updateIcon();
                break;
            case kPreparing:
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(this.loadingAnimation);
                break;
            case kPlaying:
                statusIcon.setVisibility(View.VISIBLE);
                // Starts the wave chain; kStart is reported only at position 0, so a resume after
                // a pause reports nothing.
                nextFrame();
                if (player.getCurrentPosition() == 0) {
                    if (null != actionListener) {
                        actionListener.onVoicePlayerAction(this, VoicePlayerAction.kStart);
                    }
                }
                break;
        }
    }

    @Override
    public String getUriTag() {
        return uri;
    }

    public void setData(String uri, int duration) {
        this.uri = uri;
        durationText.setText(FormatUtils.formatSecondsCn(duration));
        ViewGroup.LayoutParams lp = dividerView.getLayoutParams();
        // Divider width in dp is twice the seconds plus 20, capped at 171: 10 s gives 40 dp, 75 s
        // gives 170, and 76 s or more gives 171.
        int width = AndroidPlatformUtil.dpToPx((int)(Math.min(duration * 2 + 20, 171)), getContext());
        // The divider may have no layout params yet; it then gets the new width and a height of 2
        // px.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, 2);
        } else {
            lp.width = width;
        }
        dividerView.setLayoutParams(lp);
        frameIndex = 0;

        updateIcon();

        // Registers before syncing so later status changes reach this view; the player's status is
        // replayed only when this uri is its source, otherwise kIdle draws the still wave.
        player.registerSecondaryListener(this);
        if (player.getCurrentSource().equals(uri)) {
            onStatusChanged(player.getStatus());
        } else {
            onStatusChanged(VoicePlayerStatus.kIdle);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is only stopped once the hosting activity is gone
        Activity activity = UiUtil.getActivity(this);
        if (null == activity || activity.isDestroyed()) {
            player.stop();
            player.unregisterSecondaryListener(this);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Routes long-click listeners to the content view, the same view that holds the click
        // listener.
        contentView.setOnLongClickListener(l);
    }

    public void setOnVoicePlayerActionListener(VoicePlayerActionListener voicePlayerActionListener) {
        this.actionListener = voicePlayerActionListener;
    }
}

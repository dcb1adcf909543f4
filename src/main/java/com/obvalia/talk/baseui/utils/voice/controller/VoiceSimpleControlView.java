/*
 * Shows a play button for one voice uri and drives the player from VoicePlayer.getInstance() with
 * it. setData binds the uri and matches the icon to the player's state, registering this view
 * under that uri when it is the player's current source. ControlClickListener then calls
 * startPlayback or pausePlayback on taps. The player's status changes arrive in onStatusChanged,
 * which swaps the icon or spinner and forwards start, continue, pause or stop to the optional
 * action listener. Detaching from the window unregisters the view for its uri.
 */
package com.obvalia.talk.baseui.utils.voice.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerActionListener;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;

public class VoiceSimpleControlView extends FrameLayout implements
        VoicePlayer.OnStatusChangedListener, VoicePlayerTagInterface {
    /**
     * Package-private, like uri, so that ControlClickListener can test the player's status and
     * current source.
     */
    VoicePlayer player;
    private ImageView playIcon;
    private ImageView loadingIcon;

    /**
     * Spins the loading icon about its own centre once per 1000 ms, repeating until clearAnimation
     * is called.
     */
    private RotateAnimation loadingAnimation;

    String uri;

    private VoicePlayerActionListener actionListener;

    public VoiceSimpleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = VoicePlayer.getInstance();
        // The spinner lies over the play icon and is shown only while the player prepares.
        playIcon = new ImageView(context);
        playIcon.setImageResource(R.mipmap.play_transparent);
        addView(playIcon);
        loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(R.drawable.loading);
        loadingIcon.setVisibility(GONE);
        addView(loadingIcon);
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        // The listener goes on the play icon, not on this frame, so performClick below forwards to
        // the icon to get the same toggle.
        ControlClickListener clickListener = new ControlClickListener();
        clickListener.controlView = this;
        playIcon.setOnClickListener(clickListener);
    }

    @Override
    public void onStatusChanged(VoicePlayerStatus status) {
        // Every status starts from the same base, with the spinner stopped and hidden and the play
        // icon shown; the cases below only add to it.
        loadingIcon.clearAnimation();
        playIcon.setVisibility(VISIBLE);
        loadingIcon.setVisibility(GONE);
        switch (status) {
            case kIdle:
                playIcon.setImageResource(R.mipmap.play_transparent);
                if (null != actionListener) {
                    actionListener.onVoicePlayerAction(this, VoicePlayerAction.kStop);
                }
                break;
            case kPause:
                playIcon.setImageResource(R.mipmap.play_transparent);
                if (null != actionListener) {
                    actionListener.onVoicePlayerAction(this, VoicePlayerAction.kPause);
                }
                break;
            case kPreparing:
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(this.loadingAnimation);
                break;
            case kPlaying:
                playIcon.setImageResource(R.mipmap.play_transparent_pressed);
                // A position of 0 marks a fresh start and reports kStart; any other position means
                // a resume after a pause and reports kContinue.
                if (player.getCurrentPosition() == 0) {
                    if (null != actionListener) {
                        actionListener.onVoicePlayerAction(this, VoicePlayerAction.kStart);
                    }
                } else {
                    if (null != actionListener) {
                        actionListener.onVoicePlayerAction(this, VoicePlayerAction.kContinue);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getUriTag() {
        return uri;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        player.unregisterListener(uri, this);
    }

    /**
     * Registers before calling play so that this view receives the status changes that play
     * causes, starting with kPreparing.
     */
    final void startPlayback() {
        player.registerListener(uri, this);
        player.play(getContext(), uri);
    }

    final void pausePlayback() {
        player.pause();
    }

    /**
     * Lets callers click the whole view in code and get the same toggle as a tap on the icon.
     */
    @Override
    public boolean performClick() {
        return playIcon.performClick();
    }

    /**
     * Call before the first click, since the click handler compares against uri. The view
     * registers only when the player's current source is this uri: playing shows the pressed icon,
     * preparing shows the spinner, any other status shows the plain icon. For another source it
     * calls unregisterListener with the new uri and shows the plain icon.
     */
    public void setData(String uri) {
        this.uri = uri;
        if (player.getStatus() == VoicePlayerStatus.kPlaying && player.getCurrentSource().equals(uri)) {
            player.registerListener(this.uri, this);
            playIcon.setImageResource(R.mipmap.play_transparent_pressed);
        } else if (player.getStatus() == VoicePlayerStatus.kPreparing && player.getCurrentSource().equals(uri)) {
            player.registerListener(this.uri, this);
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(this.loadingAnimation);
        } else if (player.getCurrentSource().equals(uri)) {
            player.registerListener(this.uri, this);
            playIcon.setImageResource(R.mipmap.play_transparent);
        } else {
            player.unregisterListener(this.uri, this);
            playIcon.setImageResource(R.mipmap.play_transparent);
        }
    }

    public void setOnVoicePlayerActionListener(VoicePlayerActionListener voicePlayerActionListener) {
        this.actionListener = voicePlayerActionListener;
    }
}

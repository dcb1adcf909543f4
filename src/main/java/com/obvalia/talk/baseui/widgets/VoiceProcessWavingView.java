/*
 * Animates a sound-wave icon by swapping image resources on a timer. The constructor shows one
 * frame as a still image. startWaving posts frameRunnable, which sets the next frame and reposts
 * itself every 34 ms until stopWaving or detachment removes it. frameIndex is kept between runs,
 * so a restarted animation continues from where it stopped.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvalia.talk.baseui.R;

/**
 * 展示一个音波的ImageView
 */
public class VoiceProcessWavingView extends ImageView {

    /**
     * 58 frames, eq_0 up to eq_29 and then back down to eq_1, so the loop runs up and down without
     * showing either end twice in a row. At 34 ms per frame, one full cycle takes 58 × 34 = 1972
     * ms.
     */
    private int[] resourceIds = {
            R.mipmap.icon_audio_play_eq_0,
            R.mipmap.icon_audio_play_eq_1,
            R.mipmap.icon_audio_play_eq_2,
            R.mipmap.icon_audio_play_eq_3,
            R.mipmap.icon_audio_play_eq_4,
            R.mipmap.icon_audio_play_eq_5,
            R.mipmap.icon_audio_play_eq_6,
            R.mipmap.icon_audio_play_eq_7,
            R.mipmap.icon_audio_play_eq_8,
            R.mipmap.icon_audio_play_eq_9,
            R.mipmap.icon_audio_play_eq_10,
            R.mipmap.icon_audio_play_eq_11,
            R.mipmap.icon_audio_play_eq_12,
            R.mipmap.icon_audio_play_eq_13,
            R.mipmap.icon_audio_play_eq_14,
            R.mipmap.icon_audio_play_eq_15,
            R.mipmap.icon_audio_play_eq_16,
            R.mipmap.icon_audio_play_eq_17,
            R.mipmap.icon_audio_play_eq_18,
            R.mipmap.icon_audio_play_eq_19,
            R.mipmap.icon_audio_play_eq_20,
            R.mipmap.icon_audio_play_eq_21,
            R.mipmap.icon_audio_play_eq_22,
            R.mipmap.icon_audio_play_eq_23,
            R.mipmap.icon_audio_play_eq_24,
            R.mipmap.icon_audio_play_eq_25,
            R.mipmap.icon_audio_play_eq_26,
            R.mipmap.icon_audio_play_eq_27,
            R.mipmap.icon_audio_play_eq_28,
            R.mipmap.icon_audio_play_eq_29,
            R.mipmap.icon_audio_play_eq_28,
            R.mipmap.icon_audio_play_eq_27,
            R.mipmap.icon_audio_play_eq_26,
            R.mipmap.icon_audio_play_eq_25,
            R.mipmap.icon_audio_play_eq_24,
            R.mipmap.icon_audio_play_eq_23,
            R.mipmap.icon_audio_play_eq_22,
            R.mipmap.icon_audio_play_eq_21,
            R.mipmap.icon_audio_play_eq_20,
            R.mipmap.icon_audio_play_eq_19,
            R.mipmap.icon_audio_play_eq_18,
            R.mipmap.icon_audio_play_eq_17,
            R.mipmap.icon_audio_play_eq_16,
            R.mipmap.icon_audio_play_eq_15,
            R.mipmap.icon_audio_play_eq_14,
            R.mipmap.icon_audio_play_eq_13,
            R.mipmap.icon_audio_play_eq_12,
            R.mipmap.icon_audio_play_eq_11,
            R.mipmap.icon_audio_play_eq_10,
            R.mipmap.icon_audio_play_eq_9,
            R.mipmap.icon_audio_play_eq_8,
            R.mipmap.icon_audio_play_eq_7,
            R.mipmap.icon_audio_play_eq_6,
            R.mipmap.icon_audio_play_eq_5,
            R.mipmap.icon_audio_play_eq_4,
            R.mipmap.icon_audio_play_eq_3,
            R.mipmap.icon_audio_play_eq_2,
            R.mipmap.icon_audio_play_eq_1,
    };
    /**
     * Index of the frame last shown; getResourceId advances it before reading, so the first frame
     * after construction is index 1.
     */
    private int frameIndex = 0;
    /**
     * Runs on the view's message queue and schedules itself again each time, so it keeps going
     * until its callbacks are removed.
     */
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            setImageResource(getResourceId());
            postDelayed(frameRunnable, 34);
        }
    };

    public VoiceProcessWavingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceProcessWavingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        showDefaultFrame();
    }

    /**
     * Shows eq_29, the highest-numbered frame, while idle; stopWaving does not call this, so a
     * stopped view keeps whatever frame it last showed.
     */
    private void showDefaultFrame() {
        setImageResource(R.mipmap.icon_audio_play_eq_29);
    }

    /**
     * Wraps back to 0 after the last entry, for example from 57 to 0.
     */
    private int getResourceId() {
        ++frameIndex;
        if (frameIndex >= resourceIds.length) {
            frameIndex = 0;
        }

        return resourceIds[frameIndex];
    }

    /**
     * Removes any pending runnable first, so repeated calls never run two loops at once; the first
     * frame change comes 34 ms later.
     */
    public void startWaving() {
        removeCallbacks(frameRunnable);
        postDelayed(frameRunnable, 34);
    }

    public void stopWaving() {
        removeCallbacks(frameRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWaving();
    }
}

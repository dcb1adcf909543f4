/*
 * Plays a looping frame animation over eleven drawables, changing frame every 100 ms through a
 * runnable that reposts itself. The first frame is shown at construction. startWave and stopWave
 * control the loop, and detaching from the window stops it.
 */
package com.alvevel.reading.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvevel.reading.R;

public class WavingImageView extends AppCompatImageView {

    private int[] resourceIds = {
            R.drawable.uploading_record_1,
            R.drawable.uploading_record_2,
            R.drawable.uploading_record_3,
            R.drawable.uploading_record_4,
            R.drawable.uploading_record_5,
            R.drawable.uploading_record_6,
            R.drawable.uploading_record_7,
            R.drawable.uploading_record_8,
            R.drawable.uploading_record_9,
            R.drawable.uploading_record_10,
            R.drawable.uploading_record_11,
    };

    /**
     * Index of the frame shown last; it is not reset when the wave stops, so a restart resumes
     * where it left off.
     */
    private int frameIndex = 0;

    private void showFirstFrame() {
        setImageResource(R.drawable.uploading_record_1);
    }

    public WavingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WavingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showFirstFrame();
    }

    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            setImageResource(getResourceId());
            // Reposting itself keeps the loop running until removeCallbacks cancels it.
            postDelayed(waveRunnable, 100);
        }
    };

    /**
     * Advances before reading, so the first frame after startWave is index 1, since the
     * constructor already showed frame 0. After index 10 it wraps to 0.
     */
    private int getResourceId() {
        frameIndex++;
        if (frameIndex >= resourceIds.length) {
            frameIndex = 0;
        }
        return resourceIds[frameIndex];
    }

    public void startWave() {
        // Clearing any pending run first stops repeated calls from starting parallel loops that
        // would advance frames faster.
        removeCallbacks(waveRunnable);
        postDelayed(waveRunnable, 100);
    }

    public void stopWave() {
        removeCallbacks(waveRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the runnable would keep reposting itself after the view leaves the window.
        stopWave();
    }
}

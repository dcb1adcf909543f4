/*
 * Draws a record button that shows an idle icon, or, while recording, cycles through four
 * recording frames driven by an ObjectAnimator on the progress property. start() begins the
 * endless 2-second animation and then plays a start sound through a lazily created MediaPlayer.
 * The listener's onRecordStart fires when that sound completes, or at once when sound is off.
 * stop() only ends the animation and redraws; the player is released, with onRecordEnd, when the
 * view leaves its window.
 */
package com.obvalia.talk.baseui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

import com.obvalia.talk.baseui.R;

/**
 * 录音进度按钮控件
 */
public class RecordButton extends View {
    private boolean playSoundEnabled = true;
    private MediaPlayer mediaPlayer;

    private float progress = 0.f;
    private boolean recording = false;
    private ObjectAnimator progressAnimator = null;

    public interface OnStartRecord {
        void onRecordStart();
        void onRecordEnd();
    }

    private int[] recordingIconIds = {
            R.drawable.icon_read_recording_1,
            R.drawable.icon_read_recording_2,
            R.drawable.icon_read_recording_3,
            R.drawable.icon_read_recording_4
    };

    private int idleIconId = R.drawable.icon_read_record_idle;

    private Drawable[] recordingDrawables = null;
    private Drawable idleDrawable = null;
    private OnStartRecord listener = null;

    /**
     * The animator calls this by reflection on the name "progress", so the setter must stay public
     * and keep this name; each call schedules a redraw on the next animation frame.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadDrawables();
    }
    private void releasePlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (this.listener != null) {
            listener.onRecordEnd();
        }
    }
    /**
     * Bounds were set to (0, 0, intrinsic size) in loadDrawables, so translating by half the spare
     * space centers the icon; e.g. a 100 px view and a 60 px icon shift by 20 px. Integer division
     * drops an odd leftover pixel.
     */
    private void drawCentered(Canvas canvas, Drawable drawable) {
        int viewW = getWidth();
        int viewH = getHeight();

        int drawableW = drawable.getIntrinsicWidth();
        int drawableH = drawable.getIntrinsicHeight();

        canvas.save();
        canvas.translate((viewW - drawableW) / 2, (viewH - drawableH) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void loadDrawables() {
        Resources resources = getContext().getResources();
        recordingDrawables = new Drawable[recordingIconIds.length];
        for (int i = 0; i < recordingIconIds.length; ++i) {
            recordingDrawables[i] = resources.getDrawable(recordingIconIds[i]);
            recordingDrawables[i].setBounds(
                    0, 0,
                    recordingDrawables[i].getIntrinsicWidth(),
                    recordingDrawables[i].getIntrinsicHeight()
            );
        }

        idleDrawable = resources.getDrawable(idleIconId);
        idleDrawable.setBounds(
                0, 0,
                idleDrawable.getIntrinsicWidth(),
                idleDrawable.getIntrinsicHeight()
        );
    }

    /**
     * With sound on, onRecordStart is delivered only from here, that is, after the start sound
     * finishes playing.
     */
    private void onPlayerCompletion(MediaPlayer player) {
        if (this.listener != null) {
            listener.onRecordStart();
        }
    }

    /**
     * The stored listener is replaced on every call. The player is built and prepared once and
     * then reused by later starts, playing on the ring stream.
     */
    private void startRecordSound(final OnStartRecord listener) {
        this.listener = listener;
        if (playSoundEnabled) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mediaPlayer.setOnCompletionListener(player -> onPlayerCompletion(player));

                try {
                    AssetFileDescriptor afd = getResources().openRawResourceFd(
                            R.raw.start_record
                    );

                    if (null == afd) {
                        return;
                    }

                    mediaPlayer.setDataSource(
                            afd.getFileDescriptor(),
                            afd.getStartOffset(),
                            afd.getLength()
                    );
                    afd.close();

                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mediaPlayer.start();
        } else {
            if (this.listener != null) {
                listener.onRecordStart();
            }
        }
    }

    /**
     * A second start while recording is ignored, so the listener passed to it is never stored or
     * called.
     */
    public void start(OnStartRecord listener) {
        if (recording) {
            return;
        }

        recording = true;
        progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0.f, 1.f);
        progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(2000);
        progressAnimator.start();

        startRecordSound(listener);
    }

    /**
     * Cancels the animator and redraws the idle icon; it does not touch the player or call
     * onRecordEnd.
     */
    public void stop() {
        if (!recording) {
            return;
        }

        recording = false;
        progressAnimator.cancel();
        progressAnimator = null;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        releasePlayer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (recording) {
            // Maps progress in [0, 1] to a frame: with four frames, 0.6 gives floor(2.4) = 2, and
            // progress of exactly 1.0 would give 4, which the clamp turns into the last frame, 3.
            int index = (int) Math.floor(progress * (float) recordingDrawables.length);
            if (index >= recordingDrawables.length) {
                index = recordingDrawables.length - 1;
            }

            drawCentered(canvas, recordingDrawables[index]);
        } else {
            drawCentered(canvas, idleDrawable);
        }
    }
}

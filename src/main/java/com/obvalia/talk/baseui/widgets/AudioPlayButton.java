/*
 * A view that plays one audio URL through the shared VoicePlayer and draws its state. It shows a
 * still icon when idle, a rotating loading icon over it while preparing, a cycling frame animation
 * while playing, and optional text. A click passes the optional AudioStatusListener gate and then
 * calls play or stop. The player reports back through onStatusChanged, which switches animations
 * and the playing flag. userInitiated is true only while play or stop is running, so an idle
 * status arriving during those calls does not report onPlayFinished. Attach and detach re-register
 * the listener and restart whichever animation flag is still set.
 */
package com.obvalia.talk.baseui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.utils.voice.VoicePlayer;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerStatus;
import com.obvalia.utils.AndroidPlatformUtil;

public class AudioPlayButton extends View implements VoicePlayer.OnStatusChangedListener {

    public interface AudioStatusListener {
        boolean onBeforePlay(boolean beforePlayStatus);

        void onPlayFinished(AudioPlayButton button);
    }

    /**
     * Set in play before the player answers, so a second click toggles to stop even while still
     * preparing.
     */
    private boolean playing = false;

    private String audioUrl;
    private String text;
    private Paint paint;
    private Drawable defaultDrawable = null;

    /**
     * Integer.MAX_VALUE marks "not set"; onDraw then falls back to the view's centre.
     */
    private int centerX = Integer.MAX_VALUE;
    private int centerY = Integer.MAX_VALUE;

    private boolean pictureAnimating = false;
    private int currentPictureIndex = 0;
    private ObjectAnimator pictureAnimator = null;
    /**
     * The frames cycled while playing; loadIcons replaces the drawables in pictures.
     */
    private int[] pictureIds = new int[]{R.drawable.icon_read_audio_play_1,
            R.drawable.icon_read_audio_play_2, R.drawable.icon_read_audio_play_3};
    private Drawable[] pictures = new Drawable[pictureIds.length];

    /**
     * Same MAX_VALUE sentinel; unset coordinates fall back to horizontal centre and a computed
     * vertical position.
     */
    private int textX = Integer.MAX_VALUE;
    private int textY = Integer.MAX_VALUE;

    private boolean loadingAnimating = false;
    private float loadingProgress = 0;
    private ObjectAnimator loadingAnimator = null;
    private Drawable loadingDrawable = null;
    private AudioStatusListener statusListener;

    private boolean userInitiated = false;
    /**
     * Once set there is no way to clear it; afterwards stop pauses instead of stopping.
     */
    private boolean stopInPlace = false;

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Drawables are bounded at (0,0,intrinsic size), so translating to the top-left corner centres
     * them, for example a 24x24 icon at (50,50) is drawn from (38,38).
     */
    private void drawCentered(Canvas canvas, Drawable drawable, int x, int y) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int left = x - width / 2;
        int top = y - height / 2;
        canvas.save();
        canvas.translate(left, top);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void init(Context context) {
        Resources resources = getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        int textSize = AndroidPlatformUtil.dpToPx(15.f, context);
        paint.setTextSize(textSize);
        // The third frame image doubles as the still icon shown when not playing.
        loadIcons(pictureIds, R.drawable.icon_read_audio_play_3);

        loadingDrawable = resources.getDrawable(R.drawable.icon_read_loading_white);
        loadingDrawable.setBounds(0, 0, loadingDrawable.getIntrinsicWidth(), loadingDrawable.getIntrinsicHeight());

        this.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoClickHelper.trackClick(v);
                // With no URL the click does nothing beyond tracking.
                if (audioUrl == null || audioUrl.length() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The listener sees the current playing flag before the toggle; returning false
                // cancels the play or stop.
                if (null == statusListener
                        || statusListener.onBeforePlay(playing)) {
                    if (playing) {
                        stop(true);
                    } else {
                        play(true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void startLoadingAnimation() {
        resetAnimations();
        loadingAnimating = true;
        // The property name maps to setLoadingProgress by reflection; 0 to 1 each second becomes
        // one full turn, since onDraw rotates by progress*360.
        loadingAnimator = ObjectAnimator.ofFloat(this, "loadingProgress", 0, 1.0f);
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.start();
    }

    private void startPictureAnimation() {
        resetAnimations();
        pictureAnimating = true;
        // The integer values truncate, so with 3 pictures each index 0 to 2 lasts about 533 ms of
        // the 1600 ms cycle. The final value 3 is rejected by setCurrentPlayingPicture.
        pictureAnimator = ObjectAnimator.ofInt(this, "currentPlayingPicture", 0, pictures.length);
        pictureAnimator.setDuration(400 * 4);
        pictureAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pictureAnimator.setInterpolator(new LinearInterpolator());
        pictureAnimator.start();
    }

    /**
     * Each cancel method already clears its flag and invalidates, so this leaves both flags false
     * and schedules a redraw.
     */
    private void resetAnimations() {
        cancelLoadingAnimation();
        cancelPictureAnimation();
        pictureAnimating = false;
        loadingAnimating = false;
    }

    private void cancelLoadingAnimation() {
        if (null != loadingAnimator) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        loadingAnimating = false;
        this.invalidate();
    }

    private void cancelPictureAnimation() {
        if (null != pictureAnimator) {
            pictureAnimator.cancel();
            pictureAnimator = null;
        }
        pictureAnimating = false;
        this.invalidate();
    }

    // Called by ObjectAnimator through reflection, so it has to be public
    @SuppressWarnings("unused")
    public void setCurrentPlayingPicture(int index) {
        // Out-of-range indexes keep the previous frame but still request a redraw.
        if (index >= 0 && index < pictures.length) {
            currentPictureIndex = index;
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    // Called by ObjectAnimator through reflection, so it has to be public
    @SuppressWarnings("unused")
    public void setLoadingProgress(float progress) {
        this.loadingProgress = progress;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void onStatusChanged(VoicePlayerStatus status) {
        // An idle status ends both animations. onPlayFinished is reported only when the stop did
        // not come from play or stop running on this view.
        if (status == VoicePlayerStatus.kIdle) {
            cancelPictureAnimation();
            cancelLoadingAnimation();
            playing = false;
            if (!userInitiated) {
                // Posting runs the callback on the view's message queue after onStatusChanged has
                // returned.
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (statusListener != null) {
                            statusListener.onPlayFinished(AudioPlayButton.this);
                        }
                    }
                });
            }
        } else if (status == VoicePlayerStatus.kPreparing) {
            startLoadingAnimation();
        } else if (status == VoicePlayerStatus.kPlaying) {
            playing = true;
            startPictureAnimation();
        } else if (status == VoicePlayerStatus.kPause) {
            // Pausing clears the flag without touching the animations; stop handles that itself
            // before pausing.
            playing = false;
        }
    }

    public void setStopInPlace() {
        stopInPlace = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play(boolean userInitiated) {
        playing = true;
        this.userInitiated = userInitiated;
        // The listener is registered under the URL before playing, so status changes for this URL
        // reach onStatusChanged.
        VoicePlayer.getInstance().registerListener(audioUrl, this);
        VoicePlayer.getInstance().play(getContext(), audioUrl);
        // Reset immediately, so only status changes raised during the play call see true.
        this.userInitiated = false;
    }

    /**
     * A defaultIcon of 0 keeps the previous still icon. Every drawable gets bounds at its
     * intrinsic size, which drawCentered relies on.
     */
    public void loadIcons(int[] icons, int defaultIcon) {
        pictures = new Drawable[icons.length];
        Resources resources = getResources();

        for (int i = 0; i < pictures.length; i++) {
            Drawable drawable = resources.getDrawable(icons[i]);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            pictures[i] = drawable;
        }
        if (defaultIcon != 0) {
            defaultDrawable = resources.getDrawable(defaultIcon);
            defaultDrawable.setBounds(0, 0, defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight());
        }
    }

    public void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public void setTextPosition(int x, int y) {
        // Left alignment makes textX the left edge of the text; the default centre alignment pairs
        // with the width/2 fallback.
        paint.setTextAlign(Paint.Align.LEFT);
        textX = x;
        textY = y;
    }

    public void stop(boolean userInitiated) {
        playing = false;
        this.userInitiated = userInitiated;
        // Animations are cleared before the player is told, so the view stops animating at once.
        resetAnimations();
        if (stopInPlace) {
            VoicePlayer.getInstance().pause();
        } else {
            this.invalidate();
            VoicePlayer.getInstance().stop();
        }
        this.userInitiated = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The player is only told about this view when a URL has been set.
        if (audioUrl != null) {
            VoicePlayer.getInstance().registerListener(audioUrl, this);
        }
        // The flags survive detach, so the animation that was running before detach restarts; the
        // picture animation wins if both were set.
        if (pictureAnimating) {
            startPictureAnimation();
        } else if (loadingAnimating) {
            startLoadingAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VoicePlayer.getInstance().unregisterListener(audioUrl, this);
        // The flags stay set so onAttachedToWindow can restart the matching animation.
        if (null != loadingAnimator) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        if (null != pictureAnimator) {
            pictureAnimator.cancel();
            pictureAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // setCenter always sets both coordinates together, so centerX alone shows whether a custom
        // centre exists.
        int cx = centerX == Integer.MAX_VALUE ? width / 2 : centerX;
        int cy = centerX == Integer.MAX_VALUE ? height / 2 : centerY;
        if (pictureAnimating) {
            drawCentered(canvas, pictures[currentPictureIndex], cx, cy);
        } else {
            drawCentered(canvas, defaultDrawable, cx, cy);
        }
        // The loading icon is drawn over the still icon and rotated about the same centre.
        if (loadingAnimating && loadingDrawable != null) {
            canvas.save();
            canvas.rotate(loadingProgress * 360, cx, cy);
            drawCentered(canvas, loadingDrawable, cx, cy);
            canvas.restore();
        }
        if (text != null && text.length() > 0) {
            int textW = (int) paint.measureText(text);
            int textH = (int) paint.getTextSize();
            int tempTextX = (textX == Integer.MAX_VALUE) ? width / 2 : textX;
            // drawText takes a baseline; for example height 100 and a 45 px text size give y = 27.
            int tempTextY = (textY == Integer.MAX_VALUE) ? (height - textH) / 2 : textY;
            canvas.drawText(text, tempTextX, tempTextY, paint);
        }
    }

    /**
     * Consulted on every click and told when playback ends without a direct call.
     */
    public void setAudioStatusListener(AudioStatusListener audioStatusListener) {
        this.statusListener = audioStatusListener;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        // The new colour shows on the next redraw; no invalidate is requested here.
        paint.setColor(color);
    }
}

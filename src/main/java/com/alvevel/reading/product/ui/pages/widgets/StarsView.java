/*
 * Draws a row of scoreLevel copies of one star drawable and can animate them in with a sound.
 * setScore stores the level and resets any running animation so every star shows fully. It can
 * then start a 725 ms linear animator whose per-frame value drives updateStars. updateStars fills
 * the shared starAlphas and starScales arrays that onDraw reads. onMeasure reserves extra space
 * around the row so stars scaled up to 1.2 are not clipped.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.alvevel.reading.R;
import com.obvalia.talk.baseservice.util.PlaySoundUtil;
import com.obvalia.utils.AndroidPlatformUtil;

public class StarsView extends View {
    /**
     * Shared by measuring and drawing; its bounds are fixed at its intrinsic size, so each star is
     * drawn at the origin and placed by canvas translation.
     */
    private Drawable starDrawable;

    /**
     * Horizontal gap between adjacent stars, 2 dp converted to pixels in init.
     */
    private int spacing;
    private int maxStarCount;
    private int scoreLevel;

    /**
     * Its value runs from 0 to 725 over 725 ms with a linear interpolator, so animatedValue is
     * roughly the elapsed milliseconds.
     */
    private ValueAnimator animator;
    private int animatedValue;

    /**
     * Per-star alpha (0 to 255) and scale, indexed by position in the row; updateStars and
     * resetStars write them and onDraw reads them.
     */
    private int[] starAlphas;
    private float[] starScales;

    public StarsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final Context context = getContext();
        spacing = AndroidPlatformUtil.dpToPx(2.0F, context);
        starDrawable = context.getResources().getDrawable(R.drawable.icon_star_48);
        starDrawable.setBounds(0, 0, starDrawable.getIntrinsicWidth(), starDrawable.getIntrinsicHeight());
        // updateStars writes indices 0 to 2 in every branch, so the arrays must hold at least
        // three entries.
        maxStarCount = 3;
        starAlphas = new int[maxStarCount];
        starScales = new float[maxStarCount];
    }

    private void updateAnimatedValue(ValueAnimator animation) {
        animatedValue = (int) animation.getAnimatedValue();
        updateStars();
        invalidate();
    }

    // Stars fade and grow in one after another, each overshooting to 1.2 and settling back to 1.0
    private void updateStars() {
        // Each star fades in over 200 ms while growing linearly to 1.2, then shrinks to 1.0 over
        // 125 ms, and successive stars start 200 ms apart. For example, at 100 star 0 has alpha
        // 100/200*255 = 127 and scale 0.6.
        if (animatedValue < 200) {
            starAlphas[0] = (int) (animatedValue / 200.0f * 255);
            starScales[0] = animatedValue / 200.0f * 1.2f;
            starAlphas[1] = 0;
            starScales[1] = 0;
            starAlphas[2] = 0;
            starScales[2] = 0;
        } else if (animatedValue < 325) {
            starAlphas[0] = 255;
            // Star 0 shrinks from 1.2 to 1.0 between 200 and 325; at 262.5 its scale is 1.2 -
            // 0.5*0.2 = 1.1.
            starScales[0] = 1.2f - (animatedValue - 200.0f) / (325.0f - 200.0f) * 0.2f;
            starAlphas[1] = (int) ((animatedValue - 200) / 200.0f * 255);
            starScales[1] = (animatedValue - 200) / 200.0f * 1.2f;
            starAlphas[2] = 0;
            starScales[2] = 0;
        } else if (animatedValue < 400) {
            // Star 1 keeps growing until 400, where its alpha reaches 255 and its scale 1.2, which
            // is where the next branch starts it.
            starAlphas[0] = 255;
            starScales[0] = 1.0f;
            starAlphas[1] = (int) ((animatedValue - 200) / 200.0f * 255);
            starScales[1] = (animatedValue - 200) / 200.0f * 1.2f;
            starAlphas[2] = 0;
            starScales[2] = 0;
        } else if (animatedValue < 525) {
            starAlphas[0] = 255;
            starScales[0] = 1.0f;
            starAlphas[1] = 255;
            starScales[1] = 1.2f - (animatedValue - 400.0f) / (525.0f - 400.0f) * 0.2f;
            starAlphas[2] = (int) ((animatedValue - 400.0f) / 200.0f * 255);
            starScales[2] = (animatedValue - 400.0f) / 200.0f * 1.2f;
        } else if (animatedValue < 600) {
            starAlphas[0] = 255;
            starScales[0] = 1.0f;
            starAlphas[1] = 255;
            starScales[1] = 1.0f;
            starAlphas[2] = (int) ((animatedValue - 400.0f) / 200.0f * 255);
            starScales[2] = (animatedValue - 400.0f) / 200.0f * 1.2f;
        } else {
            starAlphas[0] = 255;
            starScales[0] = 1.0f;
            starAlphas[1] = 255;
            starScales[1] = 1.0f;
            starAlphas[2] = 255;
            // The animator ends at 725, so this last shrink reaches exactly 1.0 on the final
            // frame.
            starScales[2] = 1.2f - (animatedValue - 600.0f) / (725.0f - 600.0f) * 0.2f;
        }
    }

    private void startAnimation() {
        // The duration equals the value range and the interpolator is linear, so the value tracks
        // elapsed milliseconds one to one.
        animator = ValueAnimator.ofInt(0, 525 + 200);
        animator.setDuration(525 + 200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener((animation -> updateAnimatedValue(animation)));
        animator.start();

        // Only levels 1, 2 and 3 play a sound; any other level animates silently.
        switch (scoreLevel) {
            case 1:
                PlaySoundUtil.playRawSound(getContext(), R.raw.score_average);
                break;
            case 2:
                PlaySoundUtil.playRawSound(getContext(), R.raw.score_good);
                break;
            case 3:
                PlaySoundUtil.playRawSound(getContext(), R.raw.score_excellent);
                break;
        }

    }

    /**
     * Cancels a running animator so its update listener stops overwriting the arrays, then shows
     * every star at full alpha and normal scale. This is the final state when setScore is called
     * without animation.
     */
    private void resetStars() {
        if (this.animator != null) {
            if (this.animator.isRunning()) {
                this.animator.cancel();
            }
        }
        this.animator = null;
        for (int i = 0; i < starAlphas.length; i++) {
            starAlphas[i] = 255;
            starScales[i] = 1.0f;
        }
        invalidate();
    }

    /**
     * The stored level is the number of stars onDraw draws; they are then shown at once or
     * animated in.
     */
    public void setScore(int score, boolean animate) {
        this.scoreLevel = score;
        resetStars();
        if (animate) {
            startAnimation();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int intrinsicWidth = starDrawable.getIntrinsicWidth();
        final int intrinsicHeight = starDrawable.getIntrinsicHeight();

        // Stars start a third of a star inside the top-left corner. This margin covers the 1.2
        // scale, which adds a tenth of the star's size on each side of the pivot.
        int left = intrinsicWidth / 3;
        int top = intrinsicHeight / 3;
        final float pivotX = intrinsicWidth / 2.0f;
        final float pivotY = intrinsicHeight / 2.0f;

        for (int i = 0; i < scoreLevel; i++) {
            // Stars appear in order, so a fully transparent star means every later one is too, and
            // drawing stops there. At animation value 0 nothing is drawn.
            if (starAlphas[i] == 0) {
                return;
            }
            canvas.save();
            canvas.translate(left, top);
            // Scaling around the star's center keeps it in place while it grows and shrinks.
            canvas.scale(starScales[i], starScales[i], pivotX, pivotY);
            starDrawable.setAlpha(starAlphas[i]);
            starDrawable.draw(canvas);
            canvas.restore();
            left += intrinsicWidth + spacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is maxStarCount stars plus the gaps plus one extra star width, and height adds two
        // thirds of a star, as margin for scaled-up stars. For example, 3 stars 100 px wide with 4
        // px spacing give 300 + 8 + 100 = 408.
        int width = starDrawable.getIntrinsicWidth() * maxStarCount + (maxStarCount - 1) * spacing + starDrawable.getIntrinsicWidth();
        int height = starDrawable.getIntrinsicHeight() + starDrawable.getIntrinsicHeight() * 2 / 3;

        setMeasuredDimension(width, height);
    }

    public void setMaxStarCount(int maxStarCount) {
        this.maxStarCount = maxStarCount;
        // The arrays never shrink below three entries because updateStars writes indices 0 to 2
        // unconditionally.
        this.starAlphas = new int[Math.max(maxStarCount, 3)];
        this.starScales = new float[Math.max(maxStarCount, 3)];
        requestLayout();
    }
}

/*
 * Draws a burst of ribbon icons that spread outward from a point 60dp above screen centre during a
 * four-second animation. startAnimation loads the six icon drawables, builds 20 ribbons and starts
 * an ObjectAnimator that drives the "position" property from 0 to 4000. Each setPosition call
 * turns that value into elapsed seconds, recomputes every ribbon's offsets and requests a redraw.
 * onDraw then paints each ribbon at the base point plus its offsets. startAnimation must run
 * before any ribbon is drawn, because drawables stays null until then.
 */
package com.obvalia.cabin.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.cabin.R;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class SprayView extends View {
    private final int[] ribbonIconIds = {R.drawable.icon_ribbon_1,
            R.drawable.icon_ribbon_2,
            R.drawable.icon_ribbon_3,
            R.drawable.icon_ribbon_4,
            R.drawable.icon_ribbon_5,
            R.drawable.icon_ribbon_6};
    private ObjectAnimator animator;
    private Drawable[] drawables;
    /**
     * Field initializers use the application context, so the emission point is fixed once per
     * instance, from the whole screen rather than this view's own size.
     */
    private int baseY = AndroidPlatformUtil.getScreenHeight(BaseApp.getApplication()) / 2 - AndroidPlatformUtil.dpToPx(60, BaseApp.getApplication());
    private int baseX = AndroidPlatformUtil.getScreenWidth(BaseApp.getApplication()) / 2;

    public SprayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private final ArrayList<Ribbon> ribbons = new ArrayList<>();

    private static class Ribbon {
        int iconIndex;
        int offsetX;
        int offsetY;
        int range;
        int duration;
    }

    // Horizontal drift: integral of a velocity decaying as e^(-0.3t)
    private void updateRibbonX(Ribbon ribbon, float position) {
        // Uses t in seconds, and the sign of range sets left or right; e.g. range 100 at t=1 gives
        // 100/0.3*(1-0.741) ≈ 86.
        ribbon.offsetX = (int) (ribbon.range / 0.3f * (1 - Math.pow(Math.E, position * 0.3f * -1)));
    }

    // Vertical offset: decaying launch velocity minus a constant downward drift
    private void updateRibbonY(Ribbon ribbon, float position) {
        // Positive offsetY means up, because getRibbonPosition negates it; e.g. duration 750 at
        // t=1 gives (0.982/4)*1000 - 250 ≈ -4.6, truncated to -4.
        ribbon.offsetY = (int) ((1 - Math.pow(Math.E, position * 4 * -1)) / 4.0 * (ribbon.duration + 250f) - position * 1000 / 4);
    }

    private void drawRibbon(Canvas canvas, Ribbon ribbon, int index) {
        Pair<Integer, Integer> position = getRibbonPosition(ribbon, index);
        // save/restore keeps each ribbon's translate from carrying over to the next ribbon.
        canvas.save();
        canvas.translate(position.first, position.second);
        drawables[ribbon.iconIndex].draw(canvas);
        canvas.restore();
    }

    private void createRibbons() {
        // Flipping up on each pass gives even indexes a positive speed and odd indexes a negative
        // one, so ribbons alternate sides.
        boolean up = true;
        for (int i = 0; i < 20; i++) {
            Ribbon ribbon = new Ribbon();
            initRibbon(ribbon, up, i);
            up = !up;
            ribbons.add(ribbon);
        }
    }

    private void loadDrawables() {
        drawables = new Drawable[ribbonIconIds.length];
        for (int i = 0; i < ribbonIconIds.length; i++) {
            int id = ribbonIconIds[i];
            Drawable drawable = ContextCompat.getDrawable(
                    getContext(), id);
            // Bounds start at 0,0, so the translate in drawRibbon places the icon's top-left
            // corner.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawables[i] = drawable;
        }
    }

    private void initRibbon(Ribbon ribbon, boolean up, int index) {
        // Speed grows with index from 0.0175 (index 0) to 0.35 (index 19); e.g. index 9 gives
        // 10/20*0.35 = 0.175.
        float averageSpeed = (float) (index * 1d + 1) / 20 * 0.35f;
        averageSpeed = averageSpeed * (up ? 1 : -1);

        // The ratio is only above 0.5 for up ribbons with index 10 or more, and these get
        // 500–1000; every other ribbon gets 500–1500.
        if (averageSpeed / 0.35f > 0.5) {
            ribbon.duration = (int) (Math.random() * 500 + 500);
        } else {
            ribbon.duration = (int) (Math.random() * 1000 + 500);
        }
        // Keeps the speed's sign; e.g. 0.175 * 1000 = 175.
        ribbon.range = (int) (averageSpeed * ribbon.duration);
        // Math.random() is below 1, so the index falls in 0..5.
        ribbon.iconIndex = (int) (Math.random() * ribbonIconIds.length);
        ribbon.offsetX = 0;
        ribbon.offsetY = 0;
    }

    private Pair<Integer, Integer> getRibbonPosition(Ribbon ribbon, int index) {
        int startXPlus = index;
        // Offsets are treated as dp and converted to pixels; index is added as raw pixels.
        int x = baseX + AndroidPlatformUtil.dpToPx(ribbon.offsetX, getContext()) + startXPlus;
        int y = baseY + AndroidPlatformUtil.dpToPx(ribbon.offsetY * -1, getContext());
        return new Pair<>(x, y);
    }

    public void startAnimation() {
        loadDrawables();
        createRibbons();
        // The animator finds setPosition by its property name through reflection; values 0..4000
        // over 4000 ms work out to milliseconds.
        animator = ObjectAnimator.ofInt(this, "position", 0, 4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(4000);
        animator.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every ribbon is drawn with index 0, so none gets an extra horizontal shift.
        for (int i = 0; i < ribbons.size(); i++) {
            Ribbon ribbon = ribbons.get(i);
            int index = ribbons.size() / 2;
            drawRibbon(canvas, ribbon, 0);
        }
    }

    @Keep
    public void setPosition(int value) {
        for (int i = 0; i < ribbons.size(); i++) {
            Ribbon ribbon = ribbons.get(i);
            updateRibbonX(ribbon, value / 1000f);
            updateRibbonY(ribbon, value / 1000f);
        }
        // Schedules the redraw for the next animation frame, and the call is allowed from any
        // thread.
        ViewCompat.postInvalidateOnAnimation(this);
    }
}

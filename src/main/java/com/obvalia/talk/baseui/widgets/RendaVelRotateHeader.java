/*
 * Shows a single 20 dp rotating icon as a refresh header or footer. The constructor builds the
 * image and a reusable rotate animation. a() starts the animation on the image, and e() clears it
 * and returns 100. The state, drag and move callbacks are empty, so the icon looks the same at
 * every stage until refreshing begins.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.obvalia.talk.baseui.R;
import com.obvalia.utils.AndroidPlatformUtil;

public class RendaVelRotateHeader extends LinearLayout implements RefreshHeader, RefreshFooter {
    private ImageView rotateImage;
    /**
     * Built once and restarted by each a(), so every refresh spins with the same settings.
     */
    private Animation rotateAnimation;

    public RendaVelRotateHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int iconSize = AndroidPlatformUtil.dpToPx(20, context);
        rotateImage = new ImageView(context);
        rotateImage.setImageResource(R.drawable.default_ptr_rotate);
        addView(rotateImage, new LayoutParams(iconSize, iconSize));
        // One turn a second about the image's centre, repeated until e() clears it.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void a(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        rotateImage.startAnimation(rotateAnimation);
    }

    @Override
    public int e(@NonNull RefreshLayout layout, boolean success) {
        // Clearing the animation returns the icon to its unrotated pose, since a view animation
        // does not change the view's own rotation.
        rotateImage.clearAnimation();
        return 100;//延迟100毫秒之后再弹回
    }

    @Override
    public void h(@NonNull RefreshKernel kernel, int height, int extra) {
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.d;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * State changes are ignored, so the look changes only through a() and e().
     */
    @Override
    public void k(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public boolean o() {
        return false;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void m(float percent, int offset, int height) {

    }

    @Override
    public void p(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void s(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    /**
     * Returns false for either value of noMoreData.
     */
    @Override
    public boolean c(boolean noMoreData) {
        return false;
    }
}

package com.obvalia.talk.baseui.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Used both as header and footer. It shows only a rotating image, with no text.
 */
public class RendaVelRotateHeader extends LinearLayout implements RefreshHeader, RefreshFooter {
    private ImageView rotateImage;
    private Animation rotateAnimation;

    protected RendaVelRotateHeader() {
        super(null);
    }

    @Override
    public void a(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // rotateAnimation runs until e() calls clearAnimation.
        rotateImage.startAnimation(rotateAnimation);
    }

    @Override
    public int e(@NonNull RefreshLayout layout, boolean success) {
        rotateImage.clearAnimation();
        return 100;//延迟100毫秒之后再弹回
    }

    @Override
    public void h(@NonNull RefreshKernel kernel, int height, int extra) {
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Same SpinnerStyle value as the other headers in this package.
        return SpinnerStyle.d;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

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

    @Override
    public boolean c(boolean noMoreData) {
        // Returns false for every noMoreData value.
        return false;
    }
}

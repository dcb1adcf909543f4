/*
 * Horizontal SmartRefresh component, usable as header or footer, that shows a looping Lottie
 * loading animation. The constructor inflates the layout into the view and loads the animation.
 * a() starts playback, and onFinish cancels it and rewinds to the first frame. The remaining
 * callbacks leave the view unchanged.
 */
package com.obvalia.talk.baseui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.horizontal.HorizontalComponent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.obvalia.talk.baseui.R;

public class HorRefreshLottieHeader extends HorizontalComponent implements RefreshHeader, RefreshFooter {

    LottieAnimationView lottieView;

    public HorRefreshLottieHeader(Context context) {
        // Passes null attributes and no default style to the full constructor.
        this(context,  null, 0);
    }

    public HorRefreshLottieHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookup below searches its children.
        View rooView = layoutInflater.inflate(R.layout.baseui_hor_loading_lottie, this);

        lottieView = rooView.findViewById(R.id.loading_lottie);
        lottieView.setAnimation(R.raw.loading_process);
        // ObjectAnimator.INFINITE is reused as the repeat count, so the animation loops until
        // cancelled in onFinish.
        lottieView.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // 直接返回 false 不刷新样式
        return false;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.d;
    }

    @NonNull
    @Override
    public View getView() {
        // The component is itself the view the refresh layout places.
        return this;
    }

    // 可以用来自定义 水平拖动
    @Override
    public boolean isSupportHorizontalDrag() {
        // Returns false for every call.
        return false;
    }

    // 初始化完成的 回调
    @Override
    public void onInitialized(RefreshKernel kernel, int width, int maxDragWidth) {
    }

    @Override
    public void p(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void a(RefreshLayout layout, int height, int maxDragHeight) {
        // Because the repeat count is infinite, playback continues until onFinish.
        lottieView.playAnimation();
    }

    /**
     * Drag progress is not reflected; the animation only runs between a() and onFinish.
     */
    @Override
    public void onHorizontalDrag(float percentY, int offsetY, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int width, int maxDragWidth) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        lottieView.cancelAnimation();
        // Rewinding here makes the next a() call start from the first frame.
        lottieView.setProgress(0);
        // Returns 0, meaning no extra delay is asked for before finishing.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}

/*
 * Shows a looping Lottie loading animation as a refresh header or footer for the
 * SmartRefreshLayout interfaces. The constructor inflates the layout into this view and sets the
 * animation to repeat forever. a() starts playback and e() stops and rewinds it; the other
 * callbacks are empty or return a fixed value.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.obvalia.talk.baseui.R;

public class RefreshLottieHeader extends LinearLayout implements RefreshHeader, RefreshFooter {
    LottieAnimationView lottieView;

    /**
     * Only a Context constructor exists, so this view is created in code rather than inflated from
     * XML.
     */
    public RefreshLottieHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this view, so headerView is this view
        // itself and the lookup searches the inflated children.
        View headerView = inflater.inflate(R.layout.baseui_loading_lottie, this);
        lottieView = headerView.findViewById(R.id.loading_lottie);
        lottieView.setAnimation(R.raw.loading_process);
        lottieView.setRepeatCount(LottieDrawable.INFINITE);

    }
    @Override
    public void a(RefreshLayout layout, int height, int maxDragHeight) {
        lottieView.playAnimation();
    }

    @Override
    public int e(RefreshLayout layout, boolean success) {
        lottieView.cancelAnimation();
        lottieView.setProgress(0);
        return 0;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.d;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void k(RefreshLayout layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void h(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public boolean o() {
        return false;
    }

    @Override
    public void m(float percent, int offset, int height) {

    }

    @Override
    public void s(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void p(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public boolean c(boolean noMoreData) {
        return false;
    }
}

/*
 * Builds a classic pull-to-refresh header in code: a 20 dp arrow, a 20 dp progress image and a
 * title, laid out in a centered row. k() drives the views from the refresh state, a() starts the
 * progress drawable, and e() stops it and shows a result title. The remaining callbacks are empty,
 * apart from o() returning false and getView returning this.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.obvalia.talk.baseui.R;
import com.obvalia.utils.AndroidPlatformUtil;

/**
 * 经典下拉刷新头部
 */

public class RendaVelClassicsHeader extends LinearLayout implements RefreshHeader {
    /**
     * Classic pull-to-refresh header with an arrow, a loading image and a title, all made by the
     * constructor.
     */
    private ImageView arrowImage;
    private ImageView loadingImage;
    /**
     * Shared by a() and e(), which start and stop it; the loading image only displays it.
     */
    private ProgressDrawable progressDrawable;
    private TextView titleText;

    public RendaVelClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int iconSize = AndroidPlatformUtil.dpToPx(20, context);
        arrowImage = new ImageView(context);
        arrowImage.setImageResource(R.mipmap.arrow_down);
        addView(arrowImage, new LayoutParams(iconSize, iconSize));
        // The loading image turns the progress drawable and is shown only while refreshing.
        progressDrawable = new ProgressDrawable();
        loadingImage = new ImageView(context);
        loadingImage.setImageDrawable(progressDrawable);
        loadingImage.setVisibility(View.GONE);
        addView(loadingImage, new LayoutParams(iconSize, iconSize));
        titleText = new TextView(context);
        // The title starts with the same text that k() sets for None and PullDownToRefresh.
        titleText.setText("\u4e0b\u62c9\u5237\u65b0");
        addView(titleText);
    }

    @Override
    public void a(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        progressDrawable.start();
    }

    @Override
    public int e(@NonNull RefreshLayout layout, boolean success) {
        // Picks one of two result titles by success and hides the progress image; the arrow stays
        // hidden until k() reaches None or PullDownToRefresh again.
        progressDrawable.stop();
        loadingImage.setVisibility(View.GONE);
        if (success) {
            titleText.setText("\u5237\u65b0\u5b8c\u6210");
        } else {
            titleText.setText("\u5237\u65b0\u5931\u8d25");
        }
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

    @Override
    public void k(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Each case sets only the views it names. ReleaseToRefresh turns the arrow to 180 degrees
        // and the pull states animate it back to 0, while states outside these cases leave the
        // views as they were.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText("\u4e0b\u62c9\u5237\u65b0");
                arrowImage.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
                arrowImage.animate().rotation(0);
                break;
            // Refreshing swaps the arrow for the progress image, whose animation a() starts.
            case Refreshing:
                titleText.setText("\u6b63\u5728\u5237\u65b0");
                loadingImage.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.GONE);
                break;
            case ReleaseToRefresh:
                titleText.setText("\u677e\u5f00\u5237\u65b0");
                arrowImage.animate().rotation(180);
                break;
            default:
                break;
        }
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
}

/*
 * Loading layout for the cydevex pull-to-refresh widget that replaces the default content with a
 * centred, looping Lottie view. When refreshing starts, a hidden Lottie view is revealed after 500
 * ms. onReset cancels any pending reveal and hides the view again. startAnimation and
 * stopAnimation play and cancel the animation.
 */
package com.obvalia.talk.baseui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.cydevex.ui.widget.pulltorefresh.internal.LoadingLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.obvalia.talk.baseui.R;

public class LottieLoadingLayout extends LoadingLayout {

	private final LottieAnimationView lottieView;

	private Runnable pendingReveal;

	public LottieLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// The default children of the inner layout are removed before the Lottie layout is
		// inflated into it.
		innerLayout.removeAllViews();

		LayoutInflater.from(context).inflate(R.layout.baseui_pull_to_lottie_header_vertical, innerLayout, true);

		lottieView = (LottieAnimationView) findViewById(R.id.lottieView);
		lottieView.setAnimation(R.raw.loading_process);
		lottieView.setRepeatCount(ObjectAnimator.INFINITE);
		// The cast requires the Lottie view's parent in the inflated layout to be a FrameLayout.
		// The params are changed in place and apply at the next layout pass.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lottieView.getLayoutParams();
		layoutParams.gravity = Gravity.CENTER;
	}

	@Override
	public void onReset() {
		super.onReset();
		// Removing the pending reveal first stops a reveal scheduled by onRefreshing from showing
		// the view after the reset.
		lottieView.removeCallbacks(pendingReveal);
		if (lottieView.getVisibility() == View.VISIBLE) {
			// INVISIBLE rather than GONE matters, because onRefreshing only schedules a reveal for
			// an INVISIBLE view.
			lottieView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPullToRefresh() {
	}

	@Override
	protected int getDefaultDrawableResId() {
		// The base class requires a default drawable, but onLoadDrawable discards it.
		return R.drawable.default_ptr_rotate;
	}

	@Override
	protected void onLoadDrawable(Drawable imageDrawable) {
		// No need to do anything, as there's no image.
	}

	@Override
	protected void onPull(float scaleOfLayout) {
	}

	@Override
	protected void onReleaseToRefresh() {
	}

	@Override
	protected void startAnimation() {
		if (lottieView != null) {
			lottieView.playAnimation();
		}
	}

	@Override
	protected void stopAnimation() {
		if (lottieView != null) {
			lottieView.cancelAnimation();
		}
	}

	@Override
	public void onRefreshing() {
		super.onRefreshing();
		// A view that is still visible from inflation shows at once with no delay.
		if (View.INVISIBLE == lottieView.getVisibility()) {
			pendingReveal = new Runnable() {
				@Override
				public void run() {
					lottieView.setVisibility(View.VISIBLE);
				}
			};
			// A refresh that resets within 500 ms never shows the animation.
			lottieView.postDelayed(pendingReveal, 500);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (lottieView != null) {
			// Only playback is cancelled here; visibility and any pending reveal are left as they
			// are.
			lottieView.cancelAnimation();
		}
	}
}

package cn.cydevex.ui.widget.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import cn.cydevex.common_lib.R;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;

/**
 * The loading layout used when no default creator is set: one line of text telling the state.
 */
public class TextLoadingLayout extends LoadingLayout {

    private final TextView label;

    public TextLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                             PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        innerLayout.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onReset();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }

    @Override
    protected void onLoadDrawable(Drawable imageDrawable) {
    }

    @Override
    protected void onPull(float scaleOfLayout) {
    }

    @Override
    protected void onPullToRefresh() {
        label.setText(mode == PullToRefreshBase.Mode.PULL_FROM_END
                ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
    }

    @Override
    protected void onReleaseToRefresh() {
        label.setText(R.string.pull_to_refresh_release_label);
    }

    @Override
    public void onRefreshing() {
        super.onRefreshing();
        label.setText(R.string.pull_to_refresh_refreshing_label);
    }

    @Override
    public void onReset() {
        super.onReset();
        if (label != null) {
            onPullToRefresh();
        }
    }

    @Override
    protected void startAnimation() {
    }

    @Override
    protected void stopAnimation() {
    }
}

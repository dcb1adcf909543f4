/*
 * Holds typed references to the podcast list screen's views: an empty-state container with its tip
 * text, a navigation bar and a QueryListView. The protected constructor stores each view once, and
 * MomentsViewPodcastFragmentBindingImpl passes them in from its mapped slots.
 */
package cn.obvalia.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout moments_view_podcast_fragment: a list of moments with its empty hint.
 */
public abstract class MomentsViewPodcastFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout emptyView;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView queryListView;

    @NonNull
    public final android.widget.TextView tvEmptyTip;

    /**
     * Order matches slots 1 to 4 of the subclass's id table, with emptyView first.
     */
    protected MomentsViewPodcastFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout emptyView, com.obvalia.talk.baseui.widgets.NavigationBarNew navBar, cn.cydevex.ui.widget.queryview.QueryListView queryListView, android.widget.TextView tvEmptyTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.navBar = navBar;
        this.queryListView = queryListView;
        this.tvEmptyTip = tvEmptyTip;
    }
}

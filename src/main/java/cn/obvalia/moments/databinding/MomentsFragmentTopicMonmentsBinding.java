/*
 * Holds typed references to the topic moments screen's views: a navigation bar, a QueryListView
 * and a plain View named as a share anchor. Each is stored once by the protected constructor,
 * which MomentsFragmentTopicMonmentsBindingImpl calls.
 */
package cn.obvalia.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout moments_fragment_topic_monments: a topic's moments.
 */
public abstract class MomentsFragmentTopicMonmentsBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView queryListView;

    @NonNull
    public final android.view.View shareAnchorView;

    /**
     * Argument order matches slots 1 to 3 in the subclass's id table.
     */
    protected MomentsFragmentTopicMonmentsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.obvalia.talk.baseui.widgets.NavigationBarNew navBar, cn.cydevex.ui.widget.queryview.QueryListView queryListView, android.view.View shareAnchorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
        this.queryListView = queryListView;
        this.shareAnchorView = shareAnchorView;
    }
}

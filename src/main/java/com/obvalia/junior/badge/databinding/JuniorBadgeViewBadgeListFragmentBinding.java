/*
 * Gives typed access to four views of the badge list layout: a loading frame, a JuniorLoadingView,
 * a notes view and a recycler view. Instances are made by the inflate overloads, which resolve to
 * inflateInternal with R.layout.junior_badge_view_badge_list_fragment, or by bind for an already
 * inflated view of that layout. Overloads without a component use DataBindingUtil's default one,
 * and the one-argument inflate also passes no parent and no attachment.
 */
package com.obvalia.junior.badge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.badge.R;

public abstract class JuniorBadgeViewBadgeListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View frameLoading;
    @NonNull
    public final com.obvalia.junior.widget.JuniorLoadingView loadingView;
    @NonNull
    public final android.view.View notes;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Views are taken in alphabetical field order, so a subclass must map each located view to its
     * matching position.
     */
    protected JuniorBadgeViewBadgeListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View frameLoading
        , com.obvalia.junior.widget.JuniorLoadingView loadingView
        , android.view.View notes
        , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLoading = frameLoading;
        this.loadingView = loadingView;
        this.notes = notes;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static JuniorBadgeViewBadgeListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorBadgeViewBadgeListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Each inflate overload ends here, so this is the only place the layout id is named for
        // inflation.
        return ViewDataBinding.<JuniorBadgeViewBadgeListFragmentBinding>inflateInternal(inflater, R.layout.junior_badge_view_badge_list_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorBadgeViewBadgeListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JuniorBadgeViewBadgeListFragmentBinding bind(@NonNull View view) {
        return (JuniorBadgeViewBadgeListFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_badge_view_badge_list_fragment);
    }
}

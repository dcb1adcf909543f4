/*
 * Exposes the notes view and recycler view of the award badge list layout as final fields.
 * Instances come from the inflate overloads, all ending in inflateInternal with
 * R.layout.junior_badge_view_award_badge_list_fragment, or from bind for a view already inflated
 * from it. A missing component defaults to DataBindingUtil's default one.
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

public abstract class JuniorBadgeViewAwardBadgeListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View notes;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Each view is assigned once; there are no setters, so the fields stay pointed at the views of
     * this inflated tree.
     */
    protected JuniorBadgeViewAwardBadgeListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View notes
        , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.notes = notes;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static JuniorBadgeViewAwardBadgeListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorBadgeViewAwardBadgeListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorBadgeViewAwardBadgeListFragmentBinding>inflateInternal(inflater, R.layout.junior_badge_view_award_badge_list_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorBadgeViewAwardBadgeListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root: no parent is consulted for layout params and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static JuniorBadgeViewAwardBadgeListFragmentBinding bind(@NonNull View view) {
        return (JuniorBadgeViewAwardBadgeListFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_badge_view_award_badge_list_fragment);
    }
}

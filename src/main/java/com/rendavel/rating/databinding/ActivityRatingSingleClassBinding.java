/*
 * Holds the one view of layout activity_rating_single_class that is handed in by the subclass: its
 * RelativeLayout root.
 */
package com.rendavel.rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_rating_single_class: the root, which holds the rating fragment.
 */
public abstract class ActivityRatingSingleClassBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rootView;

    protected ActivityRatingSingleClassBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout rootView) {
        super(_bindingComponent, _root, _localFieldCount);
        // Set once here; the Impl passes in its mapped slot 0, so rootView is the root view
        // itself.
        this.rootView = rootView;
    }
}

/*
 * Holds the two FrameLayouts of the junior teacher profile screen, stored once by the protected
 * constructor.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_servicer_profile_junior: the container of the junior teacher profile fragment.
 */
public abstract class ActivityServicerProfileJuniorBinding extends ViewDataBinding {
    /**
     * ServicerProfileJuniorActivity puts ServicerProfileJuniorFragment into this container only
     * while it is still empty, so a recreated activity keeps its restored fragment.
     */
    @NonNull
    public final android.widget.FrameLayout flContainer;

    @NonNull
    public final android.widget.FrameLayout rootView;

    protected ActivityServicerProfileJuniorBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout flContainer, android.widget.FrameLayout rootView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.rootView = rootView;
    }
}

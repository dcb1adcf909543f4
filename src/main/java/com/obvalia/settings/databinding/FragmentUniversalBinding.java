/*
 * Abstract binding for fragment_universal that keeps the one view it is passed, the navigation
 * bar, in a public final field after the superclass records the component, root and field count.
 */
package com.obvalia.settings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_universal: its views, in the order the Impl passes them.
 */
public abstract class FragmentUniversalBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;

    protected FragmentUniversalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clNavBar = clNavBar;
    }
}

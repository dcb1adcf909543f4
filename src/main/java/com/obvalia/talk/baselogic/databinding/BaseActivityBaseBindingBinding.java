/*
 * Abstract holder of the three id-bearing views of the page frame layout. A subclass finds the
 * views and passes them to the constructor, which stores each one once, so callers reach them as
 * final fields instead of looking them up.
 */
package com.obvalia.talk.baselogic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of base_activity_base_binding: the page frame that holds the screen's own binding and the loading overlay.
 */
public abstract class BaseActivityBaseBindingBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.AnimationView animationView;

    @NonNull
    public final android.widget.FrameLayout frameLayout;

    @NonNull
    public final android.widget.LinearLayout linearLayout;

    /**
     * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields by it;
     * the concrete subclass passes 0.
     */
    protected BaseActivityBaseBindingBinding(Object _bindingComponent, View _root, int _localFieldCount, com.obvalia.talk.baseui.widgets.AnimationView animationView, android.widget.FrameLayout frameLayout, android.widget.LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.frameLayout = frameLayout;
        this.linearLayout = linearLayout;
    }
}

/*
 * Exposes the message screen's only reachable view, the frame hosting the message list fragment.
 * The generated subclass passes it from its slot array, and the final field is set once.
 */
package com.rendavel.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_message: the container of the message list fragment.
 */
public abstract class ActivityMessageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout messageFragment;

    protected ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout messageFragment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageFragment = messageFragment;
    }
}

package com.obvalia.talk.baseui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_norm_teletext_semiarc (no views are bound by id); the default and landscape
 * layouts share it.
 */
public abstract class DialogNormTeletextSemiarcBinding extends ViewDataBinding {
    protected DialogNormTeletextSemiarcBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

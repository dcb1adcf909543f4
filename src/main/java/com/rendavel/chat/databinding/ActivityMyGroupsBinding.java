package com.rendavel.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_my_groups: the screen finds its views by id, so none is bound here.
 */
public abstract class ActivityMyGroupsBinding extends ViewDataBinding {
    protected ActivityMyGroupsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

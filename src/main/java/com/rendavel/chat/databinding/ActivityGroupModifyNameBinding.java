package com.rendavel.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_group_modify_name: the screen finds its views by id, so none is bound here.
 */
public abstract class ActivityGroupModifyNameBinding extends ViewDataBinding {
    protected ActivityGroupModifyNameBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

/*
 * Abstract binding that exposes the layout's root RelativeLayout as a public final field.
 * Subclasses supply that view through the constructor, together with the binding component, root
 * view and observed-field count, which go on to ViewDataBinding.
 */
package com.rendavel.profile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySetBlackBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout root;

    protected ActivitySetBlackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NoShadowButton bnConfirm
        , android.widget.EditText etComment
        , com.obvalia.talk.baseui.widgets.NavigationBar navBar
        , android.widget.RelativeLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }
}

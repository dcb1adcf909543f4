/*
 * Holds the icon ImageView and label TextView of item_home_top as final fields. The protected
 * constructor sets them once, after ViewDataBinding takes the component, root and local field
 * count, and the Impl subclass supplies both views.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_home_top: its 2 views with ids.
 */
public abstract class ItemHomeTopBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconIv;

    @NonNull
    public final android.widget.TextView labelTv;

    protected ItemHomeTopBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iconIv, android.widget.TextView labelTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconIv = iconIv;
        this.labelTv = labelTv;
    }
}

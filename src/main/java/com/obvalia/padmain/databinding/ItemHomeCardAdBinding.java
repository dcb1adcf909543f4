/*
 * Holds a typed reference to the one view with an id in item_home_card_ad, an ImageView, assigned
 * once by the constructor that a subclass calls with that view.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_home_card_ad: its 1 views with ids.
 */
public abstract class ItemHomeCardAdBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView bgAdImage;

    protected ItemHomeCardAdBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView bgAdImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgAdImage = bgAdImage;
    }
}

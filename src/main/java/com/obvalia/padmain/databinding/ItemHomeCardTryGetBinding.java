/*
 * Keeps the two views of item_home_card_try_get, a LinearLayout and a TextView, as final fields.
 * The protected constructor sets them once, after ViewDataBinding has received the component, root
 * and field count.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_home_card_try_get: its 2 views with ids.
 */
public abstract class ItemHomeCardTryGetBinding extends ViewDataBinding {
    /**
     * The Impl fills this from slot 0, so it is the root view.
     */
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.TextView titleTv;

    protected ItemHomeCardTryGetBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout rootLayout, android.widget.TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleTv = titleTv;
    }
}

package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_item_country: its views, in the order the Impl passes them.
 */
public abstract class ViewItemCountryBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView textCountry;

    protected ViewItemCountryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView textCountry
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textCountry = textCountry;
    }
}

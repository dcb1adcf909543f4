package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_my_wallet: its views, in the order the Impl passes them.
 */
public abstract class ActivityMyWalletBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout rootView;

    protected ActivityMyWalletBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout rootView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootView = rootView;
    }
}

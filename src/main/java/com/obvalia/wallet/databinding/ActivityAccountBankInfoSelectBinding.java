/*
 * Holds the layout's list view and navigation bar as final fields, set once by the constructor
 * that subclasses call with the inflated root.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_account_bank_info_select: its views, in the order the Impl passes them.
 */
public abstract class ActivityAccountBankInfoSelectBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ListView lvData;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    protected ActivityAccountBankInfoSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ListView lvData
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        ) {
        // The superclass takes the binding component, root view and count of observed local fields
        // before the view fields are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.lvData = lvData;
        this.navBar = navBar;
    }
}

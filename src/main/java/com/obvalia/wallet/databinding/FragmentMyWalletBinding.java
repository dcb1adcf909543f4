/*
 * Exposes the layout's navigation bar and query list as public final fields, set once by the
 * constructor from views the Impl has already mapped and cast.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_my_wallet: its views, in the order the Impl passes them.
 */
public abstract class FragmentMyWalletBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 qlDetail;

    /**
     * navBar comes from mapped slot 1, and qlDetail comes from slot 2.
     */
    protected FragmentMyWalletBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , cn.cydevex.ui.widget.queryview.QueryListView2 qlDetail
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
        this.qlDetail = qlDetail;
    }
}

/*
 * Holds the layout's five named views as public final fields, each filled once from the
 * constructor arguments. The Impl casts those arguments out of its mapped array, and the base
 * class keeps the root and the local field count.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_junior_my_wallet: its views, in the order the Impl passes them.
 */
public abstract class FragmentJuniorMyWalletBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnRecharge;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 qlDetail;

    @NonNull
    public final android.widget.TextView textBalance;

    @NonNull
    public final android.widget.RelativeLayout vgImage;

    /**
     * The Impl's super call fixes the argument order, not the slot order. For example, btnRecharge
     * comes first here but sits in slot 4 of the mapped array.
     */
    protected FragmentJuniorMyWalletBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnRecharge
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , cn.cydevex.ui.widget.queryview.QueryListView2 qlDetail
        , android.widget.TextView textBalance
        , android.widget.RelativeLayout vgImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRecharge = btnRecharge;
        this.navBar = navBar;
        this.qlDetail = qlDetail;
        this.textBalance = textBalance;
        this.vgImage = vgImage;
    }
}

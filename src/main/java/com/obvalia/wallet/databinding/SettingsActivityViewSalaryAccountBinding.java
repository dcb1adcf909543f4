/*
 * Exposes the layout's four named views as public final fields assigned once in the constructor: a
 * fragment container, a navigation bar, a currency title and a currency value. The Impl calls the
 * constructor with the views already cast.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_activity_view_salary_account: its views, in the order the Impl passes them.
 */
public abstract class SettingsActivityViewSalaryAccountBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout flFragmentContainer;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    @NonNull
    public final android.widget.TextView tvCurrency;

    @NonNull
    public final android.widget.TextView tvCurrencyTitle;

    /**
     * The two TextViews share a type, so swapping them here would still compile; the Impl passes
     * slot 3 and then slot 2.
     */
    protected SettingsActivityViewSalaryAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flFragmentContainer
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , android.widget.TextView tvCurrency
        , android.widget.TextView tvCurrencyTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flFragmentContainer = flFragmentContainer;
        this.navBar = navBar;
        this.tvCurrency = tvCurrency;
        this.tvCurrencyTitle = tvCurrencyTitle;
    }
}

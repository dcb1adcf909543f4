/*
 * Holds the view-account layout's two text views and its change-account button as public final
 * fields. The protected constructor sets them once from the views the subclass located. Callers
 * put the account and user name text into the text views.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_fragment_view_salary_account_payonner: its views, in the order the Impl passes them.
 */
public abstract class SettingsFragmentViewSalaryAccountPayonnerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView accountText;

    @NonNull
    public final android.widget.Button changeAccountButton;

    @NonNull
    public final android.widget.TextView userNameText;

    /**
     * accountText and userNameText are both TextViews, so swapping them in the argument list
     * compiles but shows each text in the other's view.
     */
    protected SettingsFragmentViewSalaryAccountPayonnerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView accountText
        , android.widget.Button changeAccountButton
        , android.widget.TextView userNameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountText = accountText;
        this.changeAccountButton = changeAccountButton;
        this.userNameText = userNameText;
    }
}

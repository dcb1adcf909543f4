/*
 * Holds the layout's two buttons as public final fields that the protected constructor sets once,
 * from the views the subclass located; nothing here reassigns them afterwards.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_fragment_edit_salary_account_payonner: its views, in the order the Impl passes them.
 */
public abstract class SettingsFragmentEditSalaryAccountPayonnerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnLogin;

    @NonNull
    public final android.widget.Button btnRegister;

    /**
     * Both views are Buttons, so an argument list in swapped order still compiles but leaves each
     * field holding the other button.
     */
    protected SettingsFragmentEditSalaryAccountPayonnerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnLogin
        , android.widget.Button btnRegister
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.btnRegister = btnRegister;
    }
}

/*
 * Exposes the view-account layout's single container as a public final field, which the protected
 * constructor sets once from the view the subclass located.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_fragment_view_salary_account_airwallex: its views, in the order the Impl passes them.
 */
public abstract class SettingsFragmentViewSalaryAccountAirwallexBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout airwallexDataContainer;

    /**
     * The local field count goes to ViewDataBinding unchanged; the subclass passes 0.
     */
    protected SettingsFragmentViewSalaryAccountAirwallexBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout airwallexDataContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.airwallexDataContainer = airwallexDataContainer;
    }
}

/*
 * Exposes an input container and a save button as public final fields, each set once from the
 * views the Impl maps to slots 1 and 2.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_fragment_edit_salary_account_airwallex: its views, in the order the Impl passes them.
 */
public abstract class SettingsFragmentEditSalaryAccountAirwallexBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout airwallexInputContainer;

    @NonNull
    public final android.widget.Button btnSave;

    protected SettingsFragmentEditSalaryAccountAirwallexBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout airwallexInputContainer
        , android.widget.Button btnSave
        ) {
        // Both views arrive already cast, and they are stored only after the base class has taken
        // the root.
        super(_bindingComponent, _root, _localFieldCount);
        this.airwallexInputContainer = airwallexInputContainer;
        this.btnSave = btnSave;
    }
}

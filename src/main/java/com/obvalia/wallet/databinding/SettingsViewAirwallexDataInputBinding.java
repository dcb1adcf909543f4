/*
 * Holds the input row's title TextView and its EditText as public final fields, which the
 * protected constructor sets once from the views the subclass located.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_view_airwallex_data_input: its views, in the order the Impl passes them.
 */
public abstract class SettingsViewAirwallexDataInputBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText airwallexDataEditText;

    @NonNull
    public final android.widget.TextView airwallexTitleText;

    /**
     * EditText is a TextView subclass, so the edit field would also fit the title parameter. The
     * subclass must keep this order: edit field first, title second.
     */
    protected SettingsViewAirwallexDataInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText airwallexDataEditText
        , android.widget.TextView airwallexTitleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.airwallexDataEditText = airwallexDataEditText;
        this.airwallexTitleText = airwallexTitleText;
    }
}

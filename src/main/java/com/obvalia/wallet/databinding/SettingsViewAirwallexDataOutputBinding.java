/*
 * Holds the output row's title TextView and its EditText as public final fields. The protected
 * constructor sets them once with the views the subclass located.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_view_airwallex_data_output: its views, in the order the Impl passes them.
 */
public abstract class SettingsViewAirwallexDataOutputBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText airwallexOutputEditText;

    @NonNull
    public final android.widget.TextView airwallexOutputTitleText;

    /**
     * The edit field comes before the title. Because EditText extends TextView, a swapped call
     * could still compile, so the subclass must keep this order.
     */
    protected SettingsViewAirwallexDataOutputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText airwallexOutputEditText
        , android.widget.TextView airwallexOutputTitleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.airwallexOutputEditText = airwallexOutputEditText;
        this.airwallexOutputTitleText = airwallexOutputTitleText;
    }
}

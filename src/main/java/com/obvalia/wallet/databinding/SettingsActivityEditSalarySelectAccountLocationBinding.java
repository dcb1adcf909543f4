/*
 * Keeps the layout's single list view, lvData, as a public final field, set once from slot 1 of
 * the Impl's mapped array.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_activity_edit_salary_select_account_location: its views, in the order the Impl passes them.
 */
public abstract class SettingsActivityEditSalarySelectAccountLocationBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ListView lvData;

    protected SettingsActivityEditSalarySelectAccountLocationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ListView lvData
        ) {
        // The base class receives the root and the local field count the Impl passes, which is 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.lvData = lvData;
    }
}

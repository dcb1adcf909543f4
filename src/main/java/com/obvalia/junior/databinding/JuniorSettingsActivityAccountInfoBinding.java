/*
 * Base binding for the account info layout, which gives no view a field. The class carries only
 * the inflate and bind entry points, and every inflate overload ends in the four-argument form
 * that passes junior_settings_activity_account_info to the data binding library.
 */
package com.obvalia.junior.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.R;

public abstract class JuniorSettingsActivityAccountInfoBinding extends ViewDataBinding {

    /**
     * There are no view parameters; subclasses pass only the component, the root and the field
     * count.
     */
    protected JuniorSettingsActivityAccountInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static JuniorSettingsActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorSettingsActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The library builds the concrete binding for this layout id and returns it typed as this
        // class.
        return ViewDataBinding.<JuniorSettingsActivityAccountInfoBinding>inflateInternal(inflater, R.layout.junior_settings_activity_account_info, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorSettingsActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent, so the caller must add it to a container or window, for
        // example through setContentView.
        return inflate(inflater, null, false);
    }

    public static JuniorSettingsActivityAccountInfoBinding bind(@NonNull View view) {
        // view must come from junior_settings_activity_account_info, because the layout id chooses
        // the binding class.
        return (JuniorSettingsActivityAccountInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_settings_activity_account_info);
    }
}

/*
 * Binding type for the dlg_global_appoint_guide layout. All three inflate overloads end in
 * inflateInternal with that layout id, and bind attaches to a view that is already inflated.
 */
package com.rendavel.junior.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rendavel.junior.home.R;

/**
 * Abstract: inflateInternal and bind return the concrete binding for the layout.
 */
public abstract class DlgGlobalAppointGuideBinding extends ViewDataBinding {

    protected DlgGlobalAppointGuideBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static DlgGlobalAppointGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DlgGlobalAppointGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DlgGlobalAppointGuideBinding>inflateInternal(inflater, R.layout.dlg_global_appoint_guide, root, attachToRoot, component);
    }

    @NonNull
    public static DlgGlobalAppointGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated view is not attached and takes no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static DlgGlobalAppointGuideBinding bind(@NonNull View view) {
        // The view must have been inflated from dlg_global_appoint_guide, because the result is
        // cast to this type.
        return (DlgGlobalAppointGuideBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dlg_global_appoint_guide);
    }
}

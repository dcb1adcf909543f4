/*
 * Binding type for R.layout.view_appointment_card_singapore with no view fields and no variables,
 * so callers get only the root through the base class. The three inflate overloads converge on the
 * four-argument form, which hands the layout id to inflateInternal, and bind wraps a view already
 * inflated from that layout.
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

public abstract class ViewAppointmentCardSingaporeBinding extends ViewDataBinding {

    /**
     * Takes only the base-class arguments, since the layout exposes no views with ids.
     */
    protected ViewAppointmentCardSingaporeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ViewAppointmentCardSingaporeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, then the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewAppointmentCardSingaporeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewAppointmentCardSingaporeBinding>inflateInternal(inflater, R.layout.view_appointment_card_singapore, root, attachToRoot, component);
    }

    @NonNull
    public static ViewAppointmentCardSingaporeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and attachToRoot false, so the caller attaches the root.
        return inflate(inflater, null, false);
    }

    public static ViewAppointmentCardSingaporeBinding bind(@NonNull View view) {
        // The cast depends on the base class returning the binding that belongs to this layout id.
        return (ViewAppointmentCardSingaporeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_appointment_card_singapore);
    }
}

/*
 * Provides a typed handle to the RecyclerView of the fragment_pad_appointment layout. The concrete
 * subclass finds the list in the inflated tree and passes it to the protected constructor, which
 * stores it in a final field. The inflate overloads reduce to the four-argument form, which hands
 * the layout id to inflateInternal. bind wraps a view that was inflated before.
 */
package cn.obvalia.junior.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.appointment.R;

public abstract class FragmentPadAppointmentBinding extends ViewDataBinding {
    /**
     * This list reference is set once in the constructor and stays fixed.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView appointmentList;

    protected FragmentPadAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView appointmentList) {
        // The base class is initialized before the list is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.appointmentList = appointmentList;
    }

    @NonNull
    public static FragmentPadAppointmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default binding component is used when none is passed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPadAppointmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentPadAppointmentBinding>inflateInternal(inflater, R.layout.fragment_pad_appointment, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPadAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the caller must attach the root itself.
        return inflate(inflater, null, false);
    }

    public static FragmentPadAppointmentBinding bind(@NonNull View view) {
        // Works on an existing view from this layout instead of inflating a new one.
        return (FragmentPadAppointmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_pad_appointment);
    }
}

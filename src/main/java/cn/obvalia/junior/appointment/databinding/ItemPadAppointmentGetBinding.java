/*
 * Exposes the courseTitle TextView of the item_pad_appointment_get layout as a typed final field.
 * The concrete subclass takes that view from the inflated tree and passes it to the protected
 * constructor. The inflate overloads fall through to the four-argument form, which passes the
 * layout id to inflateInternal. bind wraps a view already inflated from the same layout.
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

public abstract class ItemPadAppointmentGetBinding extends ViewDataBinding {
    /**
     * This is the only view this type exposes; it is set once in the constructor.
     */
    @NonNull
    public final android.widget.TextView courseTitle;

    protected ItemPadAppointmentGetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView courseTitle) {
        // The base constructor runs before the title view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.courseTitle = courseTitle;
    }

    @NonNull
    public static ItemPadAppointmentGetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default binding component fills in the missing argument.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPadAppointmentGetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemPadAppointmentGetBinding>inflateInternal(inflater, R.layout.item_pad_appointment_get, root, attachToRoot, component);
    }

    @NonNull
    public static ItemPadAppointmentGetBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is created without a parent or attachment, so the caller must add it to a
        // container.
        return inflate(inflater, null, false);
    }

    public static ItemPadAppointmentGetBinding bind(@NonNull View view) {
        // Reuses an existing view instead of inflating a new one.
        return (ItemPadAppointmentGetBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_pad_appointment_get);
    }
}

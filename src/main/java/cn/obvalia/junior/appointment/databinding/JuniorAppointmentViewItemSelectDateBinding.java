/*
 * Declares the typed binding for a date group layout, exposing a date text view and a RecyclerView
 * and no data variables. Because the binding sets nothing itself, the contents of both views have
 * to be supplied from outside it. The inflate overloads resolve this layout's resource id and
 * default to the app-wide binding component. bind wraps an already-inflated view of this layout.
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

public abstract class JuniorAppointmentViewItemSelectDateBinding extends ViewDataBinding {
    /**
     * Non-null once constructed, and nothing in the binding configures it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView tvDate;

    protected JuniorAppointmentViewItemSelectDateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView tvDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.tvDate = tvDate;
    }

    @NonNull
    public static JuniorAppointmentViewItemSelectDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentViewItemSelectDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorAppointmentViewItemSelectDateBinding>inflateInternal(inflater, R.layout.junior_appointment_view_item_select_date, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentViewItemSelectDateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentViewItemSelectDateBinding bind(@NonNull View view) {
        // The cast holds only for a view inflated from this layout.
        return (JuniorAppointmentViewItemSelectDateBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_view_item_select_date);
    }
}

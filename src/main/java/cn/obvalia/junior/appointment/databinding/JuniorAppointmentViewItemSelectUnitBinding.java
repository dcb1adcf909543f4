/*
 * Declares the typed binding for a unit item, made of a divider view, a unitTitle text view, a
 * unit variable and a click presenter. The abstract setters leave storage to the implementation,
 * which must write mUnit and mPresenter for the getters to return them. The inflate overloads use
 * this layout's resource id and default the binding component, and bind attaches to a view already
 * built from that layout.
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

public abstract class JuniorAppointmentViewItemSelectUnitBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView unitTitle;

    /**
     * Last value stored by setUnit; null until set.
     */
    @Nullable
    protected cn.obvalia.junior.appointment.model.ViceCourseUnit mUnit;

    /**
     * Target for click handling; null until set.
     */
    @Nullable
    protected com.obvalia.talk.baseui.databinding.ItemClickPresenter mPresenter;

    protected JuniorAppointmentViewItemSelectUnitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View divider
        , android.widget.TextView unitTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.unitTitle = unitTitle;
    }

    /**
     * Implementations must store into mUnit so that getUnit sees the new value.
     */
    public abstract void setUnit(@Nullable cn.obvalia.junior.appointment.model.ViceCourseUnit unit);

    @Nullable
    public cn.obvalia.junior.appointment.model.ViceCourseUnit getUnit() {
        return mUnit;
    }

    /**
     * Implementations must store into mPresenter so that getPresenter sees it.
     */
    public abstract void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter);

    @Nullable
    public com.obvalia.talk.baseui.databinding.ItemClickPresenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static JuniorAppointmentViewItemSelectUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentViewItemSelectUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorAppointmentViewItemSelectUnitBinding>inflateInternal(inflater, R.layout.junior_appointment_view_item_select_unit, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentViewItemSelectUnitBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentViewItemSelectUnitBinding bind(@NonNull View view) {
        // The cast holds only for a view inflated from this layout.
        return (JuniorAppointmentViewItemSelectUnitBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_view_item_select_unit);
    }
}

/*
 * Declares the typed binding for the footer layout, which exposes a single text view, tvTips, and
 * no data variables. The inflate overloads all end in inflateInternal with this layout's resource
 * id, using the default binding component when none is given. bind wraps an already-inflated view,
 * and its cast to this type holds only when that view came from this layout.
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

public abstract class JuniorAppointmentViewFooterViceCourseJoinBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvTips;

    protected JuniorAppointmentViewFooterViceCourseJoinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTips = tvTips;
    }

    @NonNull
    public static JuniorAppointmentViewFooterViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentViewFooterViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorAppointmentViewFooterViceCourseJoinBinding>inflateInternal(inflater, R.layout.junior_appointment_view_footer_vice_course_join, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentViewFooterViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attachToRoot false, so the returned root is not attached to any view
        // group.
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentViewFooterViceCourseJoinBinding bind(@NonNull View view) {
        return (JuniorAppointmentViewFooterViceCourseJoinBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_view_footer_vice_course_join);
    }
}

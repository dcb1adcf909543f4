/*
 * Gives static inflate and bind entry points for the select course type dialog layout, which
 * exposes no views or variables. The shorter inflate overloads fill in a null parent, false for
 * attach and the default component, then defer to the four-argument form that names
 * R.layout.junior_appointment_view_dialog_select_course_type.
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

public abstract class JuniorAppointmentViewDialogSelectCourseTypeBinding extends ViewDataBinding {

    /**
     * Only forwards its arguments; there are no view fields to assign.
     */
    protected JuniorAppointmentViewDialogSelectCourseTypeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static JuniorAppointmentViewDialogSelectCourseTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentViewDialogSelectCourseTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The single place the layout resource is named; all other inflate paths end here.
        return ViewDataBinding.<JuniorAppointmentViewDialogSelectCourseTypeBinding>inflateInternal(inflater, R.layout.junior_appointment_view_dialog_select_course_type, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentViewDialogSelectCourseTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root, since the parent is null and attach is false.
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentViewDialogSelectCourseTypeBinding bind(@NonNull View view) {
        // The cast only holds when view is the root of this dialog layout.
        return (JuniorAppointmentViewDialogSelectCourseTypeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_view_dialog_select_course_type);
    }
}

/*
 * Gives static inflate and bind entry points for the vice-course join activity layout, which
 * exposes no views or variables. The inflate overloads chain toward inflateInternal with
 * R.layout.junior_appointment_activity_vice_course_join, defaulting to no parent, no attach and
 * the default component. The constructor only forwards the component, root and local field count.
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

public abstract class JuniorAppointmentActivityViceCourseJoinBinding extends ViewDataBinding {

    protected JuniorAppointmentActivityViceCourseJoinBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static JuniorAppointmentActivityViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentActivityViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every shorter overload ends here, so only this call names the layout resource.
        return ViewDataBinding.<JuniorAppointmentActivityViceCourseJoinBinding>inflateInternal(inflater, R.layout.junior_appointment_activity_vice_course_join, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentActivityViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentActivityViceCourseJoinBinding bind(@NonNull View view) {
        // The cast only works when view was inflated from
        // junior_appointment_activity_vice_course_join.
        return (JuniorAppointmentActivityViceCourseJoinBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_activity_vice_course_join);
    }
}

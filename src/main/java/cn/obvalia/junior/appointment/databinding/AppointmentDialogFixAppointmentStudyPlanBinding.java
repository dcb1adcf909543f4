/*
 * Gives typed access to the appointment_dialog_fix_appointment_study_plan layout. The layout
 * exposes no named views, so the binding carries only its root and the usual inflate and bind
 * entry points.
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

public abstract class AppointmentDialogFixAppointmentStudyPlanBinding extends ViewDataBinding {

    /**
     * There are no view fields, so the subclass passes only the component, the root and the
     * observed-field count.
     */
    protected AppointmentDialogFixAppointmentStudyPlanBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static AppointmentDialogFixAppointmentStudyPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * All inflate overloads end here with this dialog's layout id.
     */
    @NonNull
    public static AppointmentDialogFixAppointmentStudyPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AppointmentDialogFixAppointmentStudyPlanBinding>inflateInternal(inflater, R.layout.appointment_dialog_fix_appointment_study_plan, root, attachToRoot, component);
    }

    /**
     * Returns an unattached view with no parent layout parameters.
     */
    @NonNull
    public static AppointmentDialogFixAppointmentStudyPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must be the root of this dialog layout.
     */
    public static AppointmentDialogFixAppointmentStudyPlanBinding bind(@NonNull View view) {
        return (AppointmentDialogFixAppointmentStudyPlanBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.appointment_dialog_fix_appointment_study_plan);
    }
}

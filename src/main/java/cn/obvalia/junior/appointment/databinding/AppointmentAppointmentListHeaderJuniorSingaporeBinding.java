/*
 * Exposes typed handles to the five named views of the
 * appointment_appointment_list_header_junior_singapore layout, plus the static calls that inflate
 * or bind that layout. As in the global header, coursePlan is a nested binding for the shared
 * course-plan section. The concrete subclass supplies every view through the constructor, and
 * after that the final fields never change.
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

public abstract class AppointmentAppointmentListHeaderJuniorSingaporeBinding extends ViewDataBinding {
    @NonNull
    public final cn.obvalia.junior.appointment.databinding.AppointmentListHeaderCoursePlanBinding coursePlan;
    @NonNull
    public final android.widget.FrameLayout reserveContainer;
    @NonNull
    public final android.widget.FrameLayout trialContainer;
    @NonNull
    public final android.widget.TextView tvApplyTrial;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Arguments come in alphabetical field order, so reserveContainer comes before trialContainer
     * regardless of their order in the layout.
     */
    protected AppointmentAppointmentListHeaderJuniorSingaporeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.obvalia.junior.appointment.databinding.AppointmentListHeaderCoursePlanBinding coursePlan
        , android.widget.FrameLayout reserveContainer
        , android.widget.FrameLayout trialContainer
        , android.widget.TextView tvApplyTrial
        , android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coursePlan = coursePlan;
        this.reserveContainer = reserveContainer;
        this.trialContainer = trialContainer;
        this.tvApplyTrial = tvApplyTrial;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static AppointmentAppointmentListHeaderJuniorSingaporeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every other inflate overload ends here, passing this header's layout resource id.
     */
    @NonNull
    public static AppointmentAppointmentListHeaderJuniorSingaporeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AppointmentAppointmentListHeaderJuniorSingaporeBinding>inflateInternal(inflater, R.layout.appointment_appointment_list_header_junior_singapore, root, attachToRoot, component);
    }

    /**
     * Same as passing a null root and false, so the view is returned unattached and without parent
     * layout parameters.
     */
    @NonNull
    public static AppointmentAppointmentListHeaderJuniorSingaporeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Expects the root of an already inflated Singapore header and casts the library's result.
     */
    public static AppointmentAppointmentListHeaderJuniorSingaporeBinding bind(@NonNull View view) {
        return (AppointmentAppointmentListHeaderJuniorSingaporeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.appointment_appointment_list_header_junior_singapore);
    }
}

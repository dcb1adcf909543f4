/*
 * Provides typed access to the twelve named views of the appointment_list_header_course_plan
 * section, plus the static calls that inflate or bind it. Both appointment-list header bindings
 * obtain an instance of this class through bind, passing the root of the included section. That is
 * how their coursePlan fields reach views nested inside each header. The fields are final and
 * filled once by the concrete subclass's constructor.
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

public abstract class AppointmentListHeaderCoursePlanBinding extends ViewDataBinding {
    /**
     * Declared as a plain View, so any view class used for this id in the layout passes the cast.
     */
    @NonNull
    public final android.view.View groupCoursePlan;
    @NonNull
    public final android.view.View groupNextPlan;
    @NonNull
    public final android.widget.LinearLayout llFooter;
    @NonNull
    public final android.widget.LinearLayout llHeader;
    @NonNull
    public final android.widget.LinearLayout llReserve;
    @NonNull
    public final android.widget.LinearLayout llStudyPlan;
    @NonNull
    public final android.widget.TextView tvNextPlan;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final android.widget.TextView tvSetNextPlan;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    public final android.view.View vBadge;
    @NonNull
    public final android.view.View vDivider;

    /**
     * Arguments follow alphabetical field order, from groupCoursePlan to vDivider. A subclass
     * passing views by position must keep this sequence.
     */
    protected AppointmentListHeaderCoursePlanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View groupCoursePlan
        , android.view.View groupNextPlan
        , android.widget.LinearLayout llFooter
        , android.widget.LinearLayout llHeader
        , android.widget.LinearLayout llReserve
        , android.widget.LinearLayout llStudyPlan
        , android.widget.TextView tvNextPlan
        , android.widget.TextView tvPrice
        , android.widget.TextView tvSetNextPlan
        , android.widget.TextView tvTime
        , android.view.View vBadge
        , android.view.View vDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupCoursePlan = groupCoursePlan;
        this.groupNextPlan = groupNextPlan;
        this.llFooter = llFooter;
        this.llHeader = llHeader;
        this.llReserve = llReserve;
        this.llStudyPlan = llStudyPlan;
        this.tvNextPlan = tvNextPlan;
        this.tvPrice = tvPrice;
        this.tvSetNextPlan = tvSetNextPlan;
        this.tvTime = tvTime;
        this.vBadge = vBadge;
        this.vDivider = vDivider;
    }

    @NonNull
    public static AppointmentListHeaderCoursePlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the course-plan layout on its own, outside any including header.
     */
    @NonNull
    public static AppointmentListHeaderCoursePlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AppointmentListHeaderCoursePlanBinding>inflateInternal(inflater, R.layout.appointment_list_header_course_plan, root, attachToRoot, component);
    }

    @NonNull
    public static AppointmentListHeaderCoursePlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Called by both header bindings with the root of the included section; the view must be that
     * root.
     */
    public static AppointmentListHeaderCoursePlanBinding bind(@NonNull View view) {
        return (AppointmentListHeaderCoursePlanBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.appointment_list_header_course_plan);
    }
}

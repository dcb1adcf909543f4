/*
 * Holds typed handles to the three named views of the appointment_fragment_my_appointment_junior
 * layout: a NavigationBarNew, a plain View and a QueryListView2. It also provides the static calls
 * that inflate or bind that layout. The concrete subclass passes the views in, and they stay fixed
 * in final fields.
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

public abstract class AppointmentFragmentMyAppointmentJuniorBinding extends ViewDataBinding {
    /**
     * The declared types must match the classes used in the layout. The subclass casts the mapped
     * views to these types, so a mismatch fails at runtime with a ClassCastException.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;
    @NonNull
    public final android.view.View freeTrialTips;
    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 refreshView;

    /**
     * Parameter order is alphabetical: clNavBar, then freeTrialTips, then refreshView.
     */
    protected AppointmentFragmentMyAppointmentJuniorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , android.view.View freeTrialTips
        , cn.cydevex.ui.widget.queryview.QueryListView2 refreshView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clNavBar = clNavBar;
        this.freeTrialTips = freeTrialTips;
        this.refreshView = refreshView;
    }

    @NonNull
    public static AppointmentFragmentMyAppointmentJuniorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * All overloads funnel here with this fragment's layout id.
     */
    @NonNull
    public static AppointmentFragmentMyAppointmentJuniorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AppointmentFragmentMyAppointmentJuniorBinding>inflateInternal(inflater, R.layout.appointment_fragment_my_appointment_junior, root, attachToRoot, component);
    }

    @NonNull
    public static AppointmentFragmentMyAppointmentJuniorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps the root of an already inflated copy of this layout.
     */
    public static AppointmentFragmentMyAppointmentJuniorBinding bind(@NonNull View view) {
        return (AppointmentFragmentMyAppointmentJuniorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.appointment_fragment_my_appointment_junior);
    }
}

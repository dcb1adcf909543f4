/*
 * Typed handle on the customer variant of the list header: five final view fields, each set once
 * by the constructor, plus static factories. The three inflate forms funnel into the one taking a
 * component, which inflates R.layout.appointment_appointment_list_header_junior_customer. bind
 * wraps a view already inflated from that layout.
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

/**
 * Abstract: the factories return the concrete subclass, which looks up the views and passes them
 * in.
 */
public abstract class AppointmentAppointmentListHeaderJuniorCustomerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rlContainer;
    @NonNull
    public final android.widget.TextView tvBindWeChat;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvHeaderText;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Views come in declaration order, and the subclass has to pass its slots in exactly this
     * order.
     */
    protected AppointmentAppointmentListHeaderJuniorCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlContainer
        , android.widget.TextView tvBindWeChat
        , android.widget.TextView tvContent
        , android.widget.TextView tvHeaderText
        , android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlContainer = rlContainer;
        this.tvBindWeChat = tvBindWeChat;
        this.tvContent = tvContent;
        this.tvHeaderText = tvHeaderText;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static AppointmentAppointmentListHeaderJuniorCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppointmentAppointmentListHeaderJuniorCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // component may be null, and the view joins root only when attachToRoot is true.
        return ViewDataBinding.<AppointmentAppointmentListHeaderJuniorCustomerBinding>inflateInternal(inflater, R.layout.appointment_appointment_list_header_junior_customer, root, attachToRoot, component);
    }

    @NonNull
    public static AppointmentAppointmentListHeaderJuniorCustomerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller places the view itself.
        return inflate(inflater, null, false);
    }

    /**
     * Casts the binding returned for this layout id, so the view must come from this layout.
     */
    public static AppointmentAppointmentListHeaderJuniorCustomerBinding bind(@NonNull View view) {
        return (AppointmentAppointmentListHeaderJuniorCustomerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.appointment_appointment_list_header_junior_customer);
    }
}

/*
 * Exposes twelve views of the customer appointment list item as public final fields and provides
 * factories that inflate or bind that layout. The subclass constructor receives the views already
 * located and passes them in, in the alphabetical order of the field names. Every inflate overload
 * ends in inflateInternal with the item layout id, and bind reuses an existing view.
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

public abstract class ViewItemAppointmentListCustomerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionButton;
    @NonNull
    public final android.widget.ImageView actionIcon;
    @NonNull
    public final android.widget.ImageView avatar;
    /**
     * Typed as a plain View, so only View methods are available on it.
     */
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView overlayText;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView tagText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * The parameter order must match the subclass's argument order exactly, because swapping two
     * TextView parameters would still compile and bind the wrong views.
     */
    protected ViewItemAppointmentListCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionButton
        , android.widget.ImageView actionIcon
        , android.widget.ImageView avatar
        , android.view.View divider
        , android.widget.TextView hintText
        , android.widget.TextView nameText
        , android.widget.TextView overlayText
        , android.widget.TextView statusText
        , android.widget.TextView subtitleText
        , android.widget.TextView tagText
        , android.widget.TextView timeText
        , android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is assigned once here and cannot change afterwards.
        this.actionButton = actionButton;
        this.actionIcon = actionIcon;
        this.avatar = avatar;
        this.divider = divider;
        this.hintText = hintText;
        this.nameText = nameText;
        this.overlayText = overlayText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.tagText = tagText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @NonNull
    public static ViewItemAppointmentListCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemAppointmentListCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This is the single point that inflates, and the layout id fixes which item layout is
        // created whichever overload was called.
        return ViewDataBinding.<ViewItemAppointmentListCustomerBinding>inflateInternal(inflater, R.layout.view_item_appointment_list_customer, root, attachToRoot, component);
    }

    @NonNull
    public static ViewItemAppointmentListCustomerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with a null parent and attachToRoot false.
        return inflate(inflater, null, false);
    }

    public static ViewItemAppointmentListCustomerBinding bind(@NonNull View view) {
        // The cast relies on the bind call returning a binding for this layout id.
        return (ViewItemAppointmentListCustomerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_item_appointment_list_customer);
    }
}

/*
 * Abstract binding for the adapter_auto_appointment layout, holding its avatar image and its name
 * and time text views as final fields that AdapterAutoAppointmentBindingImpl sets from the
 * inflated layout.
 */
package com.rendavel.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout adapter_auto_appointment: its 3 views with ids.
 */
public abstract class AdapterAutoAppointmentBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView ivAvatar;

    @NonNull
    public final android.widget.TextView tvName;

    @NonNull
    public final android.widget.TextView tvTime;

    /**
     * The field order here is the order in which the Impl casts slots 1 to 3.
     */
    protected AdapterAutoAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount, com.obvalia.talk.baseui.widgets.CornerImageView ivAvatar, android.widget.TextView tvName, android.widget.TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }
}

/*
 * Exposes the two text views of the trial appointment item layout and gives static factories for
 * it. The three inflate overloads funnel into inflateInternal with
 * R.layout.item_pad_appointment_trial, filling in a null parent, false for attach and the default
 * component when omitted. bind attaches to an existing view of that layout.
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

public abstract class ItemPadAppointmentTrialBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView courseIntro;
    @NonNull
    public final android.widget.TextView courseTitle;

    /**
     * The subclass passes courseIntro before courseTitle, matching this parameter order.
     */
    protected ItemPadAppointmentTrialBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView courseIntro
        , android.widget.TextView courseTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.courseIntro = courseIntro;
        this.courseTitle = courseTitle;
    }

    @NonNull
    public static ItemPadAppointmentTrialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPadAppointmentTrialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemPadAppointmentTrialBinding>inflateInternal(inflater, R.layout.item_pad_appointment_trial, root, attachToRoot, component);
    }

    @NonNull
    public static ItemPadAppointmentTrialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so the caller must add the root to a container itself.
        return inflate(inflater, null, false);
    }

    public static ItemPadAppointmentTrialBinding bind(@NonNull View view) {
        // The cast is only valid for a view that is the root of item_pad_appointment_trial.
        return (ItemPadAppointmentTrialBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_pad_appointment_trial);
    }
}

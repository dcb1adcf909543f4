/*
 * Declares typed handles to the views of the appointment_appointment_list_header_junior_global
 * layout, along with the static calls that create them. A caller gets an instance in one of two
 * ways: by inflating that layout resource, or by wrapping an already inflated root with bind. In
 * both cases the data binding library picks the concrete subclass, and that subclass's constructor
 * passes every view in. The fields are final and set once, so they refer to the same views for the
 * life of the binding. coursePlan is itself a binding for a nested section, which gives access to
 * that section's own views.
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

public abstract class AppointmentAppointmentListHeaderJuniorGlobalBinding extends ViewDataBinding {
    /**
     * This is a binding of the nested course-plan layout rather than a plain view, and its own
     * fields reach the views inside that section.
     */
    @NonNull
    public final cn.obvalia.junior.appointment.databinding.AppointmentListHeaderCoursePlanBinding coursePlan;
    @NonNull
    public final android.widget.ImageView ivEmptyPhoto;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.LinearLayout llFooter;
    @NonNull
    public final android.widget.LinearLayout llHeader;
    @NonNull
    public final android.widget.TextView tvAction;
    @NonNull
    public final android.widget.TextView tvEmptyPrompt;
    @NonNull
    public final android.widget.TextView tvExtra;
    @NonNull
    public final android.widget.TextView tvHeaderText;
    @NonNull
    public final android.widget.TextView tvNote;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final android.widget.TextView tvSecondary;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    public final android.widget.TextView tvTip;
    @NonNull
    public final android.view.View vBadge;
    @NonNull
    public final android.view.View vDivider;
    @NonNull
    public final android.view.View vgEmpty;
    @NonNull
    public final android.view.View vgShadow;

    /**
     * Parameters follow the alphabetical order of the field names, not the layout order, so a
     * subclass must pass the views in exactly this sequence. _localFieldCount is forwarded
     * untouched to ViewDataBinding.
     */
    protected AppointmentAppointmentListHeaderJuniorGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.obvalia.junior.appointment.databinding.AppointmentListHeaderCoursePlanBinding coursePlan
        , android.widget.ImageView ivEmptyPhoto
        , android.widget.ImageView ivIcon
        , android.widget.LinearLayout llFooter
        , android.widget.LinearLayout llHeader
        , android.widget.TextView tvAction
        , android.widget.TextView tvEmptyPrompt
        , android.widget.TextView tvExtra
        , android.widget.TextView tvHeaderText
        , android.widget.TextView tvNote
        , android.widget.TextView tvPrice
        , android.widget.TextView tvSecondary
        , android.widget.TextView tvTime
        , android.widget.TextView tvTip
        , android.view.View vBadge
        , android.view.View vDivider
        , android.view.View vgEmpty
        , android.view.View vgShadow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coursePlan = coursePlan;
        this.ivEmptyPhoto = ivEmptyPhoto;
        this.ivIcon = ivIcon;
        this.llFooter = llFooter;
        this.llHeader = llHeader;
        this.tvAction = tvAction;
        this.tvEmptyPrompt = tvEmptyPrompt;
        this.tvExtra = tvExtra;
        this.tvHeaderText = tvHeaderText;
        this.tvNote = tvNote;
        this.tvPrice = tvPrice;
        this.tvSecondary = tvSecondary;
        this.tvTime = tvTime;
        this.tvTip = tvTip;
        this.vBadge = vBadge;
        this.vDivider = vDivider;
        this.vgEmpty = vgEmpty;
        this.vgShadow = vgShadow;
    }

    /**
     * Uses the default DataBindingComponent. With attachToRoot true, the inflated view is added to
     * root; with a non-null root and false, root only supplies layout parameters.
     */
    @NonNull
    public static AppointmentAppointmentListHeaderJuniorGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every other inflate overload ends here with this header's layout id. component lets a caller
     * supply its own binding component instead of the default.
     */
    @NonNull
    public static AppointmentAppointmentListHeaderJuniorGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AppointmentAppointmentListHeaderJuniorGlobalBinding>inflateInternal(inflater, R.layout.appointment_appointment_list_header_junior_global, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters until the
     * caller adds it to a container.
     */
    @NonNull
    public static AppointmentAppointmentListHeaderJuniorGlobalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must be the root of an already inflated copy of this layout; the library's generic
     * result is cast to this type.
     */
    public static AppointmentAppointmentListHeaderJuniorGlobalBinding bind(@NonNull View view) {
        return (AppointmentAppointmentListHeaderJuniorGlobalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.appointment_appointment_list_header_junior_global);
    }
}

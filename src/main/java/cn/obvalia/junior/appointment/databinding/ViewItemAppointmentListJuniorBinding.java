/*
 * Exposes thirteen views of the junior appointment list item as public final fields, including a
 * LinearLayout named marginLayout and a badgeIcon image, and supplies inflate and bind factories
 * for that layout. The subclass locates the views and passes them to the protected constructor in
 * the fields' alphabetical order. All inflate overloads funnel into inflateInternal with the item
 * layout id.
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

public abstract class ViewItemAppointmentListJuniorBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionButton;
    @NonNull
    public final android.widget.ImageView actionIcon;
    @NonNull
    public final android.widget.ImageView avatar;
    /**
     * Present in this layout but not in the customer item binding.
     */
    @NonNull
    public final android.widget.ImageView badgeIcon;
    @NonNull
    public final android.widget.TextView hintText;
    /**
     * The only field typed as a container rather than a TextView or ImageView.
     */
    @NonNull
    public final android.widget.LinearLayout marginLayout;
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
     * All thirteen views arrive already cast, and a TextView placed in the wrong parameter
     * position compiles fine but binds the wrong view, so the order must match the subclass call.
     */
    protected ViewItemAppointmentListJuniorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionButton
        , android.widget.ImageView actionIcon
        , android.widget.ImageView avatar
        , android.widget.ImageView badgeIcon
        , android.widget.TextView hintText
        , android.widget.LinearLayout marginLayout
        , android.widget.TextView nameText
        , android.widget.TextView overlayText
        , android.widget.TextView statusText
        , android.widget.TextView subtitleText
        , android.widget.TextView tagText
        , android.widget.TextView timeText
        , android.widget.TextView titleText) {
        // The base class receives only the component, root and local field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.actionIcon = actionIcon;
        this.avatar = avatar;
        this.badgeIcon = badgeIcon;
        this.hintText = hintText;
        this.marginLayout = marginLayout;
        this.nameText = nameText;
        this.overlayText = overlayText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.tagText = tagText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @NonNull
    public static ViewItemAppointmentListJuniorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is looked up on each call.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemAppointmentListJuniorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters when it is not null.
        return ViewDataBinding.<ViewItemAppointmentListJuniorBinding>inflateInternal(inflater, R.layout.view_item_appointment_list_junior, root, attachToRoot, component);
    }

    @NonNull
    public static ViewItemAppointmentListJuniorBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static ViewItemAppointmentListJuniorBinding bind(@NonNull View view) {
        // Works on a view that was inflated elsewhere from this layout.
        return (ViewItemAppointmentListJuniorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_item_appointment_list_junior);
    }
}

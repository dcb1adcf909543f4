/*
 * Gives typed access to the twelve views of the global appointment list item and creates that
 * item, either by inflating its layout or by wrapping a root that is already inflated. Each
 * creation path goes through the library's ViewDataBinding helpers, which build the concrete
 * subclass that looks the views up by id and passes them to the constructor. The view fields are
 * final, so they are set once and then keep pointing at the same views for the life of the
 * binding.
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

public abstract class ViewItemAppointmentListJuniorGlobalBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionButton;
    @NonNull
    public final android.widget.ImageView actionIcon;
    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView cornerImage;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    @NonNull
    public final android.widget.TextView overlayText;
    @NonNull
    public final android.view.View separator;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Takes the views in the same order as the fields, after a subclass has found them by id;
     * _localFieldCount is the number of observable fields the binding watches, and callers in this
     * package pass 0.
     */
    protected ViewItemAppointmentListJuniorGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionButton
        , android.widget.ImageView actionIcon
        , android.widget.ImageView avatar
        , com.obvalia.talk.baseui.widgets.CornerImageView cornerImage
        , android.widget.TextView hintText
        , androidx.constraintlayout.widget.ConstraintLayout layout
        , android.widget.TextView overlayText
        , android.view.View separator
        , android.widget.TextView statusText
        , android.widget.TextView subtitleText
        , android.widget.TextView timeText
        , android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.actionIcon = actionIcon;
        this.avatar = avatar;
        this.cornerImage = cornerImage;
        this.hintText = hintText;
        this.layout = layout;
        this.overlayText = overlayText;
        this.separator = separator;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    /**
     * Uses the default binding component set through DataBindingUtil, which is null unless the app
     * has set one.
     */
    @NonNull
    public static ViewItemAppointmentListJuniorGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates view_item_appointment_list_junior_global. With attachToRoot true the new tree is
     * added to root. With false, root only supplies layout parameters, and the caller adds the
     * view itself.
     */
    @NonNull
    public static ViewItemAppointmentListJuniorGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewItemAppointmentListJuniorGlobalBinding>inflateInternal(inflater, R.layout.view_item_appointment_list_junior_global, root, attachToRoot, component);
    }

    /**
     * Passes a null root and false, so the item is not attached and has no parent layout
     * parameters until a container such as a list adds it.
     */
    @NonNull
    public static ViewItemAppointmentListJuniorGlobalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps a view that must already be the root of this layout; no new views are created, and the
     * cast relies on the layout id matching this binding type.
     */
    public static ViewItemAppointmentListJuniorGlobalBinding bind(@NonNull View view) {
        return (ViewItemAppointmentListJuniorGlobalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_item_appointment_list_junior_global);
    }
}

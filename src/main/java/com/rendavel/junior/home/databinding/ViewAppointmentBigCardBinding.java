/*
 * Holds typed references to the seventeen views with ids in the appointment big-card layout. Text
 * views carry titles, time and names; image views show the border, icons and avatar; there is also
 * a CornerPictureView cover, a FrameLayout, and five views kept as plain View. Instances come only
 * from the static inflate overloads or bind, which go through the data-binding base class with
 * R.layout.view_appointment_big_card, after which the protected constructor stores each view once.
 * The binding declares no variables, so any content has to be set on the fields directly.
 */
package com.rendavel.junior.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rendavel.junior.home.R;

public abstract class ViewAppointmentBigCardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionButton;
    /**
     * appointmentInfo, courseCard, enterClassroom, rescheduleButton and teacherInfo are typed as
     * plain View, so only View methods such as visibility or click listeners are reachable without
     * a cast.
     */
    @NonNull
    public final android.view.View appointmentInfo;
    @NonNull
    public final android.widget.TextView appointmentTime;
    @NonNull
    public final android.widget.TextView appointmentTitle;
    @NonNull
    public final android.view.View courseCard;
    @NonNull
    public final android.widget.ImageView courseCardBorder;
    @NonNull
    public final cn.obvalia.picture.view.CornerPictureView courseCover;
    @NonNull
    public final android.widget.ImageView coursewareIcon;
    @NonNull
    public final android.widget.TextView coursewareTitle;
    @NonNull
    public final android.view.View enterClassroom;
    @NonNull
    public final android.widget.TextView progressTitle;
    @NonNull
    public final android.view.View rescheduleButton;
    @NonNull
    public final android.widget.TextView rescheduleText;
    @NonNull
    public final android.widget.FrameLayout shadowLayout;
    @NonNull
    public final android.widget.ImageView teacherAvatar;
    @NonNull
    public final android.view.View teacherInfo;
    @NonNull
    public final android.widget.TextView teacherName;

    /**
     * Arguments follow the order the fields are declared, not the order of the view-id slots; the
     * implementing class reorders the slots to match. Seven TextViews and five plain Views share
     * types, so a misplaced argument among them compiles but binds the wrong view.
     */
    protected ViewAppointmentBigCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionButton
        , android.view.View appointmentInfo
        , android.widget.TextView appointmentTime
        , android.widget.TextView appointmentTitle
        , android.view.View courseCard
        , android.widget.ImageView courseCardBorder
        , cn.obvalia.picture.view.CornerPictureView courseCover
        , android.widget.ImageView coursewareIcon
        , android.widget.TextView coursewareTitle
        , android.view.View enterClassroom
        , android.widget.TextView progressTitle
        , android.view.View rescheduleButton
        , android.widget.TextView rescheduleText
        , android.widget.FrameLayout shadowLayout
        , android.widget.ImageView teacherAvatar
        , android.view.View teacherInfo
        , android.widget.TextView teacherName) {
        // The base class records the component, the root and the local field count before any
        // field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.appointmentInfo = appointmentInfo;
        this.appointmentTime = appointmentTime;
        this.appointmentTitle = appointmentTitle;
        this.courseCard = courseCard;
        this.courseCardBorder = courseCardBorder;
        this.courseCover = courseCover;
        this.coursewareIcon = coursewareIcon;
        this.coursewareTitle = coursewareTitle;
        this.enterClassroom = enterClassroom;
        this.progressTitle = progressTitle;
        this.rescheduleButton = rescheduleButton;
        this.rescheduleText = rescheduleText;
        this.shadowLayout = shadowLayout;
        this.teacherAvatar = teacherAvatar;
        this.teacherInfo = teacherInfo;
        this.teacherName = teacherName;
    }

    @NonNull
    public static ViewAppointmentBigCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and forwards to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewAppointmentBigCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here: inflateInternal inflates
        // R.layout.view_appointment_big_card and returns its binding typed as this class.
        return ViewDataBinding.<ViewAppointmentBigCardBinding>inflateInternal(inflater, R.layout.view_appointment_big_card, root, attachToRoot, component);
    }

    @NonNull
    public static ViewAppointmentBigCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and attachToRoot false, so the caller decides where the card's root goes.
        return inflate(inflater, null, false);
    }

    public static ViewAppointmentBigCardBinding bind(@NonNull View view) {
        // Binds a view already inflated from the big-card layout. The cast depends on the base
        // class returning the binding for this layout id.
        return (ViewAppointmentBigCardBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_appointment_big_card);
    }
}

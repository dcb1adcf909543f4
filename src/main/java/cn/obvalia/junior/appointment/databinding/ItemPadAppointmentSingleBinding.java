/*
 * Exposes the eight views of the single appointment item layout as public final fields and gives
 * static ways to inflate or attach to that layout. Each inflate overload narrows to the next. The
 * one-argument form passes a null parent and no attach, the three-argument form adds the default
 * binding component, and the four-argument form inflates R.layout.item_pad_appointment_single
 * through inflateInternal. The subclass constructor supplies the views already cast to their
 * widget types, so each field is set once and never reassigned.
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

public abstract class ItemPadAppointmentSingleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnEnterClassroom;
    /**
     * Typed as a plain View, so card-specific methods need a cast by the caller.
     */
    @NonNull
    public final android.view.View cardView;
    @NonNull
    public final android.widget.TextView itemSingleClassAppointmentCourseCategory;
    @NonNull
    public final android.widget.TextView itemSingleClassAppointmentCourseName;
    @NonNull
    public final android.widget.TextView itemSingleClassAppointmentCourseTime;
    @NonNull
    public final android.widget.ImageView ivPreview;
    @NonNull
    public final android.widget.TextView textClassNo;
    @NonNull
    public final android.widget.TextView tvCancel;

    /**
     * Stores each argument as given. The caller chooses which mapped view fills each parameter, so
     * its argument order must match this list exactly.
     */
    protected ItemPadAppointmentSingleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnEnterClassroom
        , android.view.View cardView
        , android.widget.TextView itemSingleClassAppointmentCourseCategory
        , android.widget.TextView itemSingleClassAppointmentCourseName
        , android.widget.TextView itemSingleClassAppointmentCourseTime
        , android.widget.ImageView ivPreview
        , android.widget.TextView textClassNo
        , android.widget.TextView tvCancel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnEnterClassroom = btnEnterClassroom;
        this.cardView = cardView;
        this.itemSingleClassAppointmentCourseCategory = itemSingleClassAppointmentCourseCategory;
        this.itemSingleClassAppointmentCourseName = itemSingleClassAppointmentCourseName;
        this.itemSingleClassAppointmentCourseTime = itemSingleClassAppointmentCourseTime;
        this.ivPreview = ivPreview;
        this.textClassNo = textClassNo;
        this.tvCancel = tvCancel;
    }

    @NonNull
    public static ItemPadAppointmentSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPadAppointmentSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemPadAppointmentSingleBinding>inflateInternal(inflater, R.layout.item_pad_appointment_single, root, attachToRoot, component);
    }

    /**
     * With a null parent the root's layout_ attributes are not applied until the view is added to
     * a container.
     */
    @NonNull
    public static ItemPadAppointmentSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The cast only holds when view is the root of item_pad_appointment_single.
     */
    public static ItemPadAppointmentSingleBinding bind(@NonNull View view) {
        return (ItemPadAppointmentSingleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_pad_appointment_single);
    }
}

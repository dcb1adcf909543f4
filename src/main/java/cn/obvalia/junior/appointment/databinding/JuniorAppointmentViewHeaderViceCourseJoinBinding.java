/*
 * Declares the typed binding for the course-join header layout. It holds four views (a corner
 * image, a title, a description and a unitSelector view) and two variables, an info object and a
 * click presenter. Subclasses implement the setters, which are expected to store into the
 * protected fields here, and the getters return whatever was last stored, including null. Static
 * inflate and bind entry points tie the class to this layout's resource id.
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

public abstract class JuniorAppointmentViewHeaderViceCourseJoinBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView imgCover;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.view.View unitSelector;

    /**
     * Last value stored by setInfo. It is read again at click time rather than captured when set.
     */
    @Nullable
    protected cn.obvalia.junior.appointment.model.ViceCourseJoinHeadInfo mInfo;

    /**
     * Target for click events, stored by setPresenter.
     */
    @Nullable
    protected com.obvalia.talk.baseui.databinding.ItemClickPresenter mPresenter;

    protected JuniorAppointmentViewHeaderViceCourseJoinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.CornerImageView imgCover
        , android.widget.TextView tvDesc
        , android.widget.TextView tvTitle
        , android.view.View unitSelector) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCover = imgCover;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.unitSelector = unitSelector;
    }

    /**
     * Implementations must assign mInfo so that getInfo returns the new value.
     */
    public abstract void setInfo(@Nullable cn.obvalia.junior.appointment.model.ViceCourseJoinHeadInfo info);

    @Nullable
    public cn.obvalia.junior.appointment.model.ViceCourseJoinHeadInfo getInfo() {
        return mInfo;
    }

    /**
     * Implementations must assign mPresenter so that getPresenter returns it.
     */
    public abstract void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter);

    @Nullable
    public com.obvalia.talk.baseui.databinding.ItemClickPresenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static JuniorAppointmentViewHeaderViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentViewHeaderViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorAppointmentViewHeaderViceCourseJoinBinding>inflateInternal(inflater, R.layout.junior_appointment_view_header_vice_course_join, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentViewHeaderViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentViewHeaderViceCourseJoinBinding bind(@NonNull View view) {
        // The view must have been inflated from this layout for the cast to hold.
        return (JuniorAppointmentViewHeaderViceCourseJoinBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_view_header_vice_course_join);
    }
}

/*
 * Exposes the select course type dialog item layout: three views as public final fields, plus two
 * bindable variables, a SelectCoureContent and an ItemClickPresenter. Both setters are abstract,
 * so the subclass decides how each value reaches the views. The getters only return the stored
 * fields, which stay null until a setter assigns them. Static inflate and bind methods create or
 * attach to R.layout.junior_appointment_view_dialog_select_course_type_item, and the shorter
 * inflate overloads delegate to the four-argument one.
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

public abstract class JuniorAppointmentViewDialogSelectCourseTypeItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final android.widget.TextView tvRemaining;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Protected so the subclass can write it from setContent; getContent reads it back.
     */
    @Nullable
    protected cn.obvalia.junior.appointment.model.SelectCoureContent mContent;

    /**
     * Stored like mContent and returned unchanged by getPresenter.
     */
    @Nullable
    protected com.obvalia.talk.baseui.databinding.ItemClickPresenter mPresenter;

    /**
     * Assigns the three views once. Their order must match the subclass's argument order.
     */
    protected JuniorAppointmentViewDialogSelectCourseTypeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkBox
        , android.widget.TextView tvRemaining
        , android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.tvRemaining = tvRemaining;
        this.tvTitle = tvTitle;
    }

    public abstract void setContent(@Nullable cn.obvalia.junior.appointment.model.SelectCoureContent content);

    @Nullable
    public cn.obvalia.junior.appointment.model.SelectCoureContent getContent() {
        // Null until a subclass setter has stored a content value.
        return mContent;
    }

    public abstract void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter);

    @Nullable
    public com.obvalia.talk.baseui.databinding.ItemClickPresenter getPresenter() {
        // Null until a subclass setter has stored a presenter.
        return mPresenter;
    }

    @NonNull
    public static JuniorAppointmentViewDialogSelectCourseTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentViewDialogSelectCourseTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorAppointmentViewDialogSelectCourseTypeItemBinding>inflateInternal(inflater, R.layout.junior_appointment_view_dialog_select_course_type_item, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentViewDialogSelectCourseTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentViewDialogSelectCourseTypeItemBinding bind(@NonNull View view) {
        // The cast only holds when view is the root of the dialog item layout.
        return (JuniorAppointmentViewDialogSelectCourseTypeItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_view_dialog_select_course_type_item);
    }
}

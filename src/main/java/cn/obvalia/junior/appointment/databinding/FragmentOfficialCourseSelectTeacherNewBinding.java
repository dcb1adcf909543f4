/*
 * Exposes the single teacher list, a QueryListView2, of the
 * fragment_official_course_select_teacher_new layout as a typed final field. The concrete subclass
 * calls the protected constructor with that list once it has been mapped from the inflated views.
 * The inflate overloads all delegate to the four-argument form, which passes the layout id to
 * inflateInternal. bind reuses a view that is already inflated.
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

public abstract class FragmentOfficialCourseSelectTeacherNewBinding extends ViewDataBinding {
    /**
     * This reference is set once in the constructor.
     */
    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 qvTeachers;

    protected FragmentOfficialCourseSelectTeacherNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.cydevex.ui.widget.queryview.QueryListView2 qvTeachers) {
        // The base class is set up before the list is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.qvTeachers = qvTeachers;
    }

    @NonNull
    public static FragmentOfficialCourseSelectTeacherNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default binding component is used when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOfficialCourseSelectTeacherNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentOfficialCourseSelectTeacherNewBinding>inflateInternal(inflater, R.layout.fragment_official_course_select_teacher_new, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentOfficialCourseSelectTeacherNewBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is not attached and gets no parent layout params; the caller must add it.
        return inflate(inflater, null, false);
    }

    public static FragmentOfficialCourseSelectTeacherNewBinding bind(@NonNull View view) {
        // Wraps a view from this layout without inflating it again.
        return (FragmentOfficialCourseSelectTeacherNewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_official_course_select_teacher_new);
    }
}

/*
 * Provides inflation and binding for the official-course teacher-follow reserve fragment layout.
 * The inflate overloads fill in missing arguments step by step, first a null parent and a false
 * attach flag, then the default component, before inflateInternal uses the layout id. bind wraps
 * an existing view with the same id.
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

public abstract class ReserveFragmentOfficialCourseSelectTeacherFollowBinding extends ViewDataBinding {

    /**
     * Nothing beyond the base constructor, because the layout has no view fields here.
     */
    protected ReserveFragmentOfficialCourseSelectTeacherFollowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ReserveFragmentOfficialCourseSelectTeacherFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ReserveFragmentOfficialCourseSelectTeacherFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ReserveFragmentOfficialCourseSelectTeacherFollowBinding>inflateInternal(inflater, R.layout.reserve_fragment_official_course_select_teacher_follow, root, attachToRoot, component);
    }

    @NonNull
    public static ReserveFragmentOfficialCourseSelectTeacherFollowBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater creates no layout params from the root element's
        // layout attributes.
        return inflate(inflater, null, false);
    }

    public static ReserveFragmentOfficialCourseSelectTeacherFollowBinding bind(@NonNull View view) {
        // Uses the default component, so a component set through DataBindingUtil applies here too.
        return (ReserveFragmentOfficialCourseSelectTeacherFollowBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.reserve_fragment_official_course_select_teacher_follow);
    }
}

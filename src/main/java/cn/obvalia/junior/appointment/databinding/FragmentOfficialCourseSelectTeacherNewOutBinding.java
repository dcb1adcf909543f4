/*
 * Gives typed access to the three views of the fragment_official_course_select_teacher_new_out
 * layout: a NavigationBarNew, a ViewPagerIndicator and a ViewPager of teacher pages. The final
 * fields are filled once by the protected constructor, which the concrete subclass calls with
 * views taken from the inflated tree. The inflate overloads narrow down to the four-argument form,
 * which hands the layout id to inflateInternal. bind instead wraps a view inflated earlier from
 * that layout. The same layout id ties both routes together.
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

public abstract class FragmentOfficialCourseSelectTeacherNewOutBinding extends ViewDataBinding {
    /**
     * This navigation bar is stored once and never reassigned.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;
    /**
     * The indicator and the pager are separate fields; this binding does not connect them.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.ViewPagerIndicator tabIndicator;
    @NonNull
    public final androidx.viewpager.widget.ViewPager teacherPager;

    protected FragmentOfficialCourseSelectTeacherNewOutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , com.obvalia.talk.baseui.widgets.ViewPagerIndicator tabIndicator
        , androidx.viewpager.widget.ViewPager teacherPager) {
        // The base constructor runs before the three views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.clNavBar = clNavBar;
        this.tabIndicator = tabIndicator;
        this.teacherPager = teacherPager;
    }

    @NonNull
    public static FragmentOfficialCourseSelectTeacherNewOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default binding component fills the missing argument.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOfficialCourseSelectTeacherNewOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentOfficialCourseSelectTeacherNewOutBinding>inflateInternal(inflater, R.layout.fragment_official_course_select_teacher_new_out, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentOfficialCourseSelectTeacherNewOutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller owns where the root goes.
        return inflate(inflater, null, false);
    }

    public static FragmentOfficialCourseSelectTeacherNewOutBinding bind(@NonNull View view) {
        // Reuses an existing view tree from this layout.
        return (FragmentOfficialCourseSelectTeacherNewOutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_official_course_select_teacher_new_out);
    }
}

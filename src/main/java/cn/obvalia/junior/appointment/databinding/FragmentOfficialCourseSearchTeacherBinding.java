/*
 * Binds the fragment_official_course_search_teacher layout to two typed fields: a SearchBar and a
 * QueryListView2 list of teachers. The concrete subclass calls the protected constructor with both
 * views once they are mapped from the inflated hierarchy, and the fields never change after that.
 * The inflate overloads collapse into the four-argument form, which passes the layout id to
 * inflateInternal. bind wraps a view that was inflated earlier from the same layout.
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

public abstract class FragmentOfficialCourseSearchTeacherBinding extends ViewDataBinding {
    /**
     * The field is named navBar but holds a SearchBar, so callers get search-bar methods through
     * it.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.SearchBar navBar;
    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 teacherQueryList;

    protected FragmentOfficialCourseSearchTeacherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.SearchBar navBar
        , cn.cydevex.ui.widget.queryview.QueryListView2 teacherQueryList) {
        // The base constructor runs before the two views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
        this.teacherQueryList = teacherQueryList;
    }

    @NonNull
    public static FragmentOfficialCourseSearchTeacherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default binding component is filled in here.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOfficialCourseSearchTeacherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentOfficialCourseSearchTeacherBinding>inflateInternal(inflater, R.layout.fragment_official_course_search_teacher, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentOfficialCourseSearchTeacherBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach step, the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    public static FragmentOfficialCourseSearchTeacherBinding bind(@NonNull View view) {
        // Reuses an existing view tree instead of inflating again.
        return (FragmentOfficialCourseSearchTeacherBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_official_course_search_teacher);
    }
}

/*
 * Declares the typed binding for the parent study plan edit fragment layout. It exposes four views
 * as final fields: the weekday row, the navigation bar, the times RecyclerView and the
 * teacher-name TextView. A subclass fills them through the protected constructor. The inflate
 * overloads all reach inflateInternal with this layout id, and bind wraps an existing view.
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

public abstract class ParentFragmentStudyPlanEditBinding extends ViewDataBinding {
    /**
     * All four view fields are final and assigned once in the constructor, so they cannot be
     * swapped later.
     */
    @NonNull
    public final android.widget.LinearLayout llWeekdays;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTimes;
    @NonNull
    public final android.widget.TextView tvTeacherName;

    /**
     * Subclasses must pass the views in this order, llWeekdays, navBar, rvTimes, tvTeacherName,
     * whatever slots they were found in.
     */
    protected ParentFragmentStudyPlanEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llWeekdays
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , androidx.recyclerview.widget.RecyclerView rvTimes
        , android.widget.TextView tvTeacherName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llWeekdays = llWeekdays;
        this.navBar = navBar;
        this.rvTimes = rvTimes;
        this.tvTeacherName = tvTeacherName;
    }

    @NonNull
    public static ParentFragmentStudyPlanEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component before delegating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ParentFragmentStudyPlanEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates this layout id and returns it typed as this binding, with the four view fields
        // already set.
        return ViewDataBinding.<ParentFragmentStudyPlanEditBinding>inflateInternal(inflater, R.layout.parent_fragment_study_plan_edit, root, attachToRoot, component);
    }

    @NonNull
    public static ParentFragmentStudyPlanEditBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is returned with no parent and is not attached.
        return inflate(inflater, null, false);
    }

    public static ParentFragmentStudyPlanEditBinding bind(@NonNull View view) {
        // Only a view from this same layout can be cast to this type.
        return (ParentFragmentStudyPlanEditBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.parent_fragment_study_plan_edit);
    }
}

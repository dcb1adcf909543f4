/*
 * Exposes seven views of the fragment_global_all_course layout as typed, final, non-null fields.
 * Instances come either from inflating that layout or from attaching to a view tree already
 * inflated from it. The inflate overloads form a chain: the one-argument form passes a null parent
 * and no attach, the three-argument form adds the default binding component, and the four-argument
 * form hands the layout id to the data binding runtime, which builds the concrete subclass. A
 * subclass locates the views and passes them to the constructor, after which the fields never
 * change.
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

public abstract class FragmentGlobalAllCourseBinding extends ViewDataBinding {
    @NonNull
    public final com.rendavel.junior.view.HomepageCourseView courseView;
    @NonNull
    public final android.widget.TextView entryButton;
    @NonNull
    public final android.widget.FrameLayout entryLayout;
    @NonNull
    public final android.widget.TextView entryPrompt;
    @NonNull
    public final android.view.View myCourseCard;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.view.View studyPlanButton;

    /**
     * Stores the views the subclass already found and checks none of them, so each argument must
     * be the view carrying the matching id; _localFieldCount goes to the base class, which sizes
     * its observed-field tracking from it.
     */
    protected FragmentGlobalAllCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.rendavel.junior.view.HomepageCourseView courseView
        , android.widget.TextView entryButton
        , android.widget.FrameLayout entryLayout
        , android.widget.TextView entryPrompt
        , android.view.View myCourseCard
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.view.View studyPlanButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.courseView = courseView;
        this.entryButton = entryButton;
        this.entryLayout = entryLayout;
        this.entryPrompt = entryPrompt;
        this.myCourseCard = myCourseCard;
        this.refreshLayout = refreshLayout;
        this.studyPlanButton = studyPlanButton;
    }

    @NonNull
    public static FragmentGlobalAllCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGlobalAllCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot false, the parent only supplies layout parameters
        // and the returned binding's root stays detached from it.
        return ViewDataBinding.<FragmentGlobalAllCourseBinding>inflateInternal(inflater, R.layout.fragment_global_all_course, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGlobalAllCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentGlobalAllCourseBinding bind(@NonNull View view) {
        // The view must belong to a tree inflated from fragment_global_all_course, because the
        // layout id passed here decides which binding is built and the cast expects this type.
        return (FragmentGlobalAllCourseBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_global_all_course);
    }
}

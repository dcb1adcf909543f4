/*
 * Exposes four views of the homepage_view_course layout as typed, final, non-null fields.
 * Instances come from inflating that layout or from binding an already inflated tree. The inflate
 * overloads chain into one another: the one-argument form uses a null parent and no attach, the
 * three-argument form adds the default binding component, and the four-argument form passes the
 * layout id to the data binding runtime, which builds the concrete subclass.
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

public abstract class HomepageViewCourseBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerCourseContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rlHomeworkContainer;
    @NonNull
    public final android.widget.TextView textDoHomework;
    @NonNull
    public final android.widget.TextView textMyHomework;

    /**
     * Stores the views exactly as given, with no check, so each argument must be the view with the
     * matching id; _localFieldCount goes to the base class for its observed-field tracking.
     */
    protected HomepageViewCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerCourseContainer
        , androidx.constraintlayout.widget.ConstraintLayout rlHomeworkContainer
        , android.widget.TextView textDoHomework
        , android.widget.TextView textMyHomework) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerCourseContainer = recyclerCourseContainer;
        this.rlHomeworkContainer = rlHomeworkContainer;
        this.textDoHomework = textDoHomework;
        this.textMyHomework = textMyHomework;
    }

    @NonNull
    public static HomepageViewCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomepageViewCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot false, the parent only lends layout parameters and
        // the new root is not added to it.
        return ViewDataBinding.<HomepageViewCourseBinding>inflateInternal(inflater, R.layout.homepage_view_course, root, attachToRoot, component);
    }

    @NonNull
    public static HomepageViewCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomepageViewCourseBinding bind(@NonNull View view) {
        // The view has to come from a tree inflated from homepage_view_course, since this layout
        // id selects the binding that is built and the cast expects this type.
        return (HomepageViewCourseBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.homepage_view_course);
    }
}

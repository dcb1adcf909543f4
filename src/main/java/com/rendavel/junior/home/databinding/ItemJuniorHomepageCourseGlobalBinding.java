/*
 * Typed binding for item_junior_homepage_course_global, with the same five child views as the
 * course item binding: a ConstraintLayout container, an ImageView and three TextViews. The
 * subclass supplies the views through the protected constructor, and the fields are fixed from
 * then on. Callers create an instance through inflate, which builds the tree from the layout, or
 * bind, which attaches to a tree already built. Both go through ViewDataBinding with the default
 * component.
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

public abstract class ItemJuniorHomepageCourseGlobalBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemCourseContainer;
    @NonNull
    public final android.widget.ImageView ivCourse;
    @NonNull
    public final android.widget.TextView textAppointmentClass;
    @NonNull
    public final android.widget.TextView textCourseRemaining;
    /**
     * The title text view sits in slot 2 of the Impl's bindings array, yet it is the last
     * constructor argument.
     */
    @NonNull
    public final android.widget.TextView tvCourseTitle;

    protected ItemJuniorHomepageCourseGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout itemCourseContainer
        , android.widget.ImageView ivCourse
        , android.widget.TextView textAppointmentClass
        , android.widget.TextView textCourseRemaining
        , android.widget.TextView tvCourseTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemCourseContainer = itemCourseContainer;
        this.ivCourse = ivCourse;
        this.textAppointmentClass = textAppointmentClass;
        this.textCourseRemaining = textCourseRemaining;
        this.tvCourseTitle = tvCourseTitle;
    }

    @NonNull
    public static ItemJuniorHomepageCourseGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemJuniorHomepageCourseGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns the binding matched to this layout id. When attachToRoot is
        // true, the new root is added to the given parent.
        return ViewDataBinding.<ItemJuniorHomepageCourseGlobalBinding>inflateInternal(inflater, R.layout.item_junior_homepage_course_global, root, attachToRoot, component);
    }

    @NonNull
    public static ItemJuniorHomepageCourseGlobalBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes no parent, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    public static ItemJuniorHomepageCourseGlobalBinding bind(@NonNull View view) {
        return (ItemJuniorHomepageCourseGlobalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_junior_homepage_course_global);
    }
}

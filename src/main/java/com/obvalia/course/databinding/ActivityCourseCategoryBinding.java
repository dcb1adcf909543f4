/*
 * Typed handles to the views of the course category layout: a navigation bar and a list view, set
 * once in the constructor and never null. Callers get an instance by inflating the layout with an
 * inflate overload or by wrapping an already inflated root with bind; either way the concrete
 * subclass fills these fields from the view tree.
 */
package com.obvalia.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.ListView;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityCourseCategoryBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final ListView lvCourseCategory;

  protected ActivityCourseCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, ListView lvCourseCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.lvCourseCategory = lvCourseCategory;
  }

  @NonNull
  public static ActivityCourseCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the binding component registered as default through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseCategoryBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_category, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseCategoryBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (ActivityCourseCategoryBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_category);
  }
}

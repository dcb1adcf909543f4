/*
 * Typed handles to the views of the course class input layout: a navigation bar, a prompt text
 * view, a list view and a text view named btnAddClass, each non-null and assigned once in the
 * constructor. An instance comes from an inflate overload, which inflates the layout, or from
 * bind, which wraps a root already inflated from it; the concrete subclass supplies the views.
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
import android.widget.TextView;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityCourseClassInputBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final ListView lvCourseClass;

  @NonNull
  public final TextView btnAddClass;

  protected ActivityCourseClassInputBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, TextView tvPrompt, ListView lvCourseClass, TextView btnAddClass) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.tvPrompt = tvPrompt;
    this.lvCourseClass = lvCourseClass;
    this.btnAddClass = btnAddClass;
  }

  @NonNull
  public static ActivityCourseClassInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseClassInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseClassInputBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_class_input, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseClassInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to attach to.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseClassInputBinding bind(@NonNull View view) {
    // Binds an existing view of this layout without inflating.
    return (ActivityCourseClassInputBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_class_input);
  }
}

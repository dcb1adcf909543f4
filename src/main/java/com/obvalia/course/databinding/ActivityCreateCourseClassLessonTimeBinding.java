/*
 * Exposes three views of the activity_create_course_class_lesson_time layout as final typed
 * fields: a NavigationBar, a title TextView and a ListView. Instances come from inflating the
 * layout or from binding a tree that is already inflated. The three-argument inflate adds the
 * default component, and the one-argument form also passes no parent. Both route to the
 * four-argument form, which asks ViewDataBinding.inflateInternal to inflate the layout. bind wraps
 * an existing tree using the default component.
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

public abstract class ActivityCreateCourseClassLessonTimeBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ListView listView;

  /**
   * Forwards the observed-field count to ViewDataBinding, then stores the three views in parameter
   * order; a subclass must pass them in that order.
   */
  protected ActivityCreateCourseClassLessonTimeBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, TextView titleTextView, ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.titleTextView = titleTextView;
    this.listView = listView;
  }

  @NonNull
  public static ActivityCreateCourseClassLessonTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is passed as is, and may be null when none was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCreateCourseClassLessonTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateCourseClassLessonTimeBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_create_course_class_lesson_time, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateCourseClassLessonTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the root layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  public static ActivityCreateCourseClassLessonTimeBinding bind(@NonNull View view) {
    return (ActivityCreateCourseClassLessonTimeBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_create_course_class_lesson_time);
  }
}

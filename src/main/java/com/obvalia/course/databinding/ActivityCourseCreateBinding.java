/*
 * Exposes four views of the activity_course_create layout as typed final fields and offers static
 * ways to get an instance. An instance comes either by inflating that layout or by binding a view
 * tree that is already inflated. Every inflate overload ends in the four-argument form, which
 * passes the layout id, parent, attach flag and component to ViewDataBinding.inflateInternal. bind
 * does the same for an existing tree, using the default component. The fields are set once, in the
 * protected constructor, so a subclass must supply all four views when it is built.
 */
package com.obvalia.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.GridView;
import android.widget.LinearLayout;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityCourseCreateBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final GridView gvPhotos;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches; it is
   * forwarded unchanged before the views are stored.
   */
  protected ActivityCourseCreateBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, LinearLayout rootLayout, LinearLayout headerContainer, GridView gvPhotos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.rootLayout = rootLayout;
    this.headerContainer = headerContainer;
    this.gvPhotos = gvPhotos;
  }

  @NonNull
  public static ActivityCourseCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever DataBindingUtil currently holds as the default component, which may be null
    // when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseCreateBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_create, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the layout's root params are not resolved against any
    // container and the inflated tree is attached to nothing.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseCreateBinding bind(@NonNull View view) {
    return (ActivityCourseCreateBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_create);
  }
}

/*
 * Exposes the NavigationBar and the QueryListView2 of the activity_course_my_create layout as
 * typed fields. It creates instances by inflating the layout or by binding a tree that is already
 * inflated. The shorter inflate overloads add the default component, and the one-argument form
 * also drops the parent, before reaching the four-argument form, which calls
 * ViewDataBinding.inflateInternal. bind uses the default component as well.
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
import cn.cydevex.ui.widget.queryview.QueryListView2;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityCourseMyCreateBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final QueryListView2 queryListView;

  /**
   * Passes the observed-field count up, then stores the two views; both fields are final and set
   * only here.
   */
  protected ActivityCourseMyCreateBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, QueryListView2 queryListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.queryListView = queryListView;
  }

  @NonNull
  public static ActivityCourseMyCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseMyCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseMyCreateBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_my_create, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseMyCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root layout params go unresolved.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseMyCreateBinding bind(@NonNull View view) {
    return (ActivityCourseMyCreateBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_my_create);
  }
}

/*
 * Holds a NavigationBar, a RecyclerView and a ViewPager from the activity_course_list layout as
 * final typed fields. It offers inflate overloads and a bind method to obtain one. Every inflate
 * path reaches the four-argument overload, which hands the layout id, parent, attach flag and
 * component to ViewDataBinding.inflateInternal. bind instead wraps a view tree that was already
 * inflated, using the default component.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityCourseListBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final RecyclerView rvCourseList;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Forwards the observed-field count to ViewDataBinding, then stores the three views in the order
   * they are passed.
   */
  protected ActivityCourseListBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, RecyclerView rvCourseList, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.rvCourseList = rvCourseList;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which may be null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseListBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false give a detached tree, with the root's params left unresolved.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseListBinding bind(@NonNull View view) {
    return (ActivityCourseListBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_list);
  }
}

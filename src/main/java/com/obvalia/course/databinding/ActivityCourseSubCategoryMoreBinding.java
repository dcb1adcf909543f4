/*
 * Exposes a NavigationBar and a GridView from the activity_course_sub_category_more layout as
 * final typed fields. An instance comes from inflating that layout or from binding an existing
 * tree. Every inflate overload ends in the four-argument form, which hands the layout id and
 * component to ViewDataBinding.inflateInternal; the shorter forms supply the default component
 * and, in one case, no parent. bind reuses a tree that is already inflated.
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

public abstract class ActivityCourseSubCategoryMoreBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final GridView gridView;

  /**
   * Hands the observed-field count to ViewDataBinding and then stores the two views, which stay
   * fixed for the binding's life.
   */
  protected ActivityCourseSubCategoryMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, GridView gridView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.gridView = gridView;
  }

  @NonNull
  public static ActivityCourseSubCategoryMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseSubCategoryMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseSubCategoryMoreBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_sub_category_more, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseSubCategoryMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so the root's layout params are not resolved against one.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseSubCategoryMoreBinding bind(@NonNull View view) {
    return (ActivityCourseSubCategoryMoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_sub_category_more);
  }
}

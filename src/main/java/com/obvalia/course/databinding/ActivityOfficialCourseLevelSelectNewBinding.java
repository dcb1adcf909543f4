/*
 * Abstract binding for the activity_official_course_level_select_new layout with no view fields,
 * so only the root view is reachable. Each inflate overload fills in missing arguments and ends in
 * one inflateInternal call with that layout id and a component. bind wraps a view already inflated
 * from the same layout using the default component.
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

public abstract class ActivityOfficialCourseLevelSelectNewBinding extends ViewDataBinding {
  /**
   * Only the component, root and local field count are needed, as no child views are exposed.
   */
  protected ActivityOfficialCourseLevelSelectNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityOfficialCourseLevelSelectNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOfficialCourseLevelSelectNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The single place the layout id is passed for inflating.
    return ViewDataBinding.<ActivityOfficialCourseLevelSelectNewBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_official_course_level_select_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOfficialCourseLevelSelectNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false for attaching, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityOfficialCourseLevelSelectNewBinding bind(@NonNull View view) {
    // The cast relies on the layout id choosing this binding type.
    return (ActivityOfficialCourseLevelSelectNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_official_course_level_select_new);
  }
}

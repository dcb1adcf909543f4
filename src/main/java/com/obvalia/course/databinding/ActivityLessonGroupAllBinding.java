/*
 * Abstract binding for the activity_lesson_group_all layout with no view fields, so callers reach
 * only the root view. The inflate overloads narrow to one inflateInternal call with that layout
 * id, filling in a null parent, false for attaching and the default component; bind wraps a view
 * already inflated from the same layout.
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

public abstract class ActivityLessonGroupAllBinding extends ViewDataBinding {
  protected ActivityLessonGroupAllBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityLessonGroupAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil when the caller gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLessonGroupAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLessonGroupAllBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_lesson_group_all, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLessonGroupAllBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the root unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityLessonGroupAllBinding bind(@NonNull View view) {
    // The layout id tells the library which binding class to build for the view, which the cast
    // relies on.
    return (ActivityLessonGroupAllBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_lesson_group_all);
  }
}

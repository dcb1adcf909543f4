/*
 * Typed handles to the views of the course category more layout: a navigation bar and a grid view,
 * assigned once by the constructor and non-null. Instances come from the inflate overloads, which
 * inflate the layout, or from bind, which wraps a view already inflated from it; the concrete
 * subclass fills the fields from the view tree.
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

public abstract class ActivityCourseCategoryMoreBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final GridView gvLessonCategory;

  protected ActivityCourseCategoryMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, GridView gvLessonCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.gvLessonCategory = gvLessonCategory;
  }

  @NonNull
  public static ActivityCourseCategoryMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseCategoryMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseCategoryMoreBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_category_more, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseCategoryMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseCategoryMoreBinding bind(@NonNull View view) {
    // Reuses an inflated view of this layout rather than inflating again.
    return (ActivityCourseCategoryMoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_category_more);
  }
}

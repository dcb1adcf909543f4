/*
 * Typed handles to the views of the course concerned layout: a navigation bar of type
 * NavigationBarNew, a ViewPagerIndicator and a ViewPager, each non-null and fixed by the
 * constructor. Instances come from the inflate overloads, which inflate the layout, or from bind,
 * which wraps a root already inflated from it; the concrete subclass pulls the views from the
 * tree.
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
import androidx.viewpager.widget.ViewPager;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.ViewPagerIndicator;

public abstract class ActivityCourseConcernedBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBarNew navBar;

  @NonNull
  public final ViewPagerIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  protected ActivityCourseConcernedBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBarNew navBar, ViewPagerIndicator indicator, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityCourseConcernedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseConcernedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseConcernedBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_concerned, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseConcernedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseConcernedBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout instead of inflating a second copy.
    return (ActivityCourseConcernedBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_concerned);
  }
}

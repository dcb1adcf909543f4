/*
 * Exposes four views of the course_fragment_my_purchased_course layout as public final fields: a
 * QueryListView2, a LinearLayout and two TextViews. The protected constructor assigns each once
 * from views a subclass has found by id. The inflate overloads fill in any missing parent, attach
 * flag or component and end in one inflateInternal call with the layout id, while bind wraps a
 * view already inflated from this layout.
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
import android.widget.TextView;
import cn.cydevex.ui.widget.queryview.QueryListView2;

public abstract class CourseFragmentMyPurchasedCourseBinding extends ViewDataBinding {
  /**
   * Every field is final and assigned once in the constructor, so it refers to one view for the
   * binding's whole life.
   */
  @NonNull
  public final QueryListView2 reserveList;

  @NonNull
  public final LinearLayout noBuyPromptLayout;

  @NonNull
  public final TextView emptyPromptView;

  @NonNull
  public final TextView startFreeTrialView;

  /**
   * Views arrive in the subclass's slot order 1 to 4 and go into the field of the same name.
   */
  protected CourseFragmentMyPurchasedCourseBinding(Object _bindingComponent, View _root, int _localFieldCount, QueryListView2 reserveList, LinearLayout noBuyPromptLayout, TextView emptyPromptView, TextView startFreeTrialView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reserveList = reserveList;
    this.noBuyPromptLayout = noBuyPromptLayout;
    this.emptyPromptView = emptyPromptView;
    this.startFreeTrialView = startFreeTrialView;
  }

  @NonNull
  public static CourseFragmentMyPurchasedCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component when none is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CourseFragmentMyPurchasedCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here, the only place the layout id is used for inflating.
    return ViewDataBinding.<CourseFragmentMyPurchasedCourseBinding>inflateInternal(inflater, com.obvalia.course.R.layout.course_fragment_my_purchased_course, root, attachToRoot, component);
  }

  @NonNull
  public static CourseFragmentMyPurchasedCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned on its own.
    return inflate(inflater, null, false);
  }

  public static CourseFragmentMyPurchasedCourseBinding bind(@NonNull View view) {
    // The layout id selects which binding the library builds, which the cast relies on.
    return (CourseFragmentMyPurchasedCourseBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.course_fragment_my_purchased_course);
  }
}

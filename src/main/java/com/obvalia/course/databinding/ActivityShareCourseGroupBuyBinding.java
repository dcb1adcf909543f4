/*
 * Abstract binding for the activity_share_course_group_buy layout that exposes no child views,
 * only the root. The inflate overloads fill in a null parent, false for attaching and the default
 * component as needed, then make one inflateInternal call with the layout id. bind wraps a view
 * already inflated from that layout.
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

public abstract class ActivityShareCourseGroupBuyBinding extends ViewDataBinding {
  /**
   * No view arguments, since the layout has no child views to expose.
   */
  protected ActivityShareCourseGroupBuyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityShareCourseGroupBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShareCourseGroupBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here with this layout id.
    return ViewDataBinding.<ActivityShareCourseGroupBuyBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_share_course_group_buy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareCourseGroupBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root, as no parent is given.
    return inflate(inflater, null, false);
  }

  public static ActivityShareCourseGroupBuyBinding bind(@NonNull View view) {
    // The cast holds because the layout id selects this binding type.
    return (ActivityShareCourseGroupBuyBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_share_course_group_buy);
  }
}

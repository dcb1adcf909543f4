/*
 * Exposes the NavigationBar and ListView of the activity_sub_category layout as public final
 * fields set once by the protected constructor. The inflate overloads lead into one
 * inflateInternal call with the layout id, supplying a null parent, false for attaching or the
 * default component when the caller leaves them out. bind wraps a view already inflated from this
 * layout.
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
import android.widget.ListView;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivitySubCategoryBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final ListView goalList;

  /**
   * A subclass passes the views found at slots 1 and 2, in that order.
   */
  protected ActivitySubCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, ListView goalList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.goalList = goalList;
  }

  @NonNull
  public static ActivitySubCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil when none is passed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySubCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The one overload that names the layout id for inflating.
    return ViewDataBinding.<ActivitySubCategoryBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_sub_category, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false for attaching, so the root is not placed in any view tree.
    return inflate(inflater, null, false);
  }

  public static ActivitySubCategoryBinding bind(@NonNull View view) {
    // Builds with the default component; the cast depends on the view coming from this layout.
    return (ActivitySubCategoryBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_sub_category);
  }
}

/*
 * Binds the item_order_deadline layout to a typed object that exposes its three text views:
 * ptTimeView, courseNumView and expiredTimeView. inflate creates the views through
 * ViewDataBinding.inflateInternal, and bind wraps a view already inflated from this layout. The
 * shorter inflate overloads end in the four-argument one, using the default binding component.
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

public abstract class ItemOrderDeadlineBinding extends ViewDataBinding {
  @NonNull
  public final TextView ptTimeView;

  @NonNull
  public final TextView courseNumView;

  @NonNull
  public final TextView expiredTimeView;

  /**
   * The subclass finds the three views and passes them in a fixed order; each is stored as given.
   */
  protected ItemOrderDeadlineBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView ptTimeView, TextView courseNumView, TextView expiredTimeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ptTimeView = ptTimeView;
    this.courseNumView = courseNumView;
    this.expiredTimeView = expiredTimeView;
  }

  @NonNull
  public static ItemOrderDeadlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOrderDeadlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemOrderDeadlineBinding>inflateInternal(inflater, com.obvalia.course.R.layout.item_order_deadline, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOrderDeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add the returned root to a parent
    // itself, for example as a list row.
    return inflate(inflater, null, false);
  }

  public static ItemOrderDeadlineBinding bind(@NonNull View view) {
    // The layout id tells the library which binding class to build for the view; the result is
    // then cast to this type.
    return (ItemOrderDeadlineBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.item_order_deadline);
  }
}

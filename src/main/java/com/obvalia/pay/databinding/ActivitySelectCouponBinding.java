/*
 * Binding for the coupon-selection screen. Its constructor receives the navigation bar, the coupon
 * query list view and the root layout in name order, and stores only the root.
 */
package com.obvalia.pay.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivitySelectCouponBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivitySelectCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavigationBar navBar, QueryListView2 qvCoupon, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}

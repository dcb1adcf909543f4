/*
 * Declares typed handles for the used-coupons screen, a navigation bar and a coupon list. Both are
 * final fields set in the constructor once ViewDataBinding has the binding component, root and
 * local field count.
 */
package com.obvalia.pay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.talk.baseui.widgets.NavigationBarNew;

public abstract class PayViewCouponUesdFragmentBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBarNew navBar;

  @NonNull
  public final QueryListView2 couponList;

  protected PayViewCouponUesdFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NavigationBarNew navBar, QueryListView2 couponList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.couponList = couponList;
  }
}

/*
 * Declares typed handles for the coupon screen: a navigation bar, a pager indicator and a pager,
 * each set once in the constructor. A subclass finds and casts these views and passes them in with
 * the binding component, root and local field count that ViewDataBinding needs.
 */
package com.obvalia.pay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.obvalia.talk.baseui.widgets.NavigationBar;
import com.obvalia.talk.baseui.widgets.ViewPagerIndicator;

public abstract class FragmentMyCouponBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final ViewPagerIndicator titleIndicator;

  @NonNull
  public final ViewPagerFixed viewPager;

  protected FragmentMyCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavigationBar navBar, ViewPagerIndicator titleIndicator, ViewPagerFixed viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.titleIndicator = titleIndicator;
    this.viewPager = viewPager;
  }
}

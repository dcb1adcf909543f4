/*
 * Holds typed references to the available-coupons screen: exchange and share buttons, a navigation
 * bar, a coupon list, the root layout and an empty-state text. A subclass locates and casts each
 * view and passes it to the constructor, which hands the binding component, root and local field
 * count to ViewDataBinding first. All six fields are final and set there once.
 */
package com.obvalia.pay.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

public abstract class PayViewCouponAvailableFragmentBinding extends ViewDataBinding {
  @NonNull
  public final NoShadowButton exchangeButton;

  @NonNull
  public final NoShadowButton shareButton;

  @NonNull
  public final NavigationBarNew navBar;

  @NonNull
  public final QueryListView2 couponList;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView emptyPrompt;

  /**
   * Java requires the superclass call first. Each field is then assigned from the argument of the
   * same name.
   */
  protected PayViewCouponAvailableFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NoShadowButton exchangeButton, NoShadowButton shareButton,
      NavigationBarNew navBar, QueryListView2 couponList, RelativeLayout rootLayout,
      TextView emptyPrompt, LinearLayout buttons) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exchangeButton = exchangeButton;
    this.shareButton = shareButton;
    this.navBar = navBar;
    this.couponList = couponList;
    this.rootLayout = rootLayout;
    this.emptyPrompt = emptyPrompt;
  }
}

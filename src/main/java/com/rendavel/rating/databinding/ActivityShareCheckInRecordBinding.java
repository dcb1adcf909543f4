/*
 * Declares the binding type for the share check-in record screen and exposes only the root
 * RelativeLayout as a field.
 */
package com.rendavel.rating.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.obvalia.talk.baseui.widgets.NavigationBar;
import com.obvalia.talk.baseui.widgets.ViewPagerIndicator;

public abstract class ActivityShareCheckInRecordBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityShareCheckInRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NavigationBar navBar, RelativeLayout rootLayout,
      ViewPagerIndicator svpiTitle, ViewPagerFixed viewPager) {
    // The navigation bar, title indicator and view pager are passed in but not kept, so callers
    // can reach only rootLayout through this type.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}

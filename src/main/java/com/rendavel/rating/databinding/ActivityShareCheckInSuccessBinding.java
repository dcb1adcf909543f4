/*
 * Declares the binding type for the check-in success screen; of its three views, only the root
 * RelativeLayout is stored.
 */
package com.rendavel.rating.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityShareCheckInSuccessBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityShareCheckInSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flFragmentContainer, NavigationBar navBar,
      RelativeLayout rootLayout) {
    // The fragment container and the navigation bar arrive as arguments but are not kept as
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}

/*
 * Binding for the transfer-detail screen. Its constructor receives the transfer icon, the
 * navigation bar, the root layout and three text views in name order, and keeps only the root as a
 * field.
 */
package com.obvalia.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityTransferDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityTransferDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTransferIcon, NavigationBar navBar, RelativeLayout rootLayout, TextView tvAmount,
      TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}

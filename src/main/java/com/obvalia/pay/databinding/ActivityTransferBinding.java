/*
 * Binding for the transfer screen. Its constructor receives the amount input and labels, the
 * navigation bar, the input row and the three pay-method frames in name order, and keeps only the
 * root RelativeLayout.
 */
package com.obvalia.pay.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityTransferBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etAmount, NavigationBar navBar, RelativeLayout rootLayout, TextView tvAmount,
      TextView unit, FrameLayout vgAliPay, RelativeLayout vgInput, FrameLayout vgPayPal,
      FrameLayout vgWeiXinPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}

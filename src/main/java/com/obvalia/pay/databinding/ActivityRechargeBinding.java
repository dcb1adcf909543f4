/*
 * Binding for the recharge screen. Its constructor receives every view that has an id, from the
 * amount labels and pay-method rows to the buttons and the navigation bar. The views arrive in
 * ASCII order of name, and only the root RelativeLayout is stored as a field.
 */
package com.obvalia.pay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obvalia.pay.pay.InputLabel;
import com.obvalia.pay.pay.SelectLabel;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

public abstract class ActivityRechargeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoShadowButton btnJoinIn, NoShadowButton btnRecharge, ImageView ivAlipayCheck,
      ImageView ivAlipayTag, ImageView ivPaypalCheck, ImageView ivPaypalTag,
      ImageView ivWeixinpayCheck, ImageView ivWeixinpayTag, NavigationBarNew navBar,
      RelativeLayout rootLayout, SelectLabel slFifth, SelectLabel slFirst, SelectLabel slForth,
      InputLabel slOther, SelectLabel slSecond, SelectLabel slThird, TextView tvAliTitle,
      TextView tvDescription, TextView tvDrawBack, TextView tvPayWay, TextView tvPaypalTitle,
      TextView tvTitle, TextView tvTotalReward, ConstraintLayout vgAliPay,
      ConstraintLayout vgPayPal, LinearLayout vgTitle, ConstraintLayout vgWeiXinPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}

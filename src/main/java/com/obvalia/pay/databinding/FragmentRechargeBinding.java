/*
 * Gives the recharge fragment typed access to its views. Eighteen arrive through the protected
 * constructor, already mapped by the Impl, and six more are found in the constructor itself by
 * searching the root with findViewById. All twenty-four are final and set once, after
 * ViewDataBinding has taken the binding component, root and local field count. The lookups need
 * the view tree to be fully inflated before the binding is built, since they run during
 * construction and cannot be repeated on final fields.
 */
package com.obvalia.pay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.pay.R;

/**
 * Binding of fragment_recharge: its views, in the order the Impl passes them. The reward, activity,
 * more-pay and refund views the fragment also reads have no slot in the Impl and are looked up by id.
 */
public abstract class FragmentRechargeBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NoShadowButton btnJoinIn;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBar navBar;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final com.obvalia.pay.pay.SelectLabel slFifth;

    @NonNull
    public final com.obvalia.pay.pay.SelectLabel slFirst;

    @NonNull
    public final com.obvalia.pay.pay.SelectLabel slForth;

    @NonNull
    public final com.obvalia.pay.pay.InputLabel slOther;

    @NonNull
    public final com.obvalia.pay.pay.SelectLabel slSecond;

    @NonNull
    public final com.obvalia.pay.pay.SelectLabel slThird;

    @NonNull
    public final android.widget.TextView tvDescription;

    @NonNull
    public final android.widget.TextView tvDrawBack;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.TextView tvTotalReward;

    @NonNull
    public final android.widget.FrameLayout vgAliPay;

    @NonNull
    public final android.widget.FrameLayout vgOtherRechargeWays;

    @NonNull
    public final android.widget.FrameLayout vgPayPal;

    @NonNull
    public final android.widget.LinearLayout vgTitle;

    @NonNull
    public final android.widget.FrameLayout vgWeiXinPay;

    @NonNull
    public final android.widget.TextView tvRewardTip;

    @NonNull
    public final android.view.View vgActivity;

    @NonNull
    public final android.widget.TextView tvActivityTitle;

    @NonNull
    public final android.widget.TextView tvActivityDesc;

    @NonNull
    public final android.view.View vgMorePay;

    @NonNull
    public final android.widget.TextView tvRefundTip;

    /**
     * The eighteen view parameters follow the field order from btnJoinIn to vgWeiXinPay. Five are
     * SelectLabels, four are TextViews and four are FrameLayouts, so arguments of the same type
     * given in the wrong order still compile and land in the wrong fields.
     */
    protected FragmentRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NoShadowButton btnJoinIn
        , com.obvalia.talk.baseui.widgets.NavigationBar navBar
        , android.widget.RelativeLayout rootLayout
        , com.obvalia.pay.pay.SelectLabel slFifth
        , com.obvalia.pay.pay.SelectLabel slFirst
        , com.obvalia.pay.pay.SelectLabel slForth
        , com.obvalia.pay.pay.InputLabel slOther
        , com.obvalia.pay.pay.SelectLabel slSecond
        , com.obvalia.pay.pay.SelectLabel slThird
        , android.widget.TextView tvDescription
        , android.widget.TextView tvDrawBack
        , android.widget.TextView tvTitle
        , android.widget.TextView tvTotalReward
        , android.widget.FrameLayout vgAliPay
        , android.widget.FrameLayout vgOtherRechargeWays
        , android.widget.FrameLayout vgPayPal
        , android.widget.LinearLayout vgTitle
        , android.widget.FrameLayout vgWeiXinPay
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnJoinIn = btnJoinIn;
        this.navBar = navBar;
        this.rootLayout = rootLayout;
        this.slFifth = slFifth;
        this.slFirst = slFirst;
        this.slForth = slForth;
        this.slOther = slOther;
        this.slSecond = slSecond;
        this.slThird = slThird;
        this.tvDescription = tvDescription;
        this.tvDrawBack = tvDrawBack;
        this.tvTitle = tvTitle;
        this.tvTotalReward = tvTotalReward;
        this.vgAliPay = vgAliPay;
        this.vgOtherRechargeWays = vgOtherRechargeWays;
        this.vgPayPal = vgPayPal;
        this.vgTitle = vgTitle;
        this.vgWeiXinPay = vgWeiXinPay;
        // findViewById searches _root and its descendants and returns null when no view carries
        // the id, so each of these six fields is null if the layout has no view with that id. The
        // result is cast to the field's type on assignment, so a view with that id but a different
        // type throws ClassCastException here.
        this.tvRewardTip = _root.findViewById(R.id.tvRewardTip);
        // vgActivity and vgMorePay are typed as plain View, so any view class under those ids is
        // accepted.
        this.vgActivity = _root.findViewById(R.id.vgActivity);
        this.tvActivityTitle = _root.findViewById(R.id.tvActivityTitle);
        this.tvActivityDesc = _root.findViewById(R.id.tvActivityDesc);
        this.vgMorePay = _root.findViewById(R.id.vgMorePay);
        this.tvRefundTip = _root.findViewById(R.id.tvRefundTip);
    }
}

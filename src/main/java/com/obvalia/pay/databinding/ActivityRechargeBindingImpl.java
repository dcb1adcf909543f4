/*
 * Concrete recharge-screen binding that finds 27 views once and passes them to the parent
 * constructor. The static table pairs each view id with a slot in the array that mapBindings
 * fills, and slot 0 is the root. The private constructor casts each slot and passes it in the
 * parent's parameter order. With no variables or observable fields, a rebind only clears the dirty
 * flag.
 */
package com.obvalia.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.pay.R;

public class ActivityRechargeBindingImpl extends ActivityRechargeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.slFirst, 1);
        sViewsWithIds.put(R.id.slSecond, 2);
        sViewsWithIds.put(R.id.slThird, 3);
        sViewsWithIds.put(R.id.slForth, 4);
        sViewsWithIds.put(R.id.slFifth, 5);
        sViewsWithIds.put(R.id.slOther, 6);
        sViewsWithIds.put(R.id.tvTotalReward, 7);
        sViewsWithIds.put(R.id.tvPayWay, 8);
        sViewsWithIds.put(R.id.vgPayPal, 9);
        sViewsWithIds.put(R.id.iv_paypal_tag, 10);
        sViewsWithIds.put(R.id.tv_paypal_title, 11);
        sViewsWithIds.put(R.id.iv_paypal_check, 12);
        sViewsWithIds.put(R.id.vgAliPay, 13);
        sViewsWithIds.put(R.id.iv_alipay_tag, 14);
        sViewsWithIds.put(R.id.tv_ali_title, 15);
        sViewsWithIds.put(R.id.iv_alipay_check, 16);
        sViewsWithIds.put(R.id.vgWeiXinPay, 17);
        sViewsWithIds.put(R.id.iv_weixinpay_tag, 18);
        sViewsWithIds.put(R.id.iv_weixinpay_check, 19);
        sViewsWithIds.put(R.id.btnRecharge, 20);
        sViewsWithIds.put(R.id.tvDrawBack, 21);
        sViewsWithIds.put(R.id.vgTitle, 22);
        sViewsWithIds.put(R.id.tvTitle, 23);
        sViewsWithIds.put(R.id.tvDescription, 24);
        sViewsWithIds.put(R.id.btnJoinIn, 25);
        sViewsWithIds.put(R.id.navBar, 26);
    }

    public ActivityRechargeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is slot 0 for the root plus the 26 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityRechargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. Arguments follow the parent's name
        // order, not slot order: slFifth, in slot 5, comes before slFirst, in slot 1.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[25]
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[20]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[26]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.obvalia.pay.pay.SelectLabel) bindings[5]
            , (com.obvalia.pay.pay.SelectLabel) bindings[1]
            , (com.obvalia.pay.pay.SelectLabel) bindings[4]
            , (com.obvalia.pay.pay.InputLabel) bindings[6]
            , (com.obvalia.pay.pay.SelectLabel) bindings[2]
            , (com.obvalia.pay.pay.SelectLabel) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            );
        // The root view's tag is cleared, then the binding is attached to the root so it can be
        // retrieved from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first bind.
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // True from invalidateAll until the next executeBindings has cleared the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and reported as set, and the value is not kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole bind, so hasPendingBindings turns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

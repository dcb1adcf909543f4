/*
 * Links the recharge screen's eighteen views to the superclass fields: six amount labels, the
 * reward and text fields, four payment-method containers, a title group, a button and a navigation
 * bar. The constructor gets them in one mapBindings pass, casts each slot to its widget type and
 * passes them in the superclass parameter order. After that it clears the root's tag, attaches
 * this binding and marks it dirty. The dirty long is guarded by the object's lock, and
 * executeBindings only zeroes it, since nothing in the layout is bound to data.
 */
package com.obvalia.pay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.pay.R;

public class FragmentRechargeBindingImpl extends FragmentRechargeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their binding index
    static {
        // Seventeen ids fill slots 1 to 17 and the root fills slot 0, which gives the array size
        // of 18 below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.slFirst, 1);
        sViewsWithIds.put(R.id.slSecond, 2);
        sViewsWithIds.put(R.id.slThird, 3);
        sViewsWithIds.put(R.id.slForth, 4);
        sViewsWithIds.put(R.id.slFifth, 5);
        sViewsWithIds.put(R.id.slOther, 6);
        sViewsWithIds.put(R.id.tvTotalReward, 7);
        sViewsWithIds.put(R.id.vgAliPay, 8);
        sViewsWithIds.put(R.id.vgPayPal, 9);
        sViewsWithIds.put(R.id.vgOtherRechargeWays, 10);
        sViewsWithIds.put(R.id.vgWeiXinPay, 11);
        sViewsWithIds.put(R.id.tvDrawBack, 12);
        sViewsWithIds.put(R.id.vgTitle, 13);
        sViewsWithIds.put(R.id.tvTitle, 14);
        sViewsWithIds.put(R.id.tvDescription, 15);
        sViewsWithIds.put(R.id.btnJoinIn, 16);
        sViewsWithIds.put(R.id.navBar, 17);
    }

    public FragmentRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Each slot's cast must match the widget type in the layout. A mismatch makes the private
        // constructor throw ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ. btnJoinIn (slot 16) is passed first, navBar (17)
        // second, the root (0) third, and slFifth (5) comes before slFirst (1).
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[16]
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[17]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.obvalia.pay.pay.SelectLabel) bindings[5]
            , (com.obvalia.pay.pay.SelectLabel) bindings[1]
            , (com.obvalia.pay.pay.SelectLabel) bindings[4]
            , (com.obvalia.pay.pay.InputLabel) bindings[6]
            , (com.obvalia.pay.pay.SelectLabel) bindings[2]
            , (com.obvalia.pay.pay.SelectLabel) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            );
        // rootLayout is the superclass field that holds bindings[0], so clearing its tag clears
        // the root view's plain tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This runs after the super call and the tag steps, so the queued rebind finds a fully
        // built binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist here, so the call is a no-op that returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The rebind has nothing to evaluate and only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the initial all-ones value with 1. hasPendingBindings treats any
                // nonzero value the same way.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true from the invalidateAll in the constructor until the first
            // executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so false is always returned and nothing becomes dirty.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

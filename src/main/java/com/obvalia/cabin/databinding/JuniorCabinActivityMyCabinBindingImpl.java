/*
 * Concrete binding for the my-cabin layout. A static table gives each view id a slot from 1 to 13.
 * The public constructor has mapBindings walk the inflated tree into a 14-slot array with the root
 * in slot 0, and the private constructor casts the slots into the parent's fields. The layout
 * declares no variables or observable fields, so binding only sets and clears mDirtyFlags under
 * synchronized(this).
 */
package com.obvalia.cabin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.obvalia.cabin.CabinGoodsContainer;
import com.obvalia.cabin.R;
import com.obvalia.cabin.widgets.SprayView;
import com.obvalia.talk.baseui.widgets.ViewPagerIndicator;

public class JuniorCabinActivityMyCabinBindingImpl extends JuniorCabinActivityMyCabinBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers index the array from mapBindings; slot 0 is left for the tagged root, which
        // is why 14 slots are requested.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cbContainer, 1);
        sViewsWithIds.put(R.id.cl_nav_bar, 2);
        sViewsWithIds.put(R.id.text_page_title, 3);
        sViewsWithIds.put(R.id.img_back, 4);
        sViewsWithIds.put(R.id.text_page_right_button, 5);
        sViewsWithIds.put(R.id.img_right_prompt, 6);
        sViewsWithIds.put(R.id.tvStarCount, 7);
        sViewsWithIds.put(R.id.svpiTitle, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.vpItems, 10);
        sViewsWithIds.put(R.id.viewSave, 11);
        sViewsWithIds.put(R.id.tvSaveAndShare, 12);
        sViewsWithIds.put(R.id.sprayView, 13);
    }

    public JuniorCabinActivityMyCabinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private JuniorCabinActivityMyCabinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CabinGoodsContainer) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (View) bindings[9]
            , (ImageView) bindings[4]
            , (ImageView) bindings[6]
            , (RelativeLayout) bindings[0]
            , (SprayView) bindings[13]
            , (ViewPagerIndicator) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[12]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[11]
            , (ViewPagerFixed) bindings[10]
            );
        // Clears the tag on the root layout once mapping is done, then setRootTag links this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value makes hasPendingBindings report true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is accepted, the value is ignored and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind; clearing the flags is the only effect.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

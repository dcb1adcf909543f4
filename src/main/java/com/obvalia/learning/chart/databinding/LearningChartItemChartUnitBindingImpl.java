/*
 * Creates the unit chart item binding from an inflated tree. mapBindings fills a 6-slot array
 * once, slots 1 to 5 go to the parent's view fields, and slot 0, the FrameLayout root, stays here.
 * With no data bound, the dirty flags only say whether a rebind is pending.
 */
package com.obvalia.learning.chart.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.learning.chart.R;

public class LearningChartItemChartUnitBindingImpl extends LearningChartItemChartUnitBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Values are bindings-array slots and must stay in step with the casts in the private
        // constructor. flItemContainer in slot 4 is cast to FrameLayout, so its view in the layout
        // must be one.
        sViewsWithIds.put(R.id.imgBackground, 1);
        sViewsWithIds.put(R.id.imgLeftRoute, 2);
        sViewsWithIds.put(R.id.imgRightRoute, 3);
        sViewsWithIds.put(R.id.flItemContainer, 4);
        sViewsWithIds.put(R.id.tvUnitTitle, 5);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags = -1L;

    public LearningChartItemChartUnitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LearningChartItemChartUnitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (FrameLayout) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a bind as pending as the last step, once every field is assigned; requestRebind
        // then schedules executeBindings, which only clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings runs, since the flags start at -1 and
     * invalidateAll sets them to 0x1.
     */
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
            mDirtyFlags = 0;
        }
    }
}

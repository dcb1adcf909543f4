/*
 * Wires the assessment chart item's root FrameLayout and its ten id-tagged children into the
 * fields of LearningChartItemChartAssessmentBinding during construction. mapBindings fills a slot
 * array once, the private constructor casts each slot to its view type, and the binding then
 * registers itself on the root. With no variables or observed fields, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear mDirtyFlags.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalia.learning.chart.R;

public class LearningChartItemChartAssessmentBindingImpl extends LearningChartItemChartAssessmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers decide array positions: imgBackground goes to bindings[1] and
        // tvProgressStatus to bindings[10], while bindings[0] is always the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgBackground, 1);
        sViewsWithIds.put(R.id.imgLeftRoute, 2);
        sViewsWithIds.put(R.id.imgRightRoute, 3);
        sViewsWithIds.put(R.id.llItemContainer, 4);
        sViewsWithIds.put(R.id.imgAssessmentAvatar, 5);
        sViewsWithIds.put(R.id.imgAssessmentLock, 6);
        sViewsWithIds.put(R.id.tvAssessmentTitle, 7);
        sViewsWithIds.put(R.id.imgPre, 8);
        sViewsWithIds.put(R.id.imgNext, 9);
        sViewsWithIds.put(R.id.tvProgressStatus, 10);
    }

    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Every bit is set at first, so hasPendingBindings is true until executeBindings runs;
     * invalidateAll lowers the value to 0x1L before that.
     */
    private long mDirtyFlags = -1L;

    public LearningChartItemChartAssessmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots means one root plus ten children; raising the highest slot in sViewsWithIds
        // means raising this count to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LearningChartItemChartAssessmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 must be a LinearLayout and slots 7 and 10 TextViews; any other class at those ids
        // throws a ClassCastException here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (TextView) bindings[10]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Frees the root's plain tag before setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty once so that the first frame after construction runs
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending; with no included layouts, no child bindings need
            // to be checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout, so any id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never requests a rebind; the local field count
        // passed to super is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the entire rebind, because this layout binds no expressions.
            mDirtyFlags = 0;
        }
    }
}

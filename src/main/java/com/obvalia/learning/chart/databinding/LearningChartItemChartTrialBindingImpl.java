/*
 * Builds the trial chart item binding from an inflated view tree and keeps its pending-bind state.
 * The public constructor has mapBindings walk the tree once into a 15-slot array, using
 * sViewsWithIds to place each view that has an id. The private constructor casts slots 1 to 14
 * into the parent's fields and keeps slot 0, the FrameLayout root. Nothing is bound from data:
 * invalidateAll raises one dirty bit and requests a rebind, executeBindings only clears the bits,
 * and hasPendingBindings reports whether that has happened yet.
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
import com.obvalia.learning.chart.view.StepView;
import com.obvalia.talk.baseui.widgets.AnimationView;

import com.obvalia.learning.chart.R;

public class LearningChartItemChartTrialBindingImpl extends LearningChartItemChartTrialBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each view id maps to its slot in the bindings array, and those slots must match the
        // order of the casts in the private constructor. Moving an entry without its cast sends
        // the wrong view to a field or fails the cast. Slot 0 is the root, so the array holds 15.
        sViewsWithIds.put(R.id.imgBackground, 1);
        sViewsWithIds.put(R.id.imgLeftRoute, 2);
        sViewsWithIds.put(R.id.imgRightRoute, 3);
        sViewsWithIds.put(R.id.llItemContainer, 4);
        sViewsWithIds.put(R.id.imgSelectedBg, 5);
        sViewsWithIds.put(R.id.imgAvatar, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.imgPre, 8);
        sViewsWithIds.put(R.id.imgNext, 9);
        sViewsWithIds.put(R.id.llProgressStatus, 10);
        sViewsWithIds.put(R.id.imgTeacherAvatar, 11);
        sViewsWithIds.put(R.id.tvProgressStatus, 12);
        sViewsWithIds.put(R.id.tvAbsent, 13);
        sViewsWithIds.put(R.id.stepView, 14);
    }

    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Starts with all bits set, so the binding counts as pending from construction; invalidateAll
     * then narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public LearningChartItemChartTrialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LearningChartItemChartTrialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[4]
            , (AnimationView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[10]
            , (ImageView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (StepView) bindings[14]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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

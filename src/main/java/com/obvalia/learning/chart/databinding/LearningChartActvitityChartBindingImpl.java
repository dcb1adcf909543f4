/*
 * Maps the learning chart screen's root LinearLayout and its ten id-tagged child views onto the
 * fields of LearningChartActvitityChartBinding by walking the inflated view tree once in the
 * constructor. The layout has no variables and no observable fields, so the rebind cycle only
 * moves mDirtyFlags from pending to clear and never writes to a view.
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
import androidx.recyclerview.widget.RecyclerView;
import com.obvalia.learning.chart.view.PosterView;

import com.obvalia.learning.chart.R;

public class LearningChartActvitityChartBindingImpl extends LearningChartActvitityChartBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; slot 0 is held for the
        // root, so child slots run from 1 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgBack, 1);
        sViewsWithIds.put(R.id.tvLevel, 2);
        sViewsWithIds.put(R.id.flStarCoin, 3);
        sViewsWithIds.put(R.id.tvStarCount, 4);
        sViewsWithIds.put(R.id.tvUnitTitle, 5);
        sViewsWithIds.put(R.id.rvUnit, 6);
        sViewsWithIds.put(R.id.rvChart, 7);
        sViewsWithIds.put(R.id.tvCurrentProgress, 8);
        sViewsWithIds.put(R.id.tvChat, 9);
        sViewsWithIds.put(R.id.posterView, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts as -1L with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1L.
     */
    private long mDirtyFlags = -1L;

    public LearningChartActvitityChartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 11 is one root slot plus the ten child slots from sViewsWithIds, so indices
        // 0 through 10 all fit in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LearningChartActvitityChartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class that carries that id in the layout; a mismatch such
        // as a non-PosterView at slot 10 fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (FrameLayout) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (RecyclerView) bindings[6]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (PosterView) bindings[10]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain view tag; setRootTag then stores this binding on the root so
        // DataBindingUtil.getBinding can find it from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The monitor guards mDirtyFlags so that a flag written on one thread is seen by the
        // thread that later runs executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame rather than running it now; the flag is set
        // first so hasPendingBindings already reports true.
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
        // The layout declares no variables, so this returns true for any id and keeps nothing.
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
            // Clearing the flags is the whole rebind, since no binding expressions exist to apply.
            mDirtyFlags = 0;
        }
    }
}

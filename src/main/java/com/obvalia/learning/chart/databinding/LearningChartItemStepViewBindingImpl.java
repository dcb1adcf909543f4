/*
 * Concrete binding for the five-step layout. mapBindings fills a fifteen-slot array from the id
 * table, and the private constructor casts each slot and passes it in the base class's parameter
 * order. The dirty flag only records whether a rebind is pending. Nothing is bound from data,
 * because executeBindings only clears the flag.
 */
package com.obvalia.learning.chart.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.learning.chart.R;

public class LearningChartItemStepViewBindingImpl extends LearningChartItemStepViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id maps to its array slot, with slot 0 left for the root ConstraintLayout. Slots 1
        // to 10 alternate image and label in step order, and slots 11 to 14 hold the lines for
        // steps two to five.
        sViewsWithIds.put(R.id.imgStepOne, 1);
        sViewsWithIds.put(R.id.tvStepOne, 2);
        sViewsWithIds.put(R.id.imgStepTwo, 3);
        sViewsWithIds.put(R.id.tvStepTwo, 4);
        sViewsWithIds.put(R.id.imgStepThree, 5);
        sViewsWithIds.put(R.id.tvStepThree, 6);
        sViewsWithIds.put(R.id.imgStepFour, 7);
        sViewsWithIds.put(R.id.tvStepFour, 8);
        sViewsWithIds.put(R.id.imgStepFive, 9);
        sViewsWithIds.put(R.id.tvStepFive, 10);
        sViewsWithIds.put(R.id.viewLineTwo, 11);
        sViewsWithIds.put(R.id.viewLineThree, 12);
        sViewsWithIds.put(R.id.viewLineFour, 13);
        sViewsWithIds.put(R.id.viewLineFive, 14);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1;

    public LearningChartItemStepViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 counts the fourteen mapped ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LearningChartItemStepViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order, so slots are taken out of
        // sequence. For example, bindings[14] goes in as the eleventh view argument, viewLineFive,
        // and bindings[1] goes in third, as imgStepOne. Swapping two slots here would hand a field
        // the wrong view or fail the cast.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[14]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[11]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings read from the root, and setRootTag then ties this
        // binding to that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a rebind as pending. requestRebind schedules executeBindings, which sets the
            // flag back to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds an after-class header layout by mapping 13 id'd views to array slots and passing them to
 * the base binding in its parameter order. The root LinearLayout in slot 0 is kept privately.
 * There are no variables or observed fields; mDirtyFlags, guarded by the instance lock, is the
 * only state. It is set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public class AfterClassHeaderBindingImpl extends AfterClassHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested bindings are created.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 13 follow the order of these puts; slot 0 remains for the root.
        sViewsWithIds.put(R.id.constrainRenew, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.lessonProgress, 3);
        sViewsWithIds.put(R.id.ivBtn, 4);
        sViewsWithIds.put(R.id.constrainShareCoin, 5);
        sViewsWithIds.put(R.id.ivSun, 6);
        sViewsWithIds.put(R.id.ivBoy, 7);
        sViewsWithIds.put(R.id.ivTriangle, 8);
        sViewsWithIds.put(R.id.ivStar, 9);
        sViewsWithIds.put(R.id.viewDivider, 10);
        sViewsWithIds.put(R.id.tvShareContent, 11);
        sViewsWithIds.put(R.id.ivStarHand, 12);
        sViewsWithIds.put(R.id.tvCoinCount, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AfterClassHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        // 14 = the root plus 13 mapped ids; this must exceed the highest slot, 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private AfterClassHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root, Object[] staticBindings) {
        // Arguments follow the base constructor by view type, not slot order; for example, slot 13
        // (tvCoinCount) is the first TextView passed, and slot 2 (tvTitle) is the last.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) staticBindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) staticBindings[5]
                , (android.widget.ImageView) staticBindings[7]
                , (android.widget.ImageView) staticBindings[4]
                , (android.widget.ImageView) staticBindings[9]
                , (android.widget.ImageView) staticBindings[12]
                , (android.widget.ImageView) staticBindings[6]
                , (android.widget.ImageView) staticBindings[8]
                , (android.widget.ProgressBar) staticBindings[3]
                , (android.widget.TextView) staticBindings[13]
                , (android.widget.TextView) staticBindings[11]
                , (android.widget.TextView) staticBindings[2]
                , (android.view.View) staticBindings[10]
        );
        // Slot 0 is the root LinearLayout, which mapBindings fills without an id entry.
        this.mboundView0 = (android.widget.LinearLayout) staticBindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // All bits are reduced to the single bit 1, and requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored because the layout declares no variables, and true is returned for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only zeroes the flags; no view gets a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

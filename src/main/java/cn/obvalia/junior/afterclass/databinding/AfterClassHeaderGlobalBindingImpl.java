/*
 * Binds the global header layout by mapping 17 id'd views, including two Groups, to array slots
 * and passing them in the base constructor's order. The root ConstraintLayout in slot 0 is kept
 * privately. mDirtyFlags is the only changing state: it starts with every bit set, invalidateAll
 * sets it to 1, and executeBindings clears it. No variables or observed fields exist.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public class AfterClassHeaderGlobalBindingImpl extends AfterClassHeaderGlobalBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested bindings are needed.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put gives an id its slot; the sequence runs 1 to 17, and slot 0 is left for the
        // root ConstraintLayout.
        sViewsWithIds.put(R.id.constrainRenew, 1);
        sViewsWithIds.put(R.id.viewRenew, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.lessonProgress, 4);
        sViewsWithIds.put(R.id.ivBtn, 5);
        sViewsWithIds.put(R.id.tvMark, 6);
        sViewsWithIds.put(R.id.constrainShareCoin, 7);
        sViewsWithIds.put(R.id.viewShareCoinBg, 8);
        sViewsWithIds.put(R.id.ivSun, 9);
        sViewsWithIds.put(R.id.ivBoy, 10);
        sViewsWithIds.put(R.id.ivTriangle, 11);
        sViewsWithIds.put(R.id.ivStar, 12);
        sViewsWithIds.put(R.id.viewDivider, 13);
        sViewsWithIds.put(R.id.tvShareContent, 14);
        // bottomLine is mapped to slot 15 even though it comes first in the base constructor's
        // arguments.
        sViewsWithIds.put(R.id.bottomLine, 15);
        sViewsWithIds.put(R.id.ivStarHand, 16);
        sViewsWithIds.put(R.id.tvCoinCount, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AfterClassHeaderGlobalBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                             @NonNull View root) {
        // 18 slots hold the root plus 17 ids, with the highest index 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private AfterClassHeaderGlobalBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                             @NonNull View root, Object[] staticBindings) {
        // The order must match the base parameters exactly: staticBindings[15] (bottomLine) is
        // first, and staticBindings[8] (viewShareCoinBg) is last, cast to TextView; any reordering
        // would lead to a wrong view or a ClassCastException.
        super(bindingComponent, root, 0
                , (android.view.View) staticBindings[15]
                , (androidx.constraintlayout.widget.Group) staticBindings[1]
                , (androidx.constraintlayout.widget.Group) staticBindings[7]
                , (android.widget.ImageView) staticBindings[10]
                , (android.widget.ImageView) staticBindings[5]
                , (android.widget.ImageView) staticBindings[12]
                , (android.widget.ImageView) staticBindings[16]
                , (android.widget.ImageView) staticBindings[9]
                , (android.widget.ImageView) staticBindings[11]
                , (android.widget.ProgressBar) staticBindings[4]
                , (android.widget.TextView) staticBindings[17]
                , (android.widget.TextView) staticBindings[6]
                , (android.widget.TextView) staticBindings[14]
                , (android.widget.TextView) staticBindings[3]
                , (android.view.View) staticBindings[13]
                , (android.view.View) staticBindings[2]
                , (android.widget.TextView) staticBindings[8]
        );
        // Slot 0 is the root ConstraintLayout that mapBindings fills without an id entry.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) staticBindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to 1 under the lock and then schedules the pass that ends in
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until the first pass clears the flags that start as all ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout defines no variables, so any id is answered with true and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (the local field count is 0), so false is always returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flags are reset, because there are no expressions to apply.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

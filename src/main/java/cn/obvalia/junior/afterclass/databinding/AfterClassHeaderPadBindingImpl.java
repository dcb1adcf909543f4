/*
 * Binds the tablet header layout by mapping 12 id'd views to array slots and passing them in the
 * base constructor's order. Among them are a CourseTopArcView and a library CardView. The root
 * ConstraintLayout in slot 0 is kept privately. With no variables or observed fields, mDirtyFlags
 * is the only state: invalidateAll sets it and executeBindings clears it.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public class AfterClassHeaderPadBindingImpl extends AfterClassHeaderPadBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested bindings are created.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // viewFreeTrial takes slot 1 and tvAppointment takes slot 12, with the puts in between
        // filling 2 to 11.
        sViewsWithIds.put(R.id.viewFreeTrial, 1);
        sViewsWithIds.put(R.id.itemTryGetTitleTv, 2);
        sViewsWithIds.put(R.id.itemTryGetTv1, 3);
        sViewsWithIds.put(R.id.itemTryGetIv1, 4);
        sViewsWithIds.put(R.id.tvFreeTrial, 5);
        sViewsWithIds.put(R.id.viewAppointment, 6);
        sViewsWithIds.put(R.id.topView, 7);
        sViewsWithIds.put(R.id.tvCourseTitle, 8);
        sViewsWithIds.put(R.id.itemTryimgRl, 9);
        sViewsWithIds.put(R.id.itemTryImgIv, 10);
        sViewsWithIds.put(R.id.itemTryTipTv, 11);
        sViewsWithIds.put(R.id.tvAppointment, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AfterClassHeaderPadBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // 13 = the root plus 12 ids; the highest slot used is 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private AfterClassHeaderPadBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root, Object[] staticBindings) {
        // Arguments follow the base parameter order: staticBindings[4] (itemTryGetIv1) is first,
        // and staticBindings[1] (viewFreeTrial) is last, cast to ConstraintLayout.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) staticBindings[4]
                , (android.widget.TextView) staticBindings[2]
                , (android.widget.TextView) staticBindings[3]
                , (android.widget.ImageView) staticBindings[10]
                , (android.widget.TextView) staticBindings[11]
                , (android.view.View) staticBindings[9]
                , (cn.obvalia.junior.afterclass.order.view.CourseTopArcView) staticBindings[7]
                , (android.widget.TextView) staticBindings[12]
                , (android.widget.TextView) staticBindings[8]
                , (android.widget.TextView) staticBindings[5]
                , (cn.wj.android.colorcardview.CardView) staticBindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) staticBindings[1]
        );
        // Slot 0 is the root ConstraintLayout, which mapBindings fills without an id entry.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) staticBindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Reduces the all-ones starting flags to 1 under the lock, then requests the pass
                // that runs executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until that pass sets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass has no expressions to evaluate and only zeroes the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

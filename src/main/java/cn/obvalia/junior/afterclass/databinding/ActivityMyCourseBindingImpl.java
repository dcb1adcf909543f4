/*
 * Binds the course screen's layout by mapping five id'd views to array slots and passing them on
 * to the base binding. The root RelativeLayout sits in slot 0 and is kept privately. There are no
 * variables or observed fields, so mDirtyFlags is the only changing state: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public class ActivityMyCourseBindingImpl extends ActivityMyCourseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.rootView takes slot 1, so it is a ConstraintLayout nested under the true root that
        // occupies slot 0.
        sViewsWithIds.put(R.id.rootView, 1);
        sViewsWithIds.put(R.id.cl_nav_bar, 2);
        sViewsWithIds.put(R.id.flFragmentContainer, 3);
        sViewsWithIds.put(R.id.fl_study_ranking, 4);
        sViewsWithIds.put(R.id.img_study_ranking, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMyCourseBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        // 6 slots hold the root plus the five mapped ids; the count must stay one above the
        // highest index used, 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityMyCourseBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root, Object[] staticBindings) {
        // Slots are reordered for the base constructor: slot 2, the nav bar, comes first and slot
        // 1, the ConstraintLayout, comes last.
        super(bindingComponent, root, 0
                , (com.obvalia.talk.baseui.widgets.NavigationBarNew) staticBindings[2]
                , (android.widget.FrameLayout) staticBindings[3]
                , (android.widget.FrameLayout) staticBindings[4]
                , (android.widget.ImageView) staticBindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) staticBindings[1]
        );
        // Slot 0 is the RelativeLayout at the top of the layout, filled by mapBindings without an
        // id entry.
        this.mboundView0 = (android.widget.RelativeLayout) staticBindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to 1 under the lock; requestRebind then schedules the pass that
                // ends in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has run once, because the field
            // starts with every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing anything, since the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flags are reset; there are no expressions to evaluate into views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

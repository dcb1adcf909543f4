/*
 * Binds the orders screen's layout by mapping three id'd views to slots and passing them, with the
 * root in slot 0, to the base binding. Unlike sibling bindings, it keeps no private root field
 * because the root is exposed as rootLayout. State is limited to mDirtyFlags: invalidateAll sets
 * it to 1, executeBindings clears it and hasPendingBindings checks it.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public class ActivityOrdersBindingImpl extends ActivityOrdersBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // navBar, viewPager and indicator take slots 1 to 3, leaving slot 0 for the root view.
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
        sViewsWithIds.put(R.id.indicator, 3);
    }

    public ActivityOrdersBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // 4 slots are enough for the root plus three ids, with the highest index 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityOrdersBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View root, Object[] staticBindings) {
        // staticBindings[0], the root RelativeLayout, is passed as rootLayout, so the public field
        // and the root view are the same object.
        super(bindingComponent, root, 0
                , (com.obvalia.talk.baseui.widgets.ViewPagerIndicator) staticBindings[3]
                , (com.obvalia.talk.baseui.widgets.NavigationBar) staticBindings[1]
                , (android.widget.RelativeLayout) staticBindings[0]
                , (cn.cydevex.ui.widget.ViewPagerFixed) staticBindings[2]
        );
        // rootLayout is only usable here after super has assigned it; the call clears the tag the
        // inflated root carries.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags change from all bits set to 1 under the lock, and then the pass that
                // runs executeBindings is scheduled.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, which is the case from construction until the
            // first binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the value is ignored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is watched, so this never requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass only resets the flags to 0 because no views take bound values.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

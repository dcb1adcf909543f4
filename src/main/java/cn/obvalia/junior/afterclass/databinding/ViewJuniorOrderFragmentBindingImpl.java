/*
 * Concrete binding for view_junior_order_fragment, whose root is a FrameLayout. A static table
 * assigns each of the eight id-carrying views a slot from 1 to 8 in a nine-slot array built by
 * mapBindings. The constructor reads those slots and passes the views to the base class in the
 * base class's parameter order. The binding holds no variables and observes no fields, so its only
 * state is one dirty bit, which invalidateAll sets and executeBindings clears.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.obvalia.junior.afterclass.R;

public class ViewJuniorOrderFragmentBindingImpl extends ViewJuniorOrderFragmentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers run from 1 to 8, and 0 is reserved for the root. Each number must stay
        // below the count of 9 passed to mapBindings and must match the index the constructor
        // reads for that view.
        sViewsWithIds.put(R.id.qvOrders, 1);
        sViewsWithIds.put(R.id.iv10Times, 2);
        sViewsWithIds.put(R.id.ivBadgeDot, 3);
        sViewsWithIds.put(R.id.titleBarContainer, 4);
        sViewsWithIds.put(R.id.ivRanking, 5);
        sViewsWithIds.put(R.id.ivBadge, 6);
        sViewsWithIds.put(R.id.remindContainer, 7);
        sViewsWithIds.put(R.id.vfRemind, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewJuniorOrderFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are nine slots: 0 for the root FrameLayout plus 1 through 8 for the views listed
        // in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ViewJuniorOrderFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the base constructor's parameter order. For example, iv10Times is in
        // slot 2 and is passed first, ivBadge comes from slot 6, and qvOrders comes from slot 1 in
        // fifth place. Changing a table entry means changing the matching index here.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.CommonAdFloatingButton) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (cn.cydevex.ui.widget.queryview.QueryListView2) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ViewFlipper) bindings[8]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's mapping tag is cleared so that setRootTag can store this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit is set under the lock, and the rebind is requested afterwards,
                // outside the lock.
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
        // The layout defines no variables, so the value is discarded and true is returned for
        // every id.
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
            // No bound expressions exist, so executing bindings only resets the dirty bit.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

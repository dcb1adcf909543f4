/*
 * Concrete binding for fragment_customer_orders, whose root is a LinearLayout. A static id-to-slot
 * table tells mapBindings where to put the two views that carry ids in a three-slot array, and the
 * constructor passes those slots to the base class. There are no variables and no observed fields.
 * The only binding state is one dirty bit, which invalidateAll sets and executeBindings clears.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.obvalia.junior.afterclass.R;

public class FragmentCustomerOrdersBindingImpl extends FragmentCustomerOrdersBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must stay below the count given to mapBindings (3) and must match the
        // indexes the constructor reads. Slot 0 is kept for the root.
        sViewsWithIds.put(R.id.tipView, 1);
        sViewsWithIds.put(R.id.qvOrders, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCustomerOrdersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are 0 for the root LinearLayout, 1 for tipView and 2 for qvOrders.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentCustomerOrdersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes qvOrders before tipView, so the slots are read out of order:
        // bindings[2] first, then bindings[1]. Any change to the table above requires changing
        // these indexes to match.
        super(bindingComponent, root, 0
            , (cn.cydevex.ui.widget.queryview.QueryListView) bindings[2]
            , (com.obvalia.talk.baseui.utils.voice.controller.VoicePlayViewController) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's mapping tag is cleared before setRootTag ties this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single bit and then calling requestRebind makes hasPendingBindings
                // report true until the next executeBindings.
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
        // There are no variables to store, so the value is dropped and every id returns true.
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
            // There is nothing to push into the views, so only the dirty bit is reset.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

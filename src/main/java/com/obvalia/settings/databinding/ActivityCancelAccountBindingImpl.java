/*
 * Wires a layout of 24 views into the superclass fields without any variables or expressions. The
 * static id table sends 23 view ids to slots 1 to 23 of the array that mapBindings fills, and slot
 * 0 holds the root RelativeLayout. The private constructor casts each slot and hands the views to
 * the superclass in a fixed order. Rebind state is one dirty flag: invalidateAll sets it and
 * requests a rebind, hasPendingBindings reports it, and executeBindings only clears it, since no
 * view depends on data.
 */
package com.obvalia.settings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.settings.R;

public class ActivityCancelAccountBindingImpl extends ActivityCancelAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. For example, R.id.text_confirm maps
        // to 23, so that view lands in bindings[23] and reaches the superclass as a TextView. Slot
        // 0 is not in the table because it holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_nav_bar, 1);
        sViewsWithIds.put(R.id.text_cancel_condition_title, 2);
        sViewsWithIds.put(R.id.text_cancel_content, 3);
        sViewsWithIds.put(R.id.rl_text_cancel_content, 4);
        sViewsWithIds.put(R.id.text_index_1, 5);
        sViewsWithIds.put(R.id.text_content_1, 6);
        sViewsWithIds.put(R.id.text_index_2, 7);
        sViewsWithIds.put(R.id.text_content_2, 8);
        sViewsWithIds.put(R.id.text_index_3, 9);
        sViewsWithIds.put(R.id.text_content_3, 10);
        sViewsWithIds.put(R.id.text_index_4, 11);
        sViewsWithIds.put(R.id.text_content_4, 12);
        sViewsWithIds.put(R.id.text_cancel_notice_title, 13);
        sViewsWithIds.put(R.id.text_cancel_notice_content, 14);
        sViewsWithIds.put(R.id.rl_text_cancel_notice, 15);
        sViewsWithIds.put(R.id.text_notice_index_1, 16);
        sViewsWithIds.put(R.id.text_notice_1, 17);
        sViewsWithIds.put(R.id.text_notice_index_2, 18);
        sViewsWithIds.put(R.id.text_notice_2, 19);
        sViewsWithIds.put(R.id.text_notice_index_3, 20);
        sViewsWithIds.put(R.id.text_notice_3, 21);
        sViewsWithIds.put(R.id.rl_bottom_button, 22);
        sViewsWithIds.put(R.id.text_confirm, 23);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks root once and fills 24 slots, indices 0 to 23: one per table entry plus
     * the root. The private constructor then consumes that array.
     */
    public ActivityCancelAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityCancelAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked. Each cast must
        // match the view type at that slot in the layout, or a ClassCastException is thrown. The
        // argument order decides which view reaches which superclass field, so reordering silently
        // swaps views.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[1]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's tag before setRootTag attaches this binding to root. If
        // bindings[0] is root itself, doing these in the other order would erase the binding just
        // stored.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first bind pass is due.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by the single flag
                // 0x1. The lock pairs with the locked reads in hasPendingBindings and
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still due. After executeBindings clears the flags,
            // this returns false until invalidateAll runs again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so every id is reported as accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind. Clearing the flags is the whole pass and makes
            // hasPendingBindings return false.
            mDirtyFlags = 0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

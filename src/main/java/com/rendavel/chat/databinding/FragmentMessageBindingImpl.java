/*
 * Binds the message fragment's layout to typed view fields with no data variables. The static
 * table maps seven view ids to slots 1 through 7, the public constructor fills an eight-slot array
 * by walking the root view, and the private constructor casts each slot to its widget type for the
 * superclass. A single dirty-flag word, read and written under the instance lock, is the only
 * state. Because nothing is bound, a rebind only clears that flag.
 */
package com.rendavel.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.rendavel.chat.R;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public class FragmentMessageBindingImpl extends FragmentMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is a slot in the array that mapBindings returns; slot 0 has no entry because
        // it holds the root RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.qvMessages, 1);
        sViewsWithIds.put(R.id.frameHead, 2);
        sViewsWithIds.put(R.id.navigationBar, 3);
        sViewsWithIds.put(R.id.cl_nav_bar, 4);
        sViewsWithIds.put(R.id.text_page_title, 5);
        sViewsWithIds.put(R.id.img_back, 6);
        sViewsWithIds.put(R.id.img_search, 7);
    }

    public FragmentMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 counts the root in slot 0 plus the seven id-mapped views in slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[4]
            , (FrameLayout) bindings[2]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (NavigationBar) bindings[3]
            , (QueryListView2) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[5]
            );
        // The root's tag is cleared first so that setRootTag can then record this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This marks the binding dirty and schedules the first rebind, so hasPendingBindings
        // reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag bit in use, and it replaces the all-ones starting value of
                // the field.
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
        boolean variableSet = true;
            // The layout declares no variables, so any id is accepted, true is returned and
            // nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work a rebind does is to clear the flags, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

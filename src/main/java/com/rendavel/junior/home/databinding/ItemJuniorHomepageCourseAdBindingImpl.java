/*
 * Concrete binding for the course-ad item. The constructor picks the root LinearLayout and the
 * image view out of the view tree, then marks itself dirty. setVariable routes the BR ids for item
 * and presenter to their setters. Each setter stores the value, sets its dirty bit, notifies
 * listeners and requests a rebind. executeBindings only clears the mask and writes nothing to the
 * views, so item and presenter are held but not applied here.
 */
package com.rendavel.junior.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.rendavel.junior.home.BR;
import com.rendavel.junior.home.R;

public class ItemJuniorHomepageCourseAdBindingImpl extends ItemJuniorHomepageCourseAdBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image view id maps to slot 1, because slot 0 is the root.
        sViewsWithIds.put(R.id.ivCourseAd, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemJuniorHomepageCourseAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemJuniorHomepageCourseAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.CornerImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 is item, 0x2 is presenter, and 0x4 is the whole-layout flag.
                // Assigning 0x4 replaces any item or presenter bits still pending.
                mDirtyFlags = 0x4L;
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
        // Any id other than item or presenter returns false, so a caller can tell the variable
        // does not belong to this layout. For example, setVariable(BR.presenter, p) goes to
        // setPresenter and returns true.
        if (BR.item == variableId) {
            setItem((java.lang.Object) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((java.lang.Object) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable java.lang.Object item) {
        this.mItem = item;
        synchronized(this) {
            // OR keeps the other pending bits. After setItem and then setPresenter, the mask is
            // 0x3, or 0x7 if the construction flag is still set, until executeBindings clears it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies any property-change listeners registered on this binding that item changed.
        // requestRebind then schedules the pass.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setPresenter(@Nullable java.lang.Object presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Builds the homepage_view_three_group binding by walking the inflated tree once, gathering the
 * root and six id-tagged views into an array, and handing them to the parent's typed fields. The
 * layout has no variables or observed fields, so rebinding only toggles a dirty-flag word:
 * invalidateAll sets it and requests a rebind, executeBindings clears it without touching a view,
 * and hasPendingBindings reports whether it is nonzero.
 */
package com.rendavel.junior.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.rendavel.junior.home.R;

public class HomepageViewThreeGroupBindingImpl extends HomepageViewThreeGroupBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id its slot in the bindings array, with slot 0 for the root, so the ids
        // take 1 to 6; the casts below must match, e.g. tvFirstName is put at 2 and, as the fifth
        // argument, is read from bindings[2].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivFirst, 1);
        sViewsWithIds.put(R.id.tvFirstName, 2);
        sViewsWithIds.put(R.id.ivSecond, 3);
        sViewsWithIds.put(R.id.tvSecondName, 4);
        sViewsWithIds.put(R.id.ivThird, 5);
        sViewsWithIds.put(R.id.thirdContainer, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HomepageViewThreeGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 7 slots, the root plus one per id in sViewsWithIds,
        // which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HomepageViewThreeGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.obvalia.picture.view.CornerPictureView) bindings[1]
            , (cn.obvalia.picture.view.CornerPictureView) bindings[3]
            , (cn.obvalia.picture.view.CornerPictureView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later lookup for that view returns this
        // instance.
        setRootTag(root);
        // Starts dirty so the first scheduled pass runs even though nothing was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Reports success for every id and stores nothing; executeBindings reads no variable.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, as the local field count passed up is 0, so this never requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

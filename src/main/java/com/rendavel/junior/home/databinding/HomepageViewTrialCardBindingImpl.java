/*
 * Builds the homepage_view_trial_card binding by walking the inflated tree once, collecting the
 * root and eight id-tagged views into an array, and passing them to the parent's typed fields.
 * There are no variables or observed fields, so rebinding only moves one dirty-flag word:
 * invalidateAll sets it and requests a rebind, executeBindings clears it without writing to any
 * view, and hasPendingBindings reports whether it is nonzero.
 */
package com.rendavel.junior.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.rendavel.junior.home.R;

public class HomepageViewTrialCardBindingImpl extends HomepageViewTrialCardBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id its slot in the bindings array, with slot 0 for the root, so the ids
        // take 1 to 8; the casts below must use the same slots, e.g. flTrialFeedBackContainer is
        // put at 7 and, as the first argument, is read from bindings[7].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgBackground, 1);
        sViewsWithIds.put(R.id.rlCardContainer, 2);
        sViewsWithIds.put(R.id.tvCourseName, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.imgEnterClassRoom, 5);
        sViewsWithIds.put(R.id.tvAction, 6);
        sViewsWithIds.put(R.id.flTrialFeedBackContainer, 7);
        sViewsWithIds.put(R.id.tvAddWechat, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HomepageViewTrialCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 9 slots, the root plus one per id in sViewsWithIds,
        // which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private HomepageViewTrialCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[7]
            , (com.obvalia.talk.baseui.widgets.CornerImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later lookup for that view returns this
        // instance rather than binding again.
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
            // Reports success for every id and stores nothing; executeBindings reads no variable
            // either way.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the local field count passed up is 0, so no change ever leads
        // to a rebind.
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

/*
 * Binds the modify-audio-intro layout. One walk of the view tree fills a seven-slot array with the
 * root LinearLayout and six id-tagged views, which go to the parent's fields in alphabetical
 * order. With no variables or observables, the binding only tracks whether a pass is pending, and
 * executeBindings clears that flag without touching the views.
 */
package com.obvalia.junior.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obvalia.junior.R;

public class JuniorSettingsActivityModifyAdioIntroBindingImpl extends JuniorSettingsActivityModifyAdioIntroBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 follow registration order, and slot 0 is the root.
        sViewsWithIds.put(R.id.recordView, 1);
        sViewsWithIds.put(R.id.tipsText, 2);
        sViewsWithIds.put(R.id.briefView, 3);
        sViewsWithIds.put(R.id.clickArea, 4);
        sViewsWithIds.put(R.id.titleBar, 5);
        sViewsWithIds.put(R.id.statusText, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public JuniorSettingsActivityModifyAdioIntroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus six id slots. Add a slot here for each id added above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private JuniorSettingsActivityModifyAdioIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot mapping is briefView 3, clickArea 4, recordView 1, statusText 6, tipsText 2 and
        // titleBar 5. A wrong index fails with a ClassCastException for the custom view types, but
        // passes silently between the two TextViews.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.utils.voice.view.VoicePlayView) bindings[3]
            , (android.view.View) bindings[4]
            , (com.obvalia.talk.baseui.utils.voice.VoiceRecordClickAndWaitView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag used to find the root, then attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks an initial pass as pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings checks only that this is nonzero, and executeBindings resets
                // it to 0.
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
            // No variables are declared, so every id is accepted and the value is unused.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change requests a rebind.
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

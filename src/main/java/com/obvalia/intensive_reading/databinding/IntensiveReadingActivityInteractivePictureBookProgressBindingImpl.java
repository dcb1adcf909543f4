/*
 * Gives the progress screen's views to callers as typed fields and has no data to push into them.
 * The public constructor has mapBindings walk the inflated tree once and put each view whose id is
 * in sViewsWithIds into the array slot listed there. The private constructor then hands slots 1 to
 * 3 to the superclass as typed views. Construction ends with a rebind request, and executeBindings
 * has nothing to run.
 */
package com.obvalia.intensive_reading.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.intensive_reading.R;

/**
 * Binding of layout/intensive_reading_activity_interactive_picture_book_progress: slot 0 is the root, the others the views found by id. The layout
 * has no variables, so there is nothing to bind.
 */
public class IntensiveReadingActivityInteractivePictureBookProgressBindingImpl extends IntensiveReadingActivityInteractivePictureBookProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must match the index the private constructor casts; btn_reserve
        // goes to slot 1 and is cast to TextView there.
        sViewsWithIds.put(R.id.btn_reserve, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.rv_calender, 3);
    }

    @NonNull
    private final View mboundView0;

    public IntensiveReadingActivityInteractivePictureBookProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 4 entries: the root in slot 0 plus three views with ids, so it must be
        // larger than the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private IntensiveReadingActivityInteractivePictureBookProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; with none registered, onFieldChange has
        // nothing to report.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables there is never anything waiting to bind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

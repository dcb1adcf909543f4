/*
 * Gives the reading-strategy screen's back button and video list to callers as typed fields, with
 * no data binding behind them. mapBindings fills a three-slot array from one walk of the inflated
 * tree, using the id-to-slot table built in the static block. The private constructor passes slots
 * 1 and 2 up as an ImageView and a RecyclerView, then requests a rebind that reaches an empty
 * executeBindings.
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
 * Binding of layout/intensive_reading_activity_interactive_picture_book_read_strategy: slot 0 is the root, the others the views found by id. The layout
 * has no variables, so there is nothing to bind.
 */
public class IntensiveReadingActivityInteractivePictureBookReadStrategyBindingImpl extends IntensiveReadingActivityInteractivePictureBookReadStrategyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_back, 1);
        // Slot numbers must match the casts in the private constructor: slot 1 becomes imgBack and
        // slot 2 becomes rvReadStrategy.
        sViewsWithIds.put(R.id.rv_read_strategy, 2);
    }

    @NonNull
    private final View mboundView0;

    public IntensiveReadingActivityInteractivePictureBookReadStrategyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 3: the root plus two views with ids. It must exceed the highest slot
        // number in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private IntensiveReadingActivityInteractivePictureBookReadStrategyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the binding to the root view so it can be fetched from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, since the layout declares none.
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

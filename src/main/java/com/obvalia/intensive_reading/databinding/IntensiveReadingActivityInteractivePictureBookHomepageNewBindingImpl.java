/*
 * Builds the homepage binding from an inflated root. mapBindings walks the view tree once and
 * fills a seventeen-slot array using the id table. The private constructor casts each slot to the
 * view type the base constructor expects, in the same order. The overrides report no variables, no
 * pending work and no observed fields, so after construction the binding only holds references.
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
 * Binding of layout/intensive_reading_activity_interactive_picture_book_homepage_new: slot 0 is the root, the others the views found by id. The layout
 * has no variables, so there is nothing to bind.
 */
public class IntensiveReadingActivityInteractivePictureBookHomepageNewBindingImpl extends IntensiveReadingActivityInteractivePictureBookHomepageNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot. For example, R.id.rv_level goes to slot 12, and the
        // constructor casts bindings[12] to RecyclerView for the rvLevel parameter, so the numbers
        // here and there must match.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_advert, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.img_background, 3);
        sViewsWithIds.put(R.id.img_background_top, 4);
        sViewsWithIds.put(R.id.img_black, 5);
        sViewsWithIds.put(R.id.img_course_normal, 6);
        sViewsWithIds.put(R.id.img_no_record, 7);
        sViewsWithIds.put(R.id.img_record_normal, 8);
        sViewsWithIds.put(R.id.list_appointment, 9);
        sViewsWithIds.put(R.id.ll_course_selected, 10);
        sViewsWithIds.put(R.id.ll_record_selected, 11);
        sViewsWithIds.put(R.id.rv_level, 12);
        sViewsWithIds.put(R.id.rv_record, 13);
        sViewsWithIds.put(R.id.rv_unit, 14);
        sViewsWithIds.put(R.id.text_progress, 15);
        sViewsWithIds.put(R.id.text_read_strategy, 16);
    }

    @NonNull
    private final View mboundView0;

    public IntensiveReadingActivityInteractivePictureBookHomepageNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 17 is the slot count: slot 0 for the root plus the sixteen views with ids. It has to
        // grow when the id table grows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private IntensiveReadingActivityInteractivePictureBookHomepageNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, because this layout observes nothing. Each cast assumes
        // the view found for that id has the matching class, and a different class throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                );
        this.mboundView0 = (View) bindings[0];
        // Clears the tag on the root. setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // requestRebind only schedules a pass, and executeBindings is empty, so the pass changes
        // no view.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because there is never anything waiting to be bound.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller that this layout has no variable with that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

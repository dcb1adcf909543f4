/*
 * Connects the booking-screen layout to its fourteen view fields and binds no data. The public
 * constructor has mapBindings walk the inflated tree once, placing each view whose id is in
 * sViewsWithIds into its listed slot of a 15-entry array. The private constructor casts slots 1 to
 * 14 to their view types and passes them up. It then requests a rebind, which reaches an empty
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
 * Binding of layout/intensive_reading_activity_interactive_picture_book_schedule_list: slot 0 is the root, the others the views found by id. The layout
 * has no variables, so there is nothing to bind.
 */
public class IntensiveReadingActivityInteractivePictureBookScheduleListBindingImpl extends IntensiveReadingActivityInteractivePictureBookScheduleListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 14 follow the same order as the base class constructor's parameters.
        // Renumbering one entry without changing the matching cast below would hand a view to the
        // wrong field or fail the cast.
        sViewsWithIds.put(R.id.im_interactive_recommend_icon, 1);
        sViewsWithIds.put(R.id.img_all_time_title_underline, 2);
        sViewsWithIds.put(R.id.img_back, 3);
        sViewsWithIds.put(R.id.img_recommend_title_underline, 4);
        sViewsWithIds.put(R.id.layout_selected_views, 5);
        sViewsWithIds.put(R.id.list_schedule_opened_days, 6);
        sViewsWithIds.put(R.id.list_schedule_slices, 7);
        sViewsWithIds.put(R.id.text_all_slices_title, 8);
        sViewsWithIds.put(R.id.text_confirm, 9);
        sViewsWithIds.put(R.id.text_recommend_slices_title, 10);
        sViewsWithIds.put(R.id.text_slices_all, 11);
        sViewsWithIds.put(R.id.text_time_slice, 12);
        sViewsWithIds.put(R.id.tv_interactive_recommend_tip, 13);
        sViewsWithIds.put(R.id.txt_select_day_tips, 14);
    }

    @NonNull
    private final View mboundView0;

    public IntensiveReadingActivityInteractivePictureBookScheduleListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 15: slot 0 for the root plus fourteen views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private IntensiveReadingActivityInteractivePictureBookScheduleListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the element type in the layout. For example, slot 5
        // (layout_selected_views) must be a ConstraintLayout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so code holding only the view can retrieve it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only requests a rebind; no dirty flags are kept, because there is nothing to recompute.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every variable id, because the layout declares none.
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

/*
 * Concrete binding for the fragment layout. The public constructor scans the root once with
 * mapBindings, using sViewsWithIds to put each id's view into its slot of a 19-entry array. The
 * private constructor then passes slots 1 to 18 to the base fields. With no variables, the only
 * binding state is the dirty flag: invalidateAll sets it and executeBindings clears it.
 */
package com.obvalia.base.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.base.appointment.R;

/** Binds layout/view_other_schedule_table_fragment (root tag "layout/view_other_schedule_table_fragment_0"); it has no variables. */
public class ViewOtherScheduleTableFragmentBindingImpl extends ViewOtherScheduleTableFragmentBinding {

    /**
     * No included layouts, so mapBindings fills slots only from sViewsWithIds and the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the views looked up by id follow.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clNavBar, 1);
        sViewsWithIds.put(R.id.vgTeacherBar, 2);
        sViewsWithIds.put(R.id.vgTeacherInfo, 3);
        sViewsWithIds.put(R.id.imgAvatar, 4);
        sViewsWithIds.put(R.id.tvName, 5);
        sViewsWithIds.put(R.id.imgFlag, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.tvChangeTeacher, 8);
        sViewsWithIds.put(R.id.vgForbiddenTips, 9);
        sViewsWithIds.put(R.id.tvForbiddenTips, 10);
        sViewsWithIds.put(R.id.imgCloseTips, 11);
        sViewsWithIds.put(R.id.tvDrawback, 12);
        sViewsWithIds.put(R.id.lvSchedule, 13);
        sViewsWithIds.put(R.id.tvEmptyTips, 14);
        sViewsWithIds.put(R.id.vgNoScheduleTips, 15);
        sViewsWithIds.put(R.id.vgSendMessage, 16);
        sViewsWithIds.put(R.id.etMessage, 17);
        sViewsWithIds.put(R.id.btnSend, 18);
    }
    /**
     * -1 marks everything dirty until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewOtherScheduleTableFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at 0 plus the 18 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ViewOtherScheduleTableFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ListView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.EditText) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        // Slot 0 is the layout's top LinearLayout, which is the root itself.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the "layout/..._0" tag that the mapper matched. setRootTag then attaches this
        // binding to the root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every access to mDirtyFlags holds this binding's lock.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to views; only the dirty flag is reset.
            mDirtyFlags = 0;
        }
    }
}

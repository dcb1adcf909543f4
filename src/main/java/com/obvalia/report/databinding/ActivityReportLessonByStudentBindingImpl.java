/*
 * Binds the lesson-by-student report layout. sViewsWithIds gives each id-bearing view an index
 * from 1 to 10 in the array that mapBindings fills, with index 0 reserved for the root. The
 * private constructor casts those slots into the base class's parameters. The layout has no
 * variables or observables, so binding state is a single dirty bit.
 */
package com.obvalia.report.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.list.GridViewInScrollView;
import cn.cydevex.ui.widget.list.ListViewInScrollView;

import com.obvalia.report.R;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

public class ActivityReportLessonByStudentBindingImpl extends ActivityReportLessonByStudentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are R.id values and values are slots in the bindings array; the same index is used
        // in the casts below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_nav_bar, 1);
        sViewsWithIds.put(R.id.text_type_title, 2);
        sViewsWithIds.put(R.id.text_type, 3);
        sViewsWithIds.put(R.id.text_detail_title, 4);
        sViewsWithIds.put(R.id.edit_detail, 5);
        sViewsWithIds.put(R.id.text_count, 6);
        sViewsWithIds.put(R.id.text_photo_title, 7);
        sViewsWithIds.put(R.id.grid_photos, 8);
        sViewsWithIds.put(R.id.list_types, 9);
        sViewsWithIds.put(R.id.btn_confirm, 10);
    }

    /**
     * The initial -1L means bindings are pending until the first executeBindings clears the flag.
     */
    private long mDirtyFlags = -1L;

    public ActivityReportLessonByStudentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: ten id-bearing views plus the root. Adding a view needs a new
        // index and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityReportLessonByStudentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast by slot. For example, R.id.btn_confirm maps to 10 and becomes the
        // NoShadowButton argument. If the inflated view has a different type, the cast throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (NoShadowButton) bindings[10]
            , (NavigationBarNew) bindings[1]
            , (EditText) bindings[5]
            , (GridViewInScrollView) bindings[8]
            , (ListViewInScrollView) bindings[9]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // this.root is the base field set from bindings[0], not the View parameter of the same
        // name. setRootTag then uses that parameter.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set under the lock before requestRebind schedules executeBindings.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bound expressions exist, so the pass only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
}

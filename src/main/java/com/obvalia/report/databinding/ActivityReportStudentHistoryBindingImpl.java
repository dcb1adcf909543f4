/*
 * Binds the student history report layout. mapBindings fills a five-slot array, with the root in
 * slot 0 and four id-bearing views at the indices given by sViewsWithIds. The constructor casts
 * those slots into the base class's parameters and keeps the root RelativeLayout in mboundView0.
 * The layout has no variables, so pending work is one dirty bit that executeBindings simply
 * clears.
 */
package com.obvalia.report.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.baselogic.popup.dialog.PopUpActionSheet;
import com.obvalia.report.R;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;

public class ActivityReportStudentHistoryBindingImpl extends ActivityReportStudentHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each value is the slot that the private constructor casts. pop_filters, for example, is
        // slot 4 and becomes the PopUpActionSheet.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_nav_bar, 1);
        sViewsWithIds.put(R.id.text_filter, 2);
        sViewsWithIds.put(R.id.list_report_history, 3);
        sViewsWithIds.put(R.id.pop_filters, 4);
    }

    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * -1L keeps bindings pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityReportStudentHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: four id-bearing views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityReportStudentHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.list_report_history maps to 3 and is passed as QueryListView2, and
        // R.id.text_filter maps to 2 and is passed as the TextView. A view of another type in the
        // layout throws ClassCastException here.
        super(bindingComponent, root, 0
            , (NavigationBarNew) bindings[1]
            , (QueryListView2) bindings[3]
            , (PopUpActionSheet) bindings[4]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The "layout/activity_report_student_history_0" tag is removed before setRootTag records
        // this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set under the lock, and requestRebind then schedules
                // executeBindings.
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
            // No bound expressions exist, so the pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
}

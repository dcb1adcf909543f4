/*
 * Binds the student report layout. sViewsWithIds assigns seven id-bearing views indices 1 to 7,
 * and mapBindings fills an eight-slot array whose slot 0 is the root. The constructor passes the
 * seven views to the base class and keeps the root RelativeLayout privately in mboundView0. It
 * then clears that view's tag, records the binding on the root and marks everything dirty. There
 * are no variables, so executeBindings only resets the flag.
 */
package com.obvalia.report.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.report.R;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

public class ActivityReportStudentBindingImpl extends ActivityReportStudentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The values are slots in the bindings array and must agree with the indices cast in the
        // private constructor.
        sViewsWithIds.put(R.id.cl_nav_bar, 1);
        sViewsWithIds.put(R.id.ll_student_info, 2);
        sViewsWithIds.put(R.id.img_avatar, 3);
        sViewsWithIds.put(R.id.text_user_name, 4);
        sViewsWithIds.put(R.id.edit_report_student, 5);
        sViewsWithIds.put(R.id.text_words_count, 6);
        sViewsWithIds.put(R.id.btn_save, 7);
    }

    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * -1L leaves bindings pending until the first pass clears them.
     */
    private long mDirtyFlags = -1L;

    public ActivityReportStudentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: seven id-bearing views plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityReportStudentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in base-constructor order. For example, R.id.edit_report_student maps to
        // 5 and arrives as the EditText, and R.id.text_words_count maps to 6 and arrives as the
        // last TextView.
        super(bindingComponent, root, 0
            , (NoShadowButton) bindings[7]
            , (NavigationBarNew) bindings[1]
            , (EditText) bindings[5]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the tag removes the "layout/activity_report_student_0" marker checked by the
        // mapper before setRootTag attaches this binding.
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
            // With no expressions to evaluate, the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}

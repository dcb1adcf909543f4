/*
 * Wraps an inflated absence-record item layout so callers can reach its views through the parent
 * class's fields. The public constructor has the data-binding library gather the views into an
 * array, and the private constructor casts those slots into the parent's fields and keeps slot 0
 * as the root FrameLayout. No variables or observable fields are bound, so the rebind cycle only
 * moves a dirty flag: invalidateAll sets it to 1 and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is still set.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AfterClassItemAbsenceRecordBindingImpl extends AfterClassItemAbsenceRecordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Each id maps to an index in the array that mapBindings returns; index 0 is left for the
        // root view, so the four ids take 1 to 4.
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.absenceCourseContainer, 1);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvViceCourseRecordTime, 2);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.teacherAvatar, 3);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvViceCourseRecordTips, 4);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout2;

    public AfterClassItemAbsenceRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is one root slot plus the four ids; adding an id to the table without
        // raising this count would put its index past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AfterClassItemAbsenceRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the parent there are no observable fields to track; each cast throws
        // ClassCastException if the layout holds a different view type under that id.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout2 = (android.widget.FrameLayout) bindings[0];
        this.rootLayout2.setTag(null);
        // Stores this binding on the root view so it can be found again from the view.
        setRootTag(root);
        // Runs after every field is assigned, and replaces the all-ones initial flag value with 1
        // before the rebind is requested.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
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
        // Accepts any variable id and drops the value, because this class has no variable fields
        // to hold it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a layout whose only mapped view is its root RelativeLayout, with no variables, includes or
 * id-tagged children. A single dirty flag carries all state. It is set by invalidateAll, which
 * calls requestRebind, and cleared when executeBindings runs.
 */
package cn.obvalia.junior.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivtiyOfficialCourseSearchTeacherBindingImpl extends ActivtiyOfficialCourseSearchTeacherBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActivtiyOfficialCourseSearchTeacherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding slot is mapped, and slot 0 holds the root view used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivtiyOfficialCourseSearchTeacherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(RelativeLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty during construction so a rebind pass runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single used bit replaces the all-ones initial value.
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
        // Any id is reported as set, although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag, after which hasPendingBindings returns false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

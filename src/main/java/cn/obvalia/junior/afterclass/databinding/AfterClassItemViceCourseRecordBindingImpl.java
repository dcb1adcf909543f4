/*
 * A concrete binding for a layout with no variables. It looks up its views by id once, passes them
 * to the superclass, and afterwards only tracks whether a rebind is pending. Slot 0 of the lookup
 * array is the root LinearLayout, and eight ids fill slots 1 to 8, which the private constructor
 * casts to the superclass parameter types. invalidateAll, hasPendingBindings and executeBindings
 * read or write the dirty flag only while holding the instance lock.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.obvalia.junior.afterclass.R;

public class AfterClassItemViceCourseRecordBindingImpl extends AfterClassItemViceCourseRecordBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each number is an index into the array that mapBindings returns, so it must stay below
        // the length the public constructor passes.
        sViewsWithIds.put(R.id.viceCourseContainer, 1);
        sViewsWithIds.put(R.id.ivViceCourseRecordCover, 2);
        sViewsWithIds.put(R.id.tvViceCourseRecordTime, 3);
        sViewsWithIds.put(R.id.tvViceCourseRecordTips, 4);
        sViewsWithIds.put(R.id.tvReport, 5);
        sViewsWithIds.put(R.id.tvCourseTag, 6);
        sViewsWithIds.put(R.id.tvCourseStatus, 7);
        sViewsWithIds.put(R.id.ivCourseIcon, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AfterClassItemViceCourseRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private AfterClassItemViceCourseRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 8 goes first as
        // ivCourseIcon, and slot 1 goes last as viceCourseContainer.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (com.obvalia.talk.baseui.widgets.CornerImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag first, then setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings returns true until the
        // first executeBindings.
        invalidateAll();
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
        // The layout declares no variables, so any id is accepted, nothing is stored, and the
        // result is true.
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
            // With no expressions to evaluate, a rebind only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

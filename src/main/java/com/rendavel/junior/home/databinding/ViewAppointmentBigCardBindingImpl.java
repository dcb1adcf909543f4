/*
 * Concrete big-card binding. mapBindings walks the inflated tree into an 18-slot array, placing
 * the root LinearLayout in slot 0 and the seventeen views with ids at the slots given by
 * sViewsWithIds, and the constructor casts each slot into its parent parameter. It then tags root
 * with this binding and sets the single dirty bit, so requestRebind schedules one pass. There are
 * no variables or observed fields, so that pass, and every later one, only clears mDirtyFlags
 * under the instance lock.
 */
package com.rendavel.junior.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.rendavel.junior.home.R;

public class ViewAppointmentBigCardBindingImpl extends ViewAppointmentBigCardBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 17 follow the order the ids are listed here, which differs from the parent's
        // parameter order. Each id must map to a distinct slot below the array size passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.courseCard, 1);
        sViewsWithIds.put(R.id.courseCardBorder, 2);
        sViewsWithIds.put(R.id.coursewareIcon, 3);
        sViewsWithIds.put(R.id.progressTitle, 4);
        sViewsWithIds.put(R.id.coursewareTitle, 5);
        sViewsWithIds.put(R.id.courseCover, 6);
        sViewsWithIds.put(R.id.appointmentTitle, 7);
        sViewsWithIds.put(R.id.appointmentTime, 8);
        sViewsWithIds.put(R.id.rescheduleButton, 9);
        sViewsWithIds.put(R.id.actionButton, 10);
        sViewsWithIds.put(R.id.enterClassroom, 11);
        sViewsWithIds.put(R.id.appointmentInfo, 12);
        sViewsWithIds.put(R.id.teacherAvatar, 13);
        sViewsWithIds.put(R.id.teacherInfo, 14);
        sViewsWithIds.put(R.id.teacherName, 15);
        sViewsWithIds.put(R.id.rescheduleText, 16);
        sViewsWithIds.put(R.id.shadowLayout, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewAppointmentBigCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 18 is slot 0 for the root plus the seventeen entries above. Mapping a new id to
        // slot 18 would need this number raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ViewAppointmentBigCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pairs a slot with a parameter in the parent's order. actionButton comes from
        // slot 10 and is the first argument, and courseCard comes from slot 1 and is the fifth. A
        // wrong index only throws ClassCastException when the types differ.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (cn.obvalia.picture.view.CornerPictureView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        // Casts the root to LinearLayout and clears its tag. setRootTag then stores this binding
        // on root so the binding can be found from the view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0 only, replacing the all-ones initial value. requestRebind then
                // schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is pending. After construction this stays true until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables: the id and value are ignored and true is returned for every
        // call.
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
            // There is nothing to apply to the views, so a rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

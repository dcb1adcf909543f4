/*
 * Builds the binding for the order item layout. It records slots 1 to 23 in sViewsWithIds for the
 * named views, and mapBindings fills a 24-slot array with slot 0 holding the root LinearLayout.
 * The private constructor reads the slots by number and hands them to the parent in its parameter
 * order, so the slot table and these indexes must stay in step. A single dirty-flag long is the
 * only mutable state: -1 at field initialization, 1 after invalidateAll, and 0 after
 * executeBindings, which writes no view.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.obvalia.junior.afterclass.R;

public class CustomerAfterClassItemOrderBindingImpl extends CustomerAfterClassItemOrderBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are mapped.
        sIncludes = null;
        // Slots follow the order of the puts, not the field names. For example, R.id.textDuration
        // takes slot 22 and R.id.textGrade takes slot 23.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewReviewPopup, 1);
        sViewsWithIds.put(R.id.textPreview, 2);
        sViewsWithIds.put(R.id.imgAvatar, 3);
        sViewsWithIds.put(R.id.viewReplay, 4);
        sViewsWithIds.put(R.id.viewEvaluate, 5);
        sViewsWithIds.put(R.id.textHomework, 6);
        sViewsWithIds.put(R.id.textMaterial, 7);
        sViewsWithIds.put(R.id.textReview, 8);
        sViewsWithIds.put(R.id.viewReport, 9);
        sViewsWithIds.put(R.id.textCourseTitle, 10);
        sViewsWithIds.put(R.id.textTeacherName, 11);
        sViewsWithIds.put(R.id.textLessonTitle, 12);
        sViewsWithIds.put(R.id.textOfficialTag, 13);
        sViewsWithIds.put(R.id.viewExtraMark, 14);
        sViewsWithIds.put(R.id.textStartTime, 15);
        sViewsWithIds.put(R.id.textReplay, 16);
        sViewsWithIds.put(R.id.viewPractice, 17);
        sViewsWithIds.put(R.id.viewMaterialDivider, 18);
        sViewsWithIds.put(R.id.textReport, 19);
        sViewsWithIds.put(R.id.viewTalkTimes, 20);
        sViewsWithIds.put(R.id.textTalkTimes, 21);
        sViewsWithIds.put(R.id.textDuration, 22);
        sViewsWithIds.put(R.id.textGrade, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CustomerAfterClassItemOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root plus the 23 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private CustomerAfterClassItemOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example trace: imgAvatar is read from bindings[3] and textCourseTitle from bindings[10],
        // matching their puts above. The parent gets 0 local fields because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[20]
            );
        // Slot 0 is always the root, because no id maps to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before the binding is stored on root.
        this.mboundView0.setTag(null);
        // Lets the binding be looked up from root later.
        setRootTag(root);
        // Moves the flag from -1 to 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only flag value set anywhere here.
                mDirtyFlags = 0x1L;
        }
        // Scheduled after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value means a bind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing. It returns true for every variableId and ignores variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so no change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending state. The 23 views keep the content callers gave them
            // through the parent's fields.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

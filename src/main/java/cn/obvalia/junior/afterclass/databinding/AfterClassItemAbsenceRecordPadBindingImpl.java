/*
 * Binds the pad absence-record layout, whose root is a CardView. mapBindings fills an eight-slot
 * array, and the private constructor passes the cast slots to the parent, including slot 0, which
 * is the card itself. The class keeps no private root field because the parent's rootCardView
 * already refers to the root. Its rebind cycle only sets and clears a dirty flag, since no
 * variables are bound.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AfterClassItemAbsenceRecordPadBindingImpl extends AfterClassItemAbsenceRecordPadBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Seven ids take slots 1 to 7, and slot 0 is left for the root card.
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.itemTryClType2, 1);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.topView, 2);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvCourseTitle, 3);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvViceCourseRecordTime, 4);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.itemTryimgRl, 5);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.ivCorsePicture, 6);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvViceCourseRecordTips, 7);
    }

    public AfterClassItemAbsenceRecordPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root slot plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AfterClassItemAbsenceRecordPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapping is by position: slot 1 goes to the ConstraintLayout parameter, slot 5
        // (itemTryimgRl) to the plain View that becomes itemImageContainer, slot 2 to the
        // CourseTopArcView parameter, and slot 0 to the CardView parameter.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[5]
            , (com.obvalia.talk.baseui.widgets.CornerImageView) bindings[6]
            , (cn.wj.android.colorcardview.CardView) bindings[0]
            , (cn.obvalia.junior.afterclass.order.view.CourseTopArcView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // This works only after the super call, because that call assigns rootCardView from slot
        // 0.
        this.rootCardView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 1 and requests a rebind.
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
            // A nonzero flag means a rebind was requested and executeBindings has not yet cleared
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing.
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

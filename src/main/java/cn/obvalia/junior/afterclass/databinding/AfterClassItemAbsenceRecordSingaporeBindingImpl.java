/*
 * Binds the Singapore absence-record item layout to its abstract parent. mapBindings collects the
 * views into a six-slot array, the private constructor casts slots 1 to 5 into the parent's
 * fields, and slot 0 is kept as the root FrameLayout. Nothing is bound to data, so invalidateAll,
 * executeBindings and hasPendingBindings only set, clear and test one dirty flag under the
 * object's lock.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AfterClassItemAbsenceRecordSingaporeBindingImpl extends AfterClassItemAbsenceRecordSingaporeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The ids and slots match the global variant, but here slot 3 (ivBg) is cast to a plain
        // View instead of an ImageView.
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.absenceCourseContainer, 1);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvViceCourseRecordTime, 2);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.ivBg, 3);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.teacherAvatar, 4);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvViceCourseRecordTips, 5);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public AfterClassItemAbsenceRecordSingaporeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root slot plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AfterClassItemAbsenceRecordSingaporeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order 1, 3, 4, 2, 5 to fit the parent's order of container,
        // background, avatar, time text and tips text.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag on the root FrameLayout after mapping has read it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag without touching any view, because there are no bound expressions to
            // evaluate.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 1 is the only bit this class uses; any nonzero value counts as
                // pending.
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
        // Reports success for every id, and the value is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no change in an observed field ever asks for a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

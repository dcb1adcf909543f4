/*
 * Binds one selectable course-type row whose views are a LinearLayout root, a title, a
 * remaining-count text and a check box. Clicks on the whole row go to a presenter along with the
 * row's content object. Setting content or presenter stores the reference, raises a dirty bit and
 * schedules a rebind. executeBindings writes no text or check-box state. Its only work is
 * attaching the row's click listener when the invalidate-all bit is set, and the constructor
 * always sets that bit through invalidateAll.
 */
package cn.obvalia.junior.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.obvalia.junior.appointment.BR;
import cn.obvalia.junior.appointment.R;
import cn.obvalia.junior.appointment.generated.callback.OnClickListener;

public class JuniorAppointmentViewDialogSelectCourseTypeItemBindingImpl extends JuniorAppointmentViewDialogSelectCourseTypeItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child view id to its slot in the bindings array. Slot 0 is the root, so the
        // constructor's casts of slots 1 to 3 depend on these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvRemaining, 2);
        sViewsWithIds.put(R.id.checkBox, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public JuniorAppointmentViewDialogSelectCourseTypeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 4 slots, the root plus the three
        // id-mapped views, before the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private JuniorAppointmentViewDialogSelectCourseTypeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view, where a
        // later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Must run after mCallback1 is created. It sets the invalidate-all bit, so the first
        // executeBindings pass attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with bit 0x4 alone rather than ORing it in. That one bit is
                // all executeBindings tests, so the content and presenter bits need not be set
                // too.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value before the first
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id, and an unknown id returns false to tell the caller this layout has
        // no such variable. A value of the wrong type throws ClassCastException from the cast.
        if (BR.content == variableId) {
            setContent((cn.obvalia.junior.appointment.model.SelectCoureContent) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.obvalia.talk.baseui.databinding.ItemClickPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContent(@Nullable cn.obvalia.junior.appointment.model.SelectCoureContent content) {
        this.mContent = content;
        synchronized(this) {
            // Bit 0x1 marks content dirty. executeBindings has no branch for it, so setting
            // content alone schedules a pass that changes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.content);
        super.requestRebind();
    }

    public void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x2 marks presenter dirty, and like content no view depends on it at bind time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are tracked and this always reports
        // no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter running during the pass
            // marks bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached on a full invalidation; the listener reads presenter and content when clicked.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter = mPresenter;
        cn.obvalia.junior.appointment.model.SelectCoureContent content = mContent;
        // A null presenter makes the click do nothing. A null content is passed on as is.
        if (presenter != null) {
            presenter.onItemClick(callbackArg_0, content);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): presenter
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}

/*
 * Concrete binding for the course-join header. It maps the image, title, description and unit
 * selector views, keeps the info and presenter variables, and turns taps on the unit selector into
 * presenter.onItemClick(view, info). Setters only record a dirty bit and schedule a rebind. The
 * one bind-time action is attaching the click listener to the unit selector, which happens when
 * the invalidate-all bit 0x4 is set, and the constructor sets it. Because the callback reads the
 * fields when the tap happens, swapping info or presenter never requires reattaching the listener.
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

public class JuniorAppointmentViewHeaderViceCourseJoinBindingImpl extends JuniorAppointmentViewHeaderViceCourseJoinBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers used by the constructor's casts are image 1, title 2, description 3 and
        // unit selector 4.
        sViewsWithIds.put(R.id.imgCover, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvDesc, 3);
        sViewsWithIds.put(R.id.unitSelector, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public JuniorAppointmentViewHeaderViceCourseJoinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private JuniorAppointmentViewHeaderViceCourseJoinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so description comes from slot 3 before
        // title from slot 2.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.CornerImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Runs after mCallback1 exists, so the first pass has a listener to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set. Bits 0x1 and 0x2 have no bind-time effect, so they are not
                // needed here.
                mDirtyFlags = 0x4L;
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
        // An unknown id returns false, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (BR.info == variableId) {
            setInfo((cn.obvalia.junior.appointment.model.ViceCourseJoinHeadInfo) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.obvalia.talk.baseui.databinding.ItemClickPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable cn.obvalia.junior.appointment.model.ViceCourseJoinHeadInfo info) {
        this.mInfo = info;
        synchronized(this) {
            // Bit 0x1 marks info dirty. No view is bound from it, so this only schedules a pass
            // that changes nothing.
            mDirtyFlags |= 0x1L;
        }
        // Notifies registered property callbacks of the change before the rebind is requested.
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    public void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x2 marks presenter dirty, and it also has no bind-time branch.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and resets under the lock, so bits set by a concurrent setter carry over
            // to the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener goes on the unit selector rather than the root, so only taps on that
            // view reach the presenter.
            this.unitSelector.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads both fields into locals, so a concurrent setter cannot change them between the
        // null check and the call.
        com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter = mPresenter;
        cn.obvalia.junior.appointment.model.ViceCourseJoinHeadInfo info = mInfo;
        // With a null presenter the tap is ignored. A null info is forwarded unchanged.
        if (presenter != null) {
            presenter.onItemClick(callbackArg_0, info);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Keeps one bit in `mDirtyFlags` for each change: 0x1 for info, 0x2 for presenter, 0x4 for a full
 * invalidation. `executeBindings` reads and clears these flags. It acts only on the 0x4 bit, by
 * attaching the one click callback. Info and presenter are not copied into views; they are read
 * when the image is tapped. Flag reads and writes are synchronized on the instance.
 */
package com.rendavel.profile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.databinding.ItemClickPresenter;
import com.rendavel.profile.BR;
import com.rendavel.profile.generated.callback.OnClickListener;

/**
 * Binding of layout/view_item_teacher_certification: the root image (slot 0) is the
 * certification image; a tap on it calls presenter.onItemClick(view, info).
 */
public class ViewItemTeacherCertificationBindingImpl extends ViewItemTeacherCertificationBinding
        implements OnClickListener.Listener {

    /**
     * There are no includes and no id-tagged child views, so `mapBindings` fills only slot 0 with
     * the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Created once and reused. The 1 it is built with comes back as `sourceId` in
     * `_internalCallbackOnClick`.
     */
    @NonNull
    private final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, so the binding counts as pending until the first
     * `executeBindings` clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewItemTeacherCertificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ViewItemTeacherCertificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[0]
                );
        this.certificationImage.setTag(null);
        setRootTag(root);
        // Must be assigned before `invalidateAll`, because the rebind it schedules attaches
        // `mCallback1` to the image.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 0x4 alone is enough, since `executeBindings` reads no
            // other bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the next `executeBindings` resets the flags to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Known ids are routed to the typed setters and return true. Any other id returns false
        // and changes nothing.
        if (BR.info == variableId) {
            setInfo(variable);
        } else if (BR.presenter == variableId) {
            setPresenter((ItemClickPresenter<Object>) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setInfo(@Nullable Object info) {
        this.mInfo = info;
        synchronized (this) {
            // Bit 0x1 triggers a rebind but no view update. The tap reads `mInfo` directly, so the
            // new value takes effect on the next tap.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setPresenter(@Nullable ItemClickPresenter<Object> presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            // Like info, the presenter is read only when the image is tapped.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a setter that runs during
            // binding marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after only `setInfo` the flags are 0x1 and 0x1 & 0x4 is 0, so the listener
        // is not set again. After `invalidateAll` they are 0x4 and it is attached.
        if ((dirtyFlags & 0x4L) != 0) {
            this.certificationImage.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the presenter into a local before the null check. The tap is ignored unless both
        // presenter and info are non-null.
        ItemClickPresenter<Object> presenter = mPresenter;
        if (presenter != null && mInfo != null) {
            presenter.onItemClick(callbackArg_0, mInfo);
        }
    }
}

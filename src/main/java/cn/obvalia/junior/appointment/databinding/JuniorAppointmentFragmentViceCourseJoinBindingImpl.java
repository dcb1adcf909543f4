/*
 * Binds the vice-course join fragment layout. It passes five mapped views to the superclass and
 * attaches one click listener to btnJoin that calls back into the bound fragment. The dirty flags
 * use two bits: 0x1 is set by setFragment, and 0x2 is set by invalidateAll, which the constructor
 * calls so that the first executeBindings attaches the listener. The click handler reads mFragment
 * when the click happens, so a later setFragment changes the click target without reattaching
 * anything.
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

public class JuniorAppointmentFragmentViceCourseJoinBindingImpl extends JuniorAppointmentFragmentViceCourseJoinBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 hold the views passed to the superclass; slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.btnJoin, 3);
        sViewsWithIds.put(R.id.loadingContainer, 4);
        sViewsWithIds.put(R.id.loadingAnimation, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public JuniorAppointmentFragmentViceCourseJoinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills 13 slots from the view tree. The constructor reads slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private JuniorAppointmentFragmentViceCourseJoinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters: btnJoin from slot 3 first, navBar from slot
        // 1 fourth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.obvalia.junior.widget.JuniorLoadingView) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the bit executeBindings tests before it attaches the click
                // listener.
                mDirtyFlags = 0x2L;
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
        // Accepts only BR.fragment; any other id returns false. The cast throws ClassCastException
        // if variable is not a ViceCourseJoinFragment.
        if (BR.fragment == variableId) {
            setFragment((cn.obvalia.junior.appointment.vicecourse.join.ViceCourseJoinFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable cn.obvalia.junior.appointment.vicecourse.join.ViceCourseJoinFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            // Bit 0x1 marks the fragment as changed. executeBindings tests only 0x2, so a pass
            // with flags 0x1 updates no view, and clicks reach the new fragment through mFragment.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of the fragment change before the rebind is requested.
        notifyPropertyChanged(BR.fragment);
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
            // Copying and clearing under the lock means a bit set while this pass runs is kept for
            // the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after the constructor the flags are 0x2, so the listener is attached. After
        // setFragment alone they are 0x1, and 0x1 & 0x2 is 0, so this step is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnJoin.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the field once into a local so the null check and the call use the same fragment.
        // A click before any fragment is set does nothing.
        cn.obvalia.junior.appointment.vicecourse.join.ViceCourseJoinFragment fragment = mFragment;
        if (fragment != null) {
            fragment.confirmJoin();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

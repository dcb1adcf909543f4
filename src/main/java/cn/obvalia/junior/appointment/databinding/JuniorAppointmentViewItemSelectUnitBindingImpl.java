/*
 * Binds one selectable unit row: the unit's title goes into unitTitle, and a tap on the root
 * LinearLayout is passed to the presenter together with the unit. Each setter stores its variable,
 * sets a dirty bit and asks for a rebind. executeBindings later reads and clears those bits under
 * the lock and updates only the views whose bits are set. The click listener is created once in
 * the constructor and attached on the first full bind, and the presenter and unit are read when
 * the tap happens.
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

public class JuniorAppointmentViewItemSelectUnitBindingImpl extends JuniorAppointmentViewItemSelectUnitBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: divider goes to slot 1 and unitTitle to
        // slot 2, which matches the casts passed to the super constructor, while slot 0 holds the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.unitTitle, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public JuniorAppointmentViewItemSelectUnitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private JuniorAppointmentViewItemSelectUnitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Leaves only bit 0x4 set, so the first executeBindings both writes the title and attaches
        // mCallback1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 is the full-refresh bit; executeBindings
                // counts it toward the title (mask 0x5) and the click listener (mask 0x4).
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
        // An unknown id leaves variableSet false, so the caller learns that the variable does not
        // belong to this layout.
        if (BR.unit == variableId) {
            setUnit((cn.obvalia.junior.appointment.model.ViceCourseUnit) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.obvalia.talk.baseui.databinding.ItemClickPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUnit(@Nullable cn.obvalia.junior.appointment.model.ViceCourseUnit unit) {
        this.mUnit = unit;
        synchronized(this) {
            // Bit 0x1 marks the unit as dirty, and only the title text depends on it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.unit);
        super.requestRebind();
    }

    public void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x2 marks the presenter as dirty, but executeBindings tests no mask for this bit
            // alone, because the presenter is read at click time and not bound to a view.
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
            // Copying and zeroing the flags under the lock means a setter that runs during this
            // bind sets fresh bits for the next pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.obvalia.junior.appointment.model.ViceCourseUnit unit = mUnit;
        // Example: after setUnit alone, dirtyFlags is 0x1, so 0x1 & 0x5 is nonzero and the title
        // is refreshed, while 0x1 & 0x4 is zero and the listener is left alone. A null unit sets
        // the text to null.
        if ((dirtyFlags & 0x5L) != 0) {
            this.unitTitle.setText(unit != null ? unit.getTitle() : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter = mPresenter;
        cn.obvalia.junior.appointment.model.ViceCourseUnit unit = mUnit;
        // With no presenter the tap is dropped, and a null unit is still passed on as null.
        if (presenter != null) {
            presenter.onItemClick(callbackArg_0, unit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

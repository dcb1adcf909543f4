/*
 * Concrete binding for the my-appointment fragment layout. It maps three ids plus the root into a
 * four-slot array, passes the views to the parent, and keeps one dirty flag. There are no
 * variables or observed fields, so executeBindings only resets that flag.
 */
package cn.obvalia.junior.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.obvalia.junior.appointment.R;

public class AppointmentFragmentMyAppointmentJuniorBindingImpl extends AppointmentFragmentMyAppointmentJuniorBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // refreshView takes slot 2 and freeTrialTips takes slot 3. The constructor therefore
        // passes bindings[3] before bindings[2], to match the parent's alphabetical argument
        // order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clNavBar, 1);
        sViewsWithIds.put(R.id.refreshView, 2);
        sViewsWithIds.put(R.id.freeTrialTips, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AppointmentFragmentMyAppointmentJuniorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AppointmentFragmentMyAppointmentJuniorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws a ClassCastException if the layout declares a different class for that
        // id.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[1]
            , (android.view.View) bindings[3]
            , (cn.cydevex.ui.widget.queryview.QueryListView2) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's layout marker tag, and setRootTag then links the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1, down from its all-ones start, and requests the first pass.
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
            // The reset is the entire pass; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

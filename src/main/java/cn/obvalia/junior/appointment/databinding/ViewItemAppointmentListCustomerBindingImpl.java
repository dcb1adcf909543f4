package cn.obvalia.junior.appointment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.obvalia.junior.appointment.R;

public class ViewItemAppointmentListCustomerBindingImpl extends ViewItemAppointmentListCustomerBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.DataBindingUtil, 1);
        sViewsWithIds.put(R.id.ViewItemAppointmentListCustomerBinding, 2);
        sViewsWithIds.put(R.id.ViewItemAppointmentListJuniorBinding, 3);
        sViewsWithIds.put(R.id.ViewItemAppointmentListJuniorGlobalBinding, 4);
        sViewsWithIds.put(R.id.ViewItemAppointmentListJuniorSingaporeBinding, 5);
        sViewsWithIds.put(R.id.f, 6);
        sViewsWithIds.put(R.id.d, 7);
        sViewsWithIds.put(R.id.m, 8);
        sViewsWithIds.put(R.id.h, 9);
        sViewsWithIds.put(R.id.j, 10);
        sViewsWithIds.put(R.id.k, 11);
        sViewsWithIds.put(R.id.b, 12);
        sViewsWithIds.put(R.id.l, 13);
        sViewsWithIds.put(R.id.n, 14);
        sViewsWithIds.put(R.id.g, 15);
        sViewsWithIds.put(R.id.i, 16);
        sViewsWithIds.put(R.id.a, 17);
        sViewsWithIds.put(R.id.c, 18);
        sViewsWithIds.put(R.id.e, 19);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewItemAppointmentListCustomerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ViewItemAppointmentListCustomerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the dlg_auto_appointment layout. The public constructor asks ViewDataBinding.mapBindings
 * for a 7-slot array, with the root in slot 0 and each id view in the slot the static table names.
 * The private constructor casts slots 1 to 6 to the abstract fields' types. The layout declares no
 * variables, so every override that would bind data reports nothing to do.
 */
package com.rendavel.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.app.common.R;

/**
 * Binding of layout/dlg_auto_appointment: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class DlgAutoAppointmentBindingImpl extends DlgAutoAppointmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivTeacherAvatar, 1);
        // Slot 2 is cast to LottieAnimationView, so the view with this id must be one or a
        // subclass of it.
        sViewsWithIds.put(R.id.lottieBg, 2);
        sViewsWithIds.put(R.id.tvAppontmentTime, 3);
        sViewsWithIds.put(R.id.tvConfirm, 4);
        sViewsWithIds.put(R.id.tvTeacherName, 5);
        sViewsWithIds.put(R.id.tvTeacherTip, 6);
    }

    public DlgAutoAppointmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root and six id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DlgAutoAppointmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, matching onFieldChange, which ignores every change.
        super(bindingComponent, root, 0
                , (com.obvalia.talk.baseui.widgets.CornerImageView) bindings[1]
                , (com.airbnb.lottie.LottieAnimationView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id, as this layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

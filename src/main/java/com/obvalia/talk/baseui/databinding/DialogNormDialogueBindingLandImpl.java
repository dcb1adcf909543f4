/*
 * Builds the landscape binding. The public constructor has mapBindings walk the layout-land root
 * and fill a 7-slot array at the indexes in sViewsWithIds. The private constructor then casts
 * slots 1 to 6 into the DialogNormDialogueBinding fields. The ids and slots match the portrait
 * Impl, so one base class serves both orientations. With no variables, each binding hook is a
 * no-op except invalidateAll, which only schedules an empty rebind.
 */
package com.obvalia.talk.baseui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.R;

/**
 * Binding of layout-land/dialog_norm_dialogue: slot 0 is the root, the others the views found by id. The layout has
 * no variables, so there is nothing to bind.
 */
public class DialogNormDialogueBindingLandImpl extends DialogNormDialogueBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is kept for the root, so these indexes start at 1. The layout-land file must
        // carry the same six ids, or the casts below get null views.
        sViewsWithIds.put(R.id.flDialogueX, 1);
        sViewsWithIds.put(R.id.tvDialogueButtonCancel, 2);
        sViewsWithIds.put(R.id.tvDialogueButtonNormal, 3);
        sViewsWithIds.put(R.id.tvDialogueContent, 4);
        sViewsWithIds.put(R.id.tvDialogueSubhead, 5);
        sViewsWithIds.put(R.id.tvDialogueTitle, 6);
    }

    @NonNull
    private final View mboundView0;

    public DialogNormDialogueBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 7 covers slot 0 plus the six id'd views. It must grow together with
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogNormDialogueBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                );
        this.mboundView0 = (View) bindings[0];
        // Clears the root's view tag so it holds no stale value once mapping is done.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding on that view finds it.
        setRootTag(root);
        // Schedules a rebind whose executeBindings does nothing, since there are no expressions.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no variable or observed field exists to change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects any variable id, as the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

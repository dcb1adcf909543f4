/*
 * Finds the footer's two views by id, casts them to their field types and stores them through the
 * parent constructor; each binding hook returns at once.
 */
package com.rendavel.profile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.profile.R;

/**
 * Binding of layout/follow_fragment_followed_teacher_footer: slot 0 is the root, the others the views found by id. The layout has
 * no variables, so there is nothing to bind.
 */
public class FollowFragmentFollowedTeacherFooterBindingImpl extends FollowFragmentFollowedTeacherFooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llTeachers, 1);
        // Ids take slots 1 and 2, so mapBindings below gets an array size of 3, with slot 0 for
        // the root.
        sViewsWithIds.put(R.id.tvTitle, 2);
    }

    public FollowFragmentFollowedTeacherFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FollowFragmentFollowedTeacherFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A layout view whose class differs from the cast here throws ClassCastException while the
        // binding is built.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
                );
        ((View) bindings[0]).setTag(null);
        // Registers this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since executeBindings has no work, so executePendingBindings never has
        // anything to flush.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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

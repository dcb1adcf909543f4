/*
 * Creates the main activity's binding from an inflated root. The static id table tells mapBindings
 * which slot each view goes in. The private constructor casts the slots into the typed fields and
 * attaches the binding to the root view.
 */
package cn.obvalia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.main.R;

/**
 * Binding of layout/activity_junior_main: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class ActivityJuniorMainBindingImpl extends ActivityJuniorMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has none to resolve.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its array slot; for example, the view with id viewPager lands in
        // bindings[3].
        sViewsWithIds.put(R.id.bottomNavigaion, 1);
        sViewsWithIds.put(R.id.imgCloseMagic, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }

    public ActivityJuniorMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityJuniorMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing in the layout is observed, matching onFieldChange below.
        super(bindingComponent, root, 0
                , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (androidx.viewpager.widget.ViewPager) bindings[3]
                );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Requests one rebind pass, which has no work in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing can be pending, as no variable or field can change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, so callers learn it is not part of this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout has no variables, so there is nothing to bind.
    }
}

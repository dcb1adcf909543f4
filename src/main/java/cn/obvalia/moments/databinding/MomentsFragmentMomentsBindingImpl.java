/*
 * Creates the moments binding from an inflated root. It fills an eight-slot array through
 * mapBindings using the static id table, casts slots 1 to 7 into the parent's fields, and tags the
 * root with the binding. Every binding hook is a no-op: no variables are accepted, no fields are
 * observed, and executeBindings does nothing.
 */
package cn.obvalia.moments.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.moments.R;

/**
 * Binding of layout/moments_fragment_moments: slot 0 is the root, the others the views found by id. The layout has
 * no variables, so there is nothing to bind.
 */
public class MomentsFragmentMomentsBindingImpl extends MomentsFragmentMomentsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must line up with the bindings[] index and the cast used for the same
        // view in the private constructor.
        sViewsWithIds.put(R.id.floatMenu, 1);
        sViewsWithIds.put(R.id.mineIcon, 2);
        sViewsWithIds.put(R.id.mineText, 3);
        sViewsWithIds.put(R.id.navBar, 4);
        sViewsWithIds.put(R.id.postIcon, 5);
        sViewsWithIds.put(R.id.titleIndicator, 6);
        sViewsWithIds.put(R.id.viewPager, 7);
    }

    public MomentsFragmentMomentsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the seven id slots plus the root in slot 0. For instance, R.id.viewPager maps to 7
        // and arrives as bindings[7], cast to ViewPager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MomentsFragmentMomentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (com.obvalia.talk.baseui.widgets.ViewPagerIndicator) bindings[6]
                , (androidx.viewpager.widget.ViewPager) bindings[7]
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
        // Returns false for any variable id, so a caller setting a variable on this binding learns
        // that it was not accepted.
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

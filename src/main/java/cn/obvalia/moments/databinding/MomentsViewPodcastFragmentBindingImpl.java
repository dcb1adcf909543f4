/*
 * Creates the podcast list binding from an inflated root. The static id table guides mapBindings
 * in filling a five-slot array, and slots 1 to 4 are cast and passed to
 * MomentsViewPodcastFragmentBinding. The root is then tagged with the binding and a rebind is
 * requested, though every binding hook here does nothing.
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
 * Binding of layout/moments_view_podcast_fragment: slot 0 is the root, the others the views found by id. The layout has
 * no variables, so there is nothing to bind.
 */
public class MomentsViewPodcastFragmentBindingImpl extends MomentsViewPodcastFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot; giving two ids the same slot number would let one view
        // overwrite the other in the array.
        sViewsWithIds.put(R.id.emptyView, 1);
        sViewsWithIds.put(R.id.navBar, 2);
        sViewsWithIds.put(R.id.queryListView, 3);
        sViewsWithIds.put(R.id.tvEmptyTip, 4);
    }

    public MomentsViewPodcastFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is four id slots plus the root. R.id.tvEmptyTip, for example, maps to 4 and reaches
        // the parent as bindings[4], cast to TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MomentsViewPodcastFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[2]
                , (cn.cydevex.ui.widget.queryview.QueryListView) bindings[3]
                , (android.widget.TextView) bindings[4]
                );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root after its plain tag has been cleared, so the binding can
        // be retrieved from the view later.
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

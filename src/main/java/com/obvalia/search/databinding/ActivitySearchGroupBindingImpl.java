/*
 * Binds the group search layout, which has no variables. The constructor finds the views once, and
 * showLayout, the layout root, is the view whose tag it resets. The dirty flag only records a
 * pending rebind: invalidateAll sets it, and executeBindings clears it without touching any view.
 */
package com.obvalia.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.search.R;
import com.obvalia.talk.baseui.widgets.SearchBar;

public class ActivitySearchGroupBindingImpl extends ActivitySearchGroupBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Ids map to slots in the array that mapBindings fills; here navBar takes slot 1 and the
    // prompt text slot 4.
    sViewsWithIds.put(R.id.navBar, 1);
    sViewsWithIds.put(R.id.vgShow, 2);
    sViewsWithIds.put(R.id.qvGroups, 3);
    sViewsWithIds.put(R.id.tvPrompt, 4);
  }

  public ActivitySearchGroupBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root and the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivitySearchGroupBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 1 to 4 go to navBar, groupListView, tvNoMatch and vgShow, and slot 0 goes to showLayout.
    super(bindingComponent, root, 0
        , (SearchBar) bindings[1]
        , (cn.cydevex.ui.widget.queryview.QueryListView) bindings[3]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        , (android.widget.FrameLayout) bindings[2]
        );
    // showLayout is the layout root, so its tag is cleared before setRootTag stores this binding
    // on it.
    this.showLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero flag marks a pending rebind; requestRebind then schedules executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from construction until executeBindings has run.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // With no variables, every id is reported as set and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields exist, so a change never triggers a rebind.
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

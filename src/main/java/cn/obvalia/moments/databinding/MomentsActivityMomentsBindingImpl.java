/*
 * Binds a layout with no variables or expressions, so its only work is mapping the root view and
 * keeping a single dirty flag that tells whether a rebind is pending.
 */
package cn.obvalia.moments.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MomentsActivityMomentsBindingImpl extends MomentsActivityMomentsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  /**
   * All bits start set, so the binding reads as pending until executeBindings first runs.
   */
  private long mDirtyFlags = -1L;

  public MomentsActivityMomentsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // A single slot holds the root; with both tables null, no other views are looked up.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private MomentsActivityMomentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first bind as soon as the root is mapped.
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
        // Reports success for every id while storing nothing.
        return variableSet;
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flag is the whole bind; hasPendingBindings stays false until invalidateAll
        // runs again.
        mDirtyFlags = 0;
    }
  }
}

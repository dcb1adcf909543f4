/*
 * Binds the profile detail layout, which has no variables or expressions, so its work is mapping
 * views into four slots and tracking one dirty flag.
 */
package cn.obvalia.moments.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.moments.R;

public class MomentsCustomerProfileDetailFragmentBindingImpl extends MomentsCustomerProfileDetailFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 2 and 3 come from view ids; slot 0 is the root, which the constructor treats as
    // refreshLayout, and slot 1 has no id entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.emptyView, 2);
    sViewsWithIds.put(R.id.podcastListView, 3);
  }
  @NonNull
  private final android.widget.FrameLayout mboundView1;
  private long mDirtyFlags = -1L;

  public MomentsCustomerProfileDetailFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Four slots cover the indices 0 to 3 that the constructor reads.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private MomentsCustomerProfileDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.rendavel.profile.widgets.PodCastListView) bindings[3]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            );
        // Slot 1 is kept only in this private field as a FrameLayout and is not exposed through
        // the base class.
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        // Tags are cleared on the two views without id entries; the id-mapped emptyView and
        // podcastListView are left as they are.
        this.mboundView1.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind, which only clears the flag.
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
}

/*
 * Binds the homework fragment layout, which has no binding variables or expressions. The
 * constructor scans the root once, using sViewsWithIds to put each view with an id into a fixed
 * slot of the bindings array, and hands slots 1 to 3 to the base class. The dirty flags only mark
 * a pending rebind: invalidateAll sets them, executeBindings clears them and hasPendingBindings
 * reports them.
 */
package com.obvalia.junior_homework.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior_homework.R;

public class FragmentHomeworkBindingImpl extends FragmentHomeworkBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // These slot numbers must match the array indexes read in the private constructor; e.g.
    // R.id.lvHomework lands in bindings[3], which becomes queryListView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.navBar, 1);
    sViewsWithIds.put(R.id.tvHomeworkStatus, 2);
    sViewsWithIds.put(R.id.lvHomework, 3);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public FragmentHomeworkBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 is the array size: slot 0 for the root plus the three views with ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentHomeworkBindingImpl(DataBindingComponent bindingComponent, View root,
          Object[] bindings) {
      super(bindingComponent, root, 0
          , (cn.cydevex.ui.widget.queryview.QueryListView2) bindings[3]
          , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[1]
          , (android.widget.TextView) bindings[2]
          );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // The mapper has already matched the layout tag, so it is cleared before setRootTag stores
    // this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag writes lock on this binding, as hasPendingBindings and executeBindings do.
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
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There is nothing to bind, so executing only clears the flags.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

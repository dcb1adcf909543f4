/*
 * Binds the big-picture layout, which has no variables or expressions. A static id-to-slot table
 * lets mapBindings fill an array of views in one pass over the tree. The constructor casts each
 * slot into the parent's fields, tags the root and schedules one binding pass. That pass only
 * clears the dirty flags.
 */
package cn.obvalia.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.picture.R;

public class ActivityShowBigPictureBindingImpl extends ActivityShowBigPictureBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its index in the bindings array, e.g. R.id.tvCount goes to slot 9; slot
    // 0 is not listed and holds the root layout.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.viewPager, 1);
    sViewsWithIds.put(R.id.imvClose, 2);
    sViewsWithIds.put(R.id.relativeTop, 3);
    sViewsWithIds.put(R.id.ivBack, 4);
    sViewsWithIds.put(R.id.bnSend, 5);
    sViewsWithIds.put(R.id.vgBottom, 6);
    sViewsWithIds.put(R.id.checkBox, 7);
    sViewsWithIds.put(R.id.rlPhotoCount, 8);
    sViewsWithIds.put(R.id.tvCount, 9);
  }

  public ActivityShowBigPictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots cover the root plus the nine id entries; changing the table without changing this
    // count breaks the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ActivityShowBigPictureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[5]
        , (android.widget.CheckBox) bindings[7]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[6]
        , (cn.cydevex.ui.widget.ViewPagerFixed) bindings[1]
        );
    // Clears the tag data binding left on the root while mapping, then setRootTag links the root
    // view to this binding instance.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One dirty bit is enough because nothing else can be invalidated.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from invalidateAll until executeBindings resets the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored for any variable id, and the method always returns true.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields nothing is observed, so a field change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so running the bindings only marks the binding
      // clean.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the comment layout, which has no variables, by mapping five views into slots and tracking
 * a single pending-rebind flag.
 */
package cn.obvalia.moments.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.moments.R;

public class MomentsFragmentCommentForHeaderBindingImpl extends MomentsFragmentCommentForHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Ids map to slots as navBar 1, qlComments 2 (commentList), cvComment 3 (commentView) and
    // tvPrompt 4 (promptView); slot 0 is the root containerLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.navBar, 1);
    sViewsWithIds.put(R.id.qlComments, 2);
    sViewsWithIds.put(R.id.cvComment, 3);
    sViewsWithIds.put(R.id.tvPrompt, 4);
  }
  private long mDirtyFlags = -1L;

  public MomentsFragmentCommentForHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Five slots, the root plus the four ids above; the array must be larger than the highest
      // index the constructor reads.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private MomentsFragmentCommentForHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Arguments follow the base constructor's parameter order, not slot order, so bindings[3]
      // comes first as commentView.
      super(bindingComponent, root, 0
            , (com.obvalia.baselogic.comment.CommentView) bindings[3]
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[1]
            , (cn.cydevex.ui.widget.queryview.QueryListView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        // Only the root's tag is cleared; the id-mapped views keep theirs.
        this.containerLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind; executeBindings then only clears it.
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

/*
 * Binds the customer info fragment layout, which has no variables or expressions: all its work is
 * finding 27 views, passing them to the base class and tracking one pending-rebind flag. The views
 * include an app bar with a collapsing toolbar, avatar and counter rows, two NavigationBarNew
 * bars, and a pager with its indicator.
 */
package cn.obvalia.moments.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.moments.R;

public class MomentsFragmentCustomerInfoBindingImpl extends MomentsFragmentCustomerInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each of the 26 ids gets its own slot from 1 to 26; slot 0 is left for the root, which
    // becomes rootLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.contentView, 1);
    sViewsWithIds.put(R.id.appBar, 2);
    sViewsWithIds.put(R.id.toolbarLayout, 3);
    sViewsWithIds.put(R.id.imvBlur, 4);
    sViewsWithIds.put(R.id.vgAvatar, 5);
    sViewsWithIds.put(R.id.ivMessage, 6);
    sViewsWithIds.put(R.id.vgAvatarIcon, 7);
    sViewsWithIds.put(R.id.pvAvatar, 8);
    sViewsWithIds.put(R.id.tvFollow, 9);
    sViewsWithIds.put(R.id.tvIpRegion, 10);
    sViewsWithIds.put(R.id.vgServiceInfo, 11);
    sViewsWithIds.put(R.id.vgClockIn1, 12);
    sViewsWithIds.put(R.id.tvDailyCheckIn, 13);
    sViewsWithIds.put(R.id.tvDailyCheckInPrompt, 14);
    sViewsWithIds.put(R.id.vgFollowers, 15);
    sViewsWithIds.put(R.id.tvFollowers, 16);
    sViewsWithIds.put(R.id.vgPractice, 17);
    sViewsWithIds.put(R.id.tvPractice, 18);
    sViewsWithIds.put(R.id.vgStateNickname, 19);
    sViewsWithIds.put(R.id.tvNickname, 20);
    sViewsWithIds.put(R.id.toolBar, 21);
    sViewsWithIds.put(R.id.navBarBlack, 22);
    sViewsWithIds.put(R.id.viewPagerIndicator, 23);
    sViewsWithIds.put(R.id.viewPager, 24);
    sViewsWithIds.put(R.id.navBar, 25);
    sViewsWithIds.put(R.id.ivAddPoster, 26);
  }
  private long mDirtyFlags = -1L;

  public MomentsFragmentCustomerInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 27 slots: the root in slot 0 plus the 26 id-mapped views, so adding an id to the table
      // means raising this count.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }
  @SuppressWarnings("unchecked")
  private MomentsFragmentCustomerInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The arguments follow the base constructor's parameter order, not slot order: the appBar
      // view (slot 2) comes first, contentView (slot 1) second and ivAddPoster (slot 26) fourth.
      // Many slots share a type, with eight TextView and six LinearLayout casts, so two of them
      // swapped would still compile and run but hand the wrong view to a field.
      super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[6]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[25]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[22]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[21]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[19]
            , (cn.cydevex.ui.widget.ViewPagerFixed) bindings[24]
            , (com.obvalia.talk.baseui.widgets.ViewPagerIndicator) bindings[23]
            );
        // Only the root's tag is cleared; views found by id keep their tags.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the dirty flag set, so hasPendingBindings is true until the first
        // executeBindings.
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
        // Accepts any id without storing it, returning true.
        return variableSet;
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flag is the whole bind, since no view here takes a bound value.
        mDirtyFlags = 0;
    }
  }
}

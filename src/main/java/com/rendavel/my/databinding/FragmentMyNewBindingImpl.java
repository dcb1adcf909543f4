/*
 * Binding for the fragment_my_new layout, which declares no variables: it only locates the
 * layout's views and exposes them through the superclass fields. The public constructor has
 * mapBindings fill a 31-slot array from the view tree. The private constructor then passes those
 * slots, cast to their view types, up to the superclass. Dirty-flag handling keeps the usual
 * contract, but executeBindings has nothing to write, so a binding pass just clears the flags.
 */
package com.rendavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.my.R;

public class FragmentMyNewBindingImpl extends FragmentMyNewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is not listed and holds the root
     * RelativeLayout, so slots 1 to 30 here plus slot 0 make up the 31 slots passed to
     * mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollContainer, 1);
        sViewsWithIds.put(R.id.relativeContent, 2);
        sViewsWithIds.put(R.id.viewTopBar, 3);
        sViewsWithIds.put(R.id.parent_my_info, 4);
        sViewsWithIds.put(R.id.imgTopBg, 5);
        sViewsWithIds.put(R.id.imgSetting, 6);
        sViewsWithIds.put(R.id.imgMessage, 7);
        sViewsWithIds.put(R.id.imgMessageTip, 8);
        sViewsWithIds.put(R.id.junior_img_avatar, 9);
        sViewsWithIds.put(R.id.tvNickname, 10);
        sViewsWithIds.put(R.id.tvUid, 11);
        sViewsWithIds.put(R.id.constraintStarContainer, 12);
        sViewsWithIds.put(R.id.parent_iv_star, 13);
        sViewsWithIds.put(R.id.parent_tv_star_num, 14);
        sViewsWithIds.put(R.id.llUserExtInfo, 15);
        sViewsWithIds.put(R.id.parent_tv_level, 16);
        sViewsWithIds.put(R.id.parent_view_level_divider, 17);
        sViewsWithIds.put(R.id.parent_tv_study_time, 18);
        sViewsWithIds.put(R.id.parent_tv_text_study, 19);
        sViewsWithIds.put(R.id.parent_view_study_divider, 20);
        sViewsWithIds.put(R.id.llAchievementContainer, 21);
        sViewsWithIds.put(R.id.parent_tv_achievement_num, 22);
        sViewsWithIds.put(R.id.parent_tv_text_achievement, 23);
        sViewsWithIds.put(R.id.llShareReward, 24);
        sViewsWithIds.put(R.id.llMyLearning, 25);
        sViewsWithIds.put(R.id.tvLearningTitle, 26);
        sViewsWithIds.put(R.id.tvLearningTip, 27);
        sViewsWithIds.put(R.id.tvStudentGo, 28);
        sViewsWithIds.put(R.id.mineCard, 29);
        sViewsWithIds.put(R.id.llServicePhone, 30);
    }

    /**
     * The count 31 must be one more than the highest slot in sViewsWithIds (30), or the array
     * would have no room for that slot.
     */
    public FragmentMyNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentMyNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. The casts follow the superclass parameter
        // order, not slot order, so the first view passed is slot 12, not slot 0.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[30]
            , (com.rendavel.my.widgets.MyInviteView) bindings[24]
            , (android.widget.LinearLayout) bindings[15]
            , (com.rendavel.my.widgets.JuniorMineCardView) bindings[29]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[20]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[3]
            );
        // The tag left on rootLayout (slot 0) is cleared, then setRootTag records this binding on
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests the first binding pass, so hasPendingBindings stays
        // true until that pass runs.
        invalidateAll();
    }

    /**
     * Only flag 0x1 (invalidate all) exists here. Assigning it replaces the all-ones start value
     * before requestRebind schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that invalidateAll and executeBindings use. The all-ones
     * start value means this returns true even before invalidateAll runs.
     */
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

    /**
     * No observable fields are registered (local field count 0), so no field change ever triggers
     * a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No views depend on data, so the pass only resets the flags to 0, which makes
     * hasPendingBindings return false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}

/*
 * Binds the customer profile layout to typed view fields, with no bound variables or observed
 * fields. The public constructor walks the inflated tree once with mapBindings, which uses
 * sViewsWithIds to put each view with an id at a fixed slot. The private constructor then casts
 * those slots into the superclass fields in its parameter order. After setup, invalidateAll marks
 * the binding dirty and asks for a rebind, and hasPendingBindings reports that dirty state under
 * the same lock.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.rendavel.profile.R;

public class ActivityCustomerProfileBindingImpl extends ActivityCustomerProfileBinding {

    /**
     * No included layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root view,
        // so the ids take slots 1 through 33.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentView, 1);
        sViewsWithIds.put(R.id.appBar, 2);
        sViewsWithIds.put(R.id.toolbarLayout, 3);
        sViewsWithIds.put(R.id.imvBlur, 4);
        sViewsWithIds.put(R.id.vgAvatar, 5);
        sViewsWithIds.put(R.id.tvFollow, 6);
        sViewsWithIds.put(R.id.vgAvatarIcon, 7);
        sViewsWithIds.put(R.id.pvAvatar, 8);
        sViewsWithIds.put(R.id.tvPhotoCount, 9);
        sViewsWithIds.put(R.id.ivMessage, 10);
        sViewsWithIds.put(R.id.tvIpRegion, 11);
        sViewsWithIds.put(R.id.vgRole, 12);
        sViewsWithIds.put(R.id.imvRole, 13);
        sViewsWithIds.put(R.id.tvRole, 14);
        sViewsWithIds.put(R.id.vgServiceInfo, 15);
        sViewsWithIds.put(R.id.vgClockIn1, 16);
        sViewsWithIds.put(R.id.tvDailyCheckIn, 17);
        sViewsWithIds.put(R.id.tvDailyCheckInPrompt, 18);
        sViewsWithIds.put(R.id.vgFollowers, 19);
        sViewsWithIds.put(R.id.tvFollowers, 20);
        sViewsWithIds.put(R.id.vgPractice, 21);
        sViewsWithIds.put(R.id.tvPractice, 22);
        sViewsWithIds.put(R.id.vgStateNickname, 23);
        sViewsWithIds.put(R.id.tvNickname, 24);
        sViewsWithIds.put(R.id.toolBar, 25);
        sViewsWithIds.put(R.id.navBarBlack, 26);
        sViewsWithIds.put(R.id.viewPagerIndicator, 27);
        sViewsWithIds.put(R.id.viewPager, 28);
        sViewsWithIds.put(R.id.navBar, 29);
        sViewsWithIds.put(R.id.vgMomentGuide, 30);
        sViewsWithIds.put(R.id.imvFollowGuideMoment, 31);
        sViewsWithIds.put(R.id.tvClassmateMoments, 32);
        sViewsWithIds.put(R.id.ivAddPoster, 33);
    }

    public ActivityCustomerProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 34 is the array length: 33 id slots plus the root at 0, so it must stay one more than
        // the largest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityCustomerProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not slot order: bindings[2] (appBar)
        // comes first and bindings[1] (contentView) second. The 0 is the count of observed local
        // fields, which matches onFieldChange never reacting.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.TextView) bindings[10]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[29]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[26]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[25]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[23]
            , (cn.cydevex.ui.widget.ViewPagerFixed) bindings[28]
            , (com.obvalia.talk.baseui.widgets.ViewPagerIndicator) bindings[27]
            );
        // Clears the layout tag read during mapping; setRootTag then stores this binding on the
        // root view so it can be found from that view later.
        this.root.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first rebind once all fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any earlier flags with the single bit 0x1; the field's all-ones start
                // value lasts only until the constructor's call here.
                mDirtyFlags = 0x1L;
        }
        // Sits outside the synchronized block, since only the flag write needs the lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the 0x1 set by invalidateAll, counts as pending.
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
        // No observable fields are registered (local field count 0), so no change is ever
        // reported.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

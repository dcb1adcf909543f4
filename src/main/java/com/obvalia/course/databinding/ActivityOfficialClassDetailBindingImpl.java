/*
 * Binds a LinearLayout root with thirteen id'd child views to the fields of its abstract parent. A
 * static table maps each view id to slots 1 to 13 of the bindings array, which mapBindings fills
 * in one walk of the tree before the constructor casts each slot to its view type. Construction
 * ends by clearing the root tag, registering this binding on the root and marking it dirty. With
 * no variables or observed fields, a rebind only resets mDirtyFlags.
 */
package com.obvalia.course.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.cydevex.ui.widget.queryview.QueryListView2;
import com.obvalia.talk.baseui.widgets.NavigationBar;

import com.obvalia.course.R;

public class ActivityOfficialClassDetailBindingImpl extends ActivityOfficialClassDetailBinding  {

    /**
     * No includes, so no nested bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must line up with the casts in the private constructor; for example tvPrice
        // is slot 12 and is cast to TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.tvPrompt, 2);
        sViewsWithIds.put(R.id.lvLessons, 3);
        sViewsWithIds.put(R.id.vgButtons, 4);
        sViewsWithIds.put(R.id.imvServicer, 5);
        sViewsWithIds.put(R.id.tvSchedule, 6);
        sViewsWithIds.put(R.id.vgBuyStatus, 7);
        sViewsWithIds.put(R.id.vgDirectBuy, 8);
        sViewsWithIds.put(R.id.tvDirectPrice, 9);
        sViewsWithIds.put(R.id.vgGroupBuy, 10);
        sViewsWithIds.put(R.id.tvGroupBuyText, 11);
        sViewsWithIds.put(R.id.tvPrice, 12);
        sViewsWithIds.put(R.id.vgStartGroupBuy, 13);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * -1L marks all bits dirty from construction; accessed only under this.
     */
    private long mDirtyFlags = -1L;

    public ActivityOfficialClassDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at 0 plus the thirteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityOfficialClassDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; the casts follow slot order, so bindings[3]
        // becomes the QueryListView2 and bindings[13] the last LinearLayout.
        super(bindingComponent, root, 0
            , (NavigationBar) bindings[1]
            , (TextView) bindings[2]
            , (QueryListView2) bindings[3]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[13]
            );
        // Slot 0 is the root LinearLayout, held privately.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag used to find the root, then setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every field is set, so the requested rebind sees a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one dirty bit is used because nothing else can change.
                mDirtyFlags = 0x1L;
        }
        // Hands scheduling to the library; executeBindings runs later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables, so every id falls through and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observable ever reports here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No values are written to the views; the flags are just cleared.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Concrete binding for the learning-system screen. The constructor maps the inflated view tree
 * into five slots, hands slots 1 to 4 to the parent's view fields and marks everything dirty.
 * setActivity then records the activity, flags it dirty and schedules a rebind. executeBindings
 * only clears the flags and writes to no view, so setting activity changes nothing on screen and
 * is only read back through getActivity.
 */
package com.obvalia.learning.chart.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obvalia.learning.chart.system.LearningSystemActivity;
import com.stx.xhb.androidx.XBanner;

import com.obvalia.learning.chart.R;
import com.obvalia.learning.chart.BR;

public class LearningChartActivityLearningSystemBindingImpl extends LearningChartActivityLearningSystemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child view id to its slot in the bindings array. Slot 0 is the root, found by
        // its tag, so the ids start at slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.subtitleText, 2);
        sViewsWithIds.put(R.id.banner, 3);
        sViewsWithIds.put(R.id.bannerList, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Bit 0x1 marks activity as changed and 0x2 marks a full invalidation. Starting at -1 sets
     * every bit until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public LearningChartActivityLearningSystemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root plus the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LearningChartActivityLearningSystemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (XBanner) bindings[3]
            , (RecyclerView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag from the root once its slot is filled. setRootTag then stores this
        // binding on the root, so it can be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only activity is handled. Any other id, including label and presenter, returns false,
        // telling the caller the variable does not belong to this layout.
        if (BR.activity == variableId) {
            setActivity((LearningSystemActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable LearningSystemActivity activity) {
        this.mActivity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is watched, since the parent was built with a local field count of
        // 0, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

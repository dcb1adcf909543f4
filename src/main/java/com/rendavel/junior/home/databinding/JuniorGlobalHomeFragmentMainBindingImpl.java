/*
 * Concrete binding for the home fragment layout. mapBindings fills 17 slots, with the root
 * LinearLayout at slot 0 and the sixteen views named in the static id map at slots 1 to 16. The
 * constructor hands those views to the superclass in field-name order, then tags the root and
 * marks itself dirty. setVariable accepts only the appointmentData id. Its setter stores the
 * LiveData, sets bit 0x1, notifies listeners and requests a rebind. executeBindings clears the
 * mask and writes nothing to the views, and onFieldChange always returns false, so no change
 * inside the LiveData triggers work here.
 */
package com.rendavel.junior.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.rendavel.junior.home.BR;
import com.rendavel.junior.home.R;

public class JuniorGlobalHomeFragmentMainBindingImpl extends JuniorGlobalHomeFragmentMainBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers decide which cast in the constructor reads which view. For example,
        // recommendTeacherView is slot 1, yet it is the tenth constructor argument.
        sViewsWithIds.put(R.id.recommendTeacherView, 1);
        sViewsWithIds.put(R.id.loadingLayout, 2);
        sViewsWithIds.put(R.id.loadingAnimView, 3);
        sViewsWithIds.put(R.id.headerView, 4);
        sViewsWithIds.put(R.id.refreshLayout, 5);
        sViewsWithIds.put(R.id.bannerView, 6);
        sViewsWithIds.put(R.id.rootLayout, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.topCardView, 9);
        sViewsWithIds.put(R.id.trialApplyButton, 10);
        sViewsWithIds.put(R.id.appointmentCardView, 11);
        sViewsWithIds.put(R.id.appointmentLayout, 12);
        sViewsWithIds.put(R.id.courseAdView, 13);
        sViewsWithIds.put(R.id.singleAdView, 14);
        sViewsWithIds.put(R.id.entranceRecyclerView, 15);
        sViewsWithIds.put(R.id.bottomAdView, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public JuniorGlobalHomeFragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots are the root plus the sixteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private JuniorGlobalHomeFragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type declared in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.rendavel.junior.view.HomepageTrialCard) bindings[11]
            , (android.widget.FrameLayout) bindings[12]
            , (com.obvalia.baselogic.banner.ShadowedBannerView) bindings[6]
            , (android.view.View) bindings[16]
            , (com.rendavel.junior.view.GlobalHomepageCourseAdsView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.rendavel.junior.view.NavigationBarHomepage) bindings[4]
            , (com.obvalia.junior.widget.JuniorLoadingView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.View) bindings[1]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (com.obvalia.talk.baseui.widgets.ObservableScrollView) bindings[8]
            , (android.view.View) bindings[14]
            , (com.rendavel.junior.view.HomepageTopCard) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the whole-layout flag and 0x1 the appointmentData flag. Assigning 0x2
                // drops a pending 0x1.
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
        // Any other id returns false; for example, BR.item is rejected here.
        if (BR.appointmentData == variableId) {
            // The generic argument is unchecked because of type erasure, so only the raw LiveData
            // type is verified by the cast.
            setAppointmentData((androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppointmentData(@Nullable androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> appointmentData) {
        this.mAppointmentData = appointmentData;
        synchronized(this) {
            // OR keeps the 0x2 bit if it is still pending. For example, calling this right after
            // construction makes the mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appointmentData);
        // requestRebind schedules executeBindings rather than running it at once, so several
        // setter calls share one pass.
        super.requestRebind();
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for the prize dialog layout that only finds views and binds no data.
 * mapBindings fills a 10-slot array: slot 0 holds the root FrameLayout and slots 1 to 9 follow
 * viewIdMap. The private constructor casts those slots into the base-class fields. setVariable
 * accepts every id, and executeBindings only clears the pending flag.
 */
package com.obvalia.junior.starcoin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obvalia.junior.starcoin.R;

public class JuniorStartcoinDialogPrizeBindingImpl extends JuniorStartcoinDialogPrizeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {

        includedLayouts = null;
    }

    @Nullable

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Each value is the array slot that mapBindings fills for that id. It must agree with the
        // cast in the private constructor; for example, tvTitleTips at slot 1 becomes the last
        // base argument.
        viewIdMap.put(R.id.tvTitleTips, 1);
        viewIdMap.put(R.id.tvTitle, 2);
        viewIdMap.put(R.id.frameContent, 3);
        viewIdMap.put(R.id.lottieViewContent, 4);
        viewIdMap.put(R.id.ivContent, 5);
        viewIdMap.put(R.id.linearEventContent, 6);
        viewIdMap.put(R.id.tvEventName, 7);
        viewIdMap.put(R.id.tvGetTime, 8);
        viewIdMap.put(R.id.tvConfirm, 9);
    }



    @NonNull
    private final FrameLayout rootFrame;

    private long pendingFlags;

    public JuniorStartcoinDialogPrizeBindingImpl(@Nullable DataBindingComponent componentRef,
                                                 @NonNull View rootView) {
        // The count 10 covers the root at slot 0 plus the nine mapped ids.
        this(componentRef, rootView, ViewDataBinding.mapBindings(componentRef, rootView, 10, includedLayouts, viewIdMap));
    }


    private JuniorStartcoinDialogPrizeBindingImpl(DataBindingComponent componentRef, View rootRef, Object[] bindings) {
        super(componentRef, rootRef, 0, (FrameLayout) bindings[3], (ImageView) bindings[5], (LinearLayout) bindings[6], (LottieAnimationView) bindings[4], (TextView) bindings[9], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[2], (TextView) bindings[1]);
        this.pendingFlags = -1L;
        this.rootFrame = (FrameLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then stores this binding on
        // rootRef.
        this.rootFrame.setTag(null);
        setRootTag(rootRef);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses. Any nonzero value makes hasPendingBindings
            // return true until executeBindings runs.
            this.pendingFlags = 1L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0L)
                return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, including ids that match nothing, and stores no value.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so clearing the flags is the whole rebind.
        synchronized (this) {
            this.pendingFlags = 0L;
        }
    }
}

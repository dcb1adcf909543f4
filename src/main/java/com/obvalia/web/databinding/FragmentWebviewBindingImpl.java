/*
 * Concrete binding for fragment_webview, which has no variables or expressions. mapBindings fills
 * a six-slot array: slot 0 is the root RelativeLayout and slots 1 to 5 are the views listed in
 * sViewsWithIds. The constructor hands these to the parent in its own parameter order. mDirtyFlags
 * is the only state and is guarded by this object's monitor.
 */
package com.obvalia.web.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.web.R;

public class FragmentWebviewBindingImpl extends FragmentWebviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers decide which array index each view lands in, and the casts in the
        // private constructor must use the same indexes.
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.pBar, 2);
        sViewsWithIds.put(R.id.vgWebViewContainer, 3);
        sViewsWithIds.put(R.id.wvWebPage, 4);
        sViewsWithIds.put(R.id.imvClose, 5);
    }

    public FragmentWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order differs from slot order: imvClose comes first but is read from slot 5,
        // and rootView comes from slot 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (com.obvalia.web.RendaVelWebView) bindings[4]
            );
        this.rootView.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting flag with 0x1 and schedules the first rebind.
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
        // Accepts any variable id without keeping its value.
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
            // With nothing to bind, running the bindings only clears the flag, so
            // hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

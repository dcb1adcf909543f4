/*
 * Gives callers typed ways to build the dlg_cancel_auto_appontment layout and get its root back;
 * the type exposes no view fields. Each inflate overload passes down to the four-argument form,
 * which hands the layout id to ViewDataBinding.inflateInternal. bind instead wraps a view that was
 * inflated earlier.
 */
package cn.obvalia.junior.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.appointment.R;

public abstract class DlgCancelAutoAppontmentBinding extends ViewDataBinding {

    /**
     * The local field count goes straight to the base class; the concrete subclass passes 0, so no
     * observable fields are tracked.
     */
    protected DlgCancelAutoAppontmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static DlgCancelAutoAppontmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The three-argument form uses the default binding component, as bind does.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DlgCancelAutoAppontmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DlgCancelAutoAppontmentBinding>inflateInternal(inflater, R.layout.dlg_cancel_auto_appontment, root, attachToRoot, component);
    }

    @NonNull
    public static DlgCancelAutoAppontmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root gets no layout params from a container,
        // and the caller must attach it.
        return inflate(inflater, null, false);
    }

    public static DlgCancelAutoAppontmentBinding bind(@NonNull View view) {
        // Works on an existing view from this layout instead of inflating a new hierarchy; the
        // layout id tells the binder which layout that view must match.
        return (DlgCancelAutoAppontmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dlg_cancel_auto_appontment);
    }
}

/*
 * Binding type for R.layout.singapore_math_home_fragment with no view fields and no variables, so
 * its use is limited to inflating the layout and reaching the root through the base class's
 * getRoot. The inflate overloads and bind all pass through the base-class helpers with that layout
 * id.
 */
package com.rendavel.junior.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rendavel.junior.home.R;

public abstract class SingaporeMathHomeFragmentBinding extends ViewDataBinding {

    /**
     * Takes only the base-class arguments, since the layout has no views with ids.
     */
    protected SingaporeMathHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static SingaporeMathHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, then delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingaporeMathHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The only overload that names the layout resource; the others delegate here.
        return ViewDataBinding.<SingaporeMathHomeFragmentBinding>inflateInternal(inflater, R.layout.singapore_math_home_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static SingaporeMathHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    public static SingaporeMathHomeFragmentBinding bind(@NonNull View view) {
        return (SingaporeMathHomeFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.singapore_math_home_fragment);
    }
}

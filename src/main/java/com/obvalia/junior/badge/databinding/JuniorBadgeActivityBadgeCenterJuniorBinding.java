/*
 * Declares the binding for the badge-center activity layout. It has no view fields, because none
 * of the layout's views carry an id the binding exposes. Its static inflate and bind methods hand
 * the layout id to the data binding library, which returns the generated subclass.
 */
package com.obvalia.junior.badge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.badge.R;

public abstract class JuniorBadgeActivityBadgeCenterJuniorBinding extends ViewDataBinding {

    /**
     * Only the root is tracked, so the constructor forwards its arguments and stores nothing.
     */
    protected JuniorBadgeActivityBadgeCenterJuniorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static JuniorBadgeActivityBadgeCenterJuniorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorBadgeActivityBadgeCenterJuniorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and constructs its binding together through the library's internal
        // path.
        return ViewDataBinding.<JuniorBadgeActivityBadgeCenterJuniorBinding>inflateInternal(inflater, R.layout.junior_badge_activity_badge_center_junior, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorBadgeActivityBadgeCenterJuniorBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no parent layout parameters.
        return inflate(inflater, null, false);
    }

    public static JuniorBadgeActivityBadgeCenterJuniorBinding bind(@NonNull View view) {
        // Throws if the view's tag shows it is the root of a different layout.
        return (JuniorBadgeActivityBadgeCenterJuniorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_badge_activity_badge_center_junior);
    }
}

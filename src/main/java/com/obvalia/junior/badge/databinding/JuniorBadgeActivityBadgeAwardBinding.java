/*
 * Declares the badge-award screen's binding: a navigation bar and a ViewPager as public final
 * fields. It also provides static inflate and bind entry points that route through the data
 * binding library with this module's layout id. The library returns the generated subclass, which
 * fills in the two views.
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

public abstract class JuniorBadgeActivityBadgeAwardBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew toolbar;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * The subclass passes the toolbar and viewPager views in this order, matching its slot casts.
     */
    protected JuniorBadgeActivityBadgeAwardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew toolbar
        , androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static JuniorBadgeActivityBadgeAwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorBadgeActivityBadgeAwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and builds its binding in one step, so the result is
        // never a plain view.
        return ViewDataBinding.<JuniorBadgeActivityBadgeAwardBinding>inflateInternal(inflater, R.layout.junior_badge_activity_badge_award, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorBadgeActivityBadgeAwardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root is not attached to anything and gets
        // no parent layout parameters.
        return inflate(inflater, null, false);
    }

    public static JuniorBadgeActivityBadgeAwardBinding bind(@NonNull View view) {
        // The view must be the root of this layout; the mapper checks its tag and throws if it
        // belongs to another layout.
        return (JuniorBadgeActivityBadgeAwardBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_badge_activity_badge_award);
    }
}

/*
 * Exposes the navigation bar and view pager of the certificate award layout as final fields, and
 * provides the ways to obtain an instance. Every inflate overload ends in the four-argument form,
 * which inflates R.layout.junior_badge_activity_certificate_award through
 * ViewDataBinding.inflateInternal. bind instead wraps a view that was already inflated from that
 * layout. Overloads without a component fill in DataBindingUtil's default one.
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

public abstract class JuniorBadgeActivityCertificateAwardBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Only subclasses call this, passing views they have already located in the tree; the field
     * values never change afterwards.
     */
    protected JuniorBadgeActivityCertificateAwardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static JuniorBadgeActivityCertificateAwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorBadgeActivityCertificateAwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorBadgeActivityCertificateAwardBinding>inflateInternal(inflater, R.layout.junior_badge_activity_certificate_award, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorBadgeActivityCertificateAwardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attachment, the returned root is standalone and the caller
        // adds it to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    public static JuniorBadgeActivityCertificateAwardBinding bind(@NonNull View view) {
        return (JuniorBadgeActivityCertificateAwardBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_badge_activity_certificate_award);
    }
}

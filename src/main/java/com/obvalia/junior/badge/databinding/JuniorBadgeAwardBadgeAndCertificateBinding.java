/*
 * Holds the seven views of the badge and certificate award layout: a frame and grid for
 * certificates, a frame and grid for badges, a view for more of each, and an empty view. Instances
 * come from the inflate and bind factories, all tied to
 * R.layout.junior_badge_award_badge_and_certificate. The three-argument inflate supplies
 * DataBindingUtil's default component, and the one-argument form also passes no parent and no
 * attachment. Each field is final and set once in the constructor.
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

public abstract class JuniorBadgeAwardBadgeAndCertificateBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.GridView badgeGridView;
    @NonNull
    public final android.widget.FrameLayout badgeLayout;
    @NonNull
    public final android.widget.GridView certificateGridView;
    @NonNull
    public final android.widget.FrameLayout certificateLayout;
    @NonNull
    public final android.view.View emptyView;
    @NonNull
    public final android.view.View moreBadgesView;
    @NonNull
    public final android.view.View moreCertificatesView;

    /**
     * Parameters are in alphabetical field order, not layout order, so a subclass must pass each
     * located view in the matching position.
     */
    protected JuniorBadgeAwardBadgeAndCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.GridView badgeGridView
        , android.widget.FrameLayout badgeLayout
        , android.widget.GridView certificateGridView
        , android.widget.FrameLayout certificateLayout
        , android.view.View emptyView
        , android.view.View moreBadgesView
        , android.view.View moreCertificatesView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeGridView = badgeGridView;
        this.badgeLayout = badgeLayout;
        this.certificateGridView = certificateGridView;
        this.certificateLayout = certificateLayout;
        this.emptyView = emptyView;
        this.moreBadgesView = moreBadgesView;
        this.moreCertificatesView = moreCertificatesView;
    }

    @NonNull
    public static JuniorBadgeAwardBadgeAndCertificateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorBadgeAwardBadgeAndCertificateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All other inflate overloads reach this one, which fixes the layout id passed to
        // inflateInternal.
        return ViewDataBinding.<JuniorBadgeAwardBadgeAndCertificateBinding>inflateInternal(inflater, R.layout.junior_badge_award_badge_and_certificate, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorBadgeAwardBadgeAndCertificateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JuniorBadgeAwardBadgeAndCertificateBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component, and casts
        // the result.
        return (JuniorBadgeAwardBadgeAndCertificateBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_badge_award_badge_and_certificate);
    }
}

/*
 * Exposes the single certificate grid of the award certificate list layout and the factories that
 * produce it. The three-argument inflate adds DataBindingUtil's default component, and the
 * one-argument form also adds a null parent with no attachment. Both end in inflateInternal with
 * R.layout.junior_badge_view_award_certificate_list_fragment, while bind wraps an already inflated
 * view instead.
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

public abstract class JuniorBadgeViewAwardCertificateListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.GridView certificateGrid;

    /**
     * Subclasses pass the located grid here along with the local field count, which goes to
     * ViewDataBinding unchanged.
     */
    protected JuniorBadgeViewAwardCertificateListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.GridView certificateGrid) {
        super(_bindingComponent, _root, _localFieldCount);
        this.certificateGrid = certificateGrid;
    }

    @NonNull
    public static JuniorBadgeViewAwardCertificateListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorBadgeViewAwardCertificateListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorBadgeViewAwardCertificateListFragmentBinding>inflateInternal(inflater, R.layout.junior_badge_view_award_certificate_list_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorBadgeViewAwardCertificateListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JuniorBadgeViewAwardCertificateListFragmentBinding bind(@NonNull View view) {
        // Unlike inflate, this creates no views; it maps the given tree and casts the result.
        return (JuniorBadgeViewAwardCertificateListFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_badge_view_award_certificate_list_fragment);
    }
}

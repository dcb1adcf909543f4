/*
 * Typed holder for activity_my_star_coin_pad, whose one named view is the StarCoinPadView. Every
 * inflate overload ends in inflateInternal with this layout id, and bind casts the binding found
 * for an existing view.
 */
package com.obvalia.junior.starcoin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.starcoin.R;

public abstract class ActivityMyStarCoinPadBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.junior.starcoin.view.StarCoinPadView starCoinPadView;

    /**
     * The single view is stored in a final field after ViewDataBinding's constructor has run with
     * the component, root and field count.
     */
    protected ActivityMyStarCoinPadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.junior.starcoin.view.StarCoinPadView starCoinPadView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.starCoinPadView = starCoinPadView;
    }

    /**
     * Forwards with the default component, null unless the app set one.
     */
    @NonNull
    public static ActivityMyStarCoinPadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMyStarCoinPadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMyStarCoinPadBinding>inflateInternal(inflater, R.layout.activity_my_star_coin_pad, root, attachToRoot, component);
    }

    /**
     * Inflates unattached with no parent; the caller adds getRoot() to the hierarchy.
     */
    @NonNull
    public static ActivityMyStarCoinPadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses the default component and casts the binding looked up under this layout id.
     */
    public static ActivityMyStarCoinPadBinding bind(@NonNull View view) {
        return (ActivityMyStarCoinPadBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_my_star_coin_pad);
    }
}

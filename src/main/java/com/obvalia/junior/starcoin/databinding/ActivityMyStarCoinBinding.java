/*
 * Typed holder for the three named views of activity_my_star_coin: the back image, navigationLand
 * and the StarCoinView. Instances come from the static inflate overloads, which all end in
 * inflateInternal with this layout id, or from bind on an existing view tree.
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

public abstract class ActivityMyStarCoinBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgBack;
    @NonNull
    public final android.view.View navigationLand;
    @NonNull
    public final com.obvalia.junior.starcoin.view.StarCoinView starCoinView;

    /**
     * _localFieldCount goes to ViewDataBinding unchanged; the three view fields are final and are
     * assigned only here, by position.
     */
    protected ActivityMyStarCoinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imgBack
        , android.view.View navigationLand
        , com.obvalia.junior.starcoin.view.StarCoinView starCoinView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.navigationLand = navigationLand;
        this.starCoinView = starCoinView;
    }

    /**
     * Supplies the default binding component, null unless the app set one, and forwards to the
     * overload that inflates.
     */
    @NonNull
    public static ActivityMyStarCoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMyStarCoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMyStarCoinBinding>inflateInternal(inflater, R.layout.activity_my_star_coin, root, attachToRoot, component);
    }

    /**
     * No parent and no attach, so the caller places getRoot() in the hierarchy itself.
     */
    @NonNull
    public static ActivityMyStarCoinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Casts whatever ViewDataBinding.bind returns for this layout id to this type.
     */
    public static ActivityMyStarCoinBinding bind(@NonNull View view) {
        return (ActivityMyStarCoinBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_my_star_coin);
    }
}

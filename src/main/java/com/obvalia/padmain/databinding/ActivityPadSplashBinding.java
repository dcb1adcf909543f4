/*
 * Holds typed references to the two views of the pad splash layout, the logo image and the root
 * frame, set once by ActivityPadSplashBindingImpl and read by JuniorSplashPadActivity through
 * mBindingView.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_pad_splash: its 2 views with ids.
 */
public abstract class ActivityPadSplashBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgSplashLogo;

    @NonNull
    public final android.widget.FrameLayout rootLayout;

    protected ActivityPadSplashBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgSplashLogo, android.widget.FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgSplashLogo = imgSplashLogo;
        this.rootLayout = rootLayout;
    }
}

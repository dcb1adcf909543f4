package cn.obvalia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_junior_splash: the root and its logo and bottom images (the splash view stub is looked up by id).
 */
public abstract class ActivityJuniorSplashBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgBottomBar;

    @NonNull
    public final android.widget.ImageView imgSplashLogo;

    @NonNull
    public final android.widget.FrameLayout rootLayout;

    protected ActivityJuniorSplashBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgBottomBar, android.widget.ImageView imgSplashLogo, android.widget.FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBottomBar = imgBottomBar;
        this.imgSplashLogo = imgSplashLogo;
        this.rootLayout = rootLayout;
    }
}

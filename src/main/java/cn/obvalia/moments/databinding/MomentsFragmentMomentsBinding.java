package cn.obvalia.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout moments_fragment_moments: the nav bar above the moments pages.
 */
public abstract class MomentsFragmentMomentsBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    protected MomentsFragmentMomentsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.obvalia.talk.baseui.widgets.NavigationBarNew navBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
    }
}

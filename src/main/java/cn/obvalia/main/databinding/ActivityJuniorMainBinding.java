/*
 * Declares the typed view fields of the main activity's binding: the bottom navigation bar, the
 * close image and the view pager. The constructor sets them once from views a subclass finds.
 */
package cn.obvalia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_junior_main: its 3 views with ids.
 */
public abstract class ActivityJuniorMainBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigaion;

    @NonNull
    public final android.widget.ImageView imgCloseMagic;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * _localFieldCount goes straight to ViewDataBinding; ActivityJuniorMainBindingImpl passes 0
     * because it observes nothing.
     */
    protected ActivityJuniorMainBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigaion, android.widget.ImageView imgCloseMagic, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavigaion = bottomNavigaion;
        this.imgCloseMagic = imgCloseMagic;
        this.viewPager = viewPager;
    }
}

/*
 * Declares the typed view fields of the course fragment's binding: two images, a view pager and a
 * ViewPagerIndicator. The constructor sets them once from views a subclass finds.
 */
package cn.obvalia.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_course: its 4 views with ids.
 */
public abstract class FragmentCourseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgBadge;

    @NonNull
    public final android.widget.ImageView imgMedalPrompt;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.ViewPagerIndicator vpIndicator;

    protected FragmentCourseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgBadge, android.widget.ImageView imgMedalPrompt, androidx.viewpager.widget.ViewPager viewPager, com.obvalia.talk.baseui.widgets.ViewPagerIndicator vpIndicator) {
        // _localFieldCount goes straight to ViewDataBinding; FragmentCourseBindingImpl passes 0
        // because it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBadge = imgBadge;
        this.imgMedalPrompt = imgMedalPrompt;
        this.viewPager = viewPager;
        this.vpIndicator = vpIndicator;
    }
}

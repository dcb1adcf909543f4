/*
 * Declares typed references to the nine views with ids in the pad main screen layout, one final
 * field per view, so callers reach them without looking them up. ActivityPadMainBindingImpl finds
 * the views by id and hands them to the constructor, which assigns each field once. The local
 * field count is passed through to ViewDataBinding unchanged.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_pad_main: its 9 views with ids.
 */
public abstract class ActivityPadMainBinding extends ViewDataBinding {
    /**
     * The fields follow their ids in alphabetical order, the same order as the constructor
     * parameters and slots 1 to 9 in ActivityPadMainBindingImpl.
     */
    @NonNull
    public final android.widget.TextView accountTipText;

    @NonNull
    public final android.widget.ImageView avatarImageView;

    @NonNull
    public final android.widget.FrameLayout avatarLayout;

    @NonNull
    public final android.view.View fragmentContainerBg;

    @NonNull
    public final android.widget.ImageView magicWindowButton;

    @NonNull
    public final androidx.viewpager.widget.ViewPager mainViewPager;

    @NonNull
    public final android.widget.FrameLayout messageButton;

    @NonNull
    public final android.widget.RadioGroup tabRadioGroup;

    @NonNull
    public final android.widget.TextView unreadCountText;

    /**
     * Parameter order must match the casts in ActivityPadMainBindingImpl, which passes bindings[1]
     * through bindings[9] in this order; swapping two parameters of one type, such as the two
     * ImageViews or two FrameLayouts, would still compile but bind the wrong views.
     */
    protected ActivityPadMainBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView accountTipText, android.widget.ImageView avatarImageView, android.widget.FrameLayout avatarLayout, android.view.View fragmentContainerBg, android.widget.ImageView magicWindowButton, androidx.viewpager.widget.ViewPager mainViewPager, android.widget.FrameLayout messageButton, android.widget.RadioGroup tabRadioGroup, android.widget.TextView unreadCountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountTipText = accountTipText;
        this.avatarImageView = avatarImageView;
        this.avatarLayout = avatarLayout;
        this.fragmentContainerBg = fragmentContainerBg;
        this.magicWindowButton = magicWindowButton;
        this.mainViewPager = mainViewPager;
        this.messageButton = messageButton;
        this.tabRadioGroup = tabRadioGroup;
        this.unreadCountText = unreadCountText;
    }
}

/*
 * Gives the message fragment typed references to eight views: the root and content layouts, a head
 * frame, two images, the navigation bar, the page title text and the messageList QueryListView2.
 * The fields are final and set once in the constructor from the generated subclass's slot array,
 * so each stays fixed for the binding's life.
 */
package com.rendavel.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_message: its views with ids.
 */
public abstract class FragmentMessageBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    @NonNull
    public final android.widget.FrameLayout frameHead;

    @NonNull
    public final android.widget.ImageView firstImage;

    @NonNull
    public final android.widget.ImageView secondImage;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBar navigationBar;

    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 messageList;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView textPageTitle;

    /**
     * This argument order is the one in which the subclass passes its casts. Reordering it here
     * without changing it there would assign the wrong views.
     */
    protected FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout contentLayout, android.widget.FrameLayout frameHead, android.widget.ImageView firstImage, android.widget.ImageView secondImage, com.obvalia.talk.baseui.widgets.NavigationBar navigationBar, cn.cydevex.ui.widget.queryview.QueryListView2 messageList, android.widget.RelativeLayout rootLayout, android.widget.TextView textPageTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.frameHead = frameHead;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.navigationBar = navigationBar;
        this.messageList = messageList;
        this.rootLayout = rootLayout;
        this.textPageTitle = textPageTitle;
    }
}

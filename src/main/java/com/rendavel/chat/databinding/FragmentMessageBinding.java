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
    public final androidx.constraintlayout.widget.ConstraintLayout clNavBar;

    @NonNull
    public final android.widget.FrameLayout frameHead;

    @NonNull
    public final android.widget.ImageView imgBack;

    @NonNull
    public final android.widget.ImageView imgSearch;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBar navigationBar;

    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 qvMessages;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView textPageTitle;

    protected FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clNavBar, android.widget.FrameLayout frameHead, android.widget.ImageView imgBack, android.widget.ImageView imgSearch, com.obvalia.talk.baseui.widgets.NavigationBar navigationBar, cn.cydevex.ui.widget.queryview.QueryListView2 qvMessages, android.widget.RelativeLayout rootLayout, android.widget.TextView textPageTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clNavBar = clNavBar;
        this.frameHead = frameHead;
        this.imgBack = imgBack;
        this.imgSearch = imgSearch;
        this.navigationBar = navigationBar;
        this.qvMessages = qvMessages;
        this.rootLayout = rootLayout;
        this.textPageTitle = textPageTitle;
    }
}

/*
 * Holds the three views of layout activity_reply_order that have ids: the reply EditText, the
 * navigation bar and the root RelativeLayout. They are handed in by the subclass and kept in final
 * fields.
 */
package com.rendavel.rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_reply_order: its views with ids.
 */
public abstract class ActivityReplyOrderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText etReply;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBar navBar;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    /**
     * Each view is stored once, so callers read these fields directly instead of finding the views
     * by id.
     */
    protected ActivityReplyOrderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText etReply, com.obvalia.talk.baseui.widgets.NavigationBar navBar, android.widget.RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etReply = etReply;
        this.navBar = navBar;
        this.rootLayout = rootLayout;
    }
}

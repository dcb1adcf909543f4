/*
 * Gives the group-chat fragment typed access to eight views. These are the title bar, title text,
 * close and loading icons, message list, load-more row, input area and root layout. Each field is
 * final and is filled once by the constructor, from views the generated subclass passes in this
 * parameter order.
 */
package com.rendavel.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_group_chat: the class room group chat: title bar, messages and input.
 */
public abstract class FragmentGroupChatBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    public final android.widget.ImageView ivLoading;

    @NonNull
    public final android.widget.ListView lvMessage;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.LinearLayout vgInput;

    @NonNull
    public final android.widget.LinearLayout vgLoadMore;

    @NonNull
    public final android.widget.LinearLayout vgRoot;

    @NonNull
    public final android.widget.RelativeLayout vgTitleBar;

    /**
     * The argument order must match the casts in the subclass. vgRoot arrives as the layout's root
     * rather than as a view found by id.
     */
    protected FragmentGroupChatBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivClose, android.widget.ImageView ivLoading, android.widget.ListView lvMessage, android.widget.TextView tvTitle, android.widget.LinearLayout vgInput, android.widget.LinearLayout vgLoadMore, android.widget.LinearLayout vgRoot, android.widget.RelativeLayout vgTitleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.ivLoading = ivLoading;
        this.lvMessage = lvMessage;
        this.tvTitle = tvTitle;
        this.vgInput = vgInput;
        this.vgLoadMore = vgLoadMore;
        this.vgRoot = vgRoot;
        this.vgTitleBar = vgTitleBar;
    }
}

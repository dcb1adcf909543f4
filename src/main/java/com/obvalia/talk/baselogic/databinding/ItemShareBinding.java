/*
 * Abstract holder of the share item's icon and title views. A subclass finds them and hands them
 * to the constructor, so each row's image and text are set through these final fields.
 */
package com.obvalia.talk.baselogic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_share: one share channel: its icon and title.
 */
public abstract class ItemShareBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivShareIcon;

    @NonNull
    public final android.widget.TextView tvShareTitle;

    protected ItemShareBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivShareIcon, android.widget.TextView tvShareTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivShareIcon = ivShareIcon;
        this.tvShareTitle = tvShareTitle;
    }
}

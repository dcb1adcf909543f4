/*
 * Abstract binding for base_activity_screen_shot, holding the close and imgShare image views and
 * the shareMoments and shareWeChat text views. The default, land and port Impl classes all extend
 * it, so code can use these fields whichever layout variant was inflated.
 */
package com.rendavel.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout base_activity_screen_shot: its 4 views with ids.
 */
public abstract class BaseActivityScreenShotBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView close;

    @NonNull
    public final android.widget.ImageView imgShare;

    @NonNull
    public final android.widget.TextView shareMoments;

    @NonNull
    public final android.widget.TextView shareWeChat;

    /**
     * Each Impl casts its slots 1 to 4 in this parameter order.
     */
    protected BaseActivityScreenShotBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView close, android.widget.ImageView imgShare, android.widget.TextView shareMoments, android.widget.TextView shareWeChat) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.imgShare = imgShare;
        this.shareMoments = shareMoments;
        this.shareWeChat = shareWeChat;
    }
}

/*
 * Holds two TextView references for a layout and passes the binding component, root and local
 * field count up to ViewDataBinding; a subclass supplies the views.
 */
package com.obvalia.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMediaPlayerSelectBinding extends ViewDataBinding {
    @NonNull
    public final TextView exoPlayerText;

    @NonNull
    public final TextView mediaPlayerText;

    /**
     * A subclass calls this once with views it has already found in the layout. Both TextView
     * fields are final and are set only here.
     */
    protected ActivityMediaPlayerSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , TextView exoPlayerText
        , TextView mediaPlayerText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exoPlayerText = exoPlayerText;
        this.mediaPlayerText = mediaPlayerText;
    }
}

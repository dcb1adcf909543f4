/*
 * Collects the eleven views of item_home_card_try as final fields, set once in the protected
 * constructor from views the Impl subclass has already mapped. ViewDataBinding first receives the
 * component, root and local field count. notStartedView, startedView and endedView are three
 * separate TextViews beside statusText, liveBadge and buttonText, so each one is reached through
 * its own field rather than through one shared view.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_home_card_try: its 11 views with ids.
 */
public abstract class ItemHomeCardTryBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView buttonText;

    /**
     * The Impl fills this from slot 0, so cardRoot is the layout's root view, the same object as
     * getRoot().
     */
    @NonNull
    public final android.widget.LinearLayout cardRoot;

    @NonNull
    public final android.widget.ImageView coverImage;

    @NonNull
    public final android.widget.TextView endedView;

    @NonNull
    public final android.widget.TextView liveBadge;

    @NonNull
    public final android.widget.TextView notStartedView;

    @NonNull
    public final android.widget.TextView startedView;

    @NonNull
    public final android.widget.TextView statusText;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.TextView timeText;

    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Nine of these parameters are TextViews, so swapped arguments still compile. The Impl must
     * keep them in this alphabetical order.
     */
    protected ItemHomeCardTryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView buttonText, android.widget.LinearLayout cardRoot, android.widget.ImageView coverImage, android.widget.TextView endedView, android.widget.TextView liveBadge, android.widget.TextView notStartedView, android.widget.TextView startedView, android.widget.TextView statusText, android.widget.TextView subtitleText, android.widget.TextView timeText, android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonText = buttonText;
        this.cardRoot = cardRoot;
        this.coverImage = coverImage;
        this.endedView = endedView;
        this.liveBadge = liveBadge;
        this.notStartedView = notStartedView;
        this.startedView = startedView;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.titleText = titleText;
    }
}

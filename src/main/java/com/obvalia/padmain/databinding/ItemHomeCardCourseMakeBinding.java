/*
 * Holds the four views of item_home_card_course_make as final fields, set once by the protected
 * constructor. The Impl subclass calls that constructor with the mapped views, after
 * ViewDataBinding has taken the component, root and field count.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_home_card_course_make: its 4 views with ids.
 */
public abstract class ItemHomeCardCourseMakeBinding extends ViewDataBinding {
    /**
     * The Impl fills this from slot 0, so it is the root view itself, not a child found by id.
     */
    @NonNull
    public final android.widget.LinearLayout cardView;

    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.TextView titleText;

    protected ItemHomeCardCourseMakeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout cardView, android.widget.ImageView iconImage, android.widget.TextView subtitleText, android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}

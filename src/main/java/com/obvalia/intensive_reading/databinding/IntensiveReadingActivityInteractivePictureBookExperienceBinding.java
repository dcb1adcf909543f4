/*
 * Declares the typed view fields of the trial-lessons binding. A generated Impl looks up the views
 * and passes them to the constructor, which stores each one once. The fields are final, so they
 * point at the same views for the binding's whole life.
 */
package com.obvalia.intensive_reading.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of intensive_reading_activity_interactive_picture_book_experience: the trial-lessons screen: back, the four-day and six-day lesson boards and the booking button.
 */
public abstract class IntensiveReadingActivityInteractivePictureBookExperienceBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnReserve;

    /**
     * Both lesson boards use the same container widget class, so code written for one board works
     * for the other.
     */
    @NonNull
    public final com.obvalia.intensive_reading.widgets.InteractivePictureBookProgressItemContainer experienceFourContainer;

    @NonNull
    public final com.obvalia.intensive_reading.widgets.InteractivePictureBookProgressItemContainer experienceSixContainer;

    @NonNull
    public final android.widget.ImageView imgBack;

    /**
     * The parameter order decides which view goes into which field. The Impl passes bindings[1] to
     * bindings[4] in this order, so a new view has to be added in both places.
     */
    protected IntensiveReadingActivityInteractivePictureBookExperienceBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnReserve, com.obvalia.intensive_reading.widgets.InteractivePictureBookProgressItemContainer experienceFourContainer, com.obvalia.intensive_reading.widgets.InteractivePictureBookProgressItemContainer experienceSixContainer, android.widget.ImageView imgBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReserve = btnReserve;
        this.experienceFourContainer = experienceFourContainer;
        this.experienceSixContainer = experienceSixContainer;
        this.imgBack = imgBack;
    }
}

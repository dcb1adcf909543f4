/*
 * Declares the three view fields of the course-progress binding. They are final and set once in
 * the constructor, from the views a generated Impl looks up.
 */
package com.obvalia.intensive_reading.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of intensive_reading_activity_interactive_picture_book_progress: the course-progress calendar: back, the week rows and the booking button.
 */
public abstract class IntensiveReadingActivityInteractivePictureBookProgressBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnReserve;

    @NonNull
    public final android.widget.ImageView imgBack;

    /**
     * rvCalender is a RecyclerView, so it shows nothing until the screen gives it an adapter and a
     * layout manager.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCalender;

    /**
     * The parameter order decides which view goes into which field.
     */
    protected IntensiveReadingActivityInteractivePictureBookProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnReserve, android.widget.ImageView imgBack, androidx.recyclerview.widget.RecyclerView rvCalender) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReserve = btnReserve;
        this.imgBack = imgBack;
        this.rvCalender = rvCalender;
    }
}

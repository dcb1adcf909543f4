/*
 * Holds the reading-strategy screen's two views as public final fields, set once by the
 * constructor that the generated subclass calls with the views it found.
 */
package com.obvalia.intensive_reading.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of intensive_reading_activity_interactive_picture_book_read_strategy: the reading-strategy videos: back and the video list.
 */
public abstract class IntensiveReadingActivityInteractivePictureBookReadStrategyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgBack;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvReadStrategy;

    /**
     * The argument order is the contract with the subclass, which passes bindings slot 1 as
     * imgBack and slot 2 as rvReadStrategy; swapping them would fail the casts.
     */
    protected IntensiveReadingActivityInteractivePictureBookReadStrategyBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgBack, androidx.recyclerview.widget.RecyclerView rvReadStrategy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.rvReadStrategy = rvReadStrategy;
    }
}

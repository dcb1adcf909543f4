/*
 * Holds the header's single text view, stored once by the protected constructor.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout follow_fragment_followed_teacher_header: the hint shown while no teacher is followed.
 */
public abstract class FollowFragmentFollowedTeacherHeaderBinding extends ViewDataBinding {
    /**
     * The only view with an id in this header, so any change to the header's content goes through
     * it.
     */
    @NonNull
    public final android.widget.TextView tvEmpty;

    protected FollowFragmentFollowedTeacherHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvEmpty = tvEmpty;
    }
}

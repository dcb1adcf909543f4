/*
 * Holds the footer's title and teacher container, stored once by the protected constructor.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout follow_fragment_followed_teacher_footer: the recommended teachers below the followed ones.
 */
public abstract class FollowFragmentFollowedTeacherFooterBinding extends ViewDataBinding {
    /**
     * A LinearLayout, not a list view, so the caller adds each teacher as a child view itself;
     * there is no adapter.
     */
    @NonNull
    public final android.widget.LinearLayout llTeachers;

    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Views come in the order of the Impl's slots: llTeachers, then tvTitle.
     */
    protected FollowFragmentFollowedTeacherFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout llTeachers, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llTeachers = llTeachers;
        this.tvTitle = tvTitle;
    }
}

/*
 * Declares the public face of the warning row binding: two non-null text views, contentView and
 * titleView, filled in by the Impl constructor from the mapped view array.
 */
package cn.obvalia.talk.module.classroom.classroom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of online_class_item_classroom_warning: the row's text views, filled by the adapter.
 */
public abstract class OnlineClassItemClassroomWarningBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView contentView;

    @NonNull
    public final android.widget.TextView titleView;

    /**
     * The parameter order, contentView then titleView, matches slots 1 and 2 of the Impl's mapped
     * view array.
     */
    protected OnlineClassItemClassroomWarningBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView contentView, android.widget.TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
        this.titleView = titleView;
    }
}

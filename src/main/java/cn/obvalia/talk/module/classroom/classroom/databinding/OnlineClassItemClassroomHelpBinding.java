/*
 * Declares the public face of the help row binding: a single non-null text view, itemHelpView,
 * filled in by the Impl constructor from the mapped view array.
 */
package cn.obvalia.talk.module.classroom.classroom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of online_class_item_classroom_help: the row's text views, filled by the adapter.
 */
public abstract class OnlineClassItemClassroomHelpBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView itemHelpView;

    /**
     * The Impl passes 0 as the local field count, since the layout observes no fields.
     */
    protected OnlineClassItemClassroomHelpBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemHelpView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemHelpView = itemHelpView;
    }
}

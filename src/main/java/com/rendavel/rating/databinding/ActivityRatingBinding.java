package com.rendavel.rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_rating: the screen finds its views by id, so none is bound here.
 */
public abstract class ActivityRatingBinding extends ViewDataBinding {
    protected ActivityRatingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

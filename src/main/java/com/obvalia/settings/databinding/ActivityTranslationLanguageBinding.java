/*
 * Exposes only the root RelativeLayout as rootLayout; ViewDataBinding is set up first, then the
 * final field is assigned once.
 */
package com.obvalia.settings.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTranslationLanguageBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    protected ActivityTranslationLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}

/*
 * Holds three views for a layout: a ListView, a NavigationBarNew and the root RelativeLayout. The
 * constructor sets up ViewDataBinding first and then stores the views in final fields, so they
 * stay fixed for the life of the binding.
 */
package com.obvalia.settings.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBarNew;

public abstract class FragmentTranslationLanguageBinding extends ViewDataBinding {
    @NonNull
    public final ListView languageList;

    @NonNull
    public final NavigationBarNew navBar;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Arguments come in the order list, bar, root, and a subclass must pass its array slots in
     * that order or the fields get the wrong views.
     */
    protected FragmentTranslationLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ListView languageList, NavigationBarNew navBar, RelativeLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.languageList = languageList;
        this.navBar = navBar;
        this.rootLayout = rootLayout;
    }
}

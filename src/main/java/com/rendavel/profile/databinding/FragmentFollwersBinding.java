/*
 * Abstract binding that exposes four views as public final fields: a navigation bar, a
 * QueryListView member list, the root RelativeLayout and an empty-state TextView. The constructor
 * forwards the binding component, root view and observed-field count to ViewDataBinding before
 * storing each view, so each field is set once and never reassigned.
 */
package com.rendavel.profile.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class FragmentFollwersBinding extends ViewDataBinding {

    @NonNull
    public final NavigationBar navBar;

    @NonNull
    public final QueryListView memberInfoList;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView emptyPrompt;

    protected FragmentFollwersBinding(Object _bindingComponent, View _root,
        int _localFieldCount, NavigationBar navBar,
        QueryListView memberInfoList, RelativeLayout root, TextView emptyPrompt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
        this.memberInfoList = memberInfoList;
        this.root = root;
        this.emptyPrompt = emptyPrompt;
    }
}

/*
 * Abstract binding that exposes seven views of the layout as public final fields: a
 * NavigationBarNew, a loading frame with its AnimationView, a QueryListView of moments, the
 * content and schedule RelativeLayouts, and the schedule TextView. The constructor passes the
 * binding component, root view and observed-field count to ViewDataBinding, then assigns each
 * field once. The root view is not among these fields, so a subclass has to keep it itself if it
 * needs it.
 */
package com.rendavel.profile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.obvalia.talk.baseui.widgets.AnimationView;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;

public abstract class FragmentServicerProfileJuniorBinding extends ViewDataBinding {

    @NonNull
    public final NavigationBarNew navBar;

    @NonNull
    public final LinearLayout loadingFrame;

    @NonNull
    public final AnimationView loadingView;

    @NonNull
    public final QueryListView momentsList;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RelativeLayout scheduleLayout;

    @NonNull
    public final TextView scheduleText;

    protected FragmentServicerProfileJuniorBinding(Object _bindingComponent, View _root,
        int _localFieldCount, NavigationBarNew navBar,
        LinearLayout loadingFrame, AnimationView loadingView,
        QueryListView momentsList, RelativeLayout contentLayout,
        RelativeLayout scheduleLayout, TextView scheduleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
        this.loadingFrame = loadingFrame;
        this.loadingView = loadingView;
        this.momentsList = momentsList;
        this.contentLayout = contentLayout;
        this.scheduleLayout = scheduleLayout;
        this.scheduleText = scheduleText;
    }
}

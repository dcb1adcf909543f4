/*
 * Exposes eight views of the homepage_view_trial_card_global layout as typed, final, non-null
 * fields; the names and view types match HomepageViewTrialCardBinding, but the layout id is
 * different. Instances come from inflating that layout or from binding a tree already inflated
 * from it. The inflate overloads chain: the one-argument form uses a null parent and no attach,
 * the three-argument form adds the default component, and the four-argument form passes the layout
 * id to the data binding runtime, which builds the concrete subclass.
 */
package com.rendavel.junior.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rendavel.junior.home.R;

public abstract class HomepageViewTrialCardGlobalBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout flTrialFeedBackContainer;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView imgBackground;
    @NonNull
    public final android.widget.FrameLayout imgEnterClassRoom;
    @NonNull
    public final android.widget.RelativeLayout rlCardContainer;
    @NonNull
    public final android.widget.TextView tvAction;
    @NonNull
    public final android.widget.TextView tvAddWechat;
    @NonNull
    public final android.widget.TextView tvCourseName;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Stores the given views with no check, so each argument must be the view with the matching
     * id; _localFieldCount goes to the base class for its observed-field tracking.
     */
    protected HomepageViewTrialCardGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout flTrialFeedBackContainer
        , com.obvalia.talk.baseui.widgets.CornerImageView imgBackground
        , android.widget.FrameLayout imgEnterClassRoom
        , android.widget.RelativeLayout rlCardContainer
        , android.widget.TextView tvAction
        , android.widget.TextView tvAddWechat
        , android.widget.TextView tvCourseName
        , android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flTrialFeedBackContainer = flTrialFeedBackContainer;
        this.imgBackground = imgBackground;
        this.imgEnterClassRoom = imgEnterClassRoom;
        this.rlCardContainer = rlCardContainer;
        this.tvAction = tvAction;
        this.tvAddWechat = tvAddWechat;
        this.tvCourseName = tvCourseName;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static HomepageViewTrialCardGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomepageViewTrialCardGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot false, the parent only supplies layout parameters
        // and the new root is not added to it.
        return ViewDataBinding.<HomepageViewTrialCardGlobalBinding>inflateInternal(inflater, R.layout.homepage_view_trial_card_global, root, attachToRoot, component);
    }

    @NonNull
    public static HomepageViewTrialCardGlobalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomepageViewTrialCardGlobalBinding bind(@NonNull View view) {
        // The view must come from a tree inflated from homepage_view_trial_card_global; a tree
        // from homepage_view_trial_card does not match, since the layout id selects the binding
        // that is built.
        return (HomepageViewTrialCardGlobalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.homepage_view_trial_card_global);
    }
}

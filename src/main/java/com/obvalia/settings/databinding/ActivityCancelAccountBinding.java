/*
 * Holds the cancel-account screen's views for its activity: the superclass call records the
 * binding component, root and observable-field count, then the constructor copies a subset of the
 * positional view arguments into fields under names of its own.
 */
package com.obvalia.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.settings.R;

/**
 * Binding of activity_cancel_account. The Impl hands over its views in this parameter order;
 * CancelAccountActivity reads the notice text, the content items and the confirm button. The
 * fifth content item has no slot in the Impl and is looked up by id.
 */
public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvCancelContent;

    @NonNull
    public final android.widget.TextView btnCancelAccount;

    @NonNull
    public final android.widget.TextView contentItem1;

    @NonNull
    public final android.widget.TextView contentItem2;

    @NonNull
    public final android.widget.TextView contentItem3;

    @NonNull
    public final android.widget.TextView contentItem4;

    @NonNull
    public final TextView contentItem5;

    /**
     * Arguments arrive in the Impl's fixed slot order, so adding, removing or reordering a
     * parameter here needs the same change in the Impl's call, or later views land in the wrong
     * parameters.
     */
    protected ActivityCancelAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , android.widget.RelativeLayout rlBottomButton
        , android.widget.RelativeLayout rlTextCancelContent
        , android.widget.RelativeLayout rlTextCancelNotice
        , android.widget.TextView textCancelConditionTitle
        , android.widget.TextView textCancelContent
        , android.widget.TextView textCancelNoticeContent
        , android.widget.TextView textCancelNoticeTitle
        , android.widget.TextView textConfirm
        , android.widget.TextView textContent1
        , android.widget.TextView textContent2
        , android.widget.TextView textContent3
        , android.widget.TextView textContent4
        , android.widget.TextView textIndex1
        , android.widget.TextView textIndex2
        , android.widget.TextView textIndex3
        , android.widget.TextView textIndex4
        , android.widget.TextView textNotice1
        , android.widget.TextView textNotice2
        , android.widget.TextView textNotice3
        , android.widget.TextView textNoticeIndex1
        , android.widget.TextView textNoticeIndex2
        , android.widget.TextView textNoticeIndex3
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Field names differ from parameter names here: textCancelContent becomes tvCancelContent
        // and textConfirm becomes btnCancelAccount.
        this.tvCancelContent = textCancelContent;
        this.btnCancelAccount = textConfirm;
        this.contentItem1 = textContent1;
        this.contentItem2 = textContent2;
        this.contentItem3 = textContent3;
        this.contentItem4 = textContent4;
        // This runs after super, with _root as the layout's root view; findViewById searches the
        // root and all its descendants, so contentItem5 can sit anywhere in the inflated tree.
        this.contentItem5 = _root.findViewById(R.id.contentItem5);
    }
}

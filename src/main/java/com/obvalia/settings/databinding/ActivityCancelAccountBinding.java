package com.obvalia.settings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_cancel_account: its views, in the order the Impl passes them.
 */
public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;

    @NonNull
    public final android.widget.RelativeLayout rlBottomButton;

    @NonNull
    public final android.widget.RelativeLayout rlTextCancelContent;

    @NonNull
    public final android.widget.RelativeLayout rlTextCancelNotice;

    @NonNull
    public final android.widget.TextView textCancelConditionTitle;

    @NonNull
    public final android.widget.TextView textCancelContent;

    @NonNull
    public final android.widget.TextView textCancelNoticeContent;

    @NonNull
    public final android.widget.TextView textCancelNoticeTitle;

    @NonNull
    public final android.widget.TextView textConfirm;

    @NonNull
    public final android.widget.TextView textContent1;

    @NonNull
    public final android.widget.TextView textContent2;

    @NonNull
    public final android.widget.TextView textContent3;

    @NonNull
    public final android.widget.TextView textContent4;

    @NonNull
    public final android.widget.TextView textIndex1;

    @NonNull
    public final android.widget.TextView textIndex2;

    @NonNull
    public final android.widget.TextView textIndex3;

    @NonNull
    public final android.widget.TextView textIndex4;

    @NonNull
    public final android.widget.TextView textNotice1;

    @NonNull
    public final android.widget.TextView textNotice2;

    @NonNull
    public final android.widget.TextView textNotice3;

    @NonNull
    public final android.widget.TextView textNoticeIndex1;

    @NonNull
    public final android.widget.TextView textNoticeIndex2;

    @NonNull
    public final android.widget.TextView textNoticeIndex3;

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
        this.clNavBar = clNavBar;
        this.rlBottomButton = rlBottomButton;
        this.rlTextCancelContent = rlTextCancelContent;
        this.rlTextCancelNotice = rlTextCancelNotice;
        this.textCancelConditionTitle = textCancelConditionTitle;
        this.textCancelContent = textCancelContent;
        this.textCancelNoticeContent = textCancelNoticeContent;
        this.textCancelNoticeTitle = textCancelNoticeTitle;
        this.textConfirm = textConfirm;
        this.textContent1 = textContent1;
        this.textContent2 = textContent2;
        this.textContent3 = textContent3;
        this.textContent4 = textContent4;
        this.textIndex1 = textIndex1;
        this.textIndex2 = textIndex2;
        this.textIndex3 = textIndex3;
        this.textIndex4 = textIndex4;
        this.textNotice1 = textNotice1;
        this.textNotice2 = textNotice2;
        this.textNotice3 = textNotice3;
        this.textNoticeIndex1 = textNoticeIndex1;
        this.textNoticeIndex2 = textNoticeIndex2;
        this.textNoticeIndex3 = textNoticeIndex3;
    }
}

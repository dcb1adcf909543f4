/*
 * Exposes five TextViews of item_home_card_order as final fields: the hour, minute and second
 * texts, the order text and the pay button. They are assigned once in the protected constructor
 * after ViewDataBinding is initialised, and the Impl subclass supplies them in this parameter
 * order.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_home_card_order: its 5 views with ids.
 */
public abstract class ItemHomeCardOrderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView hourText;

    @NonNull
    public final android.widget.TextView minuteText;

    @NonNull
    public final android.widget.TextView orderText;

    @NonNull
    public final android.widget.TextView payButton;

    @NonNull
    public final android.widget.TextView secondText;

    /**
     * Arguments are positional and all five share one type, so swapping two of them would still
     * compile but put each view in the wrong field.
     */
    protected ItemHomeCardOrderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView hourText, android.widget.TextView minuteText, android.widget.TextView orderText, android.widget.TextView payButton, android.widget.TextView secondText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.orderText = orderText;
        this.payButton = payButton;
        this.secondText = secondText;
    }
}

/*
 * Holds the views of the bank-account display layout as public final fields: one LinearLayout and
 * eight TextViews. The protected constructor sets them once from what the subclass located. The
 * class writes no text itself; callers fill the text views through these fields after the binding
 * exists.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_fragment_view_salary_account_bank: its views, in the order the Impl passes them.
 */
public abstract class SettingsFragmentViewSalaryAccountBankBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llContent;

    @NonNull
    public final android.widget.TextView tvAccountName;

    @NonNull
    public final android.widget.TextView tvAccountNumber;

    @NonNull
    public final android.widget.TextView tvBankName;

    @NonNull
    public final android.widget.TextView tvCertId;

    @NonNull
    public final android.widget.TextView tvCertType;

    @NonNull
    public final android.widget.TextView tvCityName;

    @NonNull
    public final android.widget.TextView tvNationality;

    @NonNull
    public final android.widget.TextView tvSubBranch;

    /**
     * Eight of the nine parameters are TextViews, ordered alphabetically by name. An argument list
     * in a different order still compiles but sends each value to the wrong view. The subclass
     * must therefore pass slots in this parameter order.
     */
    protected SettingsFragmentViewSalaryAccountBankBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llContent
        , android.widget.TextView tvAccountName
        , android.widget.TextView tvAccountNumber
        , android.widget.TextView tvBankName
        , android.widget.TextView tvCertId
        , android.widget.TextView tvCertType
        , android.widget.TextView tvCityName
        , android.widget.TextView tvNationality
        , android.widget.TextView tvSubBranch
        ) {
        // The local field count passes straight to ViewDataBinding; the subclass supplies 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.llContent = llContent;
        this.tvAccountName = tvAccountName;
        this.tvAccountNumber = tvAccountNumber;
        this.tvBankName = tvBankName;
        this.tvCertId = tvCertId;
        this.tvCertType = tvCertType;
        this.tvCityName = tvCityName;
        this.tvNationality = tvNationality;
        this.tvSubBranch = tvSubBranch;
    }
}

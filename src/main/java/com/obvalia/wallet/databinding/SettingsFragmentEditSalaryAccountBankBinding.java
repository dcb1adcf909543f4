/*
 * Holds the seven views of a bank account form as public final fields, set once in the constructor
 * from views the Impl has already cast. There are four EditTexts for name, number, identity number
 * and sub-branch, two TextViews for bank name and city, and a save button.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_fragment_edit_salary_account_bank: its views, in the order the Impl passes them.
 */
public abstract class SettingsFragmentEditSalaryAccountBankBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnSave;

    @NonNull
    public final android.widget.EditText etAccountName;

    @NonNull
    public final android.widget.EditText etAccountNumber;

    @NonNull
    public final android.widget.EditText etIdentityNum;

    @NonNull
    public final android.widget.EditText etSubBranch;

    @NonNull
    public final android.widget.TextView tvBankCity;

    @NonNull
    public final android.widget.TextView tvBankName;

    /**
     * Four EditText parameters and two TextView parameters sit side by side, so a swapped argument
     * still compiles. The Impl passes slots 7, 1, 2, 6, 5, 4, 3 in that order.
     */
    protected SettingsFragmentEditSalaryAccountBankBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnSave
        , android.widget.EditText etAccountName
        , android.widget.EditText etAccountNumber
        , android.widget.EditText etIdentityNum
        , android.widget.EditText etSubBranch
        , android.widget.TextView tvBankCity
        , android.widget.TextView tvBankName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSave = btnSave;
        this.etAccountName = etAccountName;
        this.etAccountNumber = etAccountNumber;
        this.etIdentityNum = etIdentityNum;
        this.etSubBranch = etSubBranch;
        this.tvBankCity = tvBankCity;
        this.tvBankName = tvBankName;
    }
}

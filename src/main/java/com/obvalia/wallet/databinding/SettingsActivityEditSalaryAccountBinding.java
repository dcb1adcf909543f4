/*
 * Holds the layout's eight views as public final fields, each assigned once from the constructor.
 * They are country and currency labels, a fragment container, and an agreement panel with its
 * mask, close view and two texts. The Impl supplies them already cast, in this constructor's
 * argument order.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of settings_activity_edit_salary_account: its views, in the order the Impl passes them.
 */
public abstract class SettingsActivityEditSalaryAccountBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;

    @NonNull
    public final android.widget.RelativeLayout rlBankAgreementPanel;

    @NonNull
    public final android.widget.TextView tvAgreement;

    @NonNull
    public final android.widget.TextView tvAgreementState;

    @NonNull
    public final android.widget.TextView tvCountry;

    @NonNull
    public final android.widget.TextView tvCurrency;

    @NonNull
    public final android.view.View vAgreementMask;

    @NonNull
    public final android.view.View vCloseAgreement;

    /**
     * The parameter order differs from the id slots: fragmentContainer is slot 3,
     * rlBankAgreementPanel is slot 5 and tvCountry is slot 1. Swapping two arguments of the same
     * type, such as the four TextViews, would still compile and would assign the views to the
     * wrong fields.
     */
    protected SettingsActivityEditSalaryAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout fragmentContainer
        , android.widget.RelativeLayout rlBankAgreementPanel
        , android.widget.TextView tvAgreement
        , android.widget.TextView tvAgreementState
        , android.widget.TextView tvCountry
        , android.widget.TextView tvCurrency
        , android.view.View vAgreementMask
        , android.view.View vCloseAgreement
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.rlBankAgreementPanel = rlBankAgreementPanel;
        this.tvAgreement = tvAgreement;
        this.tvAgreementState = tvAgreementState;
        this.tvCountry = tvCountry;
        this.tvCurrency = tvCurrency;
        this.vAgreementMask = vAgreementMask;
        this.vCloseAgreement = vCloseAgreement;
    }
}

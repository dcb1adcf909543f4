/*
 * Source-only IntDef that limits annotated Int parameters to the three account type codes 1, 2 and
 * 3, so lint can flag any other value.
 */
package com.obvalia.wallet.salary.model

import androidx.annotation.IntDef

@IntDef(AccountType.ACCOUNT_TYPE_AIR_WALLEX,
        AccountType.ACCOUNT_TYPE_BANK_CARD,
        AccountType.ACCOUNT_TYPE_PAYONNER)
/**
 * SOURCE retention drops the annotation after compilation, so it only affects static checks.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class AccountType {
    companion object {
        /** Airwallex */
        const val ACCOUNT_TYPE_AIR_WALLEX: Int = 1
        /** 银行账户 */
        const val ACCOUNT_TYPE_BANK_CARD: Int = 2
        /** Payoneer */
        const val ACCOUNT_TYPE_PAYONNER: Int = 3
    }
}

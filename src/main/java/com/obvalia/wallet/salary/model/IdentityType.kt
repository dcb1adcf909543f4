/*
 * Source-only IntDef that limits annotated Int parameters to five identity document codes, 1 to 5:
 * mainland ID card, passport, and Hong Kong, Taiwan and Macau ID cards.
 */
package com.obvalia.wallet.salary.model

import androidx.annotation.IntDef

@IntDef(IdentityType.IDENTITY_TYPE_CHINA_ID,
        IdentityType.IDENTITY_TYPE_FOREIGN_PASSPORT,
        IdentityType.IDENTITY_TYPE_HONG_KONG_ID,
        IdentityType.IDENTITY_TYPE_TAI_WAN_ID,
        IdentityType.IDENTITY_TYPE_MACAU_ID)
/**
 * The target is value parameters only, so the annotation can mark function parameters but not
 * fields or return types.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class IdentityType {
    companion object {
        /**
         * 证件类型，大陆身份证
         */
        const val IDENTITY_TYPE_CHINA_ID: Int = 1
        /**
         * 证件类型，护照
         */
        const val IDENTITY_TYPE_FOREIGN_PASSPORT: Int = 2
        /**
         * 证件类型，香港身份证
         */
        const val IDENTITY_TYPE_HONG_KONG_ID: Int = 3
        /**
         * 证件类型，台湾身份证
         */
        const val IDENTITY_TYPE_TAI_WAN_ID: Int = 4
        /**
         * 证件类型，澳门身份证
         */
        const val IDENTITY_TYPE_MACAU_ID: Int = 5
    }
}

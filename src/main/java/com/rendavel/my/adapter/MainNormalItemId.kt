/*
 * Source-only annotation that marks Int fields and parameters holding one of these entry ids.
 */
package com.rendavel.my.adapter

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class MainNormalItemId {
    companion object {
        //主版本需要展示的入口
        //下载组
        const val DOWNLOAD_READING = 1
        const val DOWNLOAD_PHONICS = 2
        const val MY_CABIN = 3

        //账户组
        const val RECHARGE_CARD = 4
        const val COUPON = 5
        const val MY_CONTRACT = 6
        const val MESSAGE = 7
        /**
         * Sits in the account group but isWalletItem does not count it as a wallet item.
         */
        const val FOLLOW_WE_CHAT = 8
    }
}

/*
 * Holds one event name for the wallet screen, with tags for each top-up channel and for the
 * join-in sign-up click.
 */
package com.obvalia.pay.pay.model

class Constants {
    companion object {
        const val kEventMyWallet: String = "my_wallet"


        // 点击支付宝充值
        const val kTagMyWalletClickAliPay: String = "点击支付宝充值"
        // 点击微信充值
        const val kTagMyWalletClickWeiXinPay: String = "点击微信充值"
        // 点击Paypal充值
        const val kTagMyWalletClickPayPal: String = "点击Paypal充值"
        // 点击加群报名
        const val kTagMyWalletClickJoinIn: String = "点击[加群报名]"
    }

}

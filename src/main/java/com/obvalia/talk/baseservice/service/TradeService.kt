/*
 * Declares an ARouter provider that starts a purchase and takes a verification callback.
 */
package com.obvalia.talk.baseservice.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 交易服务
 */
interface TradeService : IProvider {
    fun startPurchase(goodsId: Long, userId: Long, payType: Int, quantity: Int, amount: Long, couponId: Long, verifyCallback: () -> Unit)
}

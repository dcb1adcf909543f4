/*
 * Connects the WeChat pay entry point to the payment code. Incoming intents go to the FishPay
 * singleton, and error codes are turned into messages by WeChatPayHandler. init is empty, so no
 * setup order applies.
 */
package com.obvalia.pay.component

import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.fishpay.FishPay
import com.obvalia.pay.pay.operation.WeChatPayHandler
import com.obvalia.talk.baseservice.service.WeChatPayEntryService

@Route(path = "/pay/service/wechat/entry")
class WeChatPayEntryServiceImpl : WeChatPayEntryService {

    override fun handleIntent(data: Intent) {
        FishPay.getInstance().handleIntent(data)
    }

    override fun getErrorMessage(errorCode: Int): String {
        return WeChatPayHandler.getErrorMessage(errorCode)
    }

    override fun init(context: Context?) {
    }
}

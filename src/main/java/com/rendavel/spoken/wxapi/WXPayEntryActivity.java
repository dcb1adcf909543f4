package com.rendavel.spoken.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.talk.baseservice.service.WeChatPayEntryService;

/**
 * WeChat's pay reply arrives here, as the SDK expects at this name. The pay entry service hands
 * it to the WeChat payment waiting for it (FishPay), then the screen closes.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePayIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handlePayIntent(intent);
    }

    private void handlePayIntent(Intent intent) {
        ((WeChatPayEntryService) ARouter.getInstance().build("/pay/service/wechat/entry").navigation())
                .handleIntent(intent);
        finish();
    }
}

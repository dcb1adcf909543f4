/*
 * ARouter push service: init2 registers the receiver, binder listeners and message handlers, and
 * registerPush binds push; init(Context) does nothing.
 */
package com.rendavel.app.common.component;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.app.common.push.PushBinder;
import com.rendavel.app.common.push.PushMessageManager;
import com.rendavel.app.common.push.PushReceiver;
import com.obvalia.talk.baseservice.service.PushService;

@Route(path = "/app_common/service/push", name = "PushModule对外提供的接口")
public class PushServiceImpl implements PushService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void init2(Application application) {
        PushReceiver.registerDynamicReceiver(application);
        PushBinder.getInstance().registerListeners();
        PushMessageManager.INSTANCE.registerHandlers();
    }

    @Override
    public void registerPush() {
        // Binding is kept separate from init2, which only registers receivers, listeners and
        // handlers.
        PushBinder.getInstance().bindPush();
    }
}

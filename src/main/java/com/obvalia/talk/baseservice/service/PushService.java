/*
 * Provider interface with two push entry points: registerPush and init2, which takes the
 * Application.
 */
package com.obvalia.talk.baseservice.service;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PushService extends IProvider {
    void registerPush();

    void init2(Application application);
}

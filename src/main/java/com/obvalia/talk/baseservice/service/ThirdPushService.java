/*
 * Provider interface whose single method sets up third-party push using the Application.
 */
package com.obvalia.talk.baseservice.service;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ThirdPushService extends IProvider {
    void initThirdPush(Application application);

}

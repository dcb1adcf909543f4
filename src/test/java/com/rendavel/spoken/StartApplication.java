package com.rendavel.spoken;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.weldalor.push.service.PushService;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.nio.ByteBuffer;

/**
 * The start command's application (AppStart): the app's own ApplicationLike, on a host that binds
 * the app's services as the system does. Robolectric hands a bound connection the binder of a
 * service registered before the bind, else none; the app binds its push service while it starts,
 * so the service is registered here first. AppStart creates it (pushService().create()).
 */
public class StartApplication extends ApplicationLike {
    private ServiceController<PushService> pushService;

    @Override
    public void onCreate() {
        Intent intent = new Intent(this, PushService.class);
        pushService = ServiceController.of(new PushService(), intent);
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, PushService.class), pushService.get().onBind(intent));
        // native graphics looks up its JNI classes (buffers, file descriptors) on first use: done here, on the main thread,
        // since two first decodes at once on the image loader's threads (the start's posters) can abort the JVM there
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        super.onCreate();
    }

    ServiceController<PushService> pushService() {
        return pushService;
    }
}

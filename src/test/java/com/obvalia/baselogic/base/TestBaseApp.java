package com.obvalia.baselogic.base;

import android.app.Application;

import java.lang.reflect.Proxy;

/**
 * Test set-up: the app's BaseApp over the test's application (no routes, no URL suffixes, as the
 * start part is not in the build), with its router started as BaseApp.initRouter does.
 */
public final class TestBaseApp {
    private TestBaseApp() {
    }

    public static BaseApp start(Application app) {
        BaseApp base = new BaseApp(app, new IResourceUtil() {
        }, blank(IBaseRoute.class), blank(IBaseUrlSuffix.class), null);
        base.initRouter();
        return base;
    }

    /**
     * ARouter keeps the context it was first started with for the whole JVM; routes opened without
     * a screen then start from this test's application.
     */
    public static void pointRouterAt(Application app) throws Exception {
        for (String holder : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
    }

    /** The app's own start steps the screens rely on: toasts, and the router's context on this test's app. */
    public static void startScreens(Application app) throws Exception {
        com.obvalia.utils.toast.ToastUtil.init(app);
        com.obvalia.talk.baseui.toast.RendavelToastUtils.Companion.register(app);
        pointRouterAt(app);
    }

    @SuppressWarnings("unchecked")
    private static <T> T blank(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false : "");
    }
}

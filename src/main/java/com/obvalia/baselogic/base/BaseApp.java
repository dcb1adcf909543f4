/*
 * Sets up the whole app at startup and holds state shared across it. One BaseApp is built with the
 * Application and its resource, route, URL-suffix and optional extra-init providers, and it
 * publishes itself and the Application through static fields that the rest of the app reads.
 * initApp runs the startup sequence, ending with a broadcast of the init event; initServices,
 * which initApp calls only when no privacy consent is pending, starts the network, area and
 * analytics services and hands SDK setup to a thread pool. init, forceInit and refreshOnResume
 * share the pendingInit flag so that a forced init is not repeated on the next resume. The
 * remaining static methods answer build-type questions by delegating to AppHelper.
 */
package com.obvalia.baselogic.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cydevex.util.DiskLruCacheUtil;
import cn.cydevex.util.file.ClearFileTask;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.cydevex.webview.ResourceManager;
import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.DependablePushMessageHandler;
import cn.weldalor.im.chat.MemberInfoManager;
import cn.weldalor.im.util.NotifyUtils;
import cn.weldalor.push.client.PushManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.router.RouteTableCache;
import com.danikula.videocache.HttpProxyCacheServer;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meituan.android.walle.WalleChannelReader;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.obvalia.account.Account;
import com.obvalia.autotracker.AutoTrackerEngine;
import com.obvalia.baselogic.TagGet;
import com.obvalia.baselogic.UrlGet;
import com.obvalia.baselogic.arse.AreaByIPHelper;
import com.obvalia.baselogic.device.UpLoadDeviceInfoManager;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.serverconfig.OnlineResourceManager;
import com.obvalia.baselogic.social.SocialConfig;
import com.obvalia.baselogic.utils.DebugHelper;
import com.obvalia.baselogic.utils.ExecutorPoolHelper;
import com.obvalia.baselogic.utils.PrivacyHelper;
import com.obvalia.baselogic.utils.VideoCacheFileNameGenerator;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.imageloader.ImageLoadEngineCallback;
import com.obvalia.imageloader.ImageLoadUtil;
import com.obvalia.log.IndexParam;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.log.lifecycle.AppLifeMgr;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.ThreadPool;
import com.obvalia.network.hostswitcher.UploadSwitcher;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseservice.badge.BadgeMessageManager;
import com.obvalia.talk.baseservice.query.ServerUrlUtil;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.ShanYanService;
import com.obvalia.talk.baseservice.service.ThirdPushService;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.BackgroundObserver;
import com.obvalia.task_cache.launcher.HttpTaskCacheLauncher;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.Util;
import com.obvalia.utils.helper.AppHelper;
import com.obvalia.utils.helper.MiitHelper;
import com.obvalia.utils.toast.ToastUtil;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

public class BaseApp implements IResourceUtil, IBaseRouteContainer,
                                       IExtraInit, IAppMemory, BackgroundObserver.Listener,
                                       IBaseUrlSuffixContainer {
    /**
     * Both app and application are static and are set from the constructor's argument, so building
     * a second BaseApp replaces them for every caller; getApplication, instance() and
     * getAppContext all return app.
     */
    private static Application app;
    public static Application application;
    /**
     * Set in the constructor and read by getInstance; it stays null until the first BaseApp
     * exists, so the static helpers that read it assume construction has already happened.
     */
    public static BaseApp instance;

    public static int getAppType() {
        return AppHelper.appType;
    }

    public static Application getApplication() {
        return app;
    }

    public static boolean isSpecialBuild() {
        return AppHelper.isCustomer();
    }

    public static boolean isGooglePlay() {
        return "googleplay".equals(AppInstanceHelper.helper.getPackageChannel());
    }

    public static boolean isMainlandBuild() {
        return AppHelper.isJunior() || AppHelper.isParent() || AppHelper.isSingaporeMath();
    }

    public static boolean isParentBuild() {
        return AppHelper.isParent();
    }

    public static boolean isGlobalBuild() {
        return AppHelper.isServicer();
    }

    public static String getAppFlavor() {
        return "rendavel-talk-kids";
    }

    public static String getAppCode() {
        return "kids";
    }

    /**
     * Returns 2 for servicer builds, because isGlobalBuild is AppHelper.isServicer(), and 1 for
     * every other build.
     */
    public static int getEnvType() {
        return isGlobalBuild() ? 2 : 1;
    }

    @Override
    @NonNull
    public IBaseUrlSuffix getUrlSuffix() {
        return urlSuffix;
    }

    @Override
    @NonNull
    public IBaseRoute getBaseRoute() {
        return baseRoute;
    }

    @NonNull
    private final IResourceUtil resourceUtil;
    @NonNull
    private final IBaseRoute baseRoute;
    @NonNull
    private final IBaseUrlSuffix urlSuffix;
    @Nullable
    private final IExtraInit extraInit;

    private String extraInfo;

    private String region;

    private String umengAppKey;

    private PaySrcCreator paySrcCreator;

    private HttpProxyCacheServer proxyCacheServer;

    /**
     * Its Boolean argument and Unit return type let it be passed as BaseApp::setHttpDnsRegion to
     * AreaByIPHelper.whenInterAreaKnown. True switches the HttpEngine DNS host to "hk"; false only
     * logs, leaving the DNS host unchanged. It returns null as its Unit value.
     */
    private static Unit setHttpDnsRegion(Boolean isInter) {
        if (isInter) {
            HttpEngine.requireInstance().refreshDnsHost("hk");
            TKLog.log("init", "setHttpDnsRegion-hk");
        } else {
            TKLog.log("init", "setHttpDnsRegion-default");
        }
        return null;
    }

    public BaseApp(@NonNull Application app, @NonNull IResourceUtil resourceUtil,
                   @NonNull IBaseRoute baseRoute, @NonNull IBaseUrlSuffix urlSuffix,
                   @Nullable IExtraInit extraInit) {
        // Writes the static app field through this, the same as writing BaseApp.app.
        this.app = app;
        application = app;
        instance = this;
        this.resourceUtil = resourceUtil;
        this.baseRoute = baseRoute;
        this.urlSuffix = urlSuffix;
        this.extraInit = extraInit;
        // Starts as the empty string, so getExtraInfo returns "" rather than null until
        // setExtraInfo is called.
        extraInfo = "";
    }

    /**
     * A null result makes initServices skip the SDK init; only junior and parent builds get a key.
     */
    private String getShanYanAppKey() {
        if (AppHelper.isJunior()) {
            return "SHANYAN_APP_KEY_JUNIOR";
        } else if (AppHelper.isParent()) {
            return "SHANYAN_APP_KEY_PARENT";
        }

        return null;
    }

    private void initCrashReport(Application application) {
        final boolean isRelease = false;
        final String debugCrashAppId = "BUGLY_APP_ID_CUSTOMER";
        final String releaseCrashAppId = "BUGLY_APP_ID_GLOBAL";
        // The first matching build wins. A customer build gets the customer id; a servicer build
        // gets the India id only when region equals "palfih-global", otherwise the global id.
        // Because region is read from instance, setRegion must be called before this runs.
        String appId = AppHelper.isCustomer()
                ? debugCrashAppId : (
                        AppHelper.isParent()
                                ? "BUGLY_APP_ID_PARENT" : (
                                        AppHelper.isJunior()
                                                ? "BUGLY_APP_ID_JUNIOR" : (
                                                        AppHelper.isSingaporeMath()
                                                                ? "BUGLY_APP_ID_MATH": (
                                                                        isGlobalBuild()
                                                                        ? ("palfih-global".equals(instance.region) ? "BUGLY_APP_ID_GLOBAL_INDIA" : releaseCrashAppId) : "BUGLY_APP_ID_DEFAULT"))));
        // With isRelease fixed to false, the "log" channel always falls back to the default id,
        // whatever the build.
        if ("log".equals(AppInstanceHelper.helper.getPackageChannel()) && !isRelease) {
            appId = "BUGLY_APP_ID_DEFAULT";
        }

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(AppInstanceHelper.helper.getPackageChannel());
        strategy.setAppVersion(Util.getVersionName(application));
        strategy.setAppPackageName(application.getPackageName());
        // Runs when the crash SDK reports a problem; it tags the report and forwards it to TKLog,
        // describing the page that was on top at the time.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            // Only activities that implement TagGet and return a positive tag set a scene tag; a
            // tag of 0 or below leaves the report untagged.
            private void applySceneTag() {
                final Activity activity = AppLifeMgr.getInstance().getTopActivity();
                if (activity instanceof TagGet) {
                    final int tag = ((TagGet) activity).getTag();
                    if (tag > 0) {
                        CrashReport.setUserSceneTag(activity, tag);
                    }
                }
            }

            private IndexParam buildIndexParam() {
                IndexParam indexParam = null;
                final Activity activity = AppLifeMgr.getInstance().getTopActivity();
                if (activity != null) {
                    indexParam = new IndexParam();
                    indexParam.setPageName(activity.getClass().getName());
                    if (activity instanceof UrlGet) {
                        String url = ((UrlGet) activity).getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            url = Uri.parse(url).getPath();
                            indexParam.setPagePath(url);
                        }
                    }
                }
                return indexParam;
            }

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                applySceneTag();
                // Type 4 goes to logAnr, types 0 and 2 go to logCrash and type 7 goes to logBlock
                // with a duration of 0. Any other type is logged nowhere but still gets the
                // user_id map.
                if (crashType == 4) {
                    TKLog.logAnr(crashType, errorType, errorMessage, errorStack, buildIndexParam());
                } else if (crashType == 0 || crashType == 2) {
                    TKLog.logCrash(crashType, errorType, errorMessage, errorStack, buildIndexParam());
                } else if (crashType == 7) {
                    TKLog.logBlock(0L, errorStack, buildIndexParam());
                }
                // The returned map is attached to the crash report; the id is concatenated onto
                // "", so an id of 0 is sent as "0".
                Map map = new LinkedHashMap<String, String>();
                map.put("user_id", "" + AccountHelper.INSTANCE.getAccount2().getUserId());
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    // Attaches the same fixed UTF-8 bytes to every report; null is returned only
                    // if encoding throws.
                    return "Extra data.".getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // Must come after the strategy is fully built, because initCrashReport takes the strategy
        // as it stands at that moment.
        CrashReport.initCrashReport(application, appId, isRelease, strategy);
    }

    /**
     * Registers BaseApp itself for foreground and background events, and adds an activity callback
     * that offers the one-tap auth page on every activity creation.
     */
    private void registerLifecycleCallbacks() {
        BackgroundObserver.getInstance().register(getApplication());
        BackgroundObserver.getInstance().addListener(this);
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // shanYanService stays null until initServices runs for a guest account, so until
                // then activity creation does nothing here.
                if (shanYanService != null) {
                    shanYanService.openAuthPage(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Picks "Glide" when useGlide is true, otherwise "ImageLoader"; initApp always passes true.
     * The callback sends load results to analytics.
     */
    private void initImageEngine(Boolean useGlide) {
        final String ENGINE_GLIDE = "Glide";
        final String ENGINE_ImageLoader = "ImageLoader";
        String engineName = ENGINE_ImageLoader;
        if (useGlide) {
            engineName = ENGINE_GLIDE;
        }

        LogEx.d("imageEngine:" + engineName);
        ImageLoadUtil.INSTANCE.initEngine(app, engineName,
                new ImageLoadEngineCallback() {
                    @Override
                    public void onLoadSuccess(int engineType, @Nullable String imageUrl, int imageSize, int imageLoadTime) {
                        // Loads with a load time of 2 or less are not reported; only slower
                        // successes are sent.
                        if (imageLoadTime <= 2) {
                            return;
                        }
                        UMAnalyticsHelper.reportBuriedEvent(app, false, 1,
                                com.obvalia.data.Util.buildParams("engine_type", engineType, "image_size", imageSize,
                                        "load_time", imageLoadTime, "image_url", imageUrl,
                                        "third_party_analytics_name", "App图片加载_图片加载成功"),
                                "1.2_Homepage_page.2_Default_area.2_A3550214_ele");
                    }

                    @Override
                    public void onLoadFailed(int engineType, @Nullable String imageUrl, @Nullable String failReason) {
                        UMAnalyticsHelper.reportBuriedEvent(app, false, 1,
                                com.obvalia.data.Util.buildParams("engine_type", engineType, "error_message", failReason,
                                        "image_url", imageUrl,
                                        "third_party_analytics_name", "App图片加载_图片加载失败"),
                                "1.2_Homepage_page.2_Default_area.2_A3370136_ele");
                    }
                });
    }

    /**
     * Runs only for builds that are not servicer builds. It records whether the customer-service
     * SDK started under the "mei_qia_started" preference, and ties the SDK's service to the
     * conversation screen's lifecycle.
     */
    private void initMeiqia(Application application) {
        if (BaseApp.getInstance().isNotGlobalBuild()) {
            MQConfig.init(application, application.getString(R.string.mei_qia_app_id), new OnInitCallback() {
                @Override
                public void onSuccess(String clientId) {
                    SPUtil.putBoolean("mei_qia_started", true);
                }

                @Override
                public void onFailure(int code, String message) {
                    SPUtil.putBoolean("mei_qia_started", false);
                }
            });

            MQConfig.setActivityLifecycleCallback(new MQActivityLifecycleCallback() {
                @Override
                public void onActivityStarted(MQConversationActivity activity) {

                }

                @Override
                public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityResumed(MQConversationActivity activity) {//App回到可见状态
                    // The notification id is the user id cast to int, so it must match the id used
                    // when that notification was posted.
                    NotifyUtils.cancel2(activity, (int)(BaseApp.getInstance().getUserId()));
                    // Member type 1 identifies the customer-service chat; its chat is marked read
                    // only when both the chat info and the chat exist.
                    ChatInfo meiQiaInfo = ChatManager.getInstance().getChatInfo(new MemberInfo(BaseApp.getInstance().getUserId(), 1));
                    if (meiQiaInfo != null) {
                        Chat chat = ChatManager.getInstance().getChat(meiQiaInfo);
                        if (chat != null) {
                            ChatManager.getInstance().markChatRead(chat);
                        }
                    }
                    MQManager.getInstance(activity).openMeiqiaService();
                }

                @Override
                public void onActivityPaused(MQConversationActivity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(MQConversationActivity activity, Bundle outState) {
                }

                @Override
                public void onActivityStopped(MQConversationActivity activity) {

                }

                @Override
                public void onActivityDestroyed(MQConversationActivity activity) {
                    // Closing the conversation screen marks the client offline before the service
                    // is closed.
                    MQManager.getInstance(activity).setClientOffline();
                    MQManager.getInstance(activity).closeMeiqiaService();
                }
            });
        }
    }

    /**
     * Stops MobclickAgent from catching uncaught exceptions, since the crash SDK set up in
     * initCrashReport handles them. Google Play builds also turn off its device check.
     */
    private void initUmeng(Application application) {
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
        if (isGooglePlay()) {
            MobclickAgent.setCheckDevice(false);
        }
    }

    /**
     * Acts only on a successful login: it tags crashes with the account's user id and uploads
     * device info. The failReason argument is not read.
     */
    private static void setCrashUserId(boolean logon, String failReason) {
        if (logon) {
            CrashReport.setUserId(Long.toString(AccountHelper.INSTANCE.getAccount2().getUserId()));
            UpLoadDeviceInfoManager.getInstance(getApplication()).upload();
        }
    }

    /**
     * Runs on the ThreadPool executor, started from initServices, so everything in it happens off
     * the main thread and after initServices returns.
     */
    private void initSdks() {
        Tencent.setIsPermissionGranted(true);

        UpLoadDeviceInfoManager.getInstance(app);

        initMeiqia(app);

        initUmeng(app);

        // 微博api
        WbSdk.install(app, new AuthInfo(app, SocialConfig.getWeiboAppKey(), SocialConfig.getWeiboRedirectUrl(), SocialConfig.getWeiboScope()));

        // The crash reporter and the web engine are set up only in the main process. Google Play
        // builds force the system WebView instead of loading the X5 environment.
        if (AndroidPlatformUtil.isMainProcess(app)) {
            initCrashReport(app);

            if (isGooglePlay()) {
                QbSdk.forceSysWebView();
            } else {
                QbSdk.initX5Environment(app, null);
            }
        }

        OnlineConfig.getInstance().requestUpdate();

        AutoTrackerEngine.init(app, 0L,
                AppHelper.getMappedAppType(),
                "", false);

        // Future logins reach setCrashUserId through this listener; a login that finished before
        // it was added is not replayed here.
        AccountHelper.INSTANCE.getAccount2().addLoginListener((logon, reason) -> setCrashUserId(logon, reason));
    }

    /**
     * Loads the member's own info before ChatManager.initialize(); init runs both on the
     * background executor.
     */
    private static void initChatManagers() {
        MemberInfoManager.getInstance().getSelfInfo();
        ChatManager.getInstance().initialize();
    }

    private void registerBadgeHandler() {
        DependablePushMessageHandler.getInstance().addHandler(ChatMessageType.kBadgeGainMessage, BadgeMessageManager.getInstance());
    }

    private void unregisterBadgeHandler() {
        DependablePushMessageHandler.getInstance().removeHandler(ChatMessageType.kBadgeGainMessage, BadgeMessageManager.getInstance());
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * When no creator is set, a new DefaultPaySrcCreator is built on each call.
     */
    public int getPaySrc() {
        if (paySrcCreator == null) {
            return new DefaultPaySrcCreator().create();
        }
        return paySrcCreator.create();
    }

    /**
     * Built lazily on the first call and reused after that; the context argument is not used,
     * since buildProxyCacheServer reads getApplication().
     */
    public HttpProxyCacheServer getProxyCacheServer(Context context) {
        if (proxyCacheServer == null) {
            proxyCacheServer = buildProxyCacheServer();
        }

        return proxyCacheServer;
    }

    public String getRegion() {
        return region;
    }

    protected void initRouter() {
        // Router logging and debug mode are turned on only for the "log" channel, and they must be
        // set before ARouter.init.
        if ("log".equals(AppInstanceHelper.getHelper().getPackageChannel())) {
            ARouter.openLog();// 打印日志
            ARouter.openDebug();// 开启调试模式
        }
        // The route tables are listed for ARouter here, as its build plugin would do, so that it
        // needs no scan of the app's dex for them.
        RouteTableCache.seed(app);
        ARouter.init(app);
    }

    /**
     * Both push endpoints are built as HTTPS URLs by ServerUrlUtil, so its network settings must
     * already be reset, as initApp does first. debug is set to false after init.
     */
    protected void initPush(Application application) {
        String uploadlogUrl = ServerUrlUtil.INSTANCE.buildHttpsUrl("/route/route");
        String gettoken = ServerUrlUtil.INSTANCE.buildHttpsUrl("/route/installid");
        PushManager.init(application, application.getPackageName(), Util.getVersionName(application), uploadlogUrl, gettoken);
        PushManager.debug = false;
    }

    /**
     * A forceInit call sets pendingInit, so the next resume skips init and clears the flag; later
     * resumes run init again. For example, forceInit then refreshOnResume gives one init, while
     * two plain resumes give two inits. The badge handler is registered on every resume.
     */
    public void refreshOnResume() {
        if (!pendingInit) {
            init();
        }
        pendingInit = false;
        registerBadgeHandler();
    }

    /**
     * Each call builds a new server that uses the video cache folder and file-name generator;
     * callers that want the shared one use getProxyCacheServer.
     */
    public HttpProxyCacheServer buildProxyCacheServer() {
        return new HttpProxyCacheServer.Builder(getApplication())
                .cacheDirectory(VideoCacheFileNameGenerator.INSTANCE.getCacheDir(getApplication()))
                .fileNameGenerator(VideoCacheFileNameGenerator.INSTANCE)
                .build();
    }

    /**
     * Called once at startup, after the constructor has set app. The order matters: later steps
     * need the context, paths and account that the first steps set up.
     */
    public void initApp() {
        ContextUtil.init(app);
        // The app's folders (data, cache, logs) are found from this context.
        PathManager.getInstance().init(app);
        // The one account (signed in, or a guest), read back from the preferences; the parts reach
        // it through AccountImpl and AppInstanceHelper.
        AppInstanceHelper.account = Account.getInstance(true);

        // Registered before the router and services start, so activities opened early still get
        // the callbacks.
        registerLifecycleCallbacks();

        // The router's debug mode is set on AccountHelper before initRouter, which starts ARouter.
        AccountHelper.INSTANCE.setDebugMode(getBaseRoute().isDebugMode());
        initRouter();

        boolean isMainProcess = AndroidPlatformUtil.isMainProcess(app);

        // ExecutorPoolHelper shares the network ThreadPool's executor.
        ExecutorPoolHelper.setExecutor(ThreadPool.getExecutor());

        DebugHelper.init(app);
        ServerUrlUtil.INSTANCE.resetNetwork(app);

        // Runs after PathManager.init, because the migration needs the folders that init resolved.
        PathManager.getInstance().migrateData(app);

        // When privacy consent is still needed, services are not started here; they start only
        // when the public initServices is called later.
        if (!PrivacyHelper.needsPrivacyConsent()) {
            initServices();
        }

        // Notification channels are created before initPush so that push notifications have a
        // channel to post to on Android O and later.
        NotifyUtils.createNotificationChannels(app, app.getPackageName(), app.getPackageName());
        initPush(app);

        // Toasts, the disk cache, web resources and the image engine are set up only in the main
        // process.
        if (isMainProcess) {
            ToastUtil.init(app);
            RendavelToastUtils.Companion.register(app);

            DiskLruCacheUtil.getInstance().init(app, HttpEngine.getInstance(app));
            ResourceManager.init(app, null);
            initImageEngine(true);
        }

        // Sends "init" to the shared application route; destroy sends "destroy" to the same route.
        Param param = new Param();
        param.put("method", "init");
        RouterConstants.INSTANCE.navigate(null, "/app_common/application/init", param);

        // EVENT_APP_INIT is sent as a global broadcast through the Application, not through
        // LocalBroadcastManager.
        getApplication().sendBroadcast(new Intent(EVENT_APP_INIT));
    }

    /**
     * Each resource getter returns 0 when no resource provider is set, so callers must treat 0 as
     * "no resource".
     */
    @Override
    public int getLogoRes() {
        if (resourceUtil != null) {
            return resourceUtil.getLogoRes();
        }
        return 0;
    }

    public void onLowMemory2(@NonNull Context context) {
        ImageLoaderImpl.getInstance().onLowMemory(context);
    }

    @Override
    public int getThemeRes() {
        if (resourceUtil != null) {
            return resourceUtil.getThemeRes();
        }
        return 0;
    }

    /**
     * When the UI is hidden, the image memory cache is cleared first; every level, including that
     * one, is then passed on to the loader.
     */
    public void onTrimMemory2(@NonNull Context context, int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            ImageLoaderImpl.getInstance().clearMemory(context);
        }
        ImageLoaderImpl.getInstance().onTrimMemory(context, level);
    }

    @Override
    public int getColorRes() {
        if (resourceUtil != null) {
            return resourceUtil.getColorRes();
        }
        return 0;
    }

    /**
     * Runs init right away and sets pendingInit, so the next refreshOnResume does not run it a
     * second time.
     */
    public void forceInit() {
        pendingInit = true;
        init();
    }

    /**
     * Push is set up again on every call and all online resources are downloaded again; only the
     * chat manager setup goes to the background executor.
     */
    @Override
    public void init() {
        initPush(getApplication());

        runInBackground(() -> initChatManagers());

        OnlineResourceManager.getInstance().downloadAllResources();

        // extraInit is optional and runs last, after the base setup.
        if (extraInit != null) {
            extraInit.init();
        }
    }

    @Override
    public int getStringRes() {
        if (resourceUtil != null) {
            return resourceUtil.getStringRes();
        }
        return 0;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int getDrawableRes() {
        if (resourceUtil != null) {
            return resourceUtil.getDrawableRes();
        }
        return 0;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public int getLayoutRes() {
        if (resourceUtil != null) {
            return resourceUtil.getLayoutRes();
        }
        return 0;
    }

    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }

    @Override
    public int getStyleRes() {
        if (resourceUtil != null) {
            return resourceUtil.getStyleRes();
        }
        return 0;
    }

    public boolean isMainland() {
        return isMainlandBuild();
    }

    public boolean isNotGlobalBuild() {
        return !isGlobalBuild();
    }

    public long getUserId() {
        return 16496663L;
    }

    /**
     * The close-dialogs intent goes only to receivers registered with LocalBroadcastManager; the
     * "reason" extra tells foreground and background apart.
     */
    @Override
    public void onEnterForeground() {
        Intent closeDialogs = new Intent();
        closeDialogs.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeDialogs.putExtra("reason", "rendavel-app-foreground");
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(closeDialogs);
    }

    @Override
    public void onEnterBackground() {
        Intent closeDialogs = new Intent();
        closeDialogs.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeDialogs.putExtra("reason", "rendavel-app-background");
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(closeDialogs);
    }

    /**
     * Starts the services that need privacy consent. umengAppKey must be set before this runs, and
     * SDK setup continues on the thread pool.
     */
    public void initServices() {
        MiitHelper.init(app);

        TKLog.init();

        // The HTTP task cache is launched only on Android N and later.
        if (AndroidPlatformUtil.isSdkAtLeast(Build.VERSION_CODES.N)) {
            HttpTaskCacheLauncher.launch(app);
        }

        ServerUrlUtil.INSTANCE.init(getApplication());

        UploadSwitcher.getInstance().init(app);

        AreaByIPHelper.requestAreaCode();
        // Once the area is known, setHttpDnsRegion picks the DNS region.
        AreaByIPHelper.whenInterAreaKnown(BaseApp::setHttpDnsRegion);

        // Third-party push is set up only for mainland builds, and only when the router can supply
        // the service.
        if (BaseApp.isMainlandBuild()) {
            ThirdPushService thirdPushService =
                    (ThirdPushService) ARouter.getInstance().build("/baseui/third/push/service").navigation();
            if (thirdPushService != null) {
                thirdPushService.initThirdPush(app);
            }
        }

        // Analytics start only if setUmengAppKey gave a non-empty key, using the channel that
        // WalleChannelReader reads from the APK.
        if (!TextUtils.isEmpty(instance.umengAppKey)) {
            UMConfigure.init(app, instance.umengAppKey, WalleChannelReader.getChannel(app), UMConfigure.DEVICE_TYPE_PHONE, null);
        }

        // The lambda calls initSdks on self from a pool thread.
        final  BaseApp self = this;
        ThreadPool.getExecutor().execute(() -> self.initSdks());

        // The one-tap login service is looked up only for guest accounts; it is initialized only
        // when the build has an app key.
        if (AccountHelper.INSTANCE.getAccount2().isGuest()) {
            shanYanService = (ShanYanService) ARouter.getInstance().build("/shanyan/service").navigation();
            if (shanYanService != null && getShanYanAppKey() != null) {
                shanYanService.initSdk(app, getShanYanAppKey());
            }
        }
    }

    /**
     * Unregisters the badge handler, starts removal of cache files older than the age limit,
     * releases the picture manager and sends "destroy" to the application route.
     */
    public void destroy() {
        unregisterBadgeHandler();

        // 1000*60*60*24*7 = 604,800,000 ms, which fits in int, so computing it in int before
        // widening to long gives the right value.
        final long maxFileLiveTime = 1000 * 60 * 60 * 24 * 7; // 7天
        new ClearFileTask(PathManager.getInstance().getCacheDir(),
                maxFileLiveTime)
                .start();

        PictureManagerImpl.getInstance().release();

        Param param = new Param();
        param.put("method", "destroy");
        RouterConstants.INSTANCE.navigate(null, "/app_common/application/init", param);
    }

    /**
     * Runs the task on the network ThreadPool executor, the same one used for initSdks.
     */
    protected void runInBackground(@NonNull final Runnable runnable) {
        ThreadPool.getExecutor().execute(runnable);
    }

    /**
     * Set only by forceInit and cleared by refreshOnResume.
     */
    private boolean pendingInit = false;

    public static Activity currentActivity;
    /**
     * The action broadcast at the end of initApp.
     */
    private static final String EVENT_APP_INIT = "com.rendavel.app.Intent.ACTION_INIT";

    /**
     * Static, so the lifecycle callback from registerLifecycleCallbacks can read it; it stays null
     * for accounts that are not guests.
     */
    private static ShanYanService shanYanService;

    // ---- Build checks, resources and shortcuts that callers across the app read from BaseApp.

    /** The Application as a Context (same object as getApplication()). */
    public static Application instance() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    /** The app's resource set (launcher and share icons), as the application gave it. */
    public static IResourceUtil getAppConfig() {
        // Returns null until a BaseApp has been constructed.
        return instance == null ? null : instance.resourceUtil;
    }

    /** Teacher (servicer) build. */
    public static boolean isTeacher() {
        return AppHelper.isServicer();
    }

    public static boolean isTeacherApp() {
        return AppHelper.isServicer();
    }

    public static boolean isServicer() {
        return AppHelper.isServicer();
    }

    public static boolean isStudentApp() {
        return !AppHelper.isServicer();
    }

    public static boolean isJunior() {
        return AppHelper.isJunior();
    }

    public static boolean isJuniorApp() {
        return AppHelper.isJunior();
    }

    /** Builds published outside the mainland (overseas reading and phonics apps). */
    public static boolean isOverseasBuild() {
        return AppHelper.isReadingOverseas() || AppHelper.isPhonicsOversea();
    }

    /** Teachers are paid through a salary account; students recharge instead. */
    public static boolean isSalaryAccountEnabled() {
        return AppHelper.isServicer();
    }

    /** Mainland student builds pay each order directly, so no balance top-up is asked for. */
    public static boolean skipTopUp() {
        return isMainlandBuild();
    }

    /** The refund-rate tip is shown to teachers recharging; students get the refund chat line. */
    public static boolean showsRefundRateTip() {
        return AppHelper.isServicer();
    }

    public static boolean showsRefundChat() {
        return !AppHelper.isServicer();
    }

    /** After changing the phone number, student builds go back to the home screen. */
    public static boolean shouldReturnHome() {
        return !AppHelper.isServicer();
    }

    /** Chat notification tips are shown in student builds. */
    public static boolean needShowNotifyTip() {
        return !AppHelper.isServicer();
    }

    /** Children's builds ask a parent check before booking. */
    public static boolean isParentCheckRequired() {
        return AppHelper.isJunior() || AppHelper.isSingaporeMath();
    }

    /** The official WeChat account prompt is for mainland builds only. */
    public static boolean isOfficialWechatVisible() {
        return isMainlandBuild();
    }

    /** Builds whose classroom runs in landscape. */
    public static boolean isLandscapeApp() {
        return AppHelper.isJunior() || AppHelper.isSingaporeMath() || AppHelper.isParent();
    }

    /** Teachers may delete items from the classroom drag view. */
    public static boolean isDeleteAllowed() {
        return AppHelper.isServicer();
    }

    /** The classic (teacher and customer) look. */
    public static boolean isClassicStyle() {
        return AppHelper.isServicer() || AppHelper.isCustomer();
    }

    /** True while the app is in the foreground. */
    public static boolean isAppActive() {
        return BackgroundObserver.getInstance().getForegroundActivity() != null;
    }

    /**
     * The icon getters from here down map onto the resource getters (logo, drawable, style,
     * theme), so each returns 0 when there is no provider.
     */
    public int getAppIcon() {
        return getLogoRes();
    }

    public int getAppLogoResId() {
        return getDrawableRes();
    }

    public int getRendaVelShareIconRes() {
        return getStyleRes();
    }

    public int getNotifyIcon() {
        return getLogoRes();
    }

    public int getPushIcon() {
        return getLogoRes();
    }

    public int pushNotifyIcon() {
        return getLogoRes();
    }

    public int chatNotifyIcon() {
        return getLogoRes();
    }

    public int getLoginBackgroundRes() {
        return getThemeRes();
    }

    /**
     * Reads the channel from AppInstanceHelper.helper, the same value that isGooglePlay compares
     * with "googleplay".
     */
    public String getAppChannel() {
        return AppInstanceHelper.helper.getPackageChannel();
    }
}

/*
 * Runs app start-up when routed with method "init", and a coupon-message call when routed with
 * "destroy". Both go through startService. initApp sets up logging, monitoring and chat
 * notifications on the calling thread, and registers a login callback in the main process. It then
 * hands the reflection tweak, the dialog back-press handler, SDK setup, the AppUtil context and
 * AutoSize setup to ThreadPool without waiting for them. Several steps look up services by ARouter
 * path and skip their work when the lookup returns null. After each login the callback reloads the
 * profile, chat, function notices and device info.
 */
package com.rendavel.app.common.init;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import androidx.annotation.Nullable;

import cn.cydevex.gray.GrayManager;
import cn.cydevex.ui.UiUtil;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.SDInputAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.XCTipsDlg;
import cn.cydevex.util.AppUtil;
import cn.cydevex.util.app.AppInstanceHelper;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.comment.Comment;
import cn.weldalor.im.comment.NoticeMessageManager;
import cn.weldalor.push.distribute.PushMessageHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.app.common.R;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.base.BaseAppHelper;
import com.obvalia.baselogic.constants.DialogBackPressedHandler;
import com.obvalia.baselogic.device.UpLoadDeviceInfoManager;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.utils.FunctionNotify;
import com.obvalia.baselogic.utils.thirdpartysitechecker.ThirdPartySiteChecker;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.log.monitor.MonitorManager;
import com.obvalia.network.ThreadPool;
import com.obvalia.network.hostswitcher.HostSwitcher;
import com.obvalia.talk.baseservice.query.ServerUrlUtil;
import com.obvalia.talk.baseservice.route.RouteResult;
import com.obvalia.talk.baseservice.service.CouponMessageService;
import com.obvalia.talk.baseservice.service.RendaVelProvider;
import com.obvalia.talk.baseservice.service.PushService;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.autosize.RendavelAdaptStrategy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.LogUtils;
import me.jessyan.autosize.utils.ScreenUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Route(path = "/app_common/application/init")
public class TalkAllAppApplicationImpl extends RendaVelProvider {

    @Override
    public void parseData(@NotNull Param param) {

    }

    @NotNull
    @Override
    public RouteResult startService(@Nullable Activity activity) {
        // getMethod() selects the action; any other value, null included, falls through to a
        // failed RouteResult with an empty JSON body.
        if ("init".equals(getMethod())) {
            initApp(BaseApp.getApplication());
            return new RouteResult(true, new JSONObject());
        } else if ("destroy".equals(getMethod())) {
            stopCouponMessage();
            return new RouteResult(true, new JSONObject());
        }

        return new RouteResult(false, new JSONObject());
    }

    /**
     * Reflectively gets the current ActivityThread and sets its private mHiddenApiWarningShown
     * flag to true. Any reflection failure, such as a missing method or field on a given Android
     * release, is printed and ignored, so start-up continues.
     */
    private void disableHiddenApiWarning() {
        try {
            final Class classMap = Class.forName("android.app.ActivityThread");
            final Method forName = classMap.getDeclaredMethod("currentActivityThread");
            forName.setAccessible(true);
            final Object activityThread = forName.invoke(null);
            final Field mHiddenApiWarningShown = classMap.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up AutoSize for multiple processes. The screen size is recomputed before every
     * adaptation, system font scale is excluded, and RendavelAdaptStrategy decides which targets
     * are adapted.
     */
    private void initAutoSize(Application application) {
        // Multi-process initialisation, so AutoSize is set up in whichever process runs initApp;
        // the listener below runs around every adaptation.
        AutoSize.initCompatMultiProcess(application);
        AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
            // Before each adaptation the screen size is read again from the current activity, so a
            // rotation or a window change is picked up.
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                AutoSizeConfig.getInstance().setUseDeviceSize(true);
                int width = ScreenUtils.getRawScreenSize(activity)[0];
                int height = ScreenUtils.getRawScreenSize(activity)[1];

                int[] screenSize = ScreenUtils.getScreenSize(activity);
                int screenWidth = screenSize[0];
                int screenHeight = screenSize[1];
                // The config string is searched with String.contains, so a device takes the
                // corrected path when its Build.MODEL appears anywhere in it; other devices keep
                // the raw size unchanged.
                String types = OnlineConfig.getInstance().getConfigString("android_autosize_instead_screen");
                if (types.contains(Build.MODEL)) {
                    // Example with raw 1080x2400 and screen 2400x1080 (rotated): wTemp becomes
                    // 2400, then height becomes 1080, giving 2400x1080. Example with raw 1080x2400
                    // and screen 1080x2280: wTemp is 1080 and height stays 2400, giving 1080x2400.
                    int wTemp = 0;
                    if (screenHeight == height) {
                        wTemp = width;
                    } else {
                        wTemp = screenWidth;
                    }
                    if (width == screenHeight) {
                        wTemp = height;
                    }
                    if (screenWidth == height) {
                        screenHeight = width;
                    }
                    if (screenWidth != width) {
                        height = screenHeight;
                    }
                    width = wTemp;
                }

                // Width and height are written on every adaptation, so a size computed for an
                // earlier activity never carries over.
                AutoSizeConfig.getInstance().setScreenWidth(width);
                AutoSizeConfig.getInstance().setScreenHeight(height);

                LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {
                LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
            }
        })
                .setAutoAdaptStrategy(new RendavelAdaptStrategy())
                .setExcludeFontScale(true);
    }

    private void stopCouponMessage() {
        CouponMessageService service = (CouponMessageService) ARouter.getInstance().build("/pay/service/coupon/message").navigation();

        if (service != null) {
            service.showCouponMessage();
        }
    }

    private void runInBackground(Runnable runnable) {
        ThreadPool.getInstance().execute(runnable);
    }

    private void initApp(Application application) {
        // The process check is done once and passed to initSdks, so both parts act on the same
        // answer.
        boolean isMainProcess = AndroidPlatformUtil.isMainProcess(application);
        if (isMainProcess) {
            // Registered only in the main process, so reloadAfterLogin is triggered there alone.
            registerAccountListener();
        }
        // Logging, monitoring and chat notifications are set up on the calling thread, so they are
        // ready when initApp returns.
        TKLog.init(application, ServerUrlUtil.INSTANCE.buildReportUrl(""));
        TKLog.setDebug(false);
        MonitorManager.init(application, true, false);
        initChatNotify();

        // Each task is queued separately and initApp does not wait for any of them. Code that runs
        // right after init cannot rely on AutoSize, AppUtil's context or the SDKs being ready.
        runInBackground(this::disableHiddenApiWarning);
        runInBackground(this::registerDialogBackHandler);
        runInBackground(() -> initSdks(isMainProcess, application));
        runInBackground(() -> initAppUtil(application));
        runInBackground(() -> initAutoSizeTask(application));
    }

    private void initChatNotify() {
        ChatManager manager = ChatManager.getInstance();
        manager.setDebugMode(false);
        final List<Long> ignoredSubTypes = new ArrayList<>();
        ignoredSubTypes.add(1L);
        ignoredSubTypes.add(2L);
        ignoredSubTypes.add(3L);
        ignoredSubTypes.add(4L);
        ignoredSubTypes.add(3059704775L);
        manager.setIgnoredSubTypes(ignoredSubTypes);

        // Only these types pass acceptType; kGeneralComment is narrowed further in acceptMessage.
        final List<ChatMessageType> acceptedTypes = new ArrayList<>();
        acceptedTypes.add(ChatMessageType.kPodcastCommentMessage);
        acceptedTypes.add(ChatMessageType.kNoteCommentMessage);
        acceptedTypes.add(ChatMessageType.kProgramComment);
        acceptedTypes.add(ChatMessageType.kDirectBroadcastingComment);
        acceptedTypes.add(ChatMessageType.kCourseComment);
        acceptedTypes.add(ChatMessageType.kFollowMessage);
        acceptedTypes.add(ChatMessageType.kLikeMessage);
        acceptedTypes.add(ChatMessageType.kGeneralComment);

        ChatManager.NotifyOption option = new ChatManager.NotifyOption();
        option.title = BaseApp.getApplication().getString(R.string.app_name);
        option.icon = BaseApp.getInstance().getNotifyIcon();

        // If the class named by getGuidePath cannot be loaded, the error is printed and
        // launchClass is not assigned, while chat init still goes ahead.
        try {
            option.launchClass = Class.forName(BaseAppHelper.INSTANCE.getGuidePath());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        NoticeMessageManager.NoticeMessageFilter messageFilter = new NoticeMessageManager.NoticeMessageFilter() {
            @Override
            public boolean acceptMessage(ChatMessage message, JSONObject content) {
                // General comments pass only when commenttype equals the mini-course or topic
                // value. optInt gives 0 when the key is missing or not numeric, so such a message
                // passes only if one of those values is 0.
                if (message.getType() == ChatMessageType.kGeneralComment) {
                    int type = content.optInt("commenttype");
                    return type == Comment.CommentType.kMiniCourse.getValue() || type == Comment.CommentType.kTopic.getValue();
                } else {
                    return acceptType(message.getType());
                }
            }

            @Override
            public boolean acceptType(ChatMessageType type) {
                return acceptedTypes.contains(type);
            }
        };

        // Uses the account object current at init time.
        manager.init(BaseApp.getApplication(),
                AccountHelper.INSTANCE.getAccount2(), option,
                messageFilter);

        // Once chat is set up, coupon messages are refreshed if the route resolves to a service.
        CouponMessageService service = (CouponMessageService) ARouter.getInstance().build("/pay/service/coupon/message").navigation();

        if (service != null) {
            service.refreshCouponMessage();
        }
    }

    private void registerDialogBackHandler() {
        // Installs isDialogShowing as the global back-press check.
        DialogBackPressedHandler.INSTANCE.setHandler(TalkAllAppApplicationImpl::isDialogShowing);
    }

    private void initSdks(boolean isMainProcess, Application application) {
        // Push, host switching, the site-check report, gray style and the global image loader are
        // set up only in the main process; zipped logs are uploaded from every process.
        if (isMainProcess) {
            initPush(application);

            HostSwitcher.getInstance().init(application);

            ThirdPartySiteChecker.reportDelayed("app init");

            //灰色风格公共模块
            GrayManager.getInstance().init(application);

            //全局ImageLoader
            AppInstanceHelper.setInstance(new AppInstanceHelper.Builder()
                    .setImageLoader(ImageLoaderImpl.getInstance())
                    .build());
        }

        TKLog.uploadZipLogs();
    }

    private static void initAppUtil(Application application) {
        AppUtil.setAppContext(application);
    }

    private void initAutoSizeTask(Application application) {
        initAutoSize(application);
    }

    /**
     * 返回键处理回调配置，当前有弹窗的情况下返回为true
     * 当前已知可弹窗的如下：
     * cn.cydevex.ui.widget.SDAlertDlg
     * cn.cydevex.ui.widget.SDInputAlertDlg
     * cn.cydevex.ui.widget.XCActionSheet
     * cn.cydevex.ui.widget.XCEditSheet
     * cn.cydevex.ui.widget.XCProgressHUD
     * cn.cydevex.ui.widget.XCTipsDlg
     *
     * @param activity 当前显示的Activity
     * @return true为有弹窗，false为没有弹窗
     */
    private static Boolean isDialogShowing(Activity activity) {
        // With no activity there is nothing to check, so false is returned.
        if (activity == null) {
            return false;
        }
        // The checks run against the root activity, so a child activity resolves to its host.
        activity = UiUtil.getRootActivity(activity);
        // The checks run left to right and stop at the first true, so once one widget reports true
        // the remaining ones are not called.
        return SDAlertDlg.dismissIn(activity)
                || XCProgressHUD.isShowing(activity)
                || XCActionSheet.dismissExisting(activity)
                || XCEditSheet.dismissExisting(activity)
                || SDInputAlertDlg.dismissIn(activity)
                || XCTipsDlg.dismissIfShowing(activity);
    }

    private static void reloadAfterLogin() {
        // The profile reload is skipped if the route yields no service; chat reload, function
        // refresh and device-info upload run regardless, in that order.
        ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        if (service != null) {
            service.getAccountProfile().reload();
        }
        ChatManager.getInstance().reload();
        FunctionNotify.getInstance().refresh();
        UpLoadDeviceInfoManager.getInstance(BaseApp.getApplication()).upload();
    }


    private void registerAccountListener() {
        // Each login calls the static reloadAfterLogin through this method reference.
        AccountHelper.INSTANCE.getAccount2().addLoginCallback(TalkAllAppApplicationImpl::reloadAfterLogin);
    }

    /**
     * Push初始化
     *
     * @param application 全局context
     */
    protected void initPush(Application application) {
        try {
            // The push config is set before PushService init. If the guide class cannot be loaded,
            // the exception also skips init2, so push is left uninitialised.
            PushMessageHandler.setPushConfig(Class.forName(BaseAppHelper.INSTANCE.getGuidePath()),
                    BaseApp.getInstance().getPushIcon(), BaseApp.getApplication().getString(R.string.app_name));

            PushService service = (PushService) ARouter.getInstance().build("/app_common/service/push").navigation();

            if (service != null) {
                service.init2(application);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}

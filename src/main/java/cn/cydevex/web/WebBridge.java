package cn.cydevex.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.cydevex.common_lib.R;
import cn.cydevex.ui.UiUtil;
import cn.cydevex.util.AppUtil;
import cn.cydevex.util.ContextUtil;
import cn.cydevex.util.PlaySoundUtil;
import cn.cydevex.util.RunTimeInfoUtils;
import cn.cydevex.util.StatusBarUtil;
import cn.cydevex.util.app.AppInstanceHelper;
import cn.cydevex.web.player.IAudioPlayerManager;
import cn.cydevex.webview.ResourceManager;

import com.tencent.smtt.sdk.WebSettings;
import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.imageloader.ImageLoader;
import com.obvalia.log.LogBuriedSchema;
import com.obvalia.log.LogManager;
import com.obvalia.log.Logger;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkMonitor;
import com.obvalia.network.RetryTask;
import com.obvalia.network.UploadTask;
import com.obvalia.router.Route;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.IGetDevice;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;
import com.obvalia.utils.TimeUtil;
import com.obvalia.utils.Util;
import com.obvalia.utils.helper.AppHelper;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web桥接类，用于处理Web页面与原生应用的通信
 * 
 * 功能说明：
 * - 提供Web页面与原生应用之间的双向通信机制
 * - 支持JavaScript调用原生方法，原生方法回调JavaScript
 * - 管理WebView的配置和生命周期
 * - 处理音频播放、视频播放、导航控制、用户授权等功能
 * - 提供安全机制，确保只有可信页面可以调用原生方法
 * 
 * 使用场景：
 * - Web应用需要调用原生功能（如分享、支付、录音等）
 * - 原生应用需要向Web页面传递数据或触发事件
 * - 统一管理WebView的配置和状态
 */
public class WebBridge {
    /**
     * Web视图的弱引用，避免内存泄漏
     */
    private final WeakReference<RendavelWebView> viewRef;
    /**
     * Web桥接处理器映射表，存储所有注册的方法处理器
     * Key: "模块名.方法名" 格式，例如 "core.info"
     * Value: 对应的Handler实例
     */
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    /**
     * 主线程 Handler，JS 调用在主线程处理
     */
    private final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * 支付接口
     */
    private Pay pay;
    /**
     * Second payment hook beside pay. business.payOrder and business.buy accept a call when at
     * least one of the two hooks is set, and start a payment on every hook that is set, all
     * reporting to the same page callback.
     */
    private PfPay pfPay;
    /**
     * 录音接口
     */
    public VoiceRecord voiceRecord;

    // 导航回调
    private NavigationCallback navigationCallback;

    // 原生导航条的点击
    private OnNaClickListener naClickListener;

    /**
     * Callback stored by audio.registerRecordTimeout. Each recording started through
     * audio.startRecord uploads its file to this callback once the recorder reports kRecordSucc.
     * While it is null, uploadRecordedVoice returns without uploading.
     */
    public Callback recordTimeoutCallback;

    /**
     * getActivity reads this callback as well as the navigator handlers, so permission prompts,
     * audio playback and env checks find an Activity only when it is set and is itself an Activity
     * or a View. LauncherHandler.register reads it during registerNavigatorHandlers, so set it
     * before init or initLite.
     */
    public void setNavigationCallback(NavigationCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    /**
     * Host screen hooks. navigator.back (when no OnNaClickListener is set), orientationSetting,
     * setFullScreen and setCloseButtonStatus call these methods without a null check, so the
     * callback must be set before a page can reach them.
     */
    public interface NavigationCallback {
        /**
         * Receives the page's set_fullscreen integer unchanged.
         */
        void setFullScreen(int fullscreen);

        void back();

        /**
         * Receives set_close_status, which is 1 when the page omits it.
         */
        void setCloseButtonVisibility(int visibility);

        /**
         * Receives set_orientation as a decimal string, "0" when the page omits it.
         */
        void orientationSetting(String orentation);
    }

    private NavigationCustomCallback navigationCustomCallback;

    /**
     * Without this callback, navigator.setCustomRightBarButtons still reports the call as handled
     * but never answers the page.
     */
    public void setNavigationCustomCallback(NavigationCustomCallback cb) {
        navigationCustomCallback = cb;
    }

    public interface NavigationCustomCallback {
        /**
         * The list comes straight from the page's buttonImgs value. Only its List type is checked,
         * not that each element is a String. The callback is the page's own, so replying to the
         * page is left to the implementation.
         */
        void setCustomRightBarButtons(List<String> customButtons, Callback callback);
    }

    // 原生导航条的点击
    public void setNaClickListener(OnNaClickListener naClickListener) {
        // When a listener is set, navigator.close calls onNavClose instead of finishing the
        // Activity, and navigator.back calls onNavBack instead of NavigationCallback.back.
        this.naClickListener = naClickListener;
    }

    public interface OnNaClickListener {
        void onNavBack();

        void onNavClose();
    }

    /**
     * Created once by core.showDebugPanel and kept afterwards. core.log needs it and answers as
     * unsupported until the panel has been shown at least once.
     */
    private DebugPanel debugPanel;

    /** 支持的域名地址 */
    public String allowedHosts;

    /** Js 调用拦截 **/
    private WebJSInterceptor jsInterceptor;

    /**
     * The interceptor hears about every call that parsed, including calls with no registered
     * handler, just before dispatch. It runs on the main thread.
     */
    public void setJsInterceptor(WebJSInterceptor jsInterceptor) {
        this.jsInterceptor = jsInterceptor;
    }

    /** 前后台切换及返回键回调 */
    public Callback foregroundCallback;
    /**
     * backgroundCallback, foregroundCallback and backPressedCallback are stored by
     * navigator.onBackground, onForeground and onBackPressed. Each registration overwrites the
     * previous one, and within this class they are only stored, never invoked.
     */
    public Callback backgroundCallback;
    public Callback backPressedCallback;
    /**
     * Starts true and, within this class, is changed only by navigator.enableBack.
     */
    public boolean backEnabled = true;
    /**
     * busType and busParam come from the busstype and bussparam fields of the latest
     * audio.startRecord call, and uploadAudio sends them as upload headers. An upload that
     * finishes after a later start uses the later values.
     */
    public String busType;
    public String busParam;
    /**
     * Package-private hook for video.cast. When it is null, the handler still returns true and the
     * page gets no reply.
     */
    VideoCast videoCast;
    /**
     * When set, uploadRecordedVoice passes the page callback, the recorder, the uploaded content
     * JSON, the start time and the completion time to it and then returns. The local file delete
     * and the default reply are skipped.
     */
    private Function5<Callback, VoiceRecord, String, Long, Long, Void> audioUploadHandler;

    // 分享回调
    private SocialCallback socialCallback;
    // 是否调用过分享
    public boolean shareTriggered = false;
    /** 依赖播放器，用于播放多重音效 **/
    public HashMap<String, DependentVoicePlayer> dependentPlayers = new HashMap<String, DependentVoicePlayer>();
    /** 推送监听回调 */
    public SparseArray<Callback> pushCallbacks = new SparseArray<Callback>();
    /**
     * When it is non-null, every audio handler and the pauseAllAudio, resumeAllAudio and
     * stopAllAudio helpers delegate to it, and the built-in VoicePlayer and dependentPlayers path
     * is skipped.
     */
    private IAudioPlayerManager audioPlayerManager;
    /**
     * perusal.report forwards its fields here. When it is absent the call is still reported as
     * handled and nothing answers the page.
     */
    private PerusalCallback perusalCallback;

    /**
     * The payment handlers read pay when a page calls them, not at registration, so setting it
     * after init still takes effect.
     */
    public void setPay(Pay pay) {
        this.pay = pay;
    }

    public interface SocialUiCallback {
        void setupNavigationBar(boolean config);
    }

    /**
     * social.share uses both methods and dereferences socialCallback without a check, so it must
     * be set before pages can share.
     */
    public interface SocialCallback {
        void setupNavigationBar(boolean config);

        /**
         * config is the whole request Param of social.share, and listener turns the share outcome
         * into the page reply.
         */
        void shareWithConfig(Param config, OnShareReturnListener listener, SocialConfig.SocialType socialType);
    }

    public void setSocialCallback(SocialCallback cb) {
        socialCallback = cb;
    }

    /**
     * social.share's listener turns onShareReturn into the reply: success sends the channel value,
     * and failure sends social error code 1. onShareClick is ignored there.
     */
    public interface OnShareReturnListener {
        void onShareReturn(boolean success, SocialConfig.SocialType socialType);

        void onShareClick(SocialConfig.SocialType socialType);
    }

    /**
     * core.device answers with core error -1 while no provider is set.
     */
    public void setDeviceProvider(IGetDevice deviceProvider) {
        this.deviceProvider = deviceProvider;
    }

    /**
     * Same as setDeviceProvider.
     */
    public void setDeviceInfo(IGetDevice deviceProvider) {
        setDeviceProvider(deviceProvider);
    }

    private IGetDevice deviceProvider;

    /**
     * Target of achievement.check. The handler answers success whether or not it is set.
     */
    private AchieveCallback achieveCallback;

    public interface AchieveCallback {
        void checkAchievement(int locationID);
    }

    public interface PerusalCallback {
        /**
         * perusal.report maps the page fields as follows: nodeid to domainId, context to context,
         * delaysec (default 1) to second, subjectSum (default 0) to subjectTotalNum, totalTime to
         * processString, and answerid (default 0) to evaluationId.
         */
        void reportPerusal(String context, long domainId, int second, int subjectTotalNum, String processString, long evaluationId);
    }

    public interface WebHttpInterceptor {
        /**
         *
         * @param url 当前请求的url
         */
        void onRequest(String url);
    }

    public interface WebViewErrorListener {
        /**
         *
         * @param errorDescription 错误描述
         */
        void onWebViewError(String errorDescription);
    }

    WebViewErrorListener webViewErrorListener;

    public interface OnWebPageLoadListener {
        void onProgressChanged(int progress);

        void onReceivedTitle(String title);
    }

    public interface WebJSInterceptor {
        /**
         * module and method are the raw strings of the call. param is the same Param object the
         * handler receives next, so changes made here reach the handler.
         */
        void onCall(String module, String method, Param param);
    }

    /**
     * jsbridge协议支持的调用结果回调接口
     * 
     * 使用场景：
     * - Web页面通过JavaScript调用原生方法时，原生执行完成后需要将结果回调给Web页面
     * - 提供成功和失败两种回调方式
     */
    public interface Callback {
        /**
         * 成功回调
         * 
         * @param data 返回给Web页面的数据参数
         */
        void onSuccess2(Param data);

        /**
         * 错误回调
         * 
         * @param error 错误信息
         */
        void onError(@Nullable Error error);
    }

    /**
     * 设备类型缓存
     */
    private static int cachedDeviceType = -1;
    /**
     * 设备ID缓存
     */
    private static String cachedDeviceId;

    /**
     * 返回给 Web 页面的错误信息
     */
    public static class Error {
        /** 错误码 */
        private final int code;
        /** 错误信息 */
        private final String msg;
        /** 错误领域 */
        private final String domain;
        /* 附加错误信息，以 key value 方式写入错误数据 */
        private Map<String, ?> extra;

        /**
         * Extra entries are copied to the top level of toJson's output after domain, code, msg and
         * detail. An extra key with one of those names therefore replaces the standard value.
         * http.post failures use this for their timing fields.
         */
        public void setExtra(Map<String, ?> extra) {
            this.extra = extra;
        }

        /**
         * 不支持模块
         */
        static Error notSupported() {
            // The Error that every unknown or unsupported call receives through
            // CallbackImpl.reportUnsupported: domain core, code 1.
            return new Error("core", "not support", 1);
        }

        /**
         * Errors built with this constructor start with an empty detail object, so
         * reportUnsupported can add to it.
         */
        public Error(String domain, String msg, int code) {
            this(domain, msg, new JSONObject(), code);
        }

        /**
         * Builds {domain, code, msg, detail, ...extra} for sendErrorResponse. A JSONException,
         * which org.json raises for example when a value is a NaN or infinite double, is rethrown
         * unchecked.
         */
        JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("domain", domain);
                obj.put("code", code);
                obj.put("msg", msg);
                // A null detail, possible through the five-argument constructor, removes the key
                // instead of writing null, because org.json's put drops null values.
                obj.put("detail", detail);
                if (extra != null) {
                    for (Map.Entry<String, ?> entry : extra.entrySet()) {
                        obj.put(entry.getKey(), entry.getValue());
                    }
                }
                if(extra!=null){
                    for(Map.Entry<String,?> entry:extra.entrySet()){
                        obj.put(entry.getKey(),entry.getValue());
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return obj;
        }

        /**
         * Not final, so reportUnsupported can supply a detail object when one is missing.
         */
        private JSONObject detail;

        public Error(String domain, String msg, JSONObject detail, int code) {
            this.domain = domain;
            this.msg = msg;
            this.code = code;
            this.detail = detail;
        }

        /**
         * Used by http.post failures to carry request timing at the top level of the error JSON.
         */
        public Error(String domain, String msg, JSONObject detail ,Map<String,?> extra ,int code) {
            this.domain = domain;
            this.msg = msg;
            this.code = code;
            this.detail = detail;
            this.extra = extra;
        }
    }

    /**
     * Web桥接回调接口的基础实现类
     * 
     * 功能说明：
     * - 实现Callback接口，提供基础的成功和错误回调机制
     * - 支持自定义的成功和错误处理函数
     * - 自动将回调结果通过Bridge发送给Web页面
     * - 提供不支持调用的上报功能
     * 
     * 使用场景：
     * - 作为Handler方法参数时的回调对象实现
     * - 异步操作完成后通知Web页面结果
     */
    public static class CallbackImpl implements Callback {
        // 成功回调处理函数，用于处理成功结果
        private Function1<Param, Void> successHandler;
        // 错误回调处理函数，用于处理错误信息
        private Function1<Error, Void> errorHandler;
        /**
         * The bridge writes the reply into the WebView, and the Call supplies the callId and
         * module the reply uses.
         */
        private final WebBridge bridge;
        private final Call call;

        /**
         * Built through BaseCallBackFactory in JavascriptInterfaceImpl.call. Either handler
         * function may be null.
         */
        CallbackImpl(WebBridge bridge, Call call, Function1<Param, Void> successHandler, Function1<Error, Void> errorHandler) {
            this.bridge = bridge;
            this.call = call;
            this.successHandler = successHandler;
            this.errorHandler = errorHandler;
        }

        /**
         * Each invocation sends one response with the same callId, so a handler may call it
         * several times, as batch download progress does.
         */
        @Override
        public void onSuccess2(Param data) {

            // 调用成功回调函数，传递回调参数
            if (successHandler != null) {
                // With a success handler present, the reply carries a fresh Param that copies the
                // incoming map, so null data becomes an empty object. onSuccess2(null) then sends
                // {callId, data:{}}. Without a handler, null data produces a reply with no data
                // key.
                Map<String, Object> params = new HashMap<>();
                if (data!=null && data.getParams()!=null) {
                    params.putAll(data.getParams());
                }
                data = new Param(params);
                successHandler.invoke(data);
            }
            bridge.sendResponse(call.callId, data);
            LogEx.log("success");
        }

        @Override
        public void onError(@Nullable Error error) {

            // 调用错误回调函数，传递错误信息
            if (errorHandler != null) {
                // A null error is replaced, by one built from the call's module with an empty
                // message and code -1, only when an error handler is present. Without a handler, a
                // null error reaches sendErrorResponse and is sent as an empty object.
                if (error == null) { // 如果没有提供错误信息，使用默认错误信息
                    error = new Error(call.getModule(), "", -1);
                }
                errorHandler.invoke(error);
            }
            bridge.sendErrorResponse(call.callId, error);

            if (error != null) {
                LogEx.log("failure error " + error.msg +"  "+ error.detail);
            }
        }

        /**
         * 上报不支持的调用
         * @param errorMsg 错误详情
         */
        public void reportUnsupported(String errorMsg) {
            // For an unknown key foo.bar, the page receives domain core, code 1, msg "not support"
            // and detail {"detail": "handler not found for key : foo.bar"}.
            try {
                Error e = Error.notSupported();
                // Error.notSupported goes through the three-argument constructor, which always
                // supplies a detail object; this check covers any other path.
                if (e.detail == null) {
                    e.detail = new JSONObject();
                }
                e.detail.put("detail", errorMsg);
                onError(e);
                LogEx.log("unsupport "+e.msg +"  "+ e.detail);
            } catch (Throwable ex) {
                // Any failure while reporting is only logged here, including one thrown by the
                // error handler or while sending, so it never escapes into
                // JavascriptInterfaceImpl.call.
                TKLog.monitorPair("unsupport_error", "msg : " + errorMsg + ", detail : " + ex.getLocalizedMessage());
                LogEx.log("unsupport msg : " + errorMsg + ", detail : " + ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Web桥接方法调用请求封装类
     * 
     * 功能说明：
     * - 封装来自JavaScript的方法调用请求
     * - 包含调用ID、模块名、方法名和参数信息
     * - 提供JSON解析功能，将原始JSON数据转换为Call对象
     * 
     * 使用场景：
     * - JavaScript调用原生方法时，数据以此格式传递
     * - Bridge接收到JS调用后，解析为Call对象进行处理
     */
    public static class Call {
        // 调用的唯一标识符，用于匹配请求和响应
        private String callId;
        // 目标模块名，用于定位具体的功能模块（如core、audio、navigator等）
        private String module;
        // 目标方法名，模块内的具体方法（如info、showDebugPanel等）
        private String method;
        // 调用参数，包含Web页面传递的数据
        private Param param;

        /**
         * 从JSON对象解析Call请求
         * 
         * 解析规则：
         * - 从JSON中提取callId、module、method字段
         * - 将param字段解析为Param对象
         * 
         * @param json JavaScript传递的JSON数据
         * @return 解析后的Call对象
         * @throws JSONException JSON解析失败时抛出
         */
        public static Call parse(JSONObject json) throws JSONException {
            // All four keys are required. A missing callId, module or method, or a param that is
            // not a JSON object, throws JSONException, and call() answers that with a core error
            // when a callId was present.
            Call call = new Call();
            // org.json's getString also accepts a number, so callId 7 becomes "7" and is echoed as
            // a string in the reply.
            call.callId = json.getString("callId");
            call.module = json.getString("module");
            call.method = json.getString("method");
            call.param = Param.fromJson(json.getJSONObject("param"));
            return call;
        }

        /**
         * 获取方法名
         * 
         * @return 方法名
         */
        public String getMethod() {
            return method;
        }

        /**
         * 获取模块名
         * 
         * @return 模块名
         */
        public String getModule() {
            return module;
        }

        /**
         * 获取调用参数
         * 
         * @return 调用参数
         */
        public Param getParam() {
            return param;
        }
    }

    /**
     * 音频播放状态改变监听接口
     */
    public interface OnStatusChangedListener {
        /**
         * 播放状态改变回调
         * 
         * @param newStatus 新的播放状态
         */
        void onStatusChanged(VoicePlayerStatus newStatus);
    }

    /**
     * WebView 为空或已销毁时返回 true
     */
    private static boolean isViewDestroyed(RendavelWebView view) {
        // hasDestroy is checked so that scripts are never run on a WebView that has already been
        // torn down.
        if (view == null) {
            return true;
        }
        return view.hasDestroy();
    }

    /**
     * 在WebView中执行JavaScript
     * 
     * @param view 目标WebView
     * @param js JavaScript代码
     */
    public static void evaluateScript(final RendavelWebView view, final String js) {
        // On the main thread the script runs at once. From any other thread the work is posted to
        // the view, because WebView methods must be called on the UI thread.
        if (isViewDestroyed(view)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) { // UI线程中
            // evaluateJavascript exists from API 19. Below that level, and when evaluateJavascript
            // throws IllegalStateException, the script goes through loadUrl with a javascript:
            // URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    view.evaluateJavascript(js, null);
                } catch (IllegalStateException e) {
                    String urlStr = "javascript:" + js;
                    view.loadUrl(urlStr);
                    SensorsDataAutoTrackHelper.loadUrl(view, urlStr);
                }
            } else {
                String urlStr = "javascript:" + js;
                view.loadUrl(urlStr);
                SensorsDataAutoTrackHelper.loadUrl(view, urlStr);
            }
        } else {
            // The posted runnable checks for destruction again, because the view can be destroyed
            // between posting and running.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewDestroyed(view)) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        try {
                            view.evaluateJavascript(js, null);
                        } catch (IllegalStateException e) {
                            String urlStr = "" + js;
                            view.loadUrl(urlStr);
                            SensorsDataAutoTrackHelper.loadUrl(view, urlStr);
                        }
                    } else {
                        String urlStr = "" + js;
                        view.loadUrl(urlStr);
                        SensorsDataAutoTrackHelper.loadUrl(view, urlStr);
                    }
                }
            });
        }
    }

    public static boolean isLocalFileUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("file:///");
    }

    public static boolean isFileUrl(String url) {
        return isLocalFileUrl(url);
    }

    /*-----------------------------模块初始化开始----------------------------------------------------*/

    public void registerHandler(String module, String method, Handler handler) {
        // Keys join module and method with a dot. Registering the same pair again replaces the
        // earlier handler, so when two register methods share a key, the later call wins.
        // core.info reports these keys back to the page.
        handlers.put(module + "." + method, handler);
    }

    /**
     * Shared by init and initLite. The http handlers it adds have no WebHttpInterceptor.
     */
    private void registerCommonHandlers() {
        registerSocialHandlers();
        registerDefaultHttpHandlers();
        registerAnalyticsHandlers();
        registerPushHandlers();
        registerEnvHandlers();
        registerWeixinHandlers();
        registerSaveHandlers();
        registerTrackHandlers();
        registerMediaHandlers();
        registerVideoHandlers();
    }

    private void registerAnalyticsHandlers() {
        registerHandler("analyze", "event", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                String eventId = request.getString("event");
                String tag = request.getString("tag");
                Object param = request.get("params");

                try {
                    // Only a Map params value goes through the parameterized event call. Any other
                    // value, or no value, sends the plain event.
                    if (param != null && param instanceof Map) {
                        UMAnalyticsHelper.onEventWithParams(com.obvalia.utils.ContextUtil.getContext(), eventId, tag, (Map) param);
                    } else {
                        UMAnalyticsHelper.onEvent(com.obvalia.utils.ContextUtil.getContext(), eventId, tag);
                    }
                } catch (Exception e) {
                    // Analytics failures are only logged, so the page still gets a success reply.
                    LogEx.log(e.getMessage());
                }

                callback.onSuccess2(null);
                return true;
            }
        });
    }

    private void registerTrackHandlers() {
        registerHandler("userTrack", "batchLog", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // Expects data to be an array of objects, each with an integer logtype and a
                // string content. When there is no array, the call answers success once and logs
                // nothing.
                JSONArray jaLog = request.toJson().optJSONArray("data");
                if (jaLog == null) {
                    callback.onSuccess2(null);
                    return true;
                } else {
                    for (int i = 0; i < jaLog.length(); i++) {
                        try {
                            // Each element is re-parsed from its string form. An element that is
                            // not a JSON object throws, and the loop ends with a userTrack error.
                            JSONObject jsonObject = new JSONObject(jaLog.get(i).toString());
                            int type = jsonObject.optInt("logtype");
                            String content = jsonObject.optString("content");

                            UMAnalyticsHelper.reportLog(type, content);
                            callback.onSuccess2(null);
                        } catch (Exception e) {
                            callback.onError(new Error("userTrack", "batchLog", 1));
                            return false;
                        }
                    }

                }
                return true;
            }
        });

        registerHandler("userTrack", "baseInfo", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // The fields are written into the request Param itself, and that Param is echoed
                // back. Keys the page sent therefore come back too, and keys with the same names
                // are overwritten.
                request.put("identifier", LogBuriedSchema.getInstance().getIdentifier());
                request.put("app", LogBuriedSchema.getInstance().getApp());
                request.put("device", LogBuriedSchema.getInstance().getDevice());
                request.put("network", LogBuriedSchema.getInstance().getNetwork());
                request.put("location", LogBuriedSchema.getInstance().getLocation());
                request.put("session", LogBuriedSchema.getInstance().getSession());

                callback.onSuccess2(request);
                return true;
            }
        });
    }

    private void registerSaveHandlers() {
        registerHandler("save", "saveImage", new Handler() {
            @Override
            public boolean handle(final Param request, final Callback callback) {
                // Without a live view, the handler returns false, which makes call() answer as
                // unsupported.
                RendavelWebView view = viewRef.get();
                if (view != null) {
                    Context context = view.getContext();
                    PermissionHelper.getInstance().requestStoragePermission(ContextUtil.getActivity(context), new PermissionHelper.OnSingleRequestPermisson() {
                        @Override
                        public void permissionRequestResult(boolean success) {
                            if (success) {
                                // The directory string and the millisecond timestamp are joined
                                // directly, so the file lands inside the directory only if
                                // getImageSaveDir ends with a separator.
                                final File file = new File(PathManager.getInstance().getImageSaveDir() + System.currentTimeMillis() + ".jpg");
                                final Param data = new Param();
                                final String url = request.getString("url");
                                // startsWith("http") already covers https URLs. Only these and
                                // data:image URLs lead to a save.
                                if (url.startsWith("http") || url.startsWith("https")) {

                                    AppInstanceHelper.getInstance().getImageLoader()
                                            .loadImage(url, new ImageLoader.OnLoadComplete() {
                                                @Override
                                                public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                                                    if (!success || bitmap == null) {
                                                        return;
                                                    }

                                                    // After a successful save, the reply carries the
                                                    // absolute path. If the view still exists, the file
                                                    // is then handed to SingleMediaScanner and a toast
                                                    // shows the path.
                                                    if (FileEx.saveBitmapAsJpeg(bitmap, file)) {
                                                        data.put("path", file.getAbsolutePath());
                                                        callback.onSuccess2(data);
                                                        RendavelWebView webView = viewRef.get();
                                                        if (null != webView) {
                                                            Context context = webView.getContext();
                                                            new SingleMediaScanner(ContextUtil.getActivity(context), file);
                                                            ToastUtil.showToast(
                                                                    context.getString(R.string.save_to, file.getAbsolutePath()));
                                                        }
                                                    } else {
                                                        Error error = new Error("save", "", -1);
                                                        callback.onError(error);
                                                    }
                                                }
                                            });
                                } else if (url.startsWith("data:image")) {
                                    // Inline data URLs are decoded by decodeImage and saved
                                    // without the scanner and toast used for downloaded images.
                                    Bitmap bitmap = decodeImage(url);
                                    if (FileEx.saveBitmapAsJpeg(bitmap, file)) {
                                        data.put("path", file.getAbsolutePath());
                                        callback.onSuccess2(data);
                                    } else {
                                        Error error = new Error("save", "", -1);
                                        callback.onError(error);
                                    }
                                }
                            } else {
                                Error error = new Error("save", "无法申请用户权限", -1);
                                callback.onError(error);
                                ToastUtil.showToastRes(R.string.permission_storage_deny_for_save);
                            }
                        }
                    });
                }
                return view != null;
            }
        });
    }

    private Bitmap decodeImage(String urlStr) {
        // Only the jpeg, png and jpg base64 prefixes are stripped, so "data:image/png;base64,AAAA"
        // becomes "AAAA". replaceAll removes every occurrence of the prefix, and the regex treats
        // it literally because it contains no metacharacters.
        if (urlStr.startsWith("data:image/jpeg;base64,")) {
            urlStr = urlStr.replaceAll("data:image/jpeg;base64,", "");
        } else if (urlStr.startsWith("data:image/png;base64,")) {
            urlStr = urlStr.replaceAll("data:image/png;base64,", "");
        } else if (urlStr.startsWith("data:image/jpg;base64,")) {
            urlStr = urlStr.replaceAll("data:image/jpg;base64,", "");
        }
        byte[] bitmapArray = Base64.decode(urlStr, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image, and that null
        // goes on to FileEx.saveBitmapAsJpeg.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    private void registerWeixinHandlers() {
        registerHandler("weixin", "bind", new Handler() {
            @Override
            public boolean handle(Param request, final Callback callback) {
                // A bind failure sends weixin error code 3 with the failure response as the
                // message. An authorization failure sends code 2, and success sends an empty
                // reply.
                BaseWXBindOperator.instance.bindWx(new BaseWXBindOperator.WXBindListner() {
                    @Override
                    public void onBindFail(String errorResponse) {
                        Error error = new Error("weixin", errorResponse, 3);
                        callback.onError(error);
                    }

                    @Override
                    public void onBindSuccess() {
                        callback.onSuccess2(null);
                    }

                    @Override
                    public void onAuthFail() {
                        callback.onError(new Error("weixin", "auth fail", 2));
                    }
                });
                return true;
            }
        });

        registerHandler("weixin", "openScanQRCode", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                openWeixinScanner();
                return false;
            }
        });
    }

    private void registerSocialHandlers() {
        registerHandler("social", "share", new Handler() {
            @Override
            public boolean handle(final Param request, final Callback callback) {
                // Set on every share call, so the setupNavigationBar call below always receives
                // true.
                shareTriggered = true;
                boolean prompt = request.getBoolean("prompt");
                if (prompt) {
                    OnShareReturnListener listener = new OnShareReturnListener() {
                        @Override
                        public void onShareReturn(boolean success, SocialConfig.SocialType socialType) {
                            if (success) {
                                Param dataParam = new Param();
                                dataParam.put("channel", socialType.getValue());
                                callback.onSuccess2(dataParam);
                            } else {
                                Error error = new Error("social", "share failure", 1);
                                callback.onError(error);
                            }
                        }

                        @Override
                        public void onShareClick(SocialConfig.SocialType socialType) {
                        }
                    };

                    // channel defaults to kAll's numeric value when it is absent, and the number
                    // is mapped back to a type through SocialType.fromValue.
                    SocialConfig.SocialType socialType =
                            SocialConfig.SocialType.fromValue(request.getInt("channel", SocialConfig.SocialType.kAll.getValue()));
                    // The reply comes later from the listener and carries the channel the share
                    // actually went to.
                    socialCallback.shareWithConfig(request, listener, socialType);
                } else {
                    socialCallback.setupNavigationBar(shareTriggered);
                    callback.onSuccess2(null);
                }
                return true;
            }
        });
    }

    private void registerPushHandlers() {
        registerHandler("push", "listen", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                int type = request.getInt("");
                // Stored in pushCallbacks by type, with no immediate reply. A later listen for the
                // same type replaces the earlier callback.
                pushCallbacks.put(type, callback);
                return true;
            }
        });
    }

    private void registerMediaHandlers() {
        registerHandler("downloadMedia", "saveMedia", new Handler() {
            @Override
            public boolean handle(final Param request, final Callback callback) {
                if (request != null) {
                    String url = request.getString("url");
                    // The file is named after the URL path through buildFileName, so two URLs that
                    // differ only in their query share one file, and the second one is answered as
                    // already saved.
                    final String savePath = getSavePath(buildFileName(url));
                    // A match answers success at once, without downloading.
                    if (isMediaSaved(savePath)) {
                        callback.onSuccess2(null);
                        return true;
                    }
                    final String picPage = url;
                    RendavelWebView view = viewRef.get();
                    // Without a view, the call is reported as handled but gets no reply.
                    if (null == view) {
                        return true;
                    }

                    // Permission is requested only when it is missing. Either way, downloadMedia
                    // does the work and answers the page.
                    if (!PermissionHelper.getInstance().hasStoragePermission(view.getContext())) {
                        PermissionHelper.getInstance().requestStoragePermission(ContextUtil.getActivity(view.getContext()), new PermissionHelper.OnSingleRequestPermisson() {
                            @Override
                            public void permissionRequestResult(boolean isSuccess) {
                                if (isSuccess) {
                                    downloadMedia(picPage, savePath, callback);
                                } else {
                                    callback.onError(new Error("downloadMedia", "没有读写权限，保存材失败！", 1));
                                }
                            }
                        });
                    } else {
                        downloadMedia(picPage, savePath, callback);
                    }

                }
                return true;
            }
        });

    }

    private void registerVideoHandlers() {
        registerHandler("video", "cast", new Handler() {

            @Override
            public boolean handle(Param request, Callback callback) {
                try {
                    // url, title, closeCurrentPageWhenExit and bizEventName are copied with
                    // org.json's put, which drops null values. Missing fields are therefore absent
                    // from the JSON passed to VideoCast.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", request.get("url"));
                    jsonObject.put("title", request.get("title"));
                    jsonObject.put("closeCurrentPageWhenExit", request.get("closeCurrentPageWhenExit"));
                    jsonObject.put("bizEventName", request.get("bizEventName"));
                    // bizParams is read from the JSON form so that nested objects stay JSON. When
                    // it is missing, get throws JSONException, which is caught below, and the call
                    // gets no reply.
                    jsonObject.put("bizParams", request.toJson().get("bizParams"));

                    if (videoCast != null) {
                        videoCast.cast(jsonObject.toString(), callback);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LogEx.log(" exception ex: " + ex.getMessage().toString());
                }
                return true;
            }
        });
    }

    private void registerDefaultAudioHandlers(int denyMessageResId) {
        // Passes -1 as the maximum duration. initLite registers audio this way.
        registerAudioHandlers(-1, denyMessageResId);
    }

    private void registerAudioHandlers(int maxRecordDuration, final int denyMessageResId) {
        registerHandler("audio", "registerRecordTimeout", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // Only stores the callback. It is answered later, when a recording started by
                // startRecord finishes and its upload completes.
                recordTimeoutCallback = callback;
                return true;
            }
        });
        registerHandler("audio", "startRecord", new Handler() {
            @Override
            public boolean handle(Param request, final Callback callback) {
                // Saved for the upload headers. uploadAudio substitutes a default busstype when
                // busType is empty and sends bussparam only when it is non-empty.
                busType = request.getString("busstype");
                busParam = request.getString("bussparam");
                // When the permission is missing and an Activity is available, the rest of the
                // start runs inside the permission result and the handler returns early. Without
                // an Activity, execution falls through to the direct path below.
                if (!PermissionHelper.getInstance().hasRecordAudioPermission(com.obvalia.utils.ContextUtil.getContext())) {
                    final Activity activity = getActivity(navigationCallback);
                    if (activity != null) {
                        PermissionHelper.getInstance().requestRecordAudioPermission(activity, new PermissionHelper.OnSingleRequestPermisson() {
                            @Override
                            public void permissionRequestResult(boolean success) {
                                if (success) {
                                    // A non-null getStartError result goes to the page as an audio
                                    // error with the recorder's message and code.
                                    VoiceRecordError err = voiceRecord.getStartError();
                                    if (err != null) {
                                        callback.onError(new Error("audio", err.getMessage(), err.getCode()));
                                        return;
                                    }

                                    // Each start adds another status listener. On kRecordSucc, it
                                    // uploads to whatever recordTimeoutCallback holds at that
                                    // moment.
                                    voiceRecord.addStatusListener(new OnStatusChangeListener() {
                                        @Override
                                        public void onStatusChanged(Status rs) {
                                            if (rs == Status.kRecordSucc) {
                                                uploadRecordedVoice(recordTimeoutCallback);
                                            }
                                        }
                                    });
                                    callback.onSuccess2(new Param());
                                } else {
                                    // A refusal answers audio code 5 with the text from
                                    // denyMessageResId.
                                    Error error = new Error("audio", activity.getString(denyMessageResId), 5);
                                    callback.onError(error);
                                }
                            }
                        });
                        return true;
                    }
                }

                VoiceRecordError err = voiceRecord.getStartError();
                if (err != null) {
                    callback.onError(new Error("audio", err.getMessage(), err.getCode()));
                    return true;
                }

                voiceRecord.addStatusListener(new OnStatusChangeListener() {
                    @Override
                    public void onStatusChanged(Status status) {
                        if (status == Status.kRecordSucc) {
                            uploadRecordedVoice(recordTimeoutCallback);
                        }
                    }
                });

                callback.onSuccess2(new Param());
                return true;
            }
        });
        registerHandler("audio", "stopRecord", new Handler() {
            @Override
            public boolean handle(Param request, final Callback callback) {
                // The listener is added before stopRecording, so a kRecordSucc reported during the
                // stop still triggers the upload. On success, the upload result answers the page,
                // not this handler.
                voiceRecord.addStatusListener(new OnStatusChangeListener() {
                    @Override
                    public void onStatusChanged(Status status) {
                        if (status == Status.kRecordSucc) {
                            uploadRecordedVoice(callback);
                        }
                    }
                });
                // Only a returned error is reported immediately. A null result leaves the reply to
                // the upload.
                VoiceRecordError err = voiceRecord.stopRecording();
                if (err != null) {
                    callback.onError(new Error("audio", err.getMessage(), err.getCode()));
                }
                return true;
            }
        });
        registerHandler("audio", "cancelRecord", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                voiceRecord.cancel();
                callback.onSuccess2(null);
                return true;
            }
        });
        registerHandler("audio", "checkPermission", new Handler() {
            @Override
            public boolean handle(Param request, final Callback callback) {
                // Without an Activity, the call is answered as unsupported.
                final Activity activity = getActivity(navigationCallback);
                if (activity == null) {
                    return false;
                }
                // prompt decides whether a missing permission is requested or reported at once as
                // audio error 5.
                boolean prompt = request.getBoolean("prompt");
                if (PermissionHelper.getInstance().hasRecordAudioPermission(activity)) {
                    callback.onSuccess2(null);
                } else if (prompt) {
                    PermissionHelper.getInstance().requestRecordAudioPermission(activity, new PermissionHelper.OnSingleRequestPermisson() {
                        @Override
                        public void permissionRequestResult(boolean success) {
                            if (success) {
                                callback.onSuccess2(null);
                            } else {
                                Error error = new Error("audio", activity.getString(denyMessageResId), 5);
                                callback.onError(error);
                            }
                        }
                    });
                } else {
                    callback.onError(new Error("audio", activity.getString(denyMessageResId), 5));
                }
                return true;
            }
        });

        registerHandler("audio", "start", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // A configured IAudioPlayerManager takes over playback completely. The lines below
                // run only without one.
                if (audioPlayerManager != null) {
                    audioPlayerManager.start(request, callback);
                    return true;
                }
                String url = request.getString("url", "");
                // Replaces any earlier playback callback, so once a page starts a new track it
                // stops hearing about the old one. AudioPlayCallback clears the field when the
                // track ends.
                audioPlayCallback = new AudioPlayCallback(callback);
                VoicePlayer.getInstance().setListener(url, new OnStatusChangedListener() {
                    @Override
                    public void onStatusChanged(VoicePlayerStatus status) {
                        // Reads the field when the status arrives rather than capturing it, so
                        // events go to the callback of the newest start call.
                        AudioPlayCallback playCallback = audioPlayCallback;
                        if (playCallback != null) {
                            playCallback.onPlayStatusChanged(status);
                        }
                    }
                });
                // When no Activity is found, the listener is already set and the call is then
                // answered as unsupported.
                Activity a = getActivity(navigationCallback);
                if (a == null) {
                    return false;
                }
                VoicePlayer.getInstance().play(a, url);
                // Loop mode is applied after play starts and defaults to off.
                boolean loop = request.getBoolean("loop", false);
                VoicePlayer.getInstance().setLoop(loop);
                return true;
            }
        });

        registerHandler("audio", "pause", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.pause(request, callback);
                    return true;
                }
                String url = request.getString("url", "");
                // playId falls back to url, and an empty playId is replaced by url, so the
                // dependent player is looked up under the same key startv2 used.
                String playId = request.getString("playId", url);
                if (TextUtils.isEmpty(playId)) {
                    playId = url;
                }

                // The main player is paused only when it is playing the same url. The dependent
                // player under playId is paused independently, and no reply is sent.
                if (!TextUtils.isEmpty(url) && url.equals(VoicePlayer.getInstance().getUrl())
                        && VoicePlayer.getInstance().getStatus() == VoicePlayerStatus.kPlaying) {
                    VoicePlayer.getInstance().pause();
                }
                DependentVoicePlayer dependent = dependentPlayers.get(playId);
                if (dependent != null && dependent.getStatus() == VoicePlayerStatus.kPlaying) {
                    dependent.pause();
                }
                return true;
            }
        });
        registerHandler("audio", "resume", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.resume(request, callback);
                    return true;
                }
                String url = request.getString("url", "");
                String playId = request.getString("playId", url);
                if (TextUtils.isEmpty(playId)) {
                    playId = url;
                }

                // Mirrors pause: each player resumes only from kPause, and no reply is sent.
                if (!TextUtils.isEmpty(url) && url.equals(VoicePlayer.getInstance().getUrl())
                        && VoicePlayer.getInstance().getStatus() == VoicePlayerStatus.kPause) {
                    VoicePlayer.getInstance().resume();
                }
                DependentVoicePlayer dependent = dependentPlayers.get(playId);
                if (dependent != null && dependent.getStatus() == VoicePlayerStatus.kPause) {
                    dependent.resume();
                }
                return true;
            }
        });
        registerHandler("audio", "stop", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop(request, callback);
                    return true;
                }
                // Stops only the main VoicePlayer. Dependent players keep playing.
                VoicePlayer.getInstance().stop();
                return true;
            }
        });
        registerHandler("audio", "startv2", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.startV2(request, callback);
                    return true;
                }
                String url = request.getString("url", "");
                // loopCount defaults to 0 and is passed to DependentVoicePlayer.play unchanged.
                int loopCount = request.getInt("loopCount", 0);
                String playId = request.getString("playId", url);
                playDependentAudio(url, playId, loopCount, callback);
                return true;
            }
        });

        // Behaves exactly like audio.startv2 under a second name.
        registerHandler("localAudio", "playEffect", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.startV2(request, callback);
                    return true;
                }
                String url = request.getString("url", "");
                int loopCount = request.getInt("loopCount", 0);
                String playId = request.getString("playId", url);
                playDependentAudio(url, playId, loopCount, callback);
                return true;
            }
        });

        registerHandler("audio", "stopv2", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.stopV2(request, callback);
                    return true;
                }
                String url = request.getString("url", "");
                request.getInt("loopCount", 0);
                String playId = request.getString("playId", url);
                // The map key is playId when it is non-empty, otherwise url, matching how
                // playDependentAudio stored it. An unknown key returns handled with no reply.
                if (!TextUtils.isEmpty(playId)) {
                    url = playId;
                }
                DependentVoicePlayer dependent = dependentPlayers.get(url);
                if (dependent == null) {
                    return true;
                }

                // The player is stopped and removed here. Nothing answers the stopv2 call itself.
                dependent.stop();
                dependentPlayers.remove(url);
                return true;
            }
        });
        registerHandler("audio", "stopAll", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.handleStopAll(request, callback);
                    return true;
                }
                // Stops the main player and every dependent player, then empties the map.
                stopAllAudio();
                return true;
            }
        });
        registerHandler("audio", "appMuted", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                Param result = new Param();
                int volume = PlaySoundUtil.getVolume(getActivity(navigationCallback));
                // muted is 1 when the volume is zero or below and 2 otherwise. For example, volume
                // 0 gives muted 1 and realVolume 0, and volume 7 gives muted 2 and realVolume 7.
                result.put("muted", volume <= 0 ? 1 : 2);
                result.put("realVolume", volume);
                callback.onSuccess2(result);
                return true;
            }
        });
        registerHandler("audio", "appMuted2", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                Param result = new Param();
                final Activity activity = getActivity(navigationCallback);
                int volume = PlaySoundUtil.getVolume(activity);
                result.put("muted", volume <= 0 ? 1 : 2);
                // Uses the same muted rule as appMuted, but realVolume comes from
                // PlaySoundUtil.getRealVolume instead of repeating the volume used for muted.
                result.put("realVolume", PlaySoundUtil.getRealVolume(activity));
                callback.onSuccess2(result);
                return true;
            }
        });
    }

    private void registerSchemeHandlers() {
        registerHandler("scheme", "open", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                String url = request.getString("url");
                // Builds an implicit VIEW intent in the default category for the URL the page
                // supplies.
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));// url为你要链接的地址
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Activity a = UiUtil.getActivity(viewRef.get());
                if (a == null) {
                    return false;
                }
                // The intent is started only if resolveActivityInfo finds a handler. Otherwise the
                // page gets scheme error code 2.
                if (intent.resolveActivityInfo(a.getPackageManager(), 131072) != null) {
                    a.startActivity(intent);
                    callback.onSuccess2(new Param());
                } else {
                    Error error = new Error("scheme", "", 2);
                    callback.onError(error);
                    return false;
                }
                return true;
            }
        });
    }

    private void registerDownloadHandlers() {
        registerHandler("download", "downloadResource", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (request != null) {
                    String url = request.getString("url");
                    request.getInt("type");
                    // A count of 1 makes downloadResource answer with a single result and no
                    // progress messages.
                    downloadResource(url, callback, 1, null, null);
                }

                return true;
            }
        });

        registerHandler("download", "downloadResources", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (request != null) {
                    // Expects urls to be an array of objects with a url field. A missing array is
                    // answered with download error 1.
                    JSONArray jaUrls = request.toJson().optJSONArray("urls");
                    if (jaUrls == null) {
                        LogEx.log("get url json array is null");
                        callback.onError(new Error("download", "downloadResources", 1));
                        return false;
                    }
                    // Duplicate URLs are folded together. [a, b, a] gives count 2 and two
                    // downloads. [a, a] gives count 1, which makes the reply look like a single
                    // downloadResource result.
                    ConcurrentHashMap<String, String> downloadResult = new ConcurrentHashMap<String, String>();
                    int count = 0;
                    for (int i = 0; i < jaUrls.length(); i++) {
                        try {
                            // The cast throws for an element that is not an object, and that is
                            // caught and answered with download error 1.
                            JSONObject jsonObject = (JSONObject) jaUrls.get(i);
                            String url = jsonObject.optString("url");
                            if (!downloadResult.containsKey(url)) {
                                downloadResult.put(url, "");
                                count++;
                            }
                        } catch (Exception e) {
                            LogEx.log("get url json array error");
                            callback.onError(new Error("download", "downloadResources", 1));
                            return false;
                        }
                    }
                    Iterator<Map.Entry<String, String>> iterator = downloadResult.entrySet().iterator();
                    // One counter is shared by every download in this batch, and
                    // onDownloadProgress advances it.
                    AtomicInteger atomicInteger = new AtomicInteger();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        downloadResource(entry.getKey(), callback, count, downloadResult, atomicInteger);
                    }

                }

                return true;
            }
        });
    }

    /**
     * Downloads one URL through ResourceManager. With count 1 it answers the page directly; in a
     * batch it records the outcome in downloadResult and reports progress.
     */
    private void downloadResource(String url, final Callback callback, final int count, final ConcurrentHashMap downloadResult,
            final AtomicInteger progress) {
        LogEx.log("downLoadHandle url " + url + "count " + count);
        if (!TextUtils.isEmpty(url)) {
            // ResourceManager is initialized on demand, with the application context, the first
            // time a download needs it.
            if (ResourceManager.getInstance() == null) {
                ResourceManager.init(AppUtil.getAppContext(), null);
            }
            ResourceManager.getInstance().download(url, new ResourceManager.OnDownloadResourceCallback() {
                @Override
                public void onFail(String url, int errCode, String errMsg) {
                    LogEx.log("onFail");
                    // Even a single failed download is answered through onSuccess2 with code and
                    // msg, so the page must check those fields rather than the reply type.
                    if (count == 1) {
                        Param param = new Param();
                        param.put("code", errCode);
                        param.put("msg", errMsg);
                        LogEx.log("mwt==downloadResource::onFail:" + param.toString());
                        callback.onSuccess2(param);
                    } else {
                        LogEx.log("error code: " + errCode + "~_~" + errMsg + " url " + url);
                        // Batch outcomes are stored as one string each, "code~_~msg" for failures
                        // and "0~_~localUrl" for successes, and onDownloadProgress splits them
                        // apart.
                        downloadResult.put(url, errCode + "~_~" + errMsg);
                        onDownloadProgress(callback, count, downloadResult, progress);
                    }
                }

                @Override
                public void onSuccess(boolean isImmediately, String url, String localUrl) {
                    LogEx.log("onSuccess");

                    if (count == 1) {
                        Param param = new Param();
                        param.put("url", url);
                        param.put("localUrl", localUrl);
                        LogEx.log("mwt==downloadResource::onSuccess:" + param.toString() + " " + isImmediately);
                        callback.onSuccess2(param);
                    } else {
                        LogEx.log("url:" + url + "0~_~" + localUrl);
                        downloadResult.put(url, "0~_~" + localUrl);
                        onDownloadProgress(callback, count, downloadResult, progress);
                    }
                }
            });
        }
    }

    // 批量下载进度回调，全部完成时汇总结果
    private synchronized void onDownloadProgress(final Callback callback, final int count, final ConcurrentHashMap downloadResult,
            final AtomicInteger progress) {
        // getAndIncrement returns the value before the increment. With count 3, the completions
        // see 0, 1 and 2: the first two send process 1 and 2 with amount 3, and the third sends
        // process 3 followed by the summary. The method is synchronized so two completions cannot
        // interleave their replies.
        int currentProcess = progress.getAndIncrement();
        LogEx.log("current " + currentProcess);
        if (currentProcess == (count - 1)) {
            LogEx.log("down load finish");
            JSONArray jaDownLoadInfo = new JSONArray();
            String errCode = "";
            String errMsg = "";
            Iterator<Map.Entry<String, String>> iterator = downloadResult.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String value = entry.getValue();
                String url = entry.getKey();
                JSONObject jsonObject = new JSONObject();
                try {
                    LogEx.log("value " + value + "  key " + url);
                    // Splitting on "~_~" puts the code first. "0" marks success, and any other
                    // code is copied together with its message.
                    String[] valueArray = value.split("~_~");
                    jsonObject.put("url", url);
                    LogEx.log("value " + value + " " + valueArray[1]);
                    if (valueArray[0].equals("0")) {
                        jsonObject.put("localUrl", valueArray[1]);
                        jsonObject.put("code", 0);
                    } else {
                        // errCode and errMsg keep the last failure met while iterating, and stay
                        // empty when every download succeeded.
                        errCode = valueArray[0];
                        errMsg = valueArray[1];
                        jsonObject.put("localUrl", "");
                        jsonObject.put("code", valueArray[0]);
                        jsonObject.put("msg", valueArray[1]);
                    }
                    jaDownLoadInfo.put(jsonObject);
                } catch (JSONException e) {

                }
            }
            Param jsonParam = new Param();
            jsonParam.put("process", count);
            jsonParam.put("amount", count);
            // The final progress message goes out before the summary, so the page sees two replies
            // for the last completion.
            callback.onSuccess2(jsonParam);
            Param param = new Param();
            param.put("code", errCode);
            param.put("", jaDownLoadInfo);
            param.put("msg", errMsg);
            callback.onSuccess2(param);
            LogEx.log("callback success " + param.toString());
        } else {
            LogEx.log("process " + (currentProcess + 1));
            Param params = new Param();
            params.put("process", (currentProcess + 1));
            params.put("amount", count);
            callback.onSuccess2(params);
            LogEx.log("callback success " + params.toString());
        }
    }

    private void registerLogHandlers(boolean disableUserAction) {
        registerHandler("log", "debug", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                String module = request.getString("module");
                String message = request.getString("msg");
                // log.debug and log.error forward module and msg to two different TKLog channels
                // and always answer success.
                TKLog.reportMessage(module, message);
                callback.onSuccess2(null);
                return true;
            }
        });

        registerHandler("log", "error", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                String module = request.getString("module");
                String message = request.getString("msg");
                TKLog.monitorPair(module, message);
                callback.onSuccess2(null);
                return true;
            }
        });
        registerHandler("log", "behavior", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                try {
                    // behavior expects a name and a param object. Any failure is printed, and the
                    // call is still answered with success.
                    String module = request.toJson().optString("name");
                    TKLog.reportNamed(module, Param.fromJson(request.toJson().optJSONObject("param")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onSuccess2(null);
                return true;
            }
        });

        registerHandler("log", "common", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                int logType = request.getInt("logType");
                int subType = request.getInt("subType");
                String param = request.toJson().optString("param");
                // common picks a logger by logType and passes it subType and the param string.
                // Without a logger, the call still answers success.
                Logger logger = LogManager.getInstance().getOrCreateLogger(logType);
                if (logger != null) {
                    logger.logWithoutParam(subType, param);
                }
                callback.onSuccess2(null);
                return true;
            }
        });
    }

    /**
     * Resolves an Activity from the navigation callback: directly when it is an Activity, through
     * UiUtil when it is a View, and null otherwise.
     */
    private Activity getActivity(NavigationCallback navigationCallback) {
        if (navigationCallback == null) {
            return null;
        }
        if (navigationCallback instanceof Activity) {
            return (Activity) navigationCallback;
        } else if (navigationCallback instanceof View) {
            return UiUtil.getActivity((View) navigationCallback);
        } else {
            return null;
        }
    }

    private void registerDefaultAccountHandlers() {
        registerAccountHandlers(false);
    }

    private void registerAccountHandlers(boolean disableUpdatePhone) {
        // updatePhone is implemented by UpdatePhoneHandler. initLite passes true and init passes
        // false.
        registerHandler("account", "updatePhone", new UpdatePhoneHandler(this, disableUpdatePhone));

        registerHandler("account", "userInfo", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                Account account = (Account) com.obvalia.utils.AppInstanceHelper.getAccount();
                if (account != null) {
                    try {
                        // The account's JSON form is parsed back into a Param and sent. With no
                        // account, or with JSON that does not parse, the call is reported as
                        // handled and gets no reply.
                        callback.onSuccess2(Param.fromJson(new JSONObject(account.toJson())));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                return true;
            }
        });
    }

    private void registerAchievementHandlers() {
        registerHandler("achievement", "check", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // location defaults to 0.
                int location = request.getInt("location", 0);
                if (achieveCallback != null) {
                    achieveCallback.checkAchievement(location);
                }
                callback.onSuccess2(null);
                return true;
            }
        });
    }

    private void registerPayOrderHandlers() {
        registerHandler("business", "payOrder", new Handler() {
            @Override
            public boolean handle(Param request, final Callback callback) {
                // An empty request, or the absence of any payment hook, is answered as
                // unsupported.
                if (request == null || request.getParams().isEmpty() || (pay == null && pfPay == null)) {
                    return false;
                }
                String orderId = request.getString("saleorderid");
                String payJson = request.getString("");
                int payType = request.getInt("paytype");
                int amount = request.getInt("amount");
                int payMethod = request.getInt("paymethod");
                int payChannel = request.getInt("channel");
                String context = request.getString("paycontext");
                // Both hooks run when both are set, and each reports to the same page callback.
                if (pay != null) {
                    startPayment(callback, orderId, payType, amount, payMethod, payChannel, context, pay);
                }

                if (pfPay != null) {
                    PayInput payInput = new PayInput(payMethod, payChannel, payType, amount, context, orderId, payJson);
                    startPfPayment(callback, payInput, pfPay);
                }
                return true;
            }
        });
    }

    private void registerBuyHandlers() {
        registerHandler("business", "buy", new Handler() {
            @Override
            public boolean handle(Param request, final Callback callback) {
                if (request == null || request.getParams().isEmpty() || (pay == null && pfPay == null)) {
                    return false;
                }
                String payJson = request.getString("");
                int payType = request.getInt("paytype");
                int amount = request.getInt("amount");
                int payMethod = request.getInt("paymethod");
                int payChannel = request.getInt("channel");
                String context = request.getString("paycontext");
                if (pay != null) {
                    // buy differs from payOrder only in passing an empty order id.
                    startPayment(callback, "", payType, amount, payMethod, payChannel, context, pay);
                }

                if (pfPay != null) {
                    PayInput payInput = new PayInput(payMethod, payChannel, payType, amount, context, "", payJson);
                    startPfPayment(callback, payInput, pfPay);
                }

                return true;
            }
        });
    }

    private void registerPerusalHandlers() {

        registerHandler("perusal", "report", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // No reply is sent to the page. The fields go to perusalCallback when one is set.
                long domainId = request.getLong("nodeid", 0);
                String jsonPerusal = request.getString("context");
                int perusalTimes = request.getInt("delaysec", 1);
                long evaluationId = request.getLong("answerid", 0);
                int subjectTotalNum = request.getInt("subjectSum", 0);
                String processString = request.getString("totalTime");

                if (perusalCallback != null) {
                    perusalCallback.reportPerusal(jsonPerusal, domainId, perusalTimes, subjectTotalNum, processString, evaluationId);
                }
                return true;
            }
        });
    }

    private void startPayment(final Callback resultCallback, String orderId, int payType, int amount, int payMethod, int payChannel, String context,
            Pay pay) {
        // The listener is attached before pay so that a result reported during pay is still
        // delivered.
        pay.setPayListener(new PayListener() {
            @Override
            public void onPaySuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess2(null);
                }
            }

            @Override
            public void onPayFailure(boolean hasOrder, String errMsg) {
                if (resultCallback != null) {
                    // A failure with an existing order maps to business code 2, and one without an
                    // order to code 1. With no page callback, the message is shown as a toast
                    // instead.
                    int code = hasOrder ? 2 : 1;
                    Error error = new Error("business", errMsg, code);
                    resultCallback.onError(error);
                } else {
                    ToastUtil.showToast(errMsg);
                }
            }
        });
        pay.pay(payMethod, payChannel, payType, amount, context, orderId);
    }

    /**
     * Applies the same result mapping as startPayment, for the hook that takes a PayInput.
     */
    private void startPfPayment(final Callback resultCallback, PayInput payInput, PfPay pfPay) {
        pfPay.setPayListener(new PayListener() {

            @Override
            public void onPaySuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess2(null);
                }
            }

            @Override
            public void onPayFailure(boolean hasOrder, String errMsg) {
                if (resultCallback != null) {
                    int code = hasOrder ? 2 : 1;
                    Error error = new Error("business", errMsg, code);
                    resultCallback.onError(error);
                } else {
                    ToastUtil.showToast(errMsg);
                }
            }
        });
        pfPay.pay2(payInput);
    }

    private void registerCoreHandlers(final boolean disableNonCriticalModule) {
        registerHandler("core", "info", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                JSONObject info = new JSONObject();
                // fillDefaultHeaderInfo writes nothing when HTTP requests are disabled, which
                // leaves only the fields added below.
                fillDefaultHeaderInfo(info, disableNonCriticalModule);
                try {
                    // methods lists every key in handlers at the moment of the call, so handlers
                    // registered later appear in later replies.
                    info.put("methods", Arrays.asList(handlers.keySet().toArray()));
                    info.put("guest", AccountImpl.getCurrentInstance().isGuest());
                    info.put("name", AccountImpl.getCurrentInstance().getName());
                    info.put("avatar", AccountImpl.getCurrentInstance().getAvatar());
                } catch (JSONException e) {
                    throw new RuntimeException();
                }
                callback.onSuccess2(Param.fromJson(info));

                return true;
            }
        });
        registerHandler("core", "showDebugPanel", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // show must be present. The panel is created once from the WebView's context and
                // afterwards only toggled between VISIBLE and GONE.
                boolean show = (Boolean) request.get("show");

                if (debugPanel == null) {
                    RendavelWebView webView = viewRef.get();
                    if (webView == null) {
                        return false;
                    }

                    debugPanel = DebugPanel.show(webView.getContext());
                }
                debugPanel.setVisibility(show ? View.VISIBLE : View.GONE);
                callback.onSuccess2(null);
                return true;
            }
        });
        registerHandler("core", "log", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // The message always goes to logcat under the tag WebBridge. Without a debug
                // panel, the call is then answered as unsupported.
                String msg = (String) request.get("msg");
                Log.d("WebBridge", msg);
                if (debugPanel != null) {
                    debugPanel.appendLog(msg);
                    callback.onSuccess2(null);
                } else {
                    return false;
                }

                return true;
            }
        });
        registerHandler("core", "device", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                Param param = new Param();
                if (deviceProvider != null) {
                    try {
                        // The provider's JSON gains app_used_ram before it is sent under the
                        // device key. An exception from the provider is printed, and no reply is
                        // sent.
                        JSONObject jDevice = deviceProvider.getDeviceInfo();
                        if (jDevice != null) {
                            jDevice.put("app_used_ram", RunTimeInfoUtils.getAppUsedRam());
                        }
                        param.put("device", jDevice);
                        callback.onSuccess2(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.onError(new Error("core", "native not support", -1));
                }

                return true;
            }
        });

        registerHandler("core", "goToUpdateAPP", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // Sends the user to the app market through AndroidPlatformUtil. Without a view or
                // context, it answers core error -1.
                FrameLayout view = viewRef.get();
                if (view == null || view.getContext() == null) {
                    if (callback != null) {
                        callback.onError(new Error("core", "native not support", -1));
                    }
                } else {
                    Context context = view.getContext();
                    AndroidPlatformUtil.goToAppMarket(context);
                    if (callback != null) {
                        callback.onSuccess2(null);
                    }
                }
                return true;
            }
        });
    }

    private void registerEnvHandlers() {
        registerHandler("env", "checkAppInstall", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                final Activity activity = getActivity(navigationCallback);
                if (activity == null) {
                    return false;
                }
                Param param = new Param();
                String app = request.getString("app");
                // Only the weixin and weibo keys are known. Any other app name reports installed
                // as false.
                switch (app) {
                case "weixin":
                    param.put("installed", WebBridge.isWeixinInstalled(activity));
                    break;
                case "weibo":
                    param.put("installed", WebBridge.isWeiboInstalled(activity));
                    break;
                default:
                    param.put("installed", Boolean.FALSE);
                    break;
                }
                callback.onSuccess2(param);
                return true;
            }
        });

        registerHandler("env", "openApp", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                final Activity activity = getActivity(navigationCallback);
                if (activity == null) {
                    return false;
                }
                String app = request.getString("app");
                // Failing to open answers env code 1, and an unknown app name answers env code 2.
                switch (app) {
                case "weixin":
                    if (WebBridge.openWeixin(activity)) {
                        callback.onSuccess2(null);
                    } else {
                        Error error = new Error("env", "open app fail", 1);
                        callback.onError(error);
                    }
                    break;
                case "weibo":
                    if (WebBridge.openWeibo(activity)) {
                        callback.onSuccess2(null);
                    } else {
                        Error error = new Error("env", "open app fail", 1);
                        callback.onError(error);
                    }
                    break;


                default:
                    Error error = new Error("env", "unsupport app", 2);
                    callback.onError(error);
                    break;
                }
                return true;
            }
        });
        registerHandler("env", "getLaneName", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (callback != null) {
                    if (com.obvalia.utils.ContextUtil.getContext() != null) {
                        String laneName = "";
                        // The lane name is read only when the stored key_current_env value is 2
                        // (default 1). Otherwise lane is sent as an empty string.
                        if (PreferenceManager.getDefaultSharedPreferences(com.obvalia.utils.ContextUtil.getContext()).getInt("key_current_env", 1) == 2) {
                            laneName = PreferenceManager.getDefaultSharedPreferences(com.obvalia.utils.ContextUtil.getContext())
                                    .getString("key_current_lane_name", "");
                        }
                        Param param = new Param();
                        param.put("lane", laneName);
                        callback.onSuccess2(param);
                    } else {
                        callback.onError(new Error("env", "context == null", -1));
                    }
                }
                return true;
            }
        });
    }

    private void registerUtilsHandlers() {
        // Registered by the constructor, so it is available before init or initLite.
        registerHandler("utils", "getStatusBarHeight", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                RendavelWebView view = viewRef.get();
                if (view != null) {
                    Param param = new Param();
                    int height = StatusBarUtil.getStatusBarHeight(view.getContext());
                    param.put("barHeight", height);
                    callback.onSuccess2(param);
                    return true;
                }
                callback.onError(null);
                return false;
            }
        });
    }

    private void registerDefaultHttpHandlers() {
        registerHttpHandlers(null);
    }

    /**
     * Static, so one interceptor is shared by every bridge and by every other caller of
     * fillHeaderInfo.
     */
    private static OnHeadInfoInterceptor headInfoInterceptor;

    public static void setHeadInfoInterceptor(OnHeadInfoInterceptor onHeadInfoInterceptor) {
        headInfoInterceptor = onHeadInfoInterceptor;
    }

    public static void fillDefaultHeaderInfo(JSONObject param, boolean disableNonCriticalModule) {
        // Uses the app-wide cate value from AppInstanceHelper and passes disableNonCriticalModule
        // through.
        fillHeaderInfo(param, disableNonCriticalModule, com.obvalia.utils.AppInstanceHelper.getCate());
    }

    public static void fillHeaderInfo(JSONObject param, boolean disableNonCriticalModule, int cate) {
        // requireInstance runs before the enabled check. When requests are disabled, param is
        // returned untouched.
        HttpEngine.requireInstance();
        if (!HttpEngine.isRequestEnabled()) {
            LogEx.log("fillHeaderInfo not enadble");
            return;
        } else {
            LogEx.log("fillHeaderInfo enadble");
        }
        try {
            param.put("", getDeviceId());
            param.put("", 0);
            param.put("", getDeviceType());
            param.put("h_did", com.obvalia.utils.AppInstanceHelper.getDeviceInfo().getDeviceId());
            param.put("", NetworkMonitor.getNetworkType());
            param.put("", NetworkMonitor.getOperator());
            param.put("", com.obvalia.utils.AppInstanceHelper.getAccount().getUserId());
            param.put("", com.obvalia.utils.AppInstanceHelper.getDeviceInfo().getAppVersion());
            param.put("", System.currentTimeMillis()); // 时间戳
            param.put("", Locale.getDefault().toLanguageTag()); // 语言
            param.put("h_src", AppHelper.appType);
            param.put("", android.os.Process.myPid());
            param.put("zone", TimeUtil.getTimeZone()); // 时区
            param.put("token", com.obvalia.utils.AppInstanceHelper.getAccount().getToken()); // 用户登录token
            param.put("cate", cate);
            param.put("", 1);
            // h_model joins Build.BOARD, Build.MODEL and Build.PRODUCT with commas.
            param.put("h_model", Build.BOARD+","+Build.MODEL+","+Build.PRODUCT);
            param.put("atype", AppHelper.getAccountType());

            // The interceptor runs last, so it can overwrite any key written above. The field is
            // copied to a local first, so the null check and the call use the same interceptor
            // even if setHeadInfoInterceptor runs meanwhile.
            OnHeadInfoInterceptor interceptor = headInfoInterceptor;
            if (interceptor != null) {
                interceptor.onFillHeadInfo(param);
            }
        } catch (JSONException e) {
            // A JSONException leaves the keys written before it in place and is only printed.
            e.printStackTrace();
        }
    }

    public void registerDefaultNavigatorHandlers() {
        registerNavigatorHandlers(false);
    }

    /**
     * With disableNonCriticalModule true, as initLite passes it, orientationSetting, setFullScreen
     * and setCloseButtonStatus are left out.
     */
    public void registerNavigatorHandlers(boolean disableNonCriticalModule) {
        registerHandler("navigator", "open", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                final Activity activity = getActivity(navigationCallback);
                if (activity == null) {
                    return false;
                }
                String link = request.getString("url");
                String fallback = request.getString("fallback");
                boolean closeCurrent = false;
                // closeCurrent is read only when the page sent it. Otherwise it stays false.
                if (request.get("closeCurrent") != null) {
                    closeCurrent = request.getBoolean("closeCurrent");
                }
                Param param = new Param();
                // The page callback travels inside the route parameters, so the opened screen can
                // answer the call. The handler itself sends no success reply.
                param.put("callback", callback);
                boolean opened = Route.instance().openUrl(activity, link, param);
                // If routing fails and a fallback exists, an http or https fallback becomes an
                // internal web route: it is URL-encoded as UTF-8 after "/web?url=", so ":" turns
                // into %3A and "/" into %2F. Other fallbacks are routed as given.
                if (!opened && fallback != null) {
                    if (fallback.startsWith("http:") || fallback.startsWith("https:")) {
                        try {
                            fallback = "/web?url=" + URLEncoder.encode(fallback, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    opened = Route.instance().openUrl(activity, fallback);
                    // closeCurrent finishes the Activity whether or not the route opened. A false
                    // result makes call() report the call as unsupported.
                    if (closeCurrent) {
                        activity.finish();
                    }

                    return opened;
                }
                if (closeCurrent) {
                    activity.finish();
                }
                return opened;
            }
        });
        // Reads the Activity now, at registration time, so navigationCallback should already be
        // set.
        LauncherHandler.register(getActivity(navigationCallback), this);
        registerHandler("navigator", "close", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // The success script is dispatched to the page before the Activity finishes, while
                // the page is still loaded.
                callback.onSuccess2(null);
                if (naClickListener == null) {
                    final Activity activity = getActivity(navigationCallback);
                    if (activity == null) {
                        return false;
                    }
                    activity.finish();
                } else {
                    naClickListener.onNavClose();
                }
                return true;
            }
        });
        registerHandler("navigator", "enableBack", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // No reply is sent. Only the public backEnabled flag changes.
                backEnabled = request.getBoolean("enable");
                return true;
            }
        });

        registerHandler("navigator", "onBackground", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // Only stored here. The page gets no immediate reply.
                backgroundCallback = callback;
                return true;
            }
        });

        registerHandler("navigator", "onForeground", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                foregroundCallback = callback;
                return true;
            }
        });

        registerHandler("navigator", "onBackPressed", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                backPressedCallback = callback;
                return true;
            }
        });

        registerHandler("navigator", "back", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                if (naClickListener == null) {
                    // Without an OnNaClickListener, this requires navigationCallback to be set.
                    navigationCallback.back();
                } else {
                    naClickListener.onNavBack();
                }
                return true;
            }
        });

        registerHandler("navigator", "screenOn", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                Activity activity = UiUtil.getActivity(viewRef.get());
                if (ContextUtil.isDestroyed(activity)) {
                    return false;
                }
                // screen_on 1 keeps the screen on, and any other value clears the flag. No reply
                // is sent.
                int set = request.getInt("screen_on");
                if (set == 1) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                return true;
            }
        });

        registerHandler("navigator", "setCustomRightBarButtons", new Handler() {
            @Override
            public boolean handle(Param request, Callback callback) {
                // Forwarded only when buttonImgs is a List and a custom callback is set. Otherwise
                // the call is handled without a reply.
                if (request.get("buttonImgs") instanceof List && navigationCustomCallback != null) {
                    navigationCustomCallback.setCustomRightBarButtons(
                            (List<String>) request.get("buttonImgs"),
                            callback
                    );
                }
                return true;
            }
        });

        if (!disableNonCriticalModule) {
            registerHandler("navigator", "orientationSetting", new Handler() {
                @Override
                public boolean handle(Param request, Callback callback) {
                    String orient = String.valueOf(request.getInt("set_orientation", 0));
                    navigationCallback.orientationSetting(orient);
                    callback.onSuccess2(new Param());
                    return true;
                }
            });

            registerHandler("navigator", "setFullScreen", new Handler() {
                @Override
                public boolean handle(Param request, Callback callback) {
                    int isFullScreen = request.getInt("set_fullscreen");
                    navigationCallback.setFullScreen(isFullScreen);
                    callback.onSuccess2(new Param());
                    return true;
                }
            });

            registerHandler("navigator", "setCloseButtonStatus", new Handler() {
                @Override
                public boolean handle(Param request, Callback callback) {
                    int animated = request.getInt("set_close_status", 1);
                    navigationCallback.setCloseButtonVisibility(animated);
                    callback.onSuccess2(new Param());
                    return true;
                }
            });
        }
    }

    /**
     * 执行JavaScript代码
     * 
     * @param js 要执行的JavaScript代码
     */
    public void runScript(String js) {
        // Does nothing once the WebView has been collected. Otherwise evaluateScript deals with
        // threading and destroyed views.
        RendavelWebView view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            evaluateScript(view, js);
        }
    }

    /**
     * 调用此方法用于释放播放器
     */
    public void release() {
        // Releases only the IAudioPlayerManager. The built-in VoicePlayer and dependent players
        // are left as they are, and stopAllAudio handles those.
        IAudioPlayerManager manager = audioPlayerManager;
        if (manager != null) {
            manager.release();
        }
    }

    /**
     * Read on every call, so a change applies to the next call from the page.
     */
    public void setAllowedHosts(String allowedHosts) {
        this.allowedHosts = allowedHosts;
    }

    public static class JavascriptInterfaceImpl {
        private final WebBridge bridge;

        JavascriptInterfaceImpl(WebBridge bridge) {
            this.bridge = bridge;
        }

        /**
         * Runs inside the posted runnable on the main thread, where WebView.getUrl may be used,
         * and so checks the page loaded at that moment.
         */
        private boolean isTrustedPage() {
            RendavelWebView view = bridge.viewRef.get();
            if (view == null) {
                return false;
            }

            String url = view.getUrl();
            if (url == null) {
                return false;
            }
            // Any local file URL is accepted without a host check.
            if (url.startsWith("file:///")) {
                return true;
            }

            Uri uri = Uri.parse(url);
            if (uri == null || uri.getHost() == null) {
                return false;
            }

            String allowedHosts = TextUtils.isEmpty(bridge.allowedHosts) ? "" : bridge.allowedHosts;
            return isHostAllowed(uri.getHost(), allowedHosts);
        }

        private boolean isHostAllowed(String host, String allowedList) {
            if (TextUtils.isEmpty(host)) {
                return false;
            }

            // Entries are split on commas without trimming or case folding. ".x.y" matches "m.x.y"
            // but not "x.y" itself, while "x.y" matches only exactly. In "a.b, c.d" the second
            // entry keeps its leading space and never matches.
            String[] allowedHosts = allowedList.split(",");
            for (String allowedHost : allowedHosts) {
                if (allowedHost.startsWith(".")) {
                    if (host.endsWith(allowedHost)) {
                        return true;
                    }
                } else {
                    if (host.equals(allowedHost)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @JavascriptInterface
        public void call(final String json) {
            // JavascriptInterface methods run on a background thread. Posting moves the trust
            // check, parsing and every handler onto the main looper, so handlers may touch views
            // and Activities.
            bridge.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Calls from untrusted pages are dropped without any reply.
                    if (!isTrustedPage()) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        Call call = Call.parse(jsonObject);
                        BaseCallBackFactory callBackFactory = new BaseCallBackFactory(bridge, call);
                        CallbackImpl callback = callBackFactory.create();

                        // The lookup key is built the same way registerHandler builds it.
                        String key = call.module + "." + call.method;
                        Handler handler = bridge.handlers.get(key);
                        if (bridge.jsInterceptor != null) {
                            bridge.jsInterceptor.onCall(call.module, call.method, call.param);
                        }
                        if (handler == null) {
                            // 上报不支持
                            callback.reportUnsupported("handler not found for key : "+key);
                        } else {
                            // A false result sends the core not-support error. The handler may
                            // already have sent its own reply before returning false.
                            boolean ok = handler.handle(call.param, callback);
                            if (!ok) {
                                // 不支持
                                callback.reportUnsupported("handler not supported for key : "+key);
                            }
                        }

                    } catch (JSONException e) {
                        // 无法解析的消息无从回复；带 callId 的调用回复错误
                        if (jsonObject != null && jsonObject.has("callId")) {
                            // A JSONException from parsing or from a handler ends up here. Text
                            // that is not a JSON object cannot be answered, while an object with a
                            // callId gets core error -1 carrying the exception message.
                            bridge.sendErrorResponse(jsonObject.optString("callId"), new Error("core", e.getMessage(), -1));
                        }
                    }
                }
            });
        }
    }

    /**
     * 方法调用处理接口
     * 
     * 功能说明：
     * - 定义Web桥接方法调用的处理接口
     * - 用于处理来自JavaScript的方法调用请求
     * 
     * 使用场景：
     * - 注册到Bridge中的所有方法处理器都需要实现此接口
     * - 处理JavaScript传递的参数并执行相应的原生方法
     */
    public interface Handler {
        /**
         * 处理方法调用
         * 
         * @param request JavaScript传递的请求参数
         * @param callback 结果回调接口
         * @return true: 方法被正确处理
         *         false: 方法不支持或处理失败
         * @throws JSONException JSON解析异常
         */
        boolean handle(Param request, Callback callback) throws JSONException;
    }

    /**
     * 批量注册HTTP处理器
     * 
     * @param httpInterceptor HTTP拦截器，可为null
     */
    private void registerHttpHandlers(final WebHttpInterceptor httpInterceptor) {
        // http.post sends the page's param map as a JSON body through RetryTask, tags the request
        // with a fresh trace id and with the page URL as Referer, and answers with the response
        // data or an http error.
        registerHandler("http", "post", new Handler() {
            @Override
            public boolean handle(Param request, final Callback callback) {

                LogEx.log("handle post");
                final String url = request.getString("url");
                // retryCount and timeout go to RetryTask as given, with timeout defaulting to 15.
                // bridgeRequestTime (default 0) is the page's own timestamp and is returned
                // unchanged, together with the local request and callback times.
                final int retryCount = request.getInt("retryCount");
                final int timeout = request.getInt("timeout", 15);
                final long bridgeRequestTime = request.getLong("bridgeRequestTime", 0);
                final long requestTime = System.currentTimeMillis();

                // When param is missing, the body is an empty JSON object.
                Map<String, Object> map = (Map<String, Object>) request.get("param");

                if (httpInterceptor != null) {
                    httpInterceptor.onRequest(url);
                }

                RendavelWebView webView = viewRef.get();
                LinkedHashMap<String, String> header = new LinkedHashMap<>();
                // The trace id is a random UUID plus the current milliseconds. It is returned in
                // traceinfo next to the server's weldalor-trace-id header.
                final String traceId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
                header.put("pfl-trace-id", traceId);
                if(webView!=null){
                    header.put("Referer", webView.getUrl());
                }
                LogEx.log("url "+url+" retryCount: "+retryCount + " timeout:"+timeout);
                new RetryTask.Builder().setUrl(url)
                        .setEngine(HttpEngine.requireInstance())
                        .setBody(map == null ? new JSONObject() : Param.toJsonObject(map))
                        .setTimeout(timeout)
                        .setRetryCount(retryCount)
                        .setHeaders(header)
                        .setListener(new HttpTask.Listener() {
                            @Override
                            public void onTaskFinish(HttpTask task) {
                                JSONObject traceinfo = new JSONObject();
                                try {
                                    traceinfo.put("pfl-trace-id", traceId);
                                    // The header lookup sits inside the try, so a missing result
                                    // header does not stop the callback.
                                    traceinfo.put("weldalor-trace-id", task.result.headers.get("weldalor-trace-id"));
                                } catch (Exception ignored) {

                                }
                                long callbackTime = System.currentTimeMillis();
                                if (task.result.success) {
                                    if (callback != null) {
                                        try {
                                            // Timing, traceinfo and headers are added to the
                                            // response data object itself before it becomes the
                                            // reply. A failure while adding them is ignored, and
                                            // the data is sent as far as it got.
                                            task.result.data.put("bridgeRequestTime",bridgeRequestTime);
                                            task.result.data.put("requestTime", requestTime);
                                            task.result.data.put("callbackTime",callbackTime);
                                            task.result.data.put("traceinfo",traceinfo);

                                            Headers headers = task.result.headers;
                                            if (headers != null) {
                                                if (headers.names().size() > 0) {
                                                    JSONObject headerInfo = new JSONObject();
                                                    for (String title : headers.names()) {
                                                        // okhttp's Headers.get returns the last value of a
                                                        // repeated header, so only that value is copied.
                                                        headerInfo.put(title, headers.get(title));
                                                    }
                                                    task.result.data.put("headers", headerInfo);
                                                }
                                            }
                                        } catch (Exception ignored) {

                                        }
                                        Param result = Param.fromJson(task.result.data);
                                        LogEx.log("result: "+result.toString());
                                        callback.onSuccess2(result);
                                    }
                                } else {
                                    // The failure detail carries the error code, traceinfo,
                                    // headers, the HTTP status, the parsed response when a body
                                    // exists, and the message. The timing fields go to the top
                                    // level of the error through extra, with http code 2.
                                    JSONObject jdetail = new JSONObject();
                                    try {
                                        jdetail.put("code", task.result.errorCode);
                                        jdetail.put("traceinfo",traceinfo);

                                        Headers headers = task.result.headers;
                                        if (headers != null) {
                                            if (headers.names().size() > 0) {
                                                JSONObject headerInfo = new JSONObject();
                                                for (String title : headers.names()) {
                                                    headerInfo.put(title, headers.get(title));
                                                }
                                                jdetail.put("headers", headerInfo);
                                            }
                                        }
                                        jdetail.put("httpCode", task.result.statusCode);
                                        if (!TextUtils.isEmpty(task.result.responseString)) {
                                            jdetail.put("response",task.result.json);
                                        }

                                        jdetail.put("msg", task.result.getErrorMessage());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    LogEx.log("post error");

                                    if (callback != null) {
                                        Map<String, Object> extra = new HashMap<>();
                                        extra.put("bridgeRequestTime", bridgeRequestTime);
                                        extra.put("requestTime", requestTime);
                                        extra.put("callbackTime",callbackTime);
                                        callback.onError(new Error("http", task.result.getErrorMessage(), jdetail, extra, 2));
                                    }
                                }
                            }
                        }).build().start();

                return true;
            }
        });
    }

    /**
     * hasOrder in onPayFailure picks the business error code: 2 when true, 1 when false.
     */
    public interface PayListener {
        void onPaySuccess();

        void onPayFailure(boolean hasOrder, String errMsg);
    }

    /**
     * payOrder and buy pass the page's paymethod, channel, paytype, amount and paycontext, plus
     * the order id (empty for buy), in the order of pay's parameters.
     */
    public interface Pay {
        void setPayListener(PayListener payListener);

        void pay(int payMethod, int payChannel, int payType, int payAmount, String context, String orderId);
    }

    public interface PfPay {
        void setPayListener(PayListener payListener);
        void pay2(PayInput payInput);
    }

    public interface VideoCast {
        /**
         * stringify is the JSON text built by video.cast. The callback is the page's, so answering
         * it is left to the implementation.
         */
        void cast(String stringify, Callback callback);
    }

    /**
     * Registers a downloaded file with the media store. Images and videos go to their external
     * collections, chosen by whether mime contains "image" or "video", and a scanner connection is
     * then asked to scan the file. Other types, a null mime and any exception all lead to
     * onError(null).
     */
    public static void scanMediaFile(final Context pContext, File file, final Callback callback, final String mime) {
        try {
            ContentResolver resolver = pContext.getContentResolver();
            long current = System.currentTimeMillis();
            ContentValues values = buildMediaValues(pContext, file, current, mime);
            if (mime.contains("image")) {
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else if (mime.contains("video")) {
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                callback.onError(null);
                return;
            }

            MediaScannerConnection conn = new MediaScannerConnection(pContext, null);
            conn.connect();
            if (conn.isConnected()) {
                conn.scanFile(file.getAbsolutePath(), mime);
            }

            // Success is reported right after the insert, regardless of the scan.
            callback.onSuccess2(null);
        } catch (Exception e) {
            callback.onError(null);
        }
    }

    /**
     * TITLE and DISPLAY_NAME both use the file name, the three date columns share the same current
     * value, and DATA holds the absolute path.
     */
    public static ContentValues buildMediaValues(Context context, File file, long current, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, current);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, current);
        values.put(MediaStore.MediaColumns.DATE_ADDED, current);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

        return values;
    }

    public interface OnAudioUploaded {
        void onUploaded(String audioInfo);

        void onUploadFailed(String errMsg);
    }

    /**
     * The content JSON supplies the local path, which is uploaded as form part "data" with type
     * audio/amr. busstype falls back to rendavel_im_audio when busType is empty, and bussparam is
     * sent only when present. On success, the server data is merged into the content and passed on
     * as JSON text.
     */
    public static HttpTask uploadAudio(final String busParam, final String busType, final String content, final OnAudioUploaded listener) {
        List<HttpEngine.UploadFile> files = new ArrayList<>();
        VoiceMessageContent voiceMessageContent = (new VoiceMessageContent()).parseJson(content);
        files.add(new HttpEngine.UploadFile(new File(voiceMessageContent.getPath()), "data", "audio/amr"));
        JSONObject headers = new JSONObject();
        try {
            headers.put("busstype", TextUtils.isEmpty(busType) ? "rendavel_im_audio" : busType);
            if (!TextUtils.isEmpty(busParam)) {
                headers.put("bussparam", busParam);
            }
        } catch (JSONException ignored) {}

        System.currentTimeMillis();
        // Posts to /upload/onceaudio through uploadFiles, which starts the task immediately.
        return uploadFiles("/upload/onceaudio", files, headers, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.result.success) {
                    if (listener != null) {
                        VoiceMessageContent newContent = (new VoiceMessageContent()).updateFromJson(content, task.result.data.toString());
                        listener.onUploaded(newContent.toJson().toString());
                    }
                } else {
                    if (listener != null) {
                        listener.onUploadFailed(task.result.getErrorMessage());
                    }
                }
            }
        });
    }

    public static HttpTask uploadFiles(String url, Collection<HttpEngine.UploadFile> files, @Nullable JSONObject headers, HttpTask.Listener listener) {
        // The task has already started when it is returned, so callers may keep it but must not
        // need to start it.
        HttpTask task = new UploadTask(url, null, files, headers, listener);
        task.start();
        return task;
    }

    public static boolean isWeixinInstalled(Context context) {
        // Counts as installed when the package has a launch intent. On recent Android versions
        // this also requires the package to be visible to this app.
        return context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null;
    }

    public static boolean isWeiboInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.sina.weibo") != null;
    }


    public static boolean openWeixin(Context context) {
        // Checks installation first, then starts the launcher Activity by explicit component.
        // NEW_TASK allows a non-Activity context, and any failure to start returns false.
        if (!isWeixinInstalled(context)) {
            return false;
        }
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openWeibo(Context context) {
        // Unlike openWeixin, there is no install check. A missing app shows up as an exception
        // from startActivity and returns false.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.sina.weibo", "com.sina.weibo.SplashActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void openWeixinScanner() {
        // When the app is missing, the launch intent is null, putExtra throws, and the catch shows
        // the toast.
        Context context = viewRef.get().getContext();
        if (null != context) {
            try {
                Intent launchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage("com.tencent.mm");
                launchIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                ToastUtil.showToast("无法跳转到微信，请检查是否安装了微信");
            }
        }
    }

    /**
     * 音频播放回调管理类
     * 封装音频播放状态的回调逻辑
     */
    private class AudioPlayCallback {
        /**
         * Holds the page callback of the latest audio.start. playing records that kPlaying has
         * been seen.
         */
        public Callback callback;
        /** 标识音频是否已经开始播放 */
        public boolean playing;

        AudioPlayCallback(Callback callback) {
            this.callback = callback;
        }

        /**
         * On kIdle after playing without error, the page gets success. On a player error it gets
         * audio code 10. Either way, the bridge's audioPlayCallback is cleared. A kIdle before
         * playback started, without an error, changes nothing.
         */
        public void onPlayStatusChanged(VoicePlayerStatus newStatus) {
            // 音频播放结束时清理回调
            if (newStatus == VoicePlayerStatus.kIdle) {
                if (playing && callback != null && !VoicePlayer.getInstance().isError()) {
                    callback.onSuccess2(null);
                    audioPlayCallback = null;
                } else if (VoicePlayer.getInstance().isError()) {
                    callback.onError(new Error("audio", "play audio err", 10));
                    audioPlayCallback = null;
                }
            } else if (newStatus == VoicePlayerStatus.kPlaying) {
                playing = true;
            }
        }
    }

    // 当前音频播放的回调
    public AudioPlayCallback audioPlayCallback;
    // 定时器
    private Map<String, Timer> timers = new ConcurrentHashMap<String, Timer>();

    /**
     * Recorder states reported through OnStatusChangeListener. The bridge reacts only to
     * kRecordSucc, by uploading.
     */
    public enum Status {
        kIdle,
        kRecording,
        kRecordSucc,
    }

    public interface OnStatusChangeListener {
        void onStatusChanged(Status status);
    }

    public interface VoiceRecord {
        /**
         * A returned error is passed to the page at once by audio.stopRecord, and null leaves the
         * reply to the upload.
         */
        VoiceRecordError stopRecording();

        /**
         * A non-null result is sent to the page as an audio error with its message and code.
         */
        VoiceRecordError getStartError();

        void addStatusListener(OnStatusChangeListener statusListener);

        void setAutoStop(boolean autoStop);

        void setMaxDuration(int maxDuration);

        String getFilePath();

        /**
         * uploadRecordedVoice rounds this value up, so 2.1 becomes 3 in both the upload content
         * and the reply.
         */
        double getDuration();

        void cancel();
    }

    /**
     * 下载媒体文件到指定路径
     * 
     * 功能说明：
     * - 通过HTTP下载指定URL的媒体文件
     * - 下载完成后写入系统媒体库并扫描
     * - 提供下载结果回调通知
     * 
     * @param url 媒体文件的下载URL
     * @param savePath 媒体文件的保存路径
     * @param callback 下载结果回调接口
     */
    private void downloadMedia(final String url, String savePath, final Callback callback) {
        // Downloads to savePath through the HttpEngine. On success, the result file and its
        // response content type go to scanMediaFile, which answers the page. On failure, the page
        // gets downloadMedia code 2.
        HttpEngine engine = HttpEngine.getInstance(com.obvalia.utils.ContextUtil.getContext());
        new DownloadTask(url, engine, savePath, new HttpTask.Listener() {

            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.result.success) {
                    scanMediaFile(com.obvalia.utils.ContextUtil.getContext(), new File(task.result.filePath), callback, task.result.contentType);
                } else {
                    LogEx.log("onFail");
                    callback.onError(new Error("downloadMedia", "download matearial", 2));
                }
            }
        }, true).start();
    }

    /**
     * 构建文件名
     * 
     * 实现机制：
     * - 使用URL路径摘要的前10个字符作为前缀
     * - 将所有路径段用下划线连接，路径分隔符替换为下划线
     * - 如果URL解析失败或没有路径段，返回将路径分隔符替换为下划线后的原始URL
     * 
     * @param url 原始下载URL
     * @return 构建后的文件名
     */
    private String buildFileName(String url) {
        // For a URL whose path is /a/b.mp4, the path is hashed with StringUtil.md5, its first ten
        // characters start the name, and each segment follows after an underscore, giving the ten
        // characters plus "_a_b.mp4". The query and fragment take no part.
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return toFileNamePart(url);
        } else {
            List<String> pathSegments = uri.getPathSegments();
            // A URL with no path segments is used whole, with only its slashes and backslashes
            // replaced.
            if (pathSegments == null || pathSegments.size() == 0) {
                return toFileNamePart(url);
            }
            String path = uri.getPath();
            StringBuilder name = new StringBuilder(pathSegments.size() * 4);
            String shortMd5 = StringUtil.md5(path);
            shortMd5 = shortMd5.substring(0, Math.min(10, shortMd5.length()));
            name.append(shortMd5);
            for (int i = 0, size = pathSegments.size(); i < size; ++i) {
                name.append('_').append(toFileNamePart(pathSegments.get(i)));
            }
            return name.toString();
        }
    }

    private static String toFileNamePart(String part) {
        // Replaces both kinds of slash so a part cannot add directories to the save path.
        if (part == null) {
            return null;
        }
        return part.replace('/', '_').replace('\\', '_');
    }

    /**
     * 获取媒体文件的保存路径
     * 
     * 实现说明：
     * - 使用系统公共图片目录的路径
     * - 在图片目录下的"Banyu"子目录中
     * 
     * @param fileName 文件名
     * @return 完整的文件保存路径
     */
    private String getSavePath(String fileName) {
        // The file goes in a fixed subfolder of the public Pictures directory.
        String root = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        return root + File.separator + "Banyu" + File.separator + fileName;
    }

    /**
     * 检查媒体文件是否已保存
     * 
     * 实现机制：
     * - 遍历公共图片目录下"Banyu"子目录中的文件
     * - 文件路径包含目标路径即视为已存在
     * 
     * @param fileName 要检查的文件路径
     * @return true: 文件已存在
     *         false: 文件不存在
     */
    private boolean isMediaSaved(String fileName) {
        // A file counts as saved when its absolute path contains the given path anywhere, so a
        // file whose path is the target plus a suffix also counts.
        File albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Banyu");
        File[] list = albumDir.listFiles();
        if (list != null && albumDir.length() != 0) {
            for (File file : list) {
                if (file.getAbsolutePath().indexOf(fileName) != -1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 解析URL查询参数
     * @param query URL查询字符串（如 "key1=value1&key2=value2"）
     * @return 解析后的参数映射表
     * @throws UnsupportedEncodingException 编码异常
     */
    public static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        // Splits on &, URL-decodes both sides as UTF-8, and maps a key without = to "1".
        // "a=1&b&a=3" gives {a=3, b=1}: the repeated key keeps its first position but takes its
        // last value. "t=x=y" maps t to "x=y", and null gives an empty map.
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String param : query.split("&")) {
                int i = param.indexOf("=");
                if (i >= 0) {
                    String key = URLDecoder.decode(param.substring(0, i), "UTF-8");
                    String value = URLDecoder.decode(param.substring(i + 1), "UTF-8");
                    map.put(key, value);
                } else {
                    String key = URLDecoder.decode(param, "UTF-8");
                    map.put(key, "1");
                }
            }
        }

        return map;
    }

    /*-----------------------------定时器管理方法----------------------------------------------------*/

    /**
     * 取消定时器
     * 
     * @param timer 定时器
     * @param key 定时器标识
     */
    final void cancelTimer(Timer timer, String key) {
        // Cancels the timer and drops its entry. Any exception is printed, not thrown.
        try {
            timer.cancel();
            timers.remove(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送JavaScript回调响应
     * 将JavaScript方法调用的结果通过WebView回调给Web页面
     * 
     * @param callId 回调ID，用于标识具体的调用请求
     * @param data 返回给Web页面的数据参数
     */
    private void sendResponse(String callId, Param data) {
        // 构建回调响应对象
        Param param = new Param();
        // The reply is {"callId": ..., "data": ...}, with data left out when it is null. The
        // script tests window.RendavelBridgeWeb and its response function before calling, so a
        // page without them ignores the reply. For callId "7" and no data, the script calls
        // response({"callId":"7"}).
        param.put("callId", callId);
        if (data != null) {
            param.put("data", data);
        }

        // 构建JavaScript回调代码，检查Web Bridge对象是否存在
        String js = String.format("window.%s&&window.%s.response&&window.%s.response(%s)", 
            "RendavelBridgeWeb", "RendavelBridgeWeb",
            "RendavelBridgeWeb", param.toJson().toString());
        RendavelWebView view = viewRef.get();
        if (null != view) {
            evaluateScript(view, js);
        }
    }

    /**
     * 发送错误回调响应
     * 将JavaScript方法调用的错误信息通过WebView回调给Web页面
     * 
     * @param callId 回调ID，用于标识具体的调用请求
     * @param error 错误信息，可为null
     */
    private void sendErrorResponse(String callId, @Nullable Error error) {
        // 构建错误响应对象
        Param param = new Param();
        // Error replies always hold an error object, which is empty when no Error is given.
        param.put("callId", callId);
        param.put("error", error != null ? error.toJson() : new JSONObject());

        // 构建JavaScript错误回调代码，检查Web Bridge对象是否存在  
        String js = String.format("window.%s&&window.%s.response&&window.%s.response(%s)", 
            "RendavelBridgeWeb", "RendavelBridgeWeb",
            "RendavelBridgeWeb", param.toJson().toString());
        RendavelWebView view = viewRef.get();
        if (view != null) {
            evaluateScript(view, js);
        }
    }

    /**
     * 初始化构造方法
     * 
     * @param view 目标WebView
     */
    public WebBridge(RendavelWebView view) {
        // The view is held weakly so the bridge does not keep it alive. Once the view is
        // collected, replies are no longer sent. Only utils.getStatusBarHeight is registered here,
        // and init, initLite or registerDefaultHandlers must add the rest.
        this.viewRef = new WeakReference<>(view);
        view.addJavascriptInterface(jsInterface = new JavascriptInterfaceImpl(this), "RendavelBridgeAndroid");
        registerUtilsHandlers();
    }

    /**
     * @param view 目标WebView
     * @param allowedHosts 支持的域名地址，逗号分隔
     */
    public WebBridge(RendavelWebView view, String allowedHosts) {
        this(view);
        // Same as the one-argument constructor, with the comma-separated allow list set
        // afterwards.
        this.allowedHosts = allowedHosts;
    }

    /**
     * Set by the constructor to the object added to the WebView.
     */
    public JavascriptInterfaceImpl jsInterface;

    /**
     * 上传录音并回调结果
     * 
     * @param callback 回调接口，为空时不上传
     */
    private void uploadRecordedVoice(final Callback callback) {
        // Returns without uploading when there is no callback, so a recording that finishes with
        // no registerRecordTimeout callback is not uploaded.
        if (callback == null) {
            return;
        }
        // The path and duration are read when the upload starts. The duration is rounded up to
        // whole units for both the content and the reply.
        final String filePath = voiceRecord.getFilePath();
        final double duration = voiceRecord.getDuration();
        final long uploadStartTime = System.currentTimeMillis();
        uploadAudio(busParam, busType, new VoiceMessageContent(filePath, (int) Math.ceil(duration)).toJson().toString(), new OnAudioUploaded() {
            @Override
            public void onUploaded(String audioInfo) {
                long serverStartTime;
                String content;
                // 结果末尾可能以 "@-@" 分隔附带上传开始时间
                if (audioInfo.contains("@-@")) {
                    try {
                        serverStartTime = Long.parseLong(audioInfo.substring(audioInfo.indexOf("@-@") + 3, audioInfo.length()));
                        audioInfo = audioInfo.substring(0, audioInfo.lastIndexOf("@-@"));
                        content = audioInfo;
                    } catch (Exception e) {
                        audioInfo = audioInfo.substring(0, audioInfo.lastIndexOf("@-@"));
                        content = audioInfo;
                        serverStartTime = 0L;
                    }
                } else {
                    content = audioInfo;
                    serverStartTime = 0L;
                }
                // The server time wins whenever it parsed to a non-zero value.
                long startTime = serverStartTime != 0L ? serverStartTime : uploadStartTime;
                long completeTime = System.currentTimeMillis();
                // A custom upload handler takes over here and receives the same times as the
                // default reply. The local file is then left in place.
                if (audioUploadHandler != null) {
                    audioUploadHandler.invoke(callback, voiceRecord, content, startTime, completeTime);
                    return;
                }
                // The default path deletes the local recording, then answers with url, duration,
                // uploadStartTime and uploadCompleteTime.
                new File(filePath).delete();
                VoiceMessageContent voiceContent = new VoiceMessageContent().parseJson(content);
                Param param = new Param();
                param.put("url", voiceContent.getUrl());
                param.put("duration", (int) Math.ceil(duration));
                if (serverStartTime != 0L) {
                    param.put("uploadStartTime", serverStartTime);
                } else {
                    param.put("uploadStartTime", uploadStartTime);
                }
                param.put("uploadCompleteTime", completeTime);
                callback.onSuccess2(param);
            }

            @Override
            public void onUploadFailed(String errMsg) {
                Context context = com.obvalia.utils.ContextUtil.getContext();
                // A failure answers audio code 6. The message is the localized network text, or
                // "net error" when there is no context, followed by the server's message, and the
                // same text is logged.
                String msg = (context != null ? context.getString(R.string.rendavel_lib_upload_audio_fail_net_error)
                        : "net error") + errMsg;
                callback.onError(new Error("audio", msg, 6));
                TKLog.reportMessage("WebAudio", msg);
            }
        });
    }

    /**
     * 播放依赖音频
     * 
     * @param url 音频地址
     * @param playId 播放ID
     * @param loop 循环次数
     * @param callback 回调接口
     */
    private void playDependentAudio(final String url, String playId, final int loop, final Callback callback) {
        // Stores a new DependentVoicePlayer under playId, or under url when playId is empty,
        // replacing any map entry with that key.
        if (TextUtils.isEmpty(playId)) {
            playId = url;
        }
        final DependentVoicePlayer player = new DependentVoicePlayer();
        dependentPlayers.put(playId, player);
        final String playKey = playId;
        player.setListener(new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(VoicePlayerStatus newStatus) {
                // On kIdle, a completed player answers success and an errored one answers audio
                // code 10, and each removes its entry. Any other return to idle answers nothing.
                if (newStatus == VoicePlayerStatus.kIdle) {
                    if (player.isCompleted()) {
                        callback.onSuccess2(null);
                        dependentPlayers.remove(playKey);
                    } else {
                        if (player.isError()) {
                            callback.onError(new Error("audio", "play audio err", 10));
                            dependentPlayers.remove(playKey);
                        }
                    }
                }
            }
        });

        // 获取Activity并开始播放
        Activity activity = getActivity(navigationCallback);
        // Without an Activity, the player stays registered but never starts.
        if (activity == null) {
            return;
        }
        player.play(activity, url, loop);
    }

    /**
     * 暂停所有音频播放
     */
    public void pauseAllAudio() {
        if (audioPlayerManager != null) {
            audioPlayerManager.pauseAll();
        } else {
            // Marks the pause as app-driven so that resumeAllAudio knows to resume. The main
            // player and every dependent player are paused whatever state they are in.
            audioPausedByApp = true;
            // 暂停播放器
            VoicePlayer.getInstance().pause();
            // 暂停依赖播放器
            Iterator<DependentVoicePlayer> iterator = dependentPlayers.values().iterator();
            while (iterator.hasNext()) {
                DependentVoicePlayer next = iterator.next();
                next.pause();
            }
        }
    }

    /**
     * 继续所有音频播放
     */
    public void resumeAllAudio() {
        if (audioPlayerManager != null) {
            audioPlayerManager.resumeAll();
        } else {
            // Resumes only after pauseAllAudio, then clears the flag. Dependent players are
            // resumed even if the page had paused them itself.
            if (audioPausedByApp) {
                VoicePlayer.getInstance().resume();
                // 继续依赖播放器
                Iterator<DependentVoicePlayer> iterator = dependentPlayers.values().iterator();
                while (iterator.hasNext()) {
                    DependentVoicePlayer next = iterator.next();
                    next.resume();
                }
            }

            audioPausedByApp = false;
        }
    }

    /**
     * Set by pauseAllAudio and cleared by resumeAllAudio. The IAudioPlayerManager path does not
     * use it.
     */
    private boolean audioPausedByApp = false;

    /**
     * 停止所有音频播放
     */
    public void stopAllAudio() {
        if (audioPlayerManager != null) {
            audioPlayerManager.stopAll();
        } else {
            // 停止播放器
            VoicePlayer.getInstance().stop();
            // 停止依赖播放器
            Iterator<DependentVoicePlayer> iterator = dependentPlayers.values().iterator();
            while (iterator.hasNext()) {
                DependentVoicePlayer next = iterator.next();
                next.stop();
            }
            // The map is emptied, so later pause, resume and stopv2 calls find no players.
            dependentPlayers.clear();
        }
    }

    /**
     * 配置WebView的WebSettings
     *
     * @param webView 目标WebView
     * @param webAppCachePath 应用缓存路径，为null时关闭应用缓存
     */
    public static void configureWebSettings(RendavelWebView webView, String webAppCachePath) {
        // A null view or settings object leaves everything unchanged. JavaScript must be enabled
        // for the bridge to receive calls at all. The app cache is enabled exactly when a path is
        // given, and only then is the path set.
        if (webView != null && webView.getSettings() != null) {
            // 开启 javascript
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // 开启 DOM storage
            webView.getSettings().setDomStorageEnabled(true);
            // 开启数据库存储
            webView.getSettings().setDatabaseEnabled(true);
            // 允许访问本地文件
            webView.getSettings().setAllowFileAccess(true);
            // 应用缓存
            webView.getSettings().setAppCacheEnabled(webAppCachePath != null);
            if (webAppCachePath != null) {
                // 设置缓存路径
                webView.getSettings().setAppCachePath(webAppCachePath);
            }
            // 默认缓存模式
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // 设置文本缩放比例为100%，不受系统字体大小影响
            webView.getSettings().setTextZoom(100);
        }
    }

    /**
     * 获取设备类型，结果会被缓存
     * 
     * @return 设备类型：1=手机，2=平板，-1=未知
     */
    private static int getDeviceType() {
        // Returns 2 for a pad and 1 otherwise, decided once. While no context is available, the
        // result is -1 and nothing is cached, so a later call tries again.
        if (cachedDeviceType != -1) {
            return cachedDeviceType;
        } else {
            Context context = com.obvalia.utils.ContextUtil.getContext();
            if (context != null) {
                cachedDeviceType = AndroidPlatformUtil.isPad(context) ? 2 : 1;
                return cachedDeviceType;
            } else {
                return -1;
            }
        }
    }

    public static String getDeviceId() {
        // Cached after the first call. A null from Util.getDeviceId leaves the cache empty, so the
        // next call asks again.
        if (null == cachedDeviceId) {
            cachedDeviceId = Util.getDeviceId(com.obvalia.utils.ContextUtil.getContext());
        }
        return cachedDeviceId;
    }

    /*-----------------------------模块初始化方法----------------------------------------------------*/

    /**
     * 初始化轻量级Bridge
     * 
     * @param denyMessageResId 拒绝录音权限时的提示文案资源ID
     */
    public void initLite(int denyMessageResId) {
        // Passes true to the core and navigator registration, which drops the three non-critical
        // navigator handlers, and registers no achievement, payment or perusal handlers. Audio
        // uses -1 as the maximum duration.
        registerCommonHandlers();
        registerCoreHandlers(true);
        registerNavigatorHandlers(true);
        registerDefaultAudioHandlers(denyMessageResId);
        registerAccountHandlers(true);
        registerLogHandlers(true);
        registerSchemeHandlers();
        registerDownloadHandlers();
    }

    /**
     * 初始化完整功能的Bridge
     * 
     * @param denyMessageResId 拒绝录音权限时的提示文案资源ID
     */
    public void init(int recordingDuration, int denyMessageResId) {
        // Later registrations overwrite earlier ones with the same key. The payment handlers are
        // registered even without a hook and answer as unsupported until pay or pfPay is set.
        registerCommonHandlers();
        registerCoreHandlers(false);
        registerDefaultNavigatorHandlers();
        registerAudioHandlers(recordingDuration, denyMessageResId);
        registerDefaultAccountHandlers();
        registerDefaultLogHandlers();
        registerAchievementHandlers();
        registerPayOrderHandlers();
        registerBuyHandlers();
        registerPerusalHandlers();
        registerSchemeHandlers();
        registerDownloadHandlers();
    }

    private void registerDefaultLogHandlers() {
        registerLogHandlers(false);
    }

    /**
     * The full bridge with payment: pay handles business.payOrder / business.buy; a recording
     * duration below 0 keeps the recorder's own limit.
     */
    public void registerDefaultHandlers(int recordingDuration, int denyMessageResId, Pay pay) {
        // pay is set before init, although the handlers read it at call time either way.
        setPay(pay);
        init(recordingDuration, denyMessageResId);
    }

    /**
     * The text shown when the user refuses a permission a page asked for.
     */
    private int permissionTipResId;

    public void setPermissionTip(int permissionTipResId) {
        this.permissionTipResId = permissionTipResId;
    }

    /**
     * 初始化完整功能的Bridge（带自定义支付处理器）
     * 
     * @param denyMessageResId 拒绝录音权限时的提示文案资源ID
     * @param pay 支付处理器
     */
    public void initWithPay(int recordingDuration, int denyMessageResId, Pay pay) {
        // Sets pay after init. This works because the payment handlers look up pay only when a
        // page calls them.
        this.init(recordingDuration, denyMessageResId);
        this.setPay(pay);
    }

}

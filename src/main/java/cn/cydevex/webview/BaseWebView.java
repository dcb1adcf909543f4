/*
 * Hosts web pages in the SDK WebView and wires everything at construction: a chrome client, a page
 * client, a download listener and a JavaScript object named "rendavel", all sharing one WebBridge.
 * Page events go out through listener interfaces. File pickers started by the page keep their
 * callback in a field until the hosting activity returns results through onFilesChosen or
 * onFileChosen, which deliver and clear it. Back presses go first to a callback the page
 * registered, then to history, then to onFinish. While attached, the view listens for memory-trim
 * and activity-lifecycle events, sharing a memoryTrimmed flag to tell the page whether it was
 * hidden or left.
 */
package cn.cydevex.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import cn.cydevex.common_lib.R;
import cn.cydevex.ui.UiUtil;
import cn.cydevex.ui.widget.SelectSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.util.AndroidPlatformUtil;
import cn.cydevex.util.ContextUtil;
import cn.cydevex.util.app.AppInstanceHelper;
import cn.cydevex.web.RendavelWebView;
import cn.cydevex.web.SingleMediaScanner;
import cn.cydevex.web.UrlUtils;
import cn.cydevex.web.WebBridge;
import cn.cydevex.web.WebViewStatics;
import cn.cydevex.webkit.SslError;
import cn.cydevex.webkit.SslErrorHandler;
import cn.cydevex.webkit.WebResourceError;
import cn.cydevex.webkit.WebResourceRequest;
import cn.cydevex.webkit.WebResourceResponse;
import cn.cydevex.webkit.WebViewClient;

import com.tencent.smtt.export.external.DexLoader;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.IndexParam;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.IGetDevice;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the bridge navigation interfaces so the bridge can call this view directly; those
 * calls are passed on to callbacks set from outside. The two component and lifecycle interfaces
 * supply the page's pause and resume signals.
 */
public class BaseWebView extends RendavelWebView implements WebBridge.NavigationCustomCallback, WebBridge.NavigationCallback, ComponentCallbacks2, Application.ActivityLifecycleCallbacks {
    /**
     * Called with null by getDefaultVideoPoster; while unset, the superclass poster is used.
     */
    public Function1<Void, Bitmap> defaultVideoPosterProvider;//视频默认封面
    /**
     * Gets first chance at each request that reaches onShowFileChooser. Returning true skips the
     * built-in picker. The upload callback is stored in uploadCallbackAboveFive before this runs,
     * so an intercepting picker can still finish through onFilesChosen.
     */
    public Function3<WebView, ValueCallback<Uri[]>, WebChromeClient.FileChooserParams, Boolean> fileChooserInterceptor;
    /**
     * Called with the URL at the start of each page load, before the bridge's page callbacks are
     * reset.
     */
    public Function1<String, Void> pageStartedListener;
    /**
     * Checked first in onLongClick; when false, long presses fall through to default handling.
     */
    private boolean longClickEnabled = true;
    /**
     * URL of the image last long-pressed. It is read later, after the storage permission result,
     * by onSaveImagePermission.
     */
    private String longClickImageUrl = "";

    /**
     * Single-URI callback from the openFileChooser path; completed once and cleared by
     * onFileChosen.
     */
    private ValueCallback<Uri> fileChooserCallback;
    /**
     * Multi-URI callback from onShowFileChooser. It is completed and cleared by onFilesChosen, or
     * given null on cancel, camera denial or a missing photo path.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveFive;
    /**
     * Camera output path, built lazily by takePhotoPath and then reused for later captures in this
     * view.
     */
    private String photoPath;

    private OnUiListener onUiListener;
    private OnErrorListener onErrorListener;
    private OnPermissionTipListener onPermissionTipListener;

    /**
     * Host-supplied helper. While it is null, isPageInteractive reports false, so back() does
     * nothing.
     */
    private IWebViewHelper webViewHelper;
    /**
     * Created in initWebView during construction. Most methods here use it without a null check,
     * so they rely on the constructor having run init.
     */
    private WebBridge webBridge;
    private WebBridge.WebHttpInterceptor webInterceptor;
    /**
     * External receivers for the navigation calls the bridge makes on this view; each forward does
     * nothing while its receiver is unset.
     */
    private WebBridge.NavigationCallback navigationCallback;
    private WebBridge.NavigationCustomCallback navigationCustomCallback;
    private OnPageFinishedListener onPageFinishedListener;
    /**
     * Passed to the bridge in initWebView (still null at that point) and again by
     * setUpLoadDeviceInfoImp.
     */
    private IGetDevice upLoadDeviceInfoImp;
    /**
     * Built by initChromeClient, which must run before setWebChromeClient in initWebView,
     * otherwise a null client would be installed.
     */
    private WebChromeClient webChromeClient;


    /**
     * All setup runs here through init, so the bridge and clients exist before any setter such as
     * setWebViewHelper is called.
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Copies the helper's bridge config into the bridge. It runs on every setWebViewHelper call
     * and returns early when the helper is null.
     */
    private void applyHelper() {
        if (null == webViewHelper) {
            return;
        }

        webBridge.setBridgeConfig(webViewHelper.getBridgeConfig());


    }

    /**
     * Order matters: the bridge is created first because the cache setup and the callback
     * registration below use it. The chrome client is built before it is installed.
     */
    private void initWebView(Activity activity) {
        webBridge = new WebBridge(this);
        WebSettings webSettings = getSettings();


        // The cache directory sits under the app data path and is created if missing before the
        // bridge configures caching there.
        String appCachePath = PathManager.getInstance().getDataPath() + "webcache/";
        File file = new File(appCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        WebBridge.setupCache(this, appCachePath);
        initChromeClient();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            //混合内容兼容模式
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The view is its own long-click listener; onLongClick below offers to save long-pressed
        // images.
        setOnLongClickListener(this);
        setWebChromeClient(webChromeClient);

        // Page events go to MyWebViewClient. Downloads are handed to the system by
        // MyWebViewDownLoadListener.
        setWebViewClient(new MyWebViewClient());
        setDownloadListener(new MyWebViewDownLoadListener());

        //加载我们自定义jsbridge
        addJavascriptInterface(new RendaVelJavaScriptInterface(activity, this), "rendavel");

        //设置导航回调
        webBridge.setNavigationCallback(this);
        webBridge.setNavigationCustomCallback(this);
        //配置需要上传的客户端情况
        webBridge.setDeviceInfo(upLoadDeviceInfoImp);
    }

    /**
     * UiUtil.getActivity may return null here. The activity is only passed to the JavaScript
     * interface constructor, which does not keep it.
     */
    private void init() {
        Activity activity = UiUtil.getActivity(this);
        initWebView(activity);
    }


    /**
     * The anonymous client keeps the fullscreen video view and the activity orientation captured
     * when it appeared, so onHideCustomView can undo both.
     */
    private void initChromeClient() {
        webChromeClient = new com.tencent.smtt.sdk.WebChromeClient() {
            //全屏播放时的自定义视图
            private View customView;
            private int originalOrientation;

            @Override
            public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, requestedOrientation, callback);
                Activity activity = UiUtil.getActivity(BaseWebView.this);
                // The video view is added directly onto the window's decor view so it covers the
                // whole activity. The orientation is saved first so it can be restored on hide.
                if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    originalOrientation = activity.getRequestedOrientation();
                    customView = view;
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(customView);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                Activity activity = UiUtil.getActivity(BaseWebView.this);
                // Same as the overload above for the variant without a requested orientation; the
                // current orientation is still saved.
                if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    originalOrientation = activity.getRequestedOrientation();
                    customView = view;
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(customView);
                }
            }

            //退出全屏播放
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Only removes a view this client added; a hide with nothing shown does nothing.
                if (customView != null) {
                    Activity activity = UiUtil.getActivity(BaseWebView.this);
                    if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
                        customView = null;
                        activity.setRequestedOrientation(originalOrientation);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Title and progress are only forwarded; with no UI listener they are dropped.
                if (onUiListener != null) {
                    onUiListener.onReceivedTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onUiListener != null) {
                    onUiListener.onProgressChanged(newProgress);
                }
            }

            // Flow: store the callback, let the interceptor take it, send capture-enabled requests
            // to the camera/gallery sheet, and otherwise launch a generic picker. The result must
            // come back through onFilesChosen.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadCallback,
                                             FileChooserParams fileChooserParams) {
                Activity activity = UiUtil.getActivity(BaseWebView.this);
                if (ContextUtil.isDestroyed(activity)) {
                    return false;
                }

                // Stored before the interceptor runs so any picker the interceptor opens can still
                // finish through onFilesChosen.
                uploadCallbackAboveFive = uploadCallback;
                if (fileChooserInterceptor != null) {
                    Boolean intercepted = fileChooserInterceptor.invoke(webView, uploadCallback, fileChooserParams);
                    if (intercepted) {
                        return true;
                    }
                }

                // When the page's input asks for capture, the camera/gallery sheet is shown
                // instead of the generic picker.
                if (fileChooserParams.isCaptureEnabled()) {
                    showPhotoSelectDialog();
                    return true;
                }

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes == null || acceptTypes.length == 0 || TextUtils.isEmpty(acceptTypes[0])) {
                    i.setType("*/*");
                } else {
                    i.setType(fileChooserParams.getAcceptTypes()[0]);
                }

                // Request code 10000 is shared by every picker in this class; the host activity
                // has to route that result to onFilesChosen or onFileChosen.
                activity.startActivityForResult(
                        Intent.createChooser(i,
                                activity.getString(R.string.file_chooser)),
                        10000);

                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType,
                                        String capture) {
                Activity activity = UiUtil.getActivity(BaseWebView.this);
                if (ContextUtil.isDestroyed(activity)) {
                    return;
                }

                fileChooserCallback = uploadMsg;
                //选择文件
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                if (TextUtils.isEmpty(acceptType)) {
                    i.setType("*/*");
                } else {
                    i.setType(acceptType);
                }
                activity.startActivityForResult(
                        Intent.createChooser(i, BaseWebView.this.getContext().getString(R.string.file_chooser)),
                        10000);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                if (defaultVideoPosterProvider != null) {
                    return defaultVideoPosterProvider.invoke(null);
                } else {
                    return super.getDefaultVideoPoster();
                }
            }
        };
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    /**
     * Replaces the bridge's social callback. Navigation-bar visibility goes to the given UI
     * callback, while share requests go to webViewHelper, so a helper has to be set before the
     * page shares.
     */
    public void setSocialUiCallback(final WebBridge.SocialUiCallback socialUiCallback) {
        webBridge.setSocialCallback(new WebBridge.SocialCallback() {
            @Override
            public void setupNavigationBar(boolean visibility) {
                socialUiCallback.setupNavigationBar(visibility);
            }

            @Override
            public void shareWithConfig(Param param, WebBridge.OnShareReturnListener onShareReturnListener, SocialConfig.SocialType socialType) {
                webViewHelper.share(param, onShareReturnListener, socialType);
            }
        });
    }

    /**
     * Does nothing unless isPageInteractive is true. Otherwise, in order: a page-registered back
     * callback is called once and cleared; else the view goes back in history and drops the last
     * bridge JS interface; else the UI listener's onFinish closes the page.
     */
    @Override
    public void back() {
        //判断webview当前的状态
        boolean status = isPageInteractive();
        if (!status) {
            return;
        }

        if (webBridge.backCallback != null) {
            webBridge.backCallback.call(null);
            webBridge.backCallback = null;
        } else if (canGoBack()) {
            goBack();
            webBridge.removeLastJsInterface();
        } else if (onUiListener != null) {
            onUiListener.onFinish();
        }
    }

    public void setOnUiListener(OnUiListener onUiListener) {
        this.onUiListener = onUiListener;
    }

    public void setWebViewHelper(IWebViewHelper webViewHelper) {
        this.webViewHelper = webViewHelper;
        applyHelper();
    }

    /**
     * False when there is no helper, when the helper intercepts back, or when the page turned
     * backEnabled off. resetCallbacks turns backEnabled on again at each page start.
     */
    public boolean isPageInteractive() {
        if (null == webViewHelper) {
            return false;
        }

        return !webViewHelper.interceptsBack() && webBridge.backEnabled;
    }

    /**
     * Packs source, failing URL, code and description into a JSON string inside an IndexParam and
     * sends it as a WebView analytics event. Any exception is swallowed so reporting cannot
     * interrupt the client callback that called it.
     */
    void reportError(final String msg, String source, String failingUrl, int errorCode, String err) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("source", source);
            obj.put("failingUrl", failingUrl);
            obj.put("errorCode", errorCode);
            obj.put("description", err);

            IndexParam i = new IndexParam();
            i.setMessage(msg);
            i.setData(obj.toString());
            UMAnalyticsHelper.reportEvent("WebView", "1001", i);
        } catch (Exception e) {

        }

    }


    /**
     * The permission result goes to onSaveImagePermission, which loads longClickImageUrl and saves
     * it.
     */
    public void requestStoragePermission(final Activity activity) {
        PermissionHelper.getInstance().requestStorage(activity, success -> onSaveImagePermission(activity, success));
    }

    /**
     * The permission result goes to onCameraPermission, which starts the capture.
     */
    public void requestCameraPermission(final Activity activity) {
        PermissionHelper.getInstance().requestCamera(activity, success -> onCameraPermission(activity, success));
    }

    /**
     * Same order as back() but without the interactive check. It returns whether the press was
     * consumed, so the host can fall back to its own handling on false.
     */
    public boolean handleBack() {
        if (webBridge.backCallback != null) {
            webBridge.backCallback.call(null);
            webBridge.backCallback = null;

            return true;
        } else if (canGoBack()) {
            goBack();
            webBridge.removeLastJsInterface();

            return true;
        }
        return false;
    }

    /**
     * Delivers to the pending multi-file callback once and clears it; a second call, or a call
     * with nothing pending, is ignored. This class passes null for cancel and denial.
     */
    public void onFilesChosen(Uri[] uris) {
        if (uploadCallbackAboveFive != null) {
            uploadCallbackAboveFive.onReceiveValue(uris);
            uploadCallbackAboveFive = null;
        }
    }

    public void onFileChosen(Uri uri) {
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(uri);
            fileChooserCallback = null;
        }
    }

    /**
     * These two checks let the host pick which delivery method should receive an activity result.
     */
    public boolean hasPendingMultiUpload() {
        return uploadCallbackAboveFive != null;
    }

    public boolean hasPendingUpload() {
        return fileChooserCallback != null;
    }

    /**
     * Timers are paused only when the shared config flag is set. When true, the argument drops the
     * last bridge JS interface; when false, the bridge runs its own pause handling.
     */
    public void onPauseView(boolean removeLastJsInterface) {
        onPause();
        if (WebViewConfigManager.getInstance().getConfig().pauseTimersOnPause) {
            pauseTimers();
        }
        if (webViewHelper != null) {
            webViewHelper.onPause();
        }


        if (removeLastJsInterface) {
            webBridge.removeLastJsInterface();
        } else {
            webBridge.onPause();
        }
    }

    public IWebViewHelper getIWebViewHelper() {
        return webViewHelper;
    }

    public OnPageFinishedListener getOnPageFinishedListener() {
        return onPageFinishedListener;
    }

    public IGetDevice getUpLoadDeviceInfoImp() {
        return upLoadDeviceInfoImp;
    }

    public WebBridge getmBridge() {
        return webBridge;
    }

    public ValueCallback<Uri[]> getmUploadCallbackAboveFive() {
        return uploadCallbackAboveFive;
    }

    /**
     * Tear-down order: cancel recording, stop loading, disable JavaScript, then reset() loads the
     * home URL, then the bridge and helper are released and an SDK-held reference is cleared.
     * Afterwards the helper is null, so isPageInteractive stays false.
     */
    public void destroyView() {
        if (null != webBridge.voiceRecord) {
            //在webview销毁时取消录音
            webBridge.voiceRecord.cancel();
        }
        stopLoading();
        removeAllViews();
        getSettings().setJavaScriptEnabled(false);
        reset();
        webBridge.removeLastJsInterface();
        webBridge.release();

        if (webViewHelper != null) {
            webViewHelper.release();
            webViewHelper = null;
        }
        releaseTbsResources();
    }

    /**
     * Mirrors onPauseView: timers resume only under the same config flag, and the helper and
     * bridge are resumed afterwards.
     */
    public void onResumeView() {
        onResume();
        if (WebViewConfigManager.getInstance().getConfig().pauseTimersOnPause) {
            resumeTimers();
        }
        if (webViewHelper != null) {
            webViewHelper.onResume();
        }

        webBridge.onResume();
    }

    /**
     * Registering the memory and lifecycle listeners on attach, and removing them on detach, keeps
     * the application from referencing a detached view. The SDK extension, when present, is then
     * asked for standard fullscreen video; any failure is only printed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerHomeListener();
        try {
            if(getX5WebViewExtension() != null) {
                Bundle data = new Bundle();

                data.putBoolean("standardFullScreen", true);

                getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterHomeListener();
    }

    /**
     * Only an image hit opens the menu. A disabled flag, a dead activity, a null hit result or any
     * other target (a link, for example) returns false, so the default long press runs.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!longClickEnabled) {
            return false;
        }

        Activity activity = UiUtil.getActivity(this);
        if (ContextUtil.isDestroyed(activity)) {
            return false;
        }

        WebView.HitTestResult hitTestResult = getHitTestResult();
        if (hitTestResult == null) {
            return false;
        }

        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE) {
            return false;
        }

        // For IMAGE_TYPE, getExtra carries the image URL. It is kept in a field because the save
        // happens only after the asynchronous permission result.
        longClickImageUrl = hitTestResult.getExtra();
        List<XCEditSheet.Item> items = new ArrayList<>();
        items.add(new XCEditSheet.Item(0, getContext().getString(R.string.save_picture)));

        // Item id 0 is the only entry; onLongClickMenuSelected treats 0 as "save".
        XCEditSheet.show(
                activity,
                null,
                items,
                which -> BaseWebView.this.onLongClickMenuSelected(v, which));
        return true;
    }

    /**
     * After storage is granted, the image loader fetches the long-pressed URL and saveBitmap
     * writes the result. A denial only shows a toast.
     */
    private void onSaveImagePermission(Activity activity, boolean success) {
        if (success) {
            AppInstanceHelper
                .getInstance()
                .getImageLoader()
                .loadImage(
                    longClickImageUrl,
                    (success2, bitmap, filePath) -> saveBitmap(activity, success2, bitmap, filePath));
        } else {
            ToastUtil.showLong(R.string.permission_storage_deny_for_save);
        }
    }

    /**
     * On a grant, the capture intent is told to write to photoPath and started with request code
     * 1001. Without a path, or without permission, the page's chooser is completed with null so it
     * does not stay pending.
     */
    private void onCameraPermission(final Activity activity, boolean success) {
        if (success) {
            String photoPath = takePhotoPath();
            if (photoPath == null) {
                onFilesChosen(null);
                return;
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final File file = new File(photoPath);
            final Uri uri;
            // From API 24 a plain file URI in an intent throws, so the file is exposed through
            // FileProvider with the package name as authority; the manifest's provider has to
            // declare that authority.
            if (AndroidPlatformUtil.isSdkAtLeast(24)) {
                uri = FileProvider.getUriForFile(activity, com.obvalia.utils.ContextUtil.getContext().getPackageName(), file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, 1001);
        } else {
            ToastUtil.showShort(R.string.permission_camera_deny);
            onFilesChosen(null);
        }
    }

    /**
     * Writes to the picture directory as <currentMillis>.jpg, asks the media scanner to index the
     * file, and toasts its path. Nothing happens when loading failed, the bitmap is null or the
     * activity is gone.
     */
    private void saveBitmap(Activity activity, boolean success, Bitmap bitmap, String url) {
        if (success && bitmap != null && !ContextUtil.isDestroyed(activity)) {
            File fileCacheItem = new File(PathManager.getInstance().getPicturePath() + System.currentTimeMillis() + ".jpg");
            FileEx.saveBitmap(bitmap, fileCacheItem);

            //刷新图库
            new SingleMediaScanner(activity, fileCacheItem);

            ToastUtil.show(getContext().getString(R.string.save_to, fileCacheItem.getAbsolutePath()));
        }
    }

    /**
     * When a permission-tip listener is set, it takes over and no permission is requested here;
     * otherwise storage permission is requested directly.
     */
    private void onLongClickMenuSelected(View view, int which) {
        if (which == 0) {
            Activity activity = UiUtil.getActivity(view);
            if (ContextUtil.isDestroyed(activity)) {
                return;
            }

            if (onPermissionTipListener != null) {
                onPermissionTipListener.onSaveImage();
            } else {
                requestStoragePermission(activity);
            }
        }
    }

    /**
     * On UI_HIDDEN, the page's pause callback gets type 0. memoryTrimmed is set so that
     * onActivityPaused skips its own pause signal and the next resume reports type 0.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (webBridge.pauseCallback != null) {
                Param param = new Param();
                //界面隐藏
                param.put("type", 0);
                webBridge.pauseCallback.call(param);
            }

            memoryTrimmed = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Registers with the context from the utility. Lifecycle callbacks only work if that context
     * is an Application; otherwise a warning is logged and only memory callbacks arrive.
     */
    private void registerHomeListener() {
        com.obvalia.utils.ContextUtil.getContext().registerComponentCallbacks(this);
        if (com.obvalia.utils.ContextUtil.getContext() instanceof Application) {
            ((Application) com.obvalia.utils.ContextUtil.getContext()).registerActivityLifecycleCallbacks(this);
        } else {
            TKLog.warn("webview", "depend on application context");
        }
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        this.onPageFinishedListener = listener;
    }

    /**
     * Also pushes the value to the live bridge, so a change after construction takes effect.
     */
    public void setUpLoadDeviceInfoImp(IGetDevice upLoadDeviceInfoImp) {
        this.upLoadDeviceInfoImp = upLoadDeviceInfoImp;
        if (this.webBridge != null) {
            this.webBridge.setDeviceInfo(upLoadDeviceInfoImp);
        }
    }

    public void setWebInterceptor(WebBridge.WebHttpInterceptor webInterceptor) {
        this.webInterceptor = webInterceptor;
    }

    public interface OnPageFinishedListener {
        void onPageFinished2(WebView view, String url);
    }

    public void setNavigationCallback(WebBridge.NavigationCallback callback) {
        this.navigationCallback = callback;
    }

    /**
     * Navigation calls from the bridge are relayed to the external callback when one is set, and
     * dropped otherwise; the methods below follow the same rule.
     */
    @Override
    public void setFullScreen(int type) {
        if (navigationCallback != null) {
            navigationCallback.setFullScreen(type);
        }
    }

    @Override
    public void setCloseButtonVisibility(int visibility) {
        if (navigationCallback != null) {
            navigationCallback.setCloseButtonVisibility(visibility);
        }
    }

    @Override
    public void orientationSetting(String type) {
        if (navigationCallback != null) {
            navigationCallback.orientationSetting(type);
        }
    }

    public void setNavigationCustomCallback(WebBridge.NavigationCustomCallback callback) {
        this.navigationCustomCallback = callback;
    }

    @Override
    public void setCustomRightBarButtons(List<String> buttons, WebBridge.Callback callback) {
        if (this.navigationCustomCallback != null) {
            this.navigationCustomCallback.setCustomRightBarButtons(buttons, callback);
        }
    }

    /**
     * Item ids are 1 for camera and 2 for gallery. onPhotoSourceSelected treats any other id as
     * cancel and completes the pending multi-file chooser with null.
     */
    public void showPhotoSelectDialog() {
        Activity activity = UiUtil.getActivity(this);
        if (ContextUtil.isDestroyed(activity)) {
            return;
        }

        List<SelectSheet.Item> items = new ArrayList<>();
        items.add(new SelectSheet.Item(1, activity.getString(R.string.im_camera)));
        items.add(new SelectSheet.Item(2, activity.getString(R.string.im_photo)));
        SelectSheet.show(activity, "", items, which -> BaseWebView.this.onPhotoSourceSelected(activity, which));
    }

    private void onPhotoSourceSelected(Activity activity, int which) {
        if (which == 1) {
            //拍照
            takePhoto(activity);
        } else if (which == 2) {
            //选择图片
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // The gallery uses the same request code 10000 as the generic picker, so its result
            // takes the same route through the host.
            activity.startActivityForResult(Intent.createChooser(i, activity.getString(R.string.file_chooser)), 10000);
        } else {
            //取消选择
            if (uploadCallbackAboveFive != null) {
                uploadCallbackAboveFive.onReceiveValue(null);
                uploadCallbackAboveFive = null;
            }
        }
    }

    /**
     * Mirrors onLongClickMenuSelected: a tip listener, when set, takes over the camera permission
     * flow.
     */
    private void takePhoto(final Activity activity) {
        boolean tip = onPermissionTipListener != null;
        if (tip) {
            onPermissionTipListener.onTakePhoto();
        } else {
            requestCameraPermission(activity);
        }
    }

    /**
     * Builds <imageTempPath>/<currentMillis>.jpg on first use and caches it, so later captures
     * reuse the same path. A null temp path shows a toast and returns null without caching,
     * letting a later call try again.
     */
    public String takePhotoPath() {
        if (photoPath == null) {
            String imageTempPath = PathManager.getInstance().getImageTempPath();
            if (imageTempPath == null) {
                ToastUtil.showLong(R.string.permission_storage_take_photo);
                return null;
            } else {
                photoPath = imageTempPath + "/" + System.currentTimeMillis() + ".jpg";
            }
        }
        return photoPath;
    }


    /**
     * Gated by the shared config's logEnabled. Errors go to the platform log and info goes to
     * TKLog, both tagged with the runtime class's simple name, so subclasses log under their own
     * name.
     */
    @Deprecated
    private void logParam(Param param, boolean error) {
        if (null == param) {
            return;
        }

        if (!WebViewConfigManager.getInstance().getConfig().logEnabled) {
            return;
        }

        String className = this.getClass().getSimpleName();
        if (error) {
            Log.e(className, param.toString());
        } else {
            TKLog.info(className, param.toString());
        }
    }

    @Deprecated
    private void logInfo(Param param) {
        logParam(param, false);
    }

    @Deprecated
    private void logError(Param param) {
        logParam(param, true);
    }

    /**
     * Logs, reports and forwards page events, and decides which URLs stay inside the view.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(RendavelWebView view, String url, Bitmap bitmap) {

            // Resetting the bridge callbacks here means pause, resume and page callbacks, and a
            // disabled back, never carry over from the previous page.
            super.onPageStarted(view, url, bitmap);
            if (null != pageStartedListener) {
                pageStartedListener.invoke(url);
            }
            resetCallbacks();
            if (onUiListener != null) {
                onUiListener.onPageStarted();
            }

            Param param = new Param();
            param.put("method", "onPageStarted");
            param.put("url", url);
            logInfo(param);

            WebViewStatics.onPageStarted(view, url);
        }

        @Override
        public void onPageFinished(RendavelWebView view, String url) {

            super.onPageFinished(view, url);

            // The block runs only when the home URL finishes without a pending reset. resetPending
            // is then cleared on every finish, and lastUrl keeps the finished URL for the next
            // page.
            if (!resetPending && homeUrl.equals(url)) {

                try {

                    JSONObject obj = new JSONObject();

                    obj.put(urlKey, url);

                    obj.put(preUrlKey, lastUrl);

                } catch (JSONException e) {

                    e.printStackTrace();

                }

            }

            resetPending = false;

            lastUrl = url;

            // After logging, the injected script sends document.shareObject, serialized, to
            // configShareData on the rendavel interface.
            Param param = new Param();

            param.put("method", "onPageFinished");

            param.put("url", url);

            logInfo(param);

            //在URL加载完成之后再注入

            WebBridge.evaluateJavascript(view, "rendavel.configShareData(JSON.stringify(document.shareObject))");

            WebViewStatics.onPageFinished(view, url);

            if (onPageFinishedListener != null) {

                onPageFinishedListener.onPageFinished2(view, url);
            }
        }


        /**
         * Order: stop if the activity is gone; cancel recording and drop the last JS interface on
         * every navigation; apply the query parameters; let the helper claim the URL; then bridge
         * and http(s) URLs load in the view, while other schemes go to the system.
         */
        @Override
        public boolean shouldOverrideUrlLoading(RendavelWebView view, String url) {
            Activity activity = UiUtil.getActivity(BaseWebView.this);
            if (ContextUtil.isDestroyed(activity)) {
                return false;
            }

            webBridge.voiceRecord.cancel();
            webBridge.removeLastJsInterface();

            try {
                // For example, ...?set_fullscreen=1 sends 1 to onFullScreenSetting. A non-numeric
                // value throws and also skips the orientation step. set_orientation is forwarded
                // as returned, which may be null when absent.
                String setFullscreen = UrlUtils.getParameter(url, "set_fullscreen");
                if (null != setFullscreen) {
                    int type = Integer.valueOf(setFullscreen);
                    if (onUiListener != null) {
                        onUiListener.onFullScreenSetting(type);
                    }
                }

                String setOrientation = UrlUtils.getParameter(url, "set_orientation");
                if (onUiListener != null) {
                    onUiListener.onOrientationSetting(setOrientation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (webViewHelper != null && webViewHelper.shouldOverrideUrlLoading(url)) {
                return true;
            }

            // Returning false lets the view load bridge URLs itself.
            if (WebBridge.isBridgeUrl(url)) {
                return false;
            }

            //判断http或者https
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            } else {
                //其他协议,比如tel
                try {
                    // Schemes such as tel: open in another app and the load is consumed. If no
                    // activity can handle the URI, startActivity throws and false is returned
                    // instead.
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    view.getContext().startActivity(i);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }

        @Override
        public void onReceivedSslError(RendavelWebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The error is only recorded: analytics, the error log and statistics, with an empty
            // URL when the view has none.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);

            String url;
            if (webView.getUrl() == null) {
                url = "";
            } else {
                url = webView.getUrl();
            }

            try {
                // The source is the class name of the view's context, typically the hosting
                // activity class.
                String name = webView.getContext().getClass().getName();
                reportError("onReceivedSslError", name, url, sslError.getPrimaryError(), "KEY_SSL_ERROR");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Param param = new Param();
            param.put("method", "onReceivedSslError");
            param.put("primaryError", sslError.getPrimaryError());
            param.put("url", url);
            logError(param);

            WebViewStatics.onPageError(webView, url, sslError.getPrimaryError(), "SslError");
        }

        @Override
        public void onReceivedHttpError(RendavelWebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP status errors, such as a 404 on any resource, go to the log, statistics,
            // onHttpError and analytics.
            super.onReceivedHttpError(view, request, errorResponse);

            Param param = new Param();
            param.put("method", "onReceivedHttpError");
            param.put("statusCode", errorResponse.getStatusCode());
            param.put("description", errorResponse.getReasonPhrase());
            param.put("url", request.getUrl());
            logError(param);

            WebViewStatics.onPageError(view, request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());

            if (onErrorListener != null) {
                onErrorListener.onHttpError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }

            String name = view.getContext().getClass().getName();
            reportError("onReceivedHttpError", name, request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());

        }

        @Override
        public void onReceivedError(RendavelWebView view, int errorCode, String description, String failingUrl) {
            // Legacy error overload; the same reporting as below, labelled "onReceivedError_view"
            // in analytics.
            super.onReceivedError(view, errorCode, description, failingUrl);

            Param param = new Param();
            param.put("method", "onReceivedError");
            param.put("errorCode", errorCode);
            param.put("description", description);
            param.put("url", failingUrl);
            logError(param);

            WebViewStatics.onPageError(view, failingUrl, errorCode, description);

            if (onErrorListener != null) {
                onErrorListener.onPageError(errorCode, description);
            }

            String name = view.getContext().getClass().getName();
            reportError("onReceivedError_view", name, failingUrl, errorCode, description);
        }

        @Override
        public void onReceivedError(RendavelWebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Only the log entry is limited to API 23 and up; statistics, the listener and
            // analytics run on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Param param = new Param();
                param.put("method", "onReceivedError");
                param.put("url", request.getUrl());
                param.put("errorCode", error.getErrorCode());
                param.put("description", error.getDescription());
                logError(param);
            }

            WebViewStatics.onPageError(
                    view,
                    request.getUrl().toString(),
                    error.getErrorCode(),
                    error.getDescription().toString());

            if (onErrorListener != null) {
                onErrorListener.onPageError(error.getErrorCode(), error.getDescription().toString());
            }

            String name = view.getContext().getClass().getName();
            reportError("onReceivedError_webview",
                    name,
                    request.getUrl().toString(),
                    error.getErrorCode(),
                    error.getDescription().toString());
        }
    }

    /**
     * Downloads are not handled in the app: the URL is opened with a VIEW intent, so the system
     * picks a handler.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Activity activity = UiUtil.getActivity(BaseWebView.this);
            if (ContextUtil.isDestroyed(activity)) {
                return;
            }

            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }


    /**
     * A static call, so it applies to every SDK web view in the process, not just this one.
     */
    public void setEnableDebug(boolean enable) {
        WebView.setWebContentsDebuggingEnabled(enable);
    }

    /**
     * onPromptChanged receives true when the page's share data asks to hide the prompt.
     */
    public interface OnUiListener {
        void onFullScreenSetting(int i);

        void onPageStarted();

        void onOrientationSetting(String str);

        void onReceivedTitle(String str);

        void onProgressChanged(int i);

        void onFinish();

        void onPromptChanged(boolean hidePrompt);
    }

    /**
     * onHttpError receives HTTP status codes; onPageError receives load error codes from either
     * onReceivedError overload.
     */
    public interface OnErrorListener {
        void onHttpError(int statusCode, String description);

        void onPageError(int errorCode, String description);
    }

    /**
     * When set, the listener is told instead of this view requesting permission;
     * requestCameraPermission and requestStoragePermission stay public for it to call.
     */
    public interface OnPermissionTipListener {
        void onTakePhoto();

        void onSaveImage();
    }


    /**
     * Page JavaScript calls these methods off the UI thread, so each one posts its work to the
     * view to run on the UI thread.
     */
    private class RendaVelJavaScriptInterface {
        private final WebView webView;

        RendaVelJavaScriptInterface(Context context, WebView v) {
            webView = v;
        }

        /**
         * Runs after every page finish through the injected script. Null, empty or "undefined"
         * data marks sharing unconfigured and shows the prompt. Otherwise "prompt" defaults to
         * true, so {"prompt":false} hides it. Invalid JSON still sets shareConfigured but leaves
         * the prompt unchanged.
         */
        private void handleConfigShareData(String data) {
            webBridge.shareConfigured = (data != null && data.length() > 0 && !data.equals("undefined"));
            if (webBridge.shareConfigured) {
                try {
                    JSONObject obj = new JSONObject(data);
                    boolean b = obj.optBoolean("prompt", true);
                    if (onUiListener != null) {
                        onUiListener.onPromptChanged(!b);
                    }
                } catch (JSONException ignored) {
                }
            } else {
                if (onUiListener != null) {
                    onUiListener.onPromptChanged(false);
                }
            }
        }

        @JavascriptInterface
        public void configShareData(final String data) {
            webView.post(() -> handleConfigShareData(data));
        }

        /*
         * 分享参数，其中 "prompt"、"share_type"、"callback" 由此处读取
         */
        private void handleShareRendaVel(String data) {
            // With prompt true, share_type picks a single target; otherwise kAll is used. When a
            // callback name is given, the result is sent back as a script call, for example
            // "onShared" and success give onShared(true). Without a helper, nothing is shared.
            if (data == null || data.length() <= 0 || data.equals("undefined")) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(data);
                final Param param = Param.fromJson(obj);
                final SocialConfig.SocialType socialType;
                if (param.getBoolean("prompt", false)) {
                    socialType = SocialConfig.SocialType.fromValue(param.getString("share_type"));
                } else {
                    socialType = SocialConfig.SocialType.kAll;
                }
                final String callbackName = obj.optString("callback");
                if (webViewHelper != null) {
                    webViewHelper.share(
                            param,
                            new WebBridge.OnShareReturnListener() {
                                @Override
                                public void onShareReturn(boolean b, SocialConfig.SocialType socialType) {
                                    if (!TextUtils.isEmpty(callbackName)) {
                                        String caller = callbackName + "(" + b + ")";
                                        WebBridge.evaluateJavascript(BaseWebView.this, caller);
                                    }
                                }

                                @Override
                                public void onShareClick(SocialConfig.SocialType socialType) {
                                }
                            },
                            socialType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shareRendaVel(final String data) {
            webView.post(() -> handleShareRendaVel(data));
        }
    }

    /**
     * Page loaded by reset() and compared against in onPageFinished.
     */
    private String homeUrl = "about:blank";
    /**
     * Placeholder until the first page finishes; then it holds the last finished URL.
     */
    private String lastUrl = " first url";
    private String urlKey = "url";
    private String preUrlKey = "preUrl";
    /**
     * Set by reset() and cleared by the next onPageFinished, so the home-URL block skips the
     * finish of a reset load.
     */
    private boolean resetPending;
    /**
     * Set on a UI_HIDDEN trim and cleared on any activity resume. It chooses the resume type sent
     * to the page and suppresses the pause callback.
     */
    private boolean memoryTrimmed;

    /**
     * Loads homeUrl in this view and also reports the load to the auto-track helper.
     */
    public void reset() {
        resetPending = true;
        String homeUrl = this.homeUrl;
        loadUrl(homeUrl);
        SensorsDataAutoTrackHelper.loadUrl(this,homeUrl);
    }

    /**
     * Undoes registerHomeListener when the view detaches; the warning again marks a context that
     * is not an Application.
     */
    public void unRegisterHomeListener() {
        com.obvalia.utils.ContextUtil.getContext().getApplicationContext().unregisterComponentCallbacks(this);
        if (com.obvalia.utils.ContextUtil.getContext() instanceof Application) {
            ((Application) com.obvalia.utils.ContextUtil.getContext()).unregisterActivityLifecycleCallbacks(this);
        } else {
            TKLog.warn("webview", "depend on application context2");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Only the activity hosting this view counts, compared by identity. Type 1 means a return
     * without a hidden-UI trim and 0 means after one; for example, onTrimMemory(UI_HIDDEN)
     * followed by a resume sends 0. The flag is cleared on every activity's resume.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (getContext() == activity && webBridge.resumeCallback != null) {
            Param param = new Param();
            //按下home侧边栏系统键再返回app
            param.put("type", !memoryTrimmed ? 1 : 0);
            webBridge.resumeCallback.call(param);
        }
        memoryTrimmed = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Type 1 is sent only for the hosting activity, only when no trim was seen first, and only
        // if the page registered a pause callback.
        if (getContext() == activity && !memoryTrimmed && webBridge.pauseCallback != null) {
            Param param = new Param();
            //跳转到其他APP或按下home键
            param.put("type", 1);
            webBridge.pauseCallback.call(param);
        }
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

    /**
     * Clears the page-registered pause, resume and page callbacks and turns back handling on
     * again, so each new page starts from defaults.
     */
    private void resetCallbacks() {
        webBridge.pauseCallback = null;
        webBridge.resumeCallback = null;
        webBridge.pageCallback = null;
        webBridge.backEnabled = true;
    }

    public void setmUploadCallbackAboveFive(ValueCallback<Uri[]> mUploadCallbackAboveFive) {
        this.uploadCallbackAboveFive = mUploadCallbackAboveFive;
    }

    /**
     * 通过反射清除 TBS 内核中静态持有的对象引用
     */
    private void releaseTbsResources() {
        // Every step here is reflective, so any change in the SDK's internal classes or members
        // throws; catching Throwable turns that into a log line without breaking destroyView.
        try {
            Log.d("cccc", "start");
            Class<?> c = Class.forName("com.tencent.smtt.sdk.o");
            Method instanceMethod = c.getDeclaredMethod("a", boolean.class);
            Object dd = instanceMethod.invoke(c, false);
            Log.d("cccc", "dd=" + dd);
            Method innerMethod = c.getDeclaredMethod("b");
            Object r = innerMethod.invoke(dd);
            Log.d("cccc", "r=" + r);
            Method dexLoaderMethod = r.getClass().getDeclaredMethod("b");
            // The class loader from this DexLoader is used to load the engine class, which the
            // app's own class loader is not asked for.
            DexLoader dexLoader = (DexLoader) dexLoaderMethod.invoke(r);
            Log.d("cccc", "dexLoader=" + dexLoader);
            DexClassLoader classLoader = dexLoader.getClassLoader();
            Log.d("cccc", "classLoader=" + classLoader);
            Class<?> clz2 = classLoader.loadClass("com.tencent.tbs.tbsshell.partner.ug.TbsUgEngine");
            Log.d("cccc", "clz2=" + clz2);
            Method getInstanceMethod = clz2.getDeclaredMethod("getInstance");
            Object engine = getInstanceMethod.invoke(clz2);

            // mClassLoader is private, hence setAccessible; the next class is loaded through that
            // second loader.
            Field classLoaderField = clz2.getDeclaredField("mClassLoader");
            classLoaderField.setAccessible(true);

            DexClassLoader classLoader2 = (DexClassLoader) classLoaderField.get(engine);
            Log.d("cccc", "classLoader2=" + classLoader2);
            Class<?> clz3 = classLoader2.loadClass("com.tencent.tbs.ug.core.gsp.g");
            Log.d("cccc", "clz3=" + clz3);
            // Static field a holds the instance whose field b is read, logged and then set to
            // null.
            Field instanceField = clz3.getDeclaredField("a");
            instanceField.setAccessible(true);
            Object instance = instanceField.get(null);
            Log.d("cccc", "aa=" + instance);


            Field heldField = clz3.getDeclaredField("b");
            heldField.setAccessible(true);

            Object held = heldField.get(instance);
            Log.d("cccc", "b2=" + held);
            heldField.set(instance, null);
            Log.d("cccc", "end");


        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.d("cccc", "throw");
        }
    }
}

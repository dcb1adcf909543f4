/*
 * Hosts web pages in a WebView subclass and lets page scripts call native features through a
 * WebBridge, where each handler is keyed by a module name and a method name. The constructor
 * configures settings and clients, then registers handlers for navigation, sharing, local storage,
 * calendar, dialogs, video upload, payment and more. Some handlers need another activity, such as
 * the photo picker, the camera or the video selector. Those handlers park the page's callback in a
 * field, and the request is completed later, when the hosting activity forwards its result to
 * onActivityResult. While the view is attached to a window it receives push messages, memory trims
 * and activity lifecycle events, which drive the page's foreground and background callbacks. Share
 * and navigation bar requests are passed outward to listeners that the host sets.
 */
package com.obvalia.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.cydevex.ui.UiUtil;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.RendavelWebView;
import cn.cydevex.web.SingleMediaScanner;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.cydevex.webkit.ValueCallback;
import cn.weldalor.push.distribute.PushMessageHandler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.Result;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.baselogic.MainTabController;
import com.obvalia.baselogic.PackageDownload;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.calendar.CalendarUtil;
import com.obvalia.baselogic.device.UpLoadDeviceInfoManager;
import com.obvalia.baselogic.popup.dialog.ParentCheckDlg;
import com.obvalia.baselogic.share.SystemShareHelper;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.social.WeiXinHelper;
import com.obvalia.baselogic.utils.PrivacyHelper;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.data.SocialConfig;
import com.obvalia.log.Param;
import com.obvalia.log.lifecycle.AppLifeMgr;
import com.obvalia.network.largefileupload.UploadResult;
import com.obvalia.network.largefileupload.UploadTask;
import com.obvalia.network.largefileupload.Uploader;
import com.obvalia.talk.baseservice.file.RendavelLargeFileUploader;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.query.ServerUrlUtil;
import com.obvalia.talk.baseservice.route.RouteResult;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.ClassGiftWeeklyDialogService;
import com.obvalia.talk.baseservice.service.ClassRoomProgressDialogService;
import com.obvalia.talk.baseservice.service.RendaVelWebViewService;
import com.obvalia.talk.baseservice.service.StudyDiaryShareService;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.voice.VoiceRecordBackground;
import com.obvalia.talk.baseui.utils.zxing.ZxingUtil;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.Util;
import com.obvalia.utils.helper.AppHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns one bridge and registers all its handlers in the constructor. The context
 * must be an Activity: the constructor casts it for the payment helper, and many handlers cast
 * getContext() again.
 */
public class RendaVelWebView extends RendavelWebView implements PushMessageHandler.MessageHandler2, ComponentCallbacks2,
        Application.ActivityLifecycleCallbacks, WebBridge.NavigationCallback,
        WebBridge.SocialCallback, WebBridge.NavigationCustomCallback {
    //调用JS需要以palfish开始
    static final String JS_INTERFACE_NAME = "rendavel";
    /**
     * Module name that page scripts use for the save and read handlers in
     * registerLocalDataHandler.
     */
    private static final String MODULE_LOCAL_DATA = "localdata";
    static final String METHOD = "method";
    static final String DESCRIPTION = "description";
    //拍照
    static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    /**
     * The video selector route is opened with this code, so its pick comes back to the video
     * branch of onActivityResult.
     */
    static final int REQUEST_CODE_SELECT_VIDEO = 1002;
    /**
     * The photo sheet's gallery branch starts the chooser with this code, and onActivityResult
     * hands its URIs to mUploadCallbackAboveFive.
     */
    static final int REQUEST_CODE_CHOOSE_FILE = 10000;


    public RendaVelWebView(Context context) {
        this(context, null);
    }

    public RendaVelWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * configWebView runs before any handler is registered, so the clients and the script interface
     * exist first. The default handlers share one permission tip string with the bridge.
     */
    public RendaVelWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configWebView();
        this.mBridge.setNavigationCallback(this);
        this.mBridge.setSocialCallback(this);
        this.mBridge.setNavigationCustomCallback(this);
        // Throws ClassCastException if the view is built with a non-Activity context, such as the
        // application context.
        payHelper = new PayHelper((Activity) context);
        int permissionRequireTip = R.string.webview_permission_require;
        this.mBridge.registerDefaultHandlers(-1, permissionRequireTip, payHelper);
        this.mBridge.setPermissionTip(permissionRequireTip);
        registerNavigationHandlers();
        // Device info is only given to the bridge when privacy mode is off.
        if (!PrivacyHelper.isPrivacyMode()) {
            this.mBridge.setDeviceInfo(UpLoadDeviceInfoManager.getDeviceInfo(context));
        }
        registerVideoHandler();
        registerSchemaHandler();
        registerDialogHandlers();
        registerCoreHandlers();
        registerWeChatShare();
        registerSystemShare();
        registerLocalDataHandler();
        registerDownloadResource();
        registerCalendarHandlers();
        registerPermissionHandlers();
        registerWeiXinBridge();
        reginterMainTabBridge();
        reginterPackageDownloadBridge();
        registerBusinessBuyHandler();
        registerLogoutHandler();
        // ARouter yields null when no module provides this path. In that case the classroom and
        // download handlers are simply not registered.
        RendaVelWebViewService rendaVelWebViewService =
                (RendaVelWebViewService) ARouter.getInstance().build("/classroom/service/web").navigation();
        if (null != rendaVelWebViewService) {
            rendaVelWebViewService.registerClassroomHandlers(this.mBridge);
            rendaVelWebViewService.registerDownloadHandlers(this.mBridge);
        }
    }

    /**
     * Implemented by the host screen to show share UI. shareWithConfig calls onShare, the
     * shareWeChat handler calls onShareToWeChat, and setupNavigationBar calls onJsShareConfigured.
     */
    public interface OnJsShareListener {
        /**
         * js get share params
         * for RendaVelWebViewActivity
         */
        void onShare(@NonNull WebViewShareParams shareParams, Bitmap thumbBitmap,
                     WXMiniProgramObject wxMiniProgramObject, String miniProgramImage,
                     WebBridge.OnShareReturnListener listener, ViewModuleShare.WXMediaType wxMediaType);

        /**
         * js get share params
         * for RendaVelWebViewActivity
         */
        void onShareToWeChat(String title, String content,
                             String imageUrl, String articleUrl,
                             String linkUrl, ViewModuleShare.WXMediaType wxMediaType,
                             WebBridge.OnShareReturnListener listener);

        /**
         * 分享配置
         */
        void onJsShareConfigured();
    }


    /**
     * Stored by setOnPageFinished in a package-visible field, so other classes in this package can
     * reach it.
     */
    public interface OnPageFinished {
        void onPageFinished();
    }

    /**
     * 设置导航头部的一些功能：
     * 设置沉浸式
     * 显示关闭按钮
     */
    public interface OnNavBarAction {
        /**
         * setCloseButtonVisibility passes true only when the page sends the value 2.
         */
        void setNavBarCloseButtonVisible(boolean visible);

        /**
         * setFullScreen passes true for style 1 and false for style 2.
         */
        void setNavBarVisible(boolean visible);

        /**
         * Called by setFullScreen for style 3.
         */
        void setImmersiveMode();
    }

    private static final String IMAGE_TYPE_JPG = ".jpg";


    /**
     * Tags for the two photo sheet items. The sheet callback compares against these tags, and any
     * other tag answers the pending file callback with null.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_PIC = 2;
    /**
     * Bytes per megabyte (1048576). Used to turn upload progress and size limits into whole
     * megabytes.
     */
    private static final long MB_TO_B = 1024 * 1024;


    /**
     * Null until setOnJsShare is called. While it is null, share requests from the page are
     * dropped silently.
     */
    OnJsShareListener mOnJsShare;
    OnPageFinished mOnPageFinished;
    static final String URL = "url";
    static final String ERROR_CODE = "errorCode";
    static final String CALLBACK = "callback";

    /**
     * Called once, from the constructor. It creates the web cache directory when the path manager
     * supplies one, applies the bridge's standard settings with that path (which may be null),
     * then overrides zoom, layout and autoplay.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        String cachePath = PathManager.getInstance().getWebCacheDir();
        if (null != cachePath) {
            File cacheDir = new File(cachePath);
            if (!cacheDir.exists()) {
                // mkdirs also creates any missing parent directories.
                cacheDir.mkdirs();
            }
        }

        WebBridge.configureWebSettings(this, cachePath);
        getPalSettings().setSupportZoom(false);
        getPalSettings().setLayoutAlgorithm(0);

        // Lets media start without a user tap, so pages can autoplay audio or video.
        getPalSettings().setMediaPlaybackRequiresUserGesture(false);
        // Each client gets this view, so it can reach the bridge and the listener fields declared
        // here.
        this.setWebViewClient(new MyWebViewClient(this, getContext()));
        this.setDownloadListener(new MyWebViewDownLoadListener(getContext(), this));
        this.setWebChromeClient(new MyWebChromeClient(this));
        this.setOnLongClickListener(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // addJavascriptInterface makes the object a global in page JavaScript under
        // JS_INTERFACE_NAME.
        this.addJavascriptInterface(new RendaVelJavaScriptInterface(this, this), JS_INTERFACE_NAME);
        // The recorder is stored on the bridge, so both the bridge's handlers and destroy() can
        // reach it.
        mBridge.voiceRecord = new VoiceRecordBackground(getContext());
        mBridge.voiceRecord.setAutoStop(true);
        //3分钟上限
        mBridge.voiceRecord.setMaxDuration(180 * 1000);
        // Long presses on images are handled until disableLongClick turns this off.
        supportLongClick = true;
    }


    @Override
    public void loadUrl(String url) {
        // Passes a fresh mutable map because the header overload writes into the map it receives.
        loadUrl(url, new HashMap<String, String>());
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // A caller's map is changed in place. Both headers are added to it, replacing any earlier
        // values under the same names. An unmodifiable map makes put throw.
        if (additionalHttpHeaders == null) {
            additionalHttpHeaders = new HashMap<>();
        }
        // The app source number is sent as a decimal string in the h-src header, next to the
        // version name in app-ver.
        additionalHttpHeaders.put("h-src", String.format(Locale.getDefault(), "%d", AppHelper.getAppSource()));
        additionalHttpHeaders.put("app-ver", Util.getVersionName(getContext()));
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Created by the field initializer, which runs before the constructor body, so configWebView
     * and all the register calls can already use it. The second argument is a comma-separated
     * domain list handed to the bridge.
     */
    WebBridge mBridge =
            new WebBridge(this, ".weldalor.com,.weldalor.com.cn,.ibanyu.com,.ibanyun.com,.ipalfishclass.com,ipalfishclass.com");

    private static final String COURSEREPORT = "courseReport";

    private static final String DIALOG = "dialog";

    private static final String CORE = "core";

    /**
     * The pending file request from the page. onActivityResult answers it for chooser and camera
     * results, and the chooser branch then clears it.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveFive;
    ValueCallback<Uri> mUploadMessage;

    public WebBridge getWebBridge() {
        return mBridge;
    }

    /**
     * Lets a host add handlers after construction. Module and method are the names that page
     * scripts call.
     */
    public void registerWebBridgeHandler(@NonNull String module, @NonNull String method,
                                         @NonNull WebBridge.Handler handler) {
        mBridge.registerHandler(module, method, handler);
    }


    //选择图片
    void showPhotoSelectDialog() {
        // With no context, the method returns without showing the sheet and without answering the
        // pending callback.
        if (getContext() == null) {
            return;
        }
        final Activity activity = (Activity) getContext();
        ArrayList<RendaVelSelectSheet.Item> items = new ArrayList<>();
        items.add(new RendaVelSelectSheet.Item(TAKE_PHOTO, activity.getString(R.string.webview_camera)));
        items.add(new RendaVelSelectSheet.Item(SELECT_PIC, activity.getString(R.string.webview_photo)));

        // The sheet has an empty title, and its callback receives the tag of the tapped item.
        RendaVelSelectSheet picPickDlg = new RendaVelSelectSheet(activity,
                "",
                items,
                tag -> {
                    if (tag == TAKE_PHOTO) { //拍照
                        takePhoto(activity);
                    } else if (tag == SELECT_PIC) { //选取相册
                        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for images that can be
                        // opened as a stream. The result returns under REQUEST_CODE_CHOOSE_FILE.
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("image/*");
                        ((Activity) getContext()).startActivityForResult(Intent.createChooser(i, getContext().getString(R.string.webview_file_chooser)), REQUEST_CODE_CHOOSE_FILE);
                    } else {
                        // Any tag other than the two items answers the page's pending request with
                        // null.
                        if (mUploadCallbackAboveFive != null) {
                            mUploadCallbackAboveFive.onReceiveValue(null);
                        }
                    }
                });
        picPickDlg.show();
    }

    /**
     * The path of the current capture. takePhoto clears it so that each capture gets a new file
     * name, and the camera branch of onActivityResult reads it back.
     */
    private String takePhotoPath;

    @Nullable
    private String takePhotoPath() {
        if (takePhotoPath == null) {
            String targetDir = PathManager.getInstance().getCameraDir();
            if (targetDir == null) { //目录不可用时无法拍照
                RendavelToastUtils.INSTANCE.showShortToastRes(R.string.webview_camera_permission);
                return null;
            }
            takePhotoPath = targetDir + "/" + System.currentTimeMillis() + IMAGE_TYPE_JPG;
        }
        return takePhotoPath;
    }

    /**
     * Asks for the camera permission first. The callback runs with the grant result and does
     * nothing when permission is denied. It returns null because the callback type needs a return
     * value.
     */
    private void takePhoto(Activity activity) {
        PermissionUtil.INSTANCE.requestPermission(activity, Manifest.permission.CAMERA,
                hasPermission -> {
                    if (hasPermission) {
                        // Clears the old path so that takePhotoPath() makes a fresh file name for
                        // this capture.
                        takePhotoPath = null;
                        String targetPath = takePhotoPath();
                        if (targetPath == null) {
                            return null;
                        }

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File targetFile = new File(targetPath);
                        //适配7.0
                        Uri path;
                        if (AndroidPlatformUtil.isVersionAtLeast(Build.VERSION_CODES.N)) {
                            path = FileProvider.getUriForFile(getContext(), BaseApp.getApplication().getPackageName(), targetFile);
                        } else {
                            path = Uri.fromFile(targetFile);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, path);
                        // The camera writes to EXTRA_OUTPUT, and the result returns under
                        // REQUEST_CODE_TAKE_PHOTO.
                        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                    }
                    return null;
                }, null);
    }


    static final String RECEIVED_ERROR = "onReceivedError";
    private static final String IMAGE_URL = "image_url";


    @Override
    public boolean canGoBack() {
        // Reports false whenever the page has turned off back navigation through the bridge, no
        // matter what history exists.
        if (mBridge.backEnabled) {
            return super.canGoBack();
        }
        return false;
    }

    public void disableLongClick() {
        this.supportLongClick = false;
    }

    private boolean supportLongClick;

    /**
     * Handles only long presses on images. For those it returns true at once, consuming the press,
     * while the image loads asynchronously and the action sheet appears later. Other hit types
     * return false, so default handling continues.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!supportLongClick) {
            return false;
        }

        cn.cydevex.webkit.HitTestResult result = this.getPalHitTestResult();
        if (result == null) {
            return false;
        }

        int type = result.getType();
        // The hit type is compared with the platform WebView constants for plain images and linked
        // images.
        if (type != WebView.HitTestResult.IMAGE_TYPE &&
                type != WebView.HitTestResult.IMAGE_ANCHOR_TYPE &&
                type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }

        // For image hits, the extra holds the image URL, which the loader fetches into a bitmap.
        String extra = result.getExtra();
        ImageLoaderImpl.getInstance().loadImage(extra, (isLoaded, bitmap, url) -> {
            // No sheet is shown if loading fails or if the view's context is not an Activity.
            if (isLoaded && bitmap != null) {

                if (getContext() instanceof Activity) {
                    ArrayList<XCEditSheet.Item> items = new ArrayList<>();
                    // Item tag 0 saves the picture and tag 1 opens the decoded QR link. Tag 1 is
                    // only added when decoding succeeds.
                    items.add(new XCEditSheet.Item(0, getContext().getString(R.string.webview_save_picture)));
                    //编辑二维码的时候尝试解析二维码，若解析到，则显示解析二维码的操作项目
                    final Result rawResult = ZxingUtil.decode(bitmap);
                    if (null != rawResult) {
                        items.add(new XCEditSheet.Item(1, getContext().getString(R.string.webview_decode_qr)));
                    }
                    XCEditSheet.show((Activity) getContext(),
                            null,
                            items, resulteditQRCode -> {
                                if (resulteditQRCode == 0) {
                                    // The file name is built by plain concatenation: picture dir,
                                    // current millis, then ".jpg".
                                    File imageFile = new File(PathManager.getInstance().getPictureDir()
                                            + System.currentTimeMillis()
                                            + IMAGE_TYPE_JPG);

                                    FileEx.saveBitmap(bitmap, imageFile);
                                    //文件创建成功后，立即通知系统刷新媒体，不然无法在下次打开文件选择的时候看到
                                    new SingleMediaScanner(getContext(), imageFile);
                                    // The toast prefix is picked by locale and followed by the
                                    // saved file's absolute path.
                                    RendavelToastUtils.INSTANCE.showLongToast(
                                            (AndroidPlatformUtil.isChineseLocale() ? "已保存到" :
                                                    "Saved to ") + imageFile.getAbsolutePath());

                                } else if (1 == resulteditQRCode) { //尝试解析二维码
                                    if (null == rawResult) { //没有解析到二维码，不显示该选项
                                        return;
                                    }
                                    String text = rawResult.getText();
                                    if (text == null) {
                                        return;
                                    }
                                    // Only http and https links are loaded. For example, plain
                                    // text such as "hello" has a null scheme, both checks fail,
                                    // and nothing is loaded.
                                    String scheme = Uri.parse(text).getScheme();
                                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                                        return;
                                    }
                                    this.loadUrl(text);
                                    // Reports the load to the auto tracker, as every load started
                                    // from this class does.
                                    SensorsDataAutoTrackHelper.loadUrl(this, text);
                                }
                            });
                }
            }
        });

        return true;
    }

    public void reset() {
        // Loading about:blank drops the current page content. The load is also reported to the
        // auto tracker.
        this.loadUrl("about:blank");
        SensorsDataAutoTrackHelper.loadUrl(this, "about:blank");
    }

    /**
     * Tears the view down in this order: detach from the parent, stop loading, turn off
     * JavaScript, clear history, load a blank page, remove child views, destroy. Detaching fires
     * onDetachedFromWindow, which removes the push and lifecycle listeners. The view cannot be
     * used after destroy.
     */
    public void clear() {
        ViewParent viewParent = this.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(this);
        }
        this.stopLoading();
        getPalSettings().setJavaScriptEnabled(false);
        this.clearHistory();
        this.reset();
        this.removeAllViews();
        this.destroy();
    }


    /**
     * Set by onTrimMemory when the whole app UI is hidden, and cleared on every resume. It picks
     * the type sent to the foreground callback and blocks the pause-level background callback.
     */
    private boolean isInBackground;

    /**
     * Fires the page's foreground callback only when the resumed activity is the one hosting this
     * view. Type 0 means the app UI had been hidden; type 1 means a plain pause. Example: a pause
     * sends background type 1, then TRIM_MEMORY_UI_HIDDEN sends background type 0 and sets the
     * flag, and the next resume sends foreground type 0.
     */
    public void moveForeground(@Nullable Activity lastResumedAcitivity) {
        if (getContext() == lastResumedAcitivity && mBridge.foregroundCallback != null) {
            Param param = new Param();
            param.put("type", isInBackground ? 0 : 1);
            mBridge.foregroundCallback.onSuccess2(param);
        }

        // Cleared for any resumed activity, even one that does not host this view.
        isInBackground = false;
    }


    /**
     * Ignores pauses of other activities. It sends background type 1 only while the view is not
     * yet marked as in the background, and it never sets that mark itself.
     */
    public void moveBackground(@Nullable Activity lastResumedAcitivity) {
        if (!(getContext() == lastResumedAcitivity) ) {
            return;
        }

        if (!isInBackground && mBridge.backgroundCallback != null) {
            Param param = new Param();
            param.put("type", 1);
            mBridge.backgroundCallback.onSuccess2(param);
        }
    }

    @Override
    public void shareWithConfig(Param params,
                                WebBridge.OnShareReturnListener onShareReturnListener,
                                SocialConfig.SocialType shareToSocialType) {
        // An empty title falls back to the page title, an empty URL to the current page URL, and
        // an empty description to the title.
        String title = params.getString(TITLE, "");
        if (title.length() == 0){
            title = getTitle();
        }
        String linkUrl = params.getString(URL, "");
        if (linkUrl.length() == 0){
            linkUrl = getUrl();
        }
        String content = params.getString(DESCRIPTION, "");
        if (content.length() == 0){
            content = title;
        }
        String imageUrl = params.getString(IMAGE_URL, "");
        String avatarUrl = params.getString(AVATAR, "");
        // Image and avatar fill each other. For example, only avatar "a.png" gives both fields
        // "a.png", while both empty stay empty.
        if (avatarUrl.length() == 0 && imageUrl.length() > 0) {
            avatarUrl = imageUrl;
        }
        if (imageUrl.length() == 0 && avatarUrl.length() > 0) {
            imageUrl = avatarUrl;
        }
        String action = params.getString("action", "");
        // show_type defaults to the large card value. media_type 1 selects an image share; any
        // other value, including a missing one read as 0, selects a web page share.
        int showType =
                params.getInt("show_type",
                        RendaVelCard.ShowType.kLargeCard.value());
        String route = params.getString("route", "");
        int mediaTypeValue = params.getInt(MEDIA_TYPE, 0);
        ViewModuleShare.WXMediaType wxMediaType = ViewModuleShare.WXMediaType.kWebPage;
        if (mediaTypeValue == MEDIA_TYPE_IMAGE){
            wxMediaType = ViewModuleShare.WXMediaType.kImage;
        }
        boolean rendavelShareEnable = params.getBoolean("rendavel_share_enable", true);
        // The mini program object and its image are read from the same params.
        WXMiniProgramObject wxMiniProgramObject = WXProgramShareContent.fromParam(params);
        String miniProgramImage = params.getString("miniprogram_image");
        // Nothing happens without a share listener. The thumb bitmap is always null here, and the
        // caller's listener and target type are passed through unchanged.
        if (mOnJsShare != null) {
            WebViewShareParams webViewShareParams =
                    new WebViewShareParams(title, content,
                            avatarUrl,
                            shareToSocialType,
                            imageUrl,
                            linkUrl,
                            action,
                            route,
                            showType,
                            rendavelShareEnable);
            this.mOnJsShare.onShare(webViewShareParams,null,wxMiniProgramObject, miniProgramImage,onShareReturnListener, wxMediaType);
        }
    }

    /**
     * When the page has configured sharing, this runs SHARE_RENDAVEL, which passes
     * document.shareObject as a JSON string to the script interface, and returns false so the
     * caller does not start its own share. Otherwise it returns true.
     */
    public boolean canShare() {
        if (hasJsSetShare()) {
            mBridge.runScript(SHARE_RENDAVEL);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void setupNavigationBar(boolean hasJsSetShare) {
        // Records whether the page set up sharing, which canShare reads, then tells the share
        // listener.
        mHasJsSetShare = hasJsSetShare;
        if (this.mOnJsShare != null) {
            this.mOnJsShare.onJsShareConfigured();
        }
    }

    @Override
    public void setCustomRightBarButtons(List<String> items, WebBridge.Callback rightButtonClickCallback) {

    }

    @Override
    public void orientationSetting(String orientation) {

    }

    @Override
    public void back() {

    }

    @Override
    public void setCloseButtonVisibility(int visibility) {
        // Ignored until setOnNavBarAction supplies a target.
        if (onNavBarAction == null) {
            return;
        }

        // 2 表示显示关闭按钮
        onNavBarAction.setNavBarCloseButtonVisible(visibility == 2);
    }

    /**
     * Style 1 shows the navigation bar, style 2 hides it and style 3 asks for immersive mode.
     * Other values do nothing, and so does any style when no nav bar action is set.
     */
    @Override
    public void setFullScreen(int style) {
        if (onNavBarAction == null) {
            return;
        }

        switch (style) {
            case 1: {
                onNavBarAction.setNavBarVisible(true);
                break;
            }
            case 2:
                onNavBarAction.setNavBarVisible(false);
                break;
            case 3: {
                onNavBarAction.setImmersiveMode();
                break;
            }
        }
    }


    public boolean hasJsSetShare() {
        return mHasJsSetShare;
    }

    /**
     * Destroys the engine first, then cancels any voice recording and the running video upload. It
     * also releases what the classroom service tied to this bridge. clear() ends by calling this
     * method.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (null != mBridge.voiceRecord) {
            mBridge.voiceRecord.cancel();
        }
        if (null != mVideoUploadTask) {
            mVideoUploadTask.cancelUpload();
        }

        unregisterDownloadResourceWithProgress();
    }

    /**
     * Undoes onAttachedToWindow by removing the push handler and the component and lifecycle
     * callbacks. A detached view gets no push, trim or lifecycle events until it is attached
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PushMessageHandler.removeHandler(this);
        unRegisterHomeListener();
    }

    // 文件选择、拍照、视频选择的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting activity must forward its results here. Each branch handles one request code
        // started by this view.
        if (REQUEST_CODE_CHOOSE_FILE == requestCode) {
            // With no pending request, the result is dropped.
            if (null == mUploadCallbackAboveFive) {
                return;
            }

            // A cancelled chooser answers the page with null.
            if (resultCode != Activity.RESULT_OK) {
                mUploadCallbackAboveFive.onReceiveValue(null);
                return;
            }

            // For a multi-pick, ClipData fills one URI per item, but a data string then replaces
            // that array with a single URI. Example: three clip items plus a data string give one
            // URI, three items alone give three, and no data gives null.
            Uri[] result = null;
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
            mUploadCallbackAboveFive.onReceiveValue(result);
            // Cleared so that a later result cannot answer the same request twice.
            mUploadCallbackAboveFive = null;
        } else if (REQUEST_CODE_TAKE_PHOTO == requestCode) {
            if (null == mUploadCallbackAboveFive) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // Reads back the path that takePhoto chose before it launched the camera.
                String[] targetPaths = new String[]{takePhotoPath()};
                if (targetPaths[0] == null) {
                    return;
                }
                new SingleMediaScanner(getContext(), new File(targetPaths[0]));
                mUploadCallbackAboveFive.onReceiveValue(new android.net.Uri[]{Uri.fromFile(new File(targetPaths[0]))});
            } else {
                mUploadCallbackAboveFive.onReceiveValue(null);
            }
        } else if (REQUEST_CODE_SELECT_VIDEO == requestCode) {//选择录制好的视频回调

            // Needs RESULT_OK, non-null data and an Activity context. Otherwise the page's video
            // callback gets error code 2.
            if (resultCode == Activity.RESULT_OK && data !=null && getContext()!= null &&
                    getContext() instanceof Activity){
                // The selector returns its picks as a serializable list under "pics". Only the
                // first entry is used, and it must be a Picture.
                Serializable picObject = data.getSerializableExtra("pics");
                if (picObject instanceof ArrayList) {
                    ArrayList pics = (ArrayList) picObject;
                    if (pics.isEmpty()) {
                        return;
                    }

                    Object object = pics.get(0);
                    if (!(object instanceof Picture)) {
                        return;
                    }

                    Picture video = (Picture) object;
                    Activity activity = (Activity) getContext();

                    // The progress HUD stays up until the upload succeeds or fails.
                    XCProgressHUD.show(activity);
                    // The task is kept so that destroy() can cancel an upload that is still
                    // running.
                    mVideoUploadTask = RendavelLargeFileUploader.getInstance(
                            BaseApp.getApplication()).
                            createUploadTask(video.getPath(), video.getUrl(),new Uploader.OnUploadListener() {
                                @Override
                                public void onProgress(int bytesDone, int bytesTotal) {
                                    // Integer division truncates, so 1.5 MB done of 10 MB total
                                    // shows 1 and 10, and anything under 1 MB shows 0. Total goes
                                    // into the format first, then done.
                                    int doneMB = bytesDone / (int) MB_TO_B;
                                    int totalMB = bytesTotal / (int) MB_TO_B;
                                    final String MSG =
                                            activity.getString(R.string.webview_file_upload_format,
                                                    totalMB, doneMB);
                                    XCProgressHUD.updateMessage(activity, MSG);
                                }

                                @Override
                                public void onSuccess(UploadResult result) {
                                    // The page's video callback receives the uploaded file's URI
                                    // under "uri".
                                    setUploadedVideo(result.getUri());
                                    XCProgressHUD.dismiss(activity);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    XCProgressHUD.dismiss(activity);
                                    // An oversized file shows its limit in whole megabytes. For
                                    // example, a max size of 104857600 bytes divided by 1048576
                                    // gives 100.
                                    if (e instanceof Uploader.FileTooLargeException) {
                                        RendavelToastUtils.INSTANCE.
                                                showShortToast(activity.getString(
                                                        R.string.webview_file_size_limit,
                                                        ((Uploader.FileTooLargeException) e).getMaxSize() / MB_TO_B));
                                    } else {
                                        RendavelToastUtils.INSTANCE.showShortToast(e.getMessage());
                                    }
                                }
                            });
                }
            }else {
                // The error goes out under the video module with code 2 and an empty message.
                if (mUploadVideoCallBack != null) {
                    mUploadVideoCallBack.onError(
                            new WebBridge.Error(VIDEO, "", 2));
                }

            }
        }
    }


    /**
     * Does nothing unless the page has an upload request waiting. Otherwise it sends {"uri": uri}.
     */
    private void setUploadedVideo(@NonNull String uri) {
        if (mUploadVideoCallBack != null) {
            Param param = new Param();
            param.put("uri", uri);
            mUploadVideoCallBack.onSuccess2(param);
        }
    }

    public void setJsShare(boolean hasJsShare) {
        mHasJsSetShare = hasJsShare;
    }

    /**
     * Drops the callbacks the page registered and turns back navigation on again. None of them
     * fires until the page registers it again.
     */
    void resetCallbacks() {
        mBridge.backgroundCallback = null;
        mBridge.foregroundCallback = null;
        mBridge.backPressedCallback = null;
        mUploadVideoCallBack = null;
        mBridge.recordTimeoutCallback = null;
        mBridge.backEnabled = true;
    }

    private void reginterPackageDownloadBridge() {
        // Opens the app named by packageName and reports success right after the call, without a
        // result from it.
        mBridge.registerHandler(CORE, "packageDownload", (params, callback) -> {
            String packageName = params.getString("packageName");
            PackageDownload.INSTANCE.openApp(getContext(), packageName);

            callback.onSuccess2(null);
            return true;
        });
    }

    private void reginterMainTabBridge() {
        // Finishes the activities above the current one and, if the current activity is the main
        // tab controller, switches to tab idx (default 0). When either check fails, the callback
        // is never answered, though the handler still returns true.
        mBridge.registerHandler("maintab", "select", (params, callback) -> {
            int idx = params.getInt("idx", 0);

            if (AppLifeMgr.getInstance().finishActivitiesAbove(BaseApp.currentActivity)) {
                if (BaseApp.currentActivity instanceof MainTabController) {
                    MainTabController mainTab = (MainTabController) BaseApp.currentActivity;
                    mainTab.setCurrentItem(idx);
                    callback.onSuccess2(null);
                }
            }
            return true;
        });
    }

    private void registerWeiXinBridge() {
        // Asks WeChat for an auth code. On failure the response text becomes the error message
        // with code 0. On success the page receives code and appId.
        mBridge.registerHandler(WEI_XIN, "requestAuth", ((params, callback) -> {
            WeiXinHelper.getInstance().requestAuth("auth_code", new WeiXinHelper.AuthReqListener(){
                @Override
                public void onAuthReqGetFailed(String response) {
                    callback.onError(new WebBridge.Error(WEI_XIN,response,0));
                }

                @Override
                public void onAuthReqGetSuccess(String code, String appId) {
                    Param param = new Param();
                    param.put("code",code);
                    param.put("appId",appId);
                    callback.onSuccess2(param);
                }
            });

            return true;
        }));
    }

    private void registerVideoHandler() {
        //视频上传
        mBridge.registerHandler(VIDEO, UPLOAD, (params, callback) -> {
            mUploadVideoCallBack = callback;
            Param param = new Param();
            param.put("selectCount", 1);
            param.put("isSelectImage", Boolean.FALSE);
            param.put("requestCode",REQUEST_CODE_SELECT_VIDEO);

            //选取视频
            RouterConstants.INSTANCE.navigate((Activity) getContext(), "/image_select/media/select/picture",
                    param);
            return true;
        });
    }

    private void registerNavigationHandlers() {
        //页面跳转
        mBridge.registerHandler("navigator", OPEN, (params, callback) -> {
            // Without a hosting activity, the handler returns false and the callback is not
            // answered.
            Activity activity = UiUtil.getActivity(RendaVelWebView.this);
            if (activity == null) {
                return false;
            }

            // Reads both URLs before the params are changed below.
            String url = params.getString(URL, "");
            String fallback = params.getString("fallback");

            // The callback is put into the params and both URLs are blanked, so the route target
            // receives the callback but not the page's URLs.
            params.put(CALLBACK, callback);
            params.put(URL, "");
            params.put("fallback", "");
            RouterConstants router = RouterConstants.INSTANCE;
            RouteResult routeResult = router.navigate(activity, url, params);
            // A cached route answers the page later, when the route's value arrives; that value is
            // parsed from JSON into a Param.
            if (routeResult.isCached()) {
                routeResult.setCallback((isOK, value) -> {
                    callback.onSuccess2(Param.fromJson(value));
                    return null;
                });
            }
            boolean result = routeResult.isSuccess();
            // If routing fails and a fallback is given, the handler opens the fallback with empty
            // params but still returns false.
            if (!result && fallback != null) {
                router.navigate(activity, fallback, new Param());
            }

            return result;
        });
    }


    private void registerSchemaHandler() {
        //启动手机上的其他app
        final String module = "scheme";
        final String openAction = "open";
        mBridge.registerHandler(module, openAction, (params, callback) -> {
            // The URL's scheme decides which installed app handles the view intent.
            String schema = params.getString("url");
            Intent intent = new Intent();
            intent.setData(Uri.parse(schema));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 非常重要 不然打开 Intent中指定的app
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Checks that some activity can handle the intent before starting it, so startActivity
            // does not throw ActivityNotFoundException. With no match, the page gets error code 2.
            final PackageManager packageManager = getContext().getPackageManager();
            List<ResolveInfo> list = AndroidPlatformUtil.queryIntentActivities(packageManager, intent);
            if (!list.isEmpty()) {
                getContext().startActivity(intent);
                callback.onSuccess2(new Param());
                return true;
            } else {
                callback.onError(new WebBridge.Error(module, "没有安装APP", 2));
                return false;
            }
        });
    }
    private void registerLogoutHandler() {
        //退出登陆
        mBridge.registerHandler(ACCOUNT, "logout", (params, callback) -> {
            AccountHelper.INSTANCE.getAccount().logout();
            return true;
        });
    }


    private void registerWeChatShare() {
        //微信信息分享
        mBridge.registerHandler(SOCIAL, "shareWeChat", (params, callback) -> {
            // Uses the same title, URL, description and image fallbacks as shareWithConfig.
            String title = params.getString(TITLE,"");
            if (title.length() == 0){
                title = getTitle();
            }
            String linkUrl = params.getString(URL,"");
            if (linkUrl.length() == 0){
                linkUrl = getUrl();
            }
            String content = params.getString(DESCRIPTION,"");
            if (content.length() == 0){
                content = title;
            }
            String imageUrl = params.getString(IMAGE_URL,"");
            String avatarUrl = params.getString(AVATAR,"");
            if (avatarUrl.length() == 0 && imageUrl.length() > 0) {
                avatarUrl = imageUrl;
            }
            if (imageUrl.length() == 0 && avatarUrl.length() > 0) {
                imageUrl = avatarUrl;
            }

            int mediaTypeValue = params.getInt(MEDIA_TYPE,0);
            ViewModuleShare.WXMediaType wxMediaType = ViewModuleShare.WXMediaType.kWebPage;
            if (mediaTypeValue == MEDIA_TYPE_IMAGE){
                wxMediaType = ViewModuleShare.WXMediaType.kImage;
            }
            if (mOnJsShare != null) {
                this.mOnJsShare.onShareToWeChat(title, content,imageUrl, avatarUrl,linkUrl,
                        wxMediaType,new WebBridge.OnShareReturnListener() {
                            @Override
                            public void onShareReturn(boolean isSuc, SocialConfig.SocialType socialType) {
                                // Only a successful share answers the page. Moments gives channel
                                // "WeChatCircle", a chat gives "WeChatFriend", and any other type
                                // gives an empty param. A failed share sends nothing back.
                                if (isSuc && callback != null){
                                    Param param = new Param();
                                    if (socialType == SocialConfig.SocialType.kWeiXinCircle){
                                        param.put(CHANNEL,"WeChatCircle");
                                    }else if (socialType == SocialConfig.SocialType.kWeiXin){
                                        param.put(CHANNEL,"WeChatFriend");
                                    }
                                    callback.onSuccess2(param);
                                }
                            }

                            @Override
                            public void onShareClick(SocialConfig.SocialType socialType) {

                            }
                        });
            }
            return true;
        });
    }

    private void registerSystemShare() {
        //系统分享
        mBridge.registerHandler(SOCIAL, "systemshare", (params, callback) -> {
            if (params != null) {
                JSONObject shareConfig = params.toJson();
                String content = shareConfig.optString("text","");
                new SystemShareHelper.Builder((Activity) getContext())
                        .setType("text/plain")
                        .setText(content).build().share();
            }
            return true;
        });
    }

    private void registerPermissionHandlers() {
        PermissionRegister.registerPermissionHandler(this);
    }


    private void registerCalendarHandlers() {
        //日历
        final String CALENDAR_MODULE_NAME = "calendar";
        mBridge.registerHandler(CALENDAR_MODULE_NAME, "write", (params, callback) -> {
            // The page sends start and end in seconds, and they are multiplied by 1000 into
            // milliseconds. For example, 1000 becomes 1000000.
            long start = 1000L * params.getLong("start");
            long end = 1000L * params.getLong("end");
            CalendarUtil.INSTANCE.addEvent(
                    (Activity) getContext(),
                    params.getString("title"),
                    params.getString("note"),
                    params.getString("location"),
                    start, end,
                    params.getInt("repeat"),
                    params.getInt("times"),
                    params.getInt(ALERT),
                    isSuc -> {
                        // The page receives isSuc as 1 or 0.
                        Param param = new Param();
                        param.put("isSuc", isSuc ? 1 : 0);
                        callback.onSuccess2(param);
                        return null;
                    });
            return true;
        });
    }

    private void registerDownloadResource() {
        // The resource manager is set up here, before the download handler that uses it is
        // registered.
        ResourceManager.init(getContext(),null);
        final String module = "classroom";
        mBridge.registerHandler(module,
                "downloadResource", (params, callback) -> {
            String resourceUrl = params.getString("url");
            // A null or empty URL gets error code -1.
            if (resourceUrl == null || resourceUrl.length() == 0) {
                    callback.onError(new WebBridge.Error(module, "empty url", -1));
                    return true;
                }

                ResourceManager.instance().downloadResource(resourceUrl, new ResourceManager.OnDownloadResourceCallback() {
                    @Override
                    public void onSuccess(boolean isFromCache, String url, String s) {
                    String localPath = s;
                    if (TextUtils.isEmpty(localPath)) {
                        onFail(url, 200, "local url is empty");
                    } else {
                        if (localPath.startsWith("file://")) {
                            localPath = localPath.substring("file://".length());
                        }
                        File localFile = new File(localPath);
                        if (localFile.exists() && localFile.length() > 0) {
                            Param param = new Param();
                            param.put("url", url);
                            param.put("localUrl", s);
                            callback.onSuccess2(param);
                        } else {
                            onFail(url, 200, "file exist : " +
                                    localFile.exists() + ", file size: " + localFile.length());
                        }
                    }
                }

                    @Override
                    public void onFail(String url, int errorCode, String message) {
                    WebBridge.Error err = new WebBridge.Error(module, message, errorCode);
                    callback.onError(err);
                }
                });
                return true;
            });

        mBridge.registerHandler(module, "progressalert", (params, callback) -> {
            ClassRoomProgressDialogService progressDialogService =
                    (ClassRoomProgressDialogService) ARouter.getInstance()
                            .build("/classroom/class/progress/dialog").navigation();
            // When the routed service or the params are missing, the handler returns true without
            // answering.
            if (progressDialogService != null && params != null) {
                JSONObject json = params.toJson();
                progressDialogService.showProgressDialog((Activity) getContext(), json, resp -> {
                    if (null != callback) {
                        callback.onSuccess2(resp);
                    }
                    return null;
                });
            }
            return true;
        });
    }


    /**
     * Saves or reads one preference value named by "key", whose type is "string", "int" or
     * "boolean". Empty params and unknown types return false without answering.
     */
    private void registerLocalDataHandler() {
        //保存的key
        final String KEY_STRING = LOCAL_DATA_KEY;
        //支持的数据类型
        final String TYPE_STRING = "string";
        final String TYPE_INT = "int";
        final String TYPE_BOOL = "boolean";

        mBridge.registerHandler(MODULE_LOCAL_DATA, "save", (params, callback) -> {
            if (params == null || params.getParams().isEmpty()) {
                return false;
            }

            final String key = params.getString(KEY_STRING);
            final String type = params.getString(TYPE);
            if (TYPE_STRING.equals(type)) {
                SPUtil.putString(key, params.getString(VALUE, ""), false);
                callback.onSuccess2(new Param());
                return true;
            }

            if (TYPE_INT.equals(type)) {
                SPUtil.putInt(key, params.getInt(VALUE, 0), false);
                callback.onSuccess2(new Param());
                return true;
            }

            if (TYPE_BOOL.equals(type)) {
                SPUtil.putBoolean(key, params.getBoolean(VALUE, false), false);
                callback.onSuccess2(new Param());
                return true;
            }

            return false;
        });

        mBridge.registerHandler(MODULE_LOCAL_DATA, "read", (params, callback) -> {
            if (params == null || params.getParams().isEmpty()) {
                return false;
            }

            final String key = params.getString(KEY_STRING);
            final String type = params.getString(TYPE);
            if (TYPE_STRING.equals(type)) {
                Param param = new Param();
                // The default for a missing string is the request's own param named by the key's
                // value. For example, key "k" falls back to params "k", else to "". A stored
                // '{"a":1}' is spread into the reply as a=1, while a stored "hi" fails to parse
                // and comes back as value="hi".
                String value = SPUtil.getString(key, params.getString(key, ""));
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    JSONArray jsonArray = jsonObject.names();
                    for (int index = 0; jsonArray != null && index < jsonArray.length(); ++index) {
                        String nameValue = jsonArray.getString(index);
                        param.put(nameValue, jsonObject.get(nameValue));
                    }

                } catch (JSONException e) {
                    param.put(VALUE, value);
                }
                callback.onSuccess2(param);
                return true;
            }

            if (TYPE_INT.equals(type)) {
                Param param = new Param();
                // A missing int reads as 0 and a missing boolean as false.
                param.put(VALUE, SPUtil.getInt(key, 0));
                callback.onSuccess2(param);
                return true;
            }

            if (TYPE_BOOL.equals(type)) {
                Param param = new Param();
                param.put(VALUE, SPUtil.getBoolean(key, false));
                callback.onSuccess2(param);
                return true;
            }

            return false;
        });
    }

    private void registerCoreHandlers() {
        mBridge.registerHandler(CORE, "appenv", (params, callback) -> {
            Param result = new Param();
            ServerUrlUtil urlUtil = ServerUrlUtil.INSTANCE;
            // The test environment check wins first, then the default environment gives "product",
            // and anything else gives "unknown".
            result.put("env", urlUtil.isTestEnv() ? "test" : urlUtil.isDefaultEnv() ?
                    "product" : "unknown");
            callback.onSuccess2(result);
            return true;
        });
    }

    private void registerDialogHandlers() {
        /**
         * 家长验证弹窗
         */
        mBridge.registerHandler(DIALOG, "parent", (params, callback) -> {
            // A result of 0 means the parent check passed. Any other value sends error code 2.
            new ParentCheckDlg().show((Activity) getContext(), false, ret -> {
                if (ret == 0) {
                    callback.onSuccess2(null);
                } else {
                    callback.onError(new WebBridge.Error(DIALOG,
                            "家长验证失败", 2));
                }
            });
            return true;
        });
        //每周课程礼物弹窗
        mBridge.registerHandler(DIALOG, "classGiftWeekly", (params, callback) -> {
            ClassGiftWeeklyDialogService classGiftWeeklyDialogService =
                    (ClassGiftWeeklyDialogService) ARouter.getInstance().build("/advertise/service/class/gift/weekly").navigation();
            if (null != classGiftWeeklyDialogService) {
                try {
                    // PARAMS must hold a JSON object string; a parse failure sends error code 2.
                    // When the gift service is missing, the callback is not answered.
                    JSONObject json = new JSONObject(params.getString(PARAMS));
                    classGiftWeeklyDialogService.showWeeklyGiftDialog((Activity) getContext(),
                            json,
                            shareResult -> {
                                if (null != callback) {
                                    callback.onSuccess2(shareResult);
                                }
                                return null;
                            });
                } catch (JSONException e) {
                    callback.onError(
                            new WebBridge.Error(DIALOG,
                                    "数据解析异常",
                                    2));
                }
            }
            return true;
        });

        // 完课评价弹窗
        mBridge.registerHandler(DIALOG, "liftrate", (params, callback) -> {
            if (params != null) {
                try {
                    // FinishClassProgressManager receives the callback and answers the page
                    // itself. Null params return true without answering.
                    JSONObject jsonObject = new JSONObject(params.getString(PARAMS));
                    FinishClassProgressManager.INSTANCE.getService(jsonObject, getContext(),
                            callback);
                } catch (JSONException e) {
                    callback.onError(
                            new WebBridge.Error(DIALOG,
                                    "完课弹框数据解析异常",
                                    2));
                }
            }

            return true;
        });

        //开启学习报告
        mBridge.registerHandler(COURSEREPORT, ALERT, (params, callback) -> {
            StudyDiaryShareService studyDiaryShare =
                    (StudyDiaryShareService) ARouter.getInstance()
                            .build("/junior_afterclass/service/class/report/share").
                            navigation();
            if (studyDiaryShare != null) {
                try {
                    // A parse failure is reported under the dialog module. When the share service
                    // is missing, the callback is not answered.
                    studyDiaryShare.share(new JSONObject(params.getString(PARAMS)),
                            (Activity) getContext(),
                            resp -> {
                                if (null != callback) {
                                    callback.onSuccess2(resp);
                                }
                                return null;
                            });
                } catch (JSONException e) {
                    callback.onError(
                            new WebBridge.Error(DIALOG,
                                    "课程报告数据解析异常",
                                    2));
                }
            }
            return true;
        });
    }

    private void registerHomeListener() {
        // Registering on the application means trims and every activity's lifecycle reach this
        // view, not just the host's. onActivityResumed and onActivityPaused filter by host.
        BaseApp.getApplication().registerComponentCallbacks(this);
        BaseApp.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void unRegisterHomeListener() {
        BaseApp.getApplication().unregisterComponentCallbacks(this);
        BaseApp.getApplication().unregisterActivityLifecycleCallbacks(this);
    }


    @Override
    public void onMessage(int msgtype, JSONObject msgData) {
        // Push messages reach the page only for the types it registered in the bridge's
        // pushCallbacks. The page receives msgtype and data.
        WebBridge.Callback callback = mBridge.pushCallbacks.get(msgtype);
        if (callback != null) {
            Param param = new Param();
            param.put("msgtype", msgtype);
            param.put("data", msgData);
            callback.onSuccess2(param);
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN means the app's UI has left the screen. The page gets background
        // type 0 and the view is marked as in the background. Other levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            if (mBridge.backgroundCallback != null) {
                Param param = new Param();
                param.put("type", 0);
                mBridge.backgroundCallback.onSuccess2(param);
            }

            isInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Forwards every resumed activity; moveForeground then checks whether it is the host.
        moveForeground(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Forwards every paused activity; moveBackground ignores any that is not the host.
        moveBackground(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with onDetachedFromWindow, so push and lifecycle listeners live only while the
        // view is attached.
        PushMessageHandler.registerHandler(this, this);
        registerHomeListener();
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        // Both file-URL access settings follow the same flag.
        getPalSettings().setAllowFileAccessFromFileURLs(flag);
        getPalSettings().setAllowUniversalAccessFromFileURLs(flag);
    }

    public void setWebInterceptor(WebBridge.WebHttpInterceptor webHttpInterceptor) {

    }

    public void setOnNavBarAction(OnNavBarAction onNavBarAction) {
        this.onNavBarAction = onNavBarAction;
    }

    public void setOnNavCloseListener(WebBridge.OnNaClickListener onNaClickListener) {
        // The listener is held by the bridge, not by this view.
        mBridge.setNaClickListener(onNaClickListener);
    }

    private void unregisterDownloadResourceWithProgress() {
        // Looks up the same routed service the constructor used, and releases it only when
        // present.
        RendaVelWebViewService rendaVelWebViewService =
                (RendaVelWebViewService)
                        ARouter.getInstance().build("/classroom/service/web").
                                navigation();
        if (null != rendaVelWebViewService) {
            rendaVelWebViewService.release(mBridge);
        }
    }




    public void setOnJsShare(OnJsShareListener onJsShare) {
        this.mOnJsShare = onJsShare;
    }

    public void setOnPageFinished(OnPageFinished onPageFinished) {
        mOnPageFinished = onPageFinished;
    }

    public void setWebPageLoadingListener(WebBridge.OnWebPageLoadListener webPageLoadingListener) {
        mWebpageLoading = webPageLoadingListener;
    }

    public boolean onBackPressed() {
        // Hands the press to the page and returns true when back is enabled and a callback is set.
        // Returning false lets the host handle the press.
        if (mBridge.backEnabled && mBridge.backPressedCallback != null) {
            Param param = new Param();
            mBridge.backPressedCallback.onSuccess2(param);
            return true;
        }

        return false;
    }




    /**
     * Set by the video upload handler, answered from onActivityResult and cleared by
     * resetCallbacks.
     */
    private WebBridge.Callback mUploadVideoCallBack;
    /**
     * The running upload, kept so that destroy() can cancel it.
     */
    private UploadTask mVideoUploadTask;
    WebBridge.OnWebPageLoadListener mWebpageLoading;
    private OnNavBarAction onNavBarAction;
    private static final String OPEN = "open";
    private static final String TITLE = "title";
    private static final String AVATAR = "avatar";
    private static final String CHANNEL = "channel";
    private static final String ACCOUNT = "account";
    /**
     * 短视频拍摄常量
     */
    private static final String VIDEO = "video";
    private static final String MEDIA_TYPE = "media_type";
    private static final String PARAMS = "params";
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final String UPLOAD = "upload";


    private static final String TYPE = "type";
    private static final String LOCAL_DATA_KEY = "key";
    private static final String VALUE = "value";
    private static final String ALERT = "alert";


    /**
     * Script run by canShare. It asks the page to pass document.shareObject, serialized as JSON,
     * to the script interface.
     */
    private static final String SHARE_RENDAVEL = "rendavel.shareRendaVel(JSON.stringify(document.shareObject))";
    /**
     * Set by setupNavigationBar or setJsShare, and read by canShare to decide whether the page
     * handles sharing.
     */
    private boolean mHasJsSetShare = false;

    //weixin
    private static final String WEI_XIN = "weixin";
    private static final String SOCIAL = "social";

    private PayHelper payHelper;

    private void registerBusinessBuyHandler() {
        //购买
        mBridge.registerHandler(BUSINESS, "buy", (params,callback) -> {
            // Empty params or a missing helper return false without answering. Otherwise the
            // payment fields go to PayHelper, paysrc defaults to -1, and the callback is not
            // answered here.
            if (params != null && !params.getParams().isEmpty()) {
                        if (null != payHelper) {
                            payHelper.pay(params.getInt("paymethod"),
                                    params.getInt("channel"),
                                    params.getInt("paytype"),
                                    params.getInt("amount"),
                                    params.getString("paycontext"),
                                    "",
                                    params.getString("currency", ""),
                                    params.getString("foreign_currency_amount", ""),
                                    params.getString("app_id", ""),
                                    params.getInt("paysrc", -1));
                            return true;

                        }
                    }
                    return false;
                });
    }
    private static final String BUSINESS = "business";
}

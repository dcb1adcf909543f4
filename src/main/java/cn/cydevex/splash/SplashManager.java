/*
 * Fetches, caches on disk and serves a per-account splash screen setup: background image, logo,
 * video, display time and routes. Initialization reads the saved JSON for the current account and
 * then requests fresh data over HTTP. Both paths go through parseSplashConfig, which fills the
 * shared SplashModel and then either starts downloads (fresh data) or decodes video first frames
 * saved earlier (cached data). Download state is kept as booleans in account preferences, and the
 * chosen image and logo URLs go to a separate preferences file that preloadImageToMem reads. The
 * getters pick the phone, tablet or tablet-landscape variant, and the media getters return null
 * while the model is missing or expired.
 */
package cn.cydevex.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import cn.cydevex.util.AndroidPlatformUtil;
import cn.cydevex.util.file.ClearFileTask;
import cn.cydevex.util.image.Util;

import com.google.gson.Gson;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.log.TKLog;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.RetryTask;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SplashManager {

    /**
     * Keys inside the SPLASH_SP preferences file holding the logo and background URLs that
     * saveImageCacheInfoToSp writes and preloadImageToMem reads.
     */
    private final static String SP_LOGO_IMAGE = "sp_LOGO_image";
    private final static String SP_BG_IMAGE = "sp_bg_image";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SplashManager splashManager;
    /**
     * Replaced on every init call; getSplashImagePicture and getSplashVideoUrl ask it which URL to
     * use on a tablet in portrait.
     */
    public ISplashResourceAdapter splashResourceAdapter;
    /**
     * The splash settings sit under "ent" and then this key in both the server response and the
     * saved cache file.
     */
    private final static String K_CONFIG = "splash_action";
    private final static String K_WIDTH = "width";
    private final static String K_HEIGHT = "height";
    /**
     * One worker thread runs cache reads, writes and deletes in the order they are queued, so a
     * saveCache queued after loadCache cannot overtake it.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * 2 << 19 is 1,048,576 bytes, so the limit works out to 100 MiB.
     */
    private static final long MAX_FILE_SIZE = 100 * (2 << 19);
    //保存每个用户的唯一Id号，如果不存在就是公用
    private static final String K_CACHE_FILE_NAME = "Splash.dat";
    /**
     * One hour in milliseconds; updateConfig waits this long before retrying when building the
     * request throws.
     */
    private final static long HOUR = 3600 * 1000;
    private static final String SPLASH_SP = "sp_splash";

    /**
     * getConfigDelay replaces this Timer rather than reusing it, because a cancelled Timer cannot
     * schedule new tasks.
     */
    private Timer timer = new Timer();
    private Context context;
    private String mFilePath = null;
    /**
     * Written on whichever thread runs loadCache and read by callers, hence volatile.
     */
    private volatile boolean hasRead = false;
    /**
     * Both saveCache and loadCache use this charset, so the two must stay the same for the cache
     * to read back.
     */
    private static final String DATA_CACHE_CHARSET = "GBK";
    private static final String IMAGE_TAG = "splash_image";
    private static final String VIDEO_TAG = "splash_video";
    private static final String SPLASH_FILE = "splash";
    private static final String SPLASH_LIB_EVENT_REPORT = "splash_lib_report";
    /**
     * Called from loadCache on the pool thread after init, or on the caller's thread after
     * syncInit; it must be set before init to see the first parse.
     */
    private SplashDataListener mSplashDataListener;

    /**
     * Null until a parse succeeds, then overwritten by every later parse; every public getter
     * checks it for null first.
     */
    private SplashModel mSplashModel;

    public interface SplashDataListener {
        void parseDataComplete();
    }

    /**
     * Endpoint used by the one-argument init and syncInit; the two-argument overloads overwrite
     * it.
     */
    private String mUrl = "/appconfig/splashimage/picturebook/get";
    /**
     * Set once per init from isTablet; when true, every lookup uses the tablet ("ipad") fields of
     * the model.
     */
    private boolean isOver7d5InchDevice = false;
    /**
     * Only the one-argument init and syncInit read and set this, so calling an overload with a URL
     * always runs again.
     */
    private boolean hasInit = false;

    private SplashManager() {
    }

    public void init(Context context) {
        // A second call returns at once, so a later context or URL passed this way is ignored.
        if (hasInit) {
            return;
        }
        init(context, mUrl);
        hasInit = true;
    }

    /**
     * Stores the application context, then queues loadCache before updateConfig on the pool so the
     * cached model exists before any network response replaces it.
     */
    public void init(Context context, final String updateUrl) {
        LogEx.debug("init SplashManager");
        this.mUrl = updateUrl;
        this.context = context.getApplicationContext();
        // The adapter receives the context as passed in, not the application context stored just
        // above.
        this.splashResourceAdapter = new SimpleSplashResourceProvider(context);
        // Same directory that generatePath uses for downloaded videos and their first-frame
        // images.
        mFilePath = PathManager.getInstance().getSaveDir() + SPLASH_FILE + "/";
        isOver7d5InchDevice = AndroidPlatformUtil.isTablet(context);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // 读取缓存
                loadCache();
                // 更新缓存
                updateConfig();
            }
        });
    }

    /**
     * Same steps as init, but the cache read, bitmap decoding and request start all run on the
     * calling thread.
     */
    public void syncInit(Context context) {
        if (hasInit) {
            return;
        }
        syncInit(context, mUrl);
        hasInit = true;
    }

    public void syncInit(Context context, final String updateUrl) {
        LogEx.debug("init SplashManager");
        this.mUrl = updateUrl;
        this.context = context.getApplicationContext();
        this.splashResourceAdapter = new SimpleSplashResourceProvider(context);
        mFilePath = PathManager.getInstance().getSaveDir() + SPLASH_FILE + "/";
        isOver7d5InchDevice = AndroidPlatformUtil.isTablet(context);
        loadCache();
        updateConfig();
    }

    /**
     * Lazy singleton with double-checked locking; it creates the object but does not initialize
     * it, so init or syncInit must follow.
     */
    public static SplashManager getInstance() {
        if (null == splashManager) {
            synchronized (SplashManager.class) {
                if (null == splashManager) {
                    splashManager = new SplashManager();
                }
            }
        }
        return splashManager;
    }


    public void setSplashDataListener(SplashDataListener splashDataListener) {
        this.mSplashDataListener = splashDataListener;
    }

    /**
     * True once loadCache has run for a logged-in account, even if that left the model null.
     */
    public boolean hasRead() {
        return hasRead;
    }

    /**
     * Posts the package name with an "_android" suffix and the screen's short and long sides, so
     * the request is the same in either orientation. The response takes one of three paths: full
     * success goes to parseResult, an HTTP success without usable data wipes local splash files,
     * and anything else is only reported.
     */
    public void updateConfig() {
        HttpEngine engine = HttpEngine.getInstance(context);
        LogEx.debug("send url " + mUrl);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product", context.getPackageName() + "_android");
            jsonObject.put("width", AndroidPlatformUtil.getScreenShortSide(ContextUtil.getContext()));
            jsonObject.put("height", AndroidPlatformUtil.getScreenLongSide(ContextUtil.getContext()));

            // The builder retries up to three times before the listener gets its final result.
            new RetryTask.Builder()
                    .setUrl(mUrl)
                    .setEngine(engine)
                    .setBody(jsonObject)
                    .setTimeout(15)
                    .setRetryCount(3)
                    .setListener(new HttpTask.Listener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            HttpEngine.Result result = task.result;
                            // Without a result there is nothing to parse or delete, so the
                            // existing cache and files stay as they are.
                            if (result == null) {
                                reportLibInfo("task result is null");
                                return;
                            }
                            if (result.success) {
                                LogEx.debug("retry task get splash");
                                parseResult(task.result);
                            } else if (result.isHttpSuccess()) {
                                LogEx.debug("retry task get splash no data " + task.result.errorCode);
                                // Deletion is queued on the pool so it runs after any cache write
                                // that is already pending.
                                pool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogEx.debug("remove cache");
                                        try {
                                            deleteSplashInfo();
                                        } catch (Exception e) {
                                            LogEx.debug("remove cache fail " + e.toString());
                                        }
                                    }
                                });
                            } else {
                                LogEx.debug("retry task get splash error: " + task.result.errorCode);
                                StringBuilder sb = new StringBuilder();
                                sb.append("get splash info error, error code: ")
                                        .append(task.result.errorCode);
                                // Post data is added to the report only when present, so the event
                                // shows which product and screen size failed.
                                if (task.getPostData() != null) {
                                    sb.append(" params: ").append(task.getPostData().toString());
                                }
                                reportLibInfo(sb.toString());
                            }
                        }
                    }).build().start();
        } catch (Exception e) {
            reportLibInfo("get update config error");
            e.printStackTrace();
            // This retry runs only when building or starting the request throws, not when the
            // request itself fails.
            getConfigDelay(HOUR);
        }
    }

    private void getConfigDelay(long delay) {
        // Cancelling first drops any pending retry, so at most one delayed updateConfig is
        // waiting.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateConfig();
            }
        }, delay);
    }

    private void clearOldData() {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getFileSize(mFilePath) > MAX_FILE_SIZE)
                        new ClearFileTask(PathManager.getInstance().getSaveDir() + SPLASH_FILE + "/", 12 * HOUR).execute();
                } catch (Exception e) {
                    reportLibInfo("clear info error");
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Removes the cached JSON and the whole splash directory, then clears the image and video
     * flags so existSplashData returns false. Per-URL completion flags stay behind, and
     * getSplashVideoUrl's file check catches that case.
     */
    private void deleteSplashInfo() {
        //删除缓存文件
        try {
            FileEx.deleteFile(getCachePath());
            FileEx.deleteDirectory(mFilePath, true);
            LogEx.debug("delete all splash files");
        } catch (Exception e) {
            LogEx.debug("delete file error " + e.getMessage());
        }

        // These flags are cleared even when a file deletion above threw.
        AppInstanceHelper.getHelper().getAccountPreferences().edit().putBoolean(IMAGE_TAG, false).apply();
        AppInstanceHelper.getHelper().getAccountPreferences().edit().putBoolean(VIDEO_TAG, false).apply();
    }

    /**
     * Runs on the HTTP listener's thread. Fresh data is parsed there with downloads enabled, and
     * the raw response is written to disk on the pool.
     */
    private void parseResult(HttpEngine.Result result) {
        try {
            JSONObject jsonObject = result.data;
            LogEx.debug("parseResult: " + jsonObject.toString());
            // isNull is true both when "ent" is missing and when it is JSON null; either way the
            // server has no splash, so everything local is deleted.
            if (jsonObject.isNull("ent")) {
                deleteSplashInfo();
                reportLibInfo("delete splash info");
                return;
            }
            // The model is updated before the cache write is queued, so getters see the new data
            // even if the disk write fails.
            parseSplashConfig(jsonObject, true);
            //保存缓存数据
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    saveCache(jsonObject);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * down=true (network data) starts video downloads; down=false (cached data) decodes the first
     * frames saved earlier. Pictures are checked or downloaded in both cases. A missing "ent" or
     * config key throws a NullPointerException, which the catch below logs.
     */
    private void parseSplashConfig(JSONObject jsonObject, boolean down) {
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject = jsonObject.optJSONObject("ent");
            jsonObject = jsonObject.optJSONObject(K_CONFIG);
            String data = jsonObject.toString();
            mSplashModel = new Gson().fromJson(data, SplashModel.class);
            if (mSplashModel == null) {
                LogEx.debug("is null isOver7d5InchDevice " + isOver7d5InchDevice);
                reportLibInfo("splash model is null");
                return;
            }
            LogEx.debug("logo url=" + mSplashModel.getVideo_logo_url());
            if (down) {
                // Tablets also fetch the phone video, because adaptVideoUrl receives both the
                // phone and tablet first frames to choose from.
                if (isOver7d5InchDevice) {
                    downLoadSplashVideo(mSplashModel.getVideo_url_ipad());
                    downLoadSplashVideo(mSplashModel.getVideo_url_ipad_horizontal());
                    downLoadSplashVideo(mSplashModel.getVideo_url());
                } else {
                    downLoadSplashVideo(mSplashModel.getVideo_url());
                }
            } else {
                if (isOver7d5InchDevice) {
                    // Only this cached path fills the first-frame fields; downloads started with
                    // down=true give frames only after a later loadCache.
                    mVideoPadFF = getBitmap(mSplashModel.getVideo_url_ipad());
                    mVideoPadHFF = getBitmap(mSplashModel.getVideo_url_ipad_horizontal());
                    mVideoFF = getBitmap(mSplashModel.getVideo_url());
                } else {
                    mVideoFF = getBitmap(mSplashModel.getVideo_url());
                }
            }

            // checkPicture starts a download for any picture not yet stored, so cached data can
            // also trigger network requests.
            if (isOver7d5InchDevice) {
                checkPicture(mSplashModel.getVideo_logo_url_ipad());
                checkPicture(mSplashModel.getImage_url_ipad());
                checkPicture(mSplashModel.getImage_url_ipad_horizontal());
                checkPicture(mSplashModel.getImage_url());
            } else {
                checkPicture(mSplashModel.getVideo_logo_url());
                checkPicture(mSplashModel.getImage_url());
            }
            //有数据就可以直接下载配置好的图片文件
            AppInstanceHelper.getHelper().getAccountPreferences().edit().putBoolean(IMAGE_TAG, true).apply();
            // Runs on every parse, so the preload URLs always match the model just assigned.
            saveImageCacheInfoToSp(mSplashModel);
        } catch (Exception e) {
            e.printStackTrace();
            LogEx.error(e.getMessage());
        }
    }

    private void saveCache(JSONObject jsonObject) {
        // Stores the whole response, "ent" wrapper included, so loadCache can pass it straight
        // back to parseSplashConfig.
        File file = new File(getCachePath());
        FileEx.writeJsonObject(jsonObject, file, DATA_CACHE_CHARSET);
    }

    /**
     * Returns true only if the picture is already stored locally. Otherwise it starts a background
     * download and returns false; an empty URL or a null Picture also gives false.
     */
    private boolean checkPicture(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        LogEx.debug("check picture:" + url);
        Picture picture = getPicture(url);
        if (picture != null) {
            if (picture.isDownloaded()) {
                LogEx.debug("has local file");
                return true;
            } else {
                LogEx.debug("start download");
                picture.download(context.getApplicationContext(), false);
                LogEx.debug("download");
                reportLibInfo("downing pic");
            }
        }

        return false;
    }

    /**
     * Returns true only when the video file exists and its completion flag is set. Otherwise it
     * starts a download and returns false right away; the listener later records the outcome in
     * preferences.
     */
    private boolean downLoadSplashVideo(final String url) {
        LogEx.debug("downLoadSplashVideo url: " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final String path = generatePath(url);
        // A file whose flag is false, such as one left by a failed download, is downloaded again.
        if (fileIsExists(path) && videoDownLoadCompeleted(url)) {
            LogEx.debug("file has exist, " + path);
            return true;
        }
        LogEx.debug("file path=" + path);
        HttpEngine engineDL = HttpEngine.getInstance(context);
        new DownloadTask(url, engineDL, path, new HttpTask.Listener() {

            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.result.success) {
                    LogEx.debug("downloadingFilesFromNetwork success"
                            + " url: " + url + " to:  " + path);
                    FileEx.getQuickMd5ByPath(path);
                    //缓存下视频的第一帧
                    MediaMetadataRetriever mediaMetadataRetriever = null;
                    // The first frame goes to the video path plus "img" as JPEG at quality 30;
                    // getBitmap reads that file back later.
                    try {
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(path);
                        final Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Util.saveBitmap(bitmap, new File(path + "img"), Bitmap.CompressFormat.JPEG, 30);
                        // The per-URL and video flags are set only after the frame is saved, so a
                        // failed frame extraction leaves the video counted as incomplete.
                        AppInstanceHelper.getHelper().getAccountPreferences().edit().putBoolean(generateFileName(url), true).apply();
                        AppInstanceHelper.getHelper().getAccountPreferences().edit().putBoolean(VIDEO_TAG, true).apply();
                        reportLibInfo("save video load succ");
                    } catch (Exception e) {
                        LogEx.debug("save video first frame fail " + e.toString());
                        reportLibInfo("save video first frame error: " + e.toString());
                    } finally {
                        // Released in finally so the retriever is freed on both the success and
                        // the exception path.
                        if (mediaMetadataRetriever != null) {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {
                    reportLibInfo("down video load error");
                    LogEx.debug("downloadingFilesFromNetwork fail"
                            + " url: " + url + " to: " +
                            path + " error: "
                            + task.result.getErrorMessage());
                    // A failed download clears the per-URL flag and the global video flag, so
                    // getSplashVideoUrl and existSplashData stop offering video.
                    AppInstanceHelper.getHelper().getAccountPreferences().edit().putBoolean(generateFileName(url), false).apply();
                    AppInstanceHelper.getHelper().getAccountPreferences().edit().putBoolean(VIDEO_TAG, false).apply();
                }
            }
        }).start();
        return false;
    }

    /**
     * Any exception while checking, such as a security error, counts as the file being absent.
     */
    private boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {

            return false;
        }

        return true;
    }

    /**
     * The first 10 of the 32 hex characters of the URL's MD5, used both as the file name and as
     * the preference key for download completion.
     */
    private String generateFileName(String url) {
        return StringUtil.md5Hex(url).substring(0, 10);
    }


    private String generatePath(String url) {
        // For example, a URL whose hash begins "abcdef0123" maps to "<saveDir>splash/abcdef0123",
        // and its frame to that path plus "img".
        return PathManager.getInstance().getSaveDir() + SPLASH_FILE + "/" + generateFileName(url);
    }


    /**
     * First frames of the phone video, the tablet portrait video and the tablet landscape video;
     * they are set on background threads and read by UI callers, hence volatile.
     */
    private volatile Bitmap mVideoFF;


    private volatile Bitmap mVideoPadFF;


    private volatile Bitmap mVideoPadHFF;


    private Bitmap getBitmap(String imageUrl) {
        // Given a video URL, decodes the first-frame JPEG saved next to the video, or returns null
        // when the URL is empty or the frame file does not exist.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        String path = generatePath(imageUrl) + "img";
        Bitmap bitmap = null;
        if (new File(path).exists()) {
            bitmap = Util.decodeFile(path, null);
        }
        return bitmap;
    }


    private boolean videoDownLoadCompeleted(String imageUrl) {
        // Reads the per-URL flag that the download listener sets; an unknown URL gives false.
        return AppInstanceHelper.getHelper().getAccountPreferences().getBoolean(generateFileName(imageUrl), false);
    }


    private String getCachePath() {
        // Prefixing the account id keeps one cache per user; for example, id 42 gives
        // "<dataDir>42Splash.dat".
        return PathManager.getInstance().getDataDir()
                + AppInstanceHelper.getAccount().getId() + K_CACHE_FILE_NAME;
    }

    private void loadCache() {
        // An account id of 0 means no logged-in user, so no cache is read and hasRead stays false.
        if (AppInstanceHelper.getAccount().getId() != 0) {
            String path = getCachePath();
            File file = new File(path);
            JSONObject jsonObject = FileEx.readJsonObject(file, DATA_CACHE_CHARSET);
            // A null read result leaves the model unchanged, because parseSplashConfig returns
            // early on null.
            parseSplashConfig(jsonObject, false);
            // Set and the listener notified even when parsing failed and the model stayed null.
            hasRead = true;
            if (mSplashDataListener != null) {
                LogEx.debug("parseDataComplete");
                mSplashDataListener.parseDataComplete();
            }
        } else {
            LogEx.debug("account is null");
            reportLibInfo("account is null");
        }

    }

    /**
     * 获取文件夹大小
     */
    private long getFileSize(String filePath) throws Exception {
        long size = 0;
        File file = new File(filePath);
        if (!file.exists()) return 0;
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            size = size + (fileList[i].isDirectory() ? FileEx.getFolderSize(fileList[i]) : fileList[i].length());
        }
        return size;
    }

    public boolean isExpired() {
        // An expiry of 0 means the splash never expires.
        if (mSplashModel == null
                || mSplashModel.getExpired_ts() == 0) {
            return false;
        }
        // Both sides are in seconds; with an expiry of 1000 and a current time of 1001 the
        // difference is 1 and the splash counts as expired.
        long now = new java.util.Date().getTime() / 1000;
        long l = now - mSplashModel.getExpired_ts();
        if (l > 0) {
            reportLibInfo("splash not expired, Expired ts: " + mSplashModel.getExpired_ts());
            return true;
        }
        return false;
    }

    public Picture getSplashImagePicture() {
        if (mSplashModel == null) {
            return null;
        }
        if (isExpired()) {
            return null;
        }
        String url;
        // Orientation is read on every call, so rotating a tablet switches between the landscape
        // field and the adapter's choice.
        if (isOver7d5InchDevice) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                url = mSplashModel.getImage_url_ipad_horizontal();
            } else {
                url = splashResourceAdapter.adaptImageUrl(mSplashModel);
            }
        } else {
            url = mSplashModel.getImage_url();
        }
        if (TextUtils.isEmpty(url)) {
            reportLibInfo("picture url is null");
            return null;
        }
        // Wraps the URL in a Picture without downloading it; the caller decides whether to load
        // the bitmap.
        Picture picture = getPicture(url);
        if (picture == null) {
            reportLibInfo("picture is null");
            return null;
        }
        return picture;
    }

    public Picture getSplashLogoPicture() {
        if (mSplashModel == null) {
            LogEx.debug("getSplashLogo model is null");
            reportLibInfo("getSplashLogo is null");
            return null;
        }
        if (isExpired()) {
            return null;
        }
        String url;
        // Unlike the background image, the tablet logo is the same in both orientations.
        if (isOver7d5InchDevice) {
            url = mSplashModel.getVideo_logo_url_ipad();
        } else {
            url = mSplashModel.getVideo_logo_url();
        }
        if (TextUtils.isEmpty(url)) {
            reportLibInfo("getSplashLogo url is null");
            return null;
        }
        Picture picture = getPicture(url);
        if (picture == null) {
            LogEx.debug("logo picture is null");
            reportLibInfo("logo pic is null");
            return null;
        }
        return picture;
    }

    public Drawable getSplashImage() {
        Picture picture = getSplashImagePicture();
        if (picture != null) {
            if (picture.loadBitmap() != null) {
                // Records the decoded size so getWidth and getHeight report it; both stay at their
                // last values when no picture loads.
                mWidth = picture.loadBitmap().getWidth();
                mHeight = picture.loadBitmap().getHeight();
                return new BitmapDrawable(context.getResources(), picture.loadBitmap());
            } else {
                reportLibInfo("picture getActualBitmap null");
            }
        }
        return null;
    }

    public Drawable getSplashLogo() {
        Picture picture = getSplashLogoPicture();
        if (picture != null) {
            if (picture.loadBitmap() != null) {
                // Returns null when the logo picture is missing or its bitmap cannot be loaded.
                return new BitmapDrawable(context.getResources(), picture.loadBitmap());
            } else {
                reportLibInfo("picture logo getActualBitmap null");
            }
        }
        return null;
    }

    /**
     * Returns the local file path of the downloaded video, not the remote URL. It gives null when
     * the model is missing or expired, the download is not flagged complete, or the file is gone.
     */
    public String getSplashVideoUrl() {
        if (mSplashModel == null) {
            return null;
        }

        if (isExpired()) {
            return null;
        }

        String videoUrl;
        if (isOver7d5InchDevice) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LogEx.debug("return ipad horizontal url");
                videoUrl = mSplashModel.getVideo_url_ipad_horizontal();
            } else {
                LogEx.debug("return ipad url");
                // The adapter receives the phone and tablet portrait first frames along with the
                // model, so it can weigh which frames are available.
                videoUrl = splashResourceAdapter.adaptVideoUrl(mSplashModel, mVideoFF, mVideoPadFF);
            }
        } else {
            LogEx.debug("return common url");
            videoUrl = mSplashModel.getVideo_url();
        }

        if (TextUtils.isEmpty(videoUrl)) {
            reportLibInfo("get splash video is null");
            return null;
        }
        if (!videoDownLoadCompeleted(videoUrl)) {
            LogEx.debug("video DownLoad not Compeleted");
            reportLibInfo("video DownLoad not Compeleted");
            return null;
        }

        String path = generatePath(videoUrl);
        if (!fileIsExists(path)) {
            reportLibInfo("video file path is not exist " + path);
            return null;
        }
        LogEx.debug("return path: " + path);
        return path;
    }

    public Drawable getVideoFirstFrame() {
        // Uses only the frames decoded during loadCache; it returns null after releaseBitmapRes or
        // before any cached parse.
        Bitmap bitmap;
        if (isOver7d5InchDevice) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bitmap = mVideoPadHFF;
            } else {
                bitmap = mVideoPadFF;
            }
        } else {
            bitmap = mVideoFF;
        }


        if (bitmap != null) {
            LogEx.debug("BitmapDrawable");
            return new BitmapDrawable(bitmap);
        } else {
            LogEx.debug(" getVideoFirstFrame is null");
        }

        return null;
    }

    public boolean isOpenThirdPart() {
        if (mSplashModel == null) {
            return false;
        }

        // False whenever no model has been parsed.
        return mSplashModel.getTo_third_party();
    }

    public boolean existSplashData() {
        // True if either flag is set; parseSplashConfig sets the image flag, the download listener
        // sets the video flag, and deleteSplashInfo clears both.
        boolean hasImage = AppInstanceHelper.getHelper()
                .getAccountPreferences().getBoolean(IMAGE_TAG, false);
        boolean hasVideo = AppInstanceHelper.getHelper()
                .getAccountPreferences().getBoolean(VIDEO_TAG, false);
        return hasImage || hasVideo;
    }

    /**
     * Zero until getSplashImage first decodes a bitmap; the same holds for mHeight below.
     */
    private int mWidth = 0;

    /**
     * 首次启动加载图片，解析宽度
     */
    public int getWidth() {
        return mWidth;
    }

    private int mHeight = 0;

    /**
     * 首次启动加载图片，解析高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 启动时加载图片停留的时常
     */
    public int getImageTimeOut() {
        if (null == mSplashModel) {
            // Zero when no model is loaded; otherwise the server's splash_time value is passed
            // through unchanged.
            return 0;
        }
        return mSplashModel.getSplash_time();
    }

    /**
     * 是否视频优先播放
     */
    public boolean isVideoFirst() {
        if (null == mSplashModel) {
            return false;
        }
        // Only a splash_type of exactly 1 counts; any other value, or a missing model, gives
        // false.
        return mSplashModel.getSplash_type() == 1;
    }

    /**
     * 开屏路由
     */
    public String getImageRouter() {
        if (null != mSplashModel) {
            return mSplashModel.getRoute();
        }
        return null;
    }

    public String getVideRoter() {
        if (null != mSplashModel) {
            return mSplashModel.getVideo_route();
        }
        return null;
    }

    private Picture getPicture(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Always asks the picture manager for an ordinary-URI picture, using the application
        // context.
        return PictureManagerImpl.getInstance().getPicture(context.getApplicationContext(), PictureImpl.Type.kOrdinaryUri, url);
    }

    private Picture getPicture(String url) {
        return getPicture(context, url);
    }

    public void preloadImageToMem(Context context) {
        // Needs no init and no model, since it reads URLs stored by an earlier parse; empty
        // strings, written when a video takes priority, are skipped.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPLASH_SP, Context.MODE_PRIVATE);
        String bgImageUrl = sharedPreferences.getString(SP_BG_IMAGE, "");
        if (!TextUtils.isEmpty(bgImageUrl)) {
            Picture picture = getPicture(context, bgImageUrl);
            if (null != picture) {
                // The loaded bitmap is discarded here; the call only warms the picture before the
                // splash screen asks for it.
                picture.loadBitmap();
            }
        }
        String LOGOImageUrl = sharedPreferences.getString(SP_LOGO_IMAGE, "");
        if (!TextUtils.isEmpty(LOGOImageUrl)) {
            Picture picture = getPicture(context, LOGOImageUrl);
            if (null != picture) {
                picture.loadBitmap();
            }
        }
    }

    public void saveImageCacheInfoToSp(SplashModel splashModel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPLASH_SP, Context.MODE_PRIVATE);
        // A local video path means the video will be shown, so both stored image URLs are cleared.
        // After a network parse this depends on download flags from earlier runs, because the new
        // downloads have only just started.
        String videoUrl = getSplashVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            Picture splashImagePicture = getSplashImagePicture();
            if (null != splashImagePicture) {
                sharedPreferences.edit().putString(SP_BG_IMAGE, splashImagePicture.getUrl()).apply();
            }
            Picture splashLogoPicture = getSplashLogoPicture();
            if (null != splashLogoPicture) {
                sharedPreferences.edit().putString(SP_LOGO_IMAGE, splashLogoPicture.getUrl()).apply();
            }


        } else {
            //如果视频地址不为空，bg和logo都不展示
            sharedPreferences.edit().putString(SP_BG_IMAGE, "").apply();
            sharedPreferences.edit().putString(SP_LOGO_IMAGE, "").apply();
        }
    }

    public void reportLibInfo(String msg) {
        // Every diagnostic message in this class goes out through this single event name.
        TKLog.reportEvent(SPLASH_LIB_EVENT_REPORT, msg);
    }

    public long getAid() {
        // Zero when no model is loaded.
        if (null == mSplashModel) {
            return 0;
        }
        return mSplashModel.getAd_plan_id();
    }

    /**
     * 释放视频首帧位图资源
     */
    public void releaseBitmapRes() {
        // Each frame is recycled and then set to null, so getVideoFirstFrame returns null rather
        // than a recycled bitmap until the next loadCache.
        if (mVideoFF != null) {
            mVideoFF.recycle();
            mVideoFF = null;
        }

        if (mVideoPadHFF != null) {
            mVideoPadHFF.recycle();
            mVideoPadHFF = null;
        }

        if (mVideoPadFF != null) {
            mVideoPadFF.recycle();
            mVideoPadFF = null;
        }
    }
}

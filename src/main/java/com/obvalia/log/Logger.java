/*
 * Buffers log items in on-disk LogStore files and uploads them in batches. The public logWithMap,
 * logText and logSpm methods apply random sampling, then pass the rest of the work to the
 * single-thread executor. On that thread an item is built, the per-strategy stores are merged, the
 * item is appended, and a report may be scheduled. A scheduled report waits on the main-thread
 * Handler, returns to the executor, reads up to 10K from the shared immediate store, stamps the
 * uid and calls the static Reporter. On success it removes the items it sent and schedules the
 * next report. The immediate store, reporter, context, handler and report flags are static, so
 * every Logger instance shares them.
 */
package com.obvalia.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obvalia.log.model.SpmInfo;
import com.obvalia.network.ThreadPool;
import com.obvalia.utils.AppHelper;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.device.DeviceInfoUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class Logger {
    /**
     * Single worker thread for the shown store appends, merges, trims and report reads, so those
     * store operations run one after another instead of overlapping.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    public File logDir;
    /**
     * buildItem and buildSpmItem call get on this map with no null check, so setAdditionInfo must
     * run before the first write reaches the executor.
     */
    public volatile Map<String, Object> additionInfo;

    /**
     * Static, yet every constructor assigns it, so the most recently created Logger decides where
     * reports from all instances are sent.
     */
    public static Reporter reporter;
    public static Context appContext;

    /**
     * reportBatch uploads a list read from the immediate store; reportSpm sends one SPM item right
     * away, with the spm_et_id taken from the SPM id JSON as its last argument.
     */
    public interface Reporter {
        void reportBatch(int strategy, List<LogItem> log_items, LogReporter.OnLogReportListener l);
        void reportSpm(int strategy, LogItem logItem, LogReporter.OnLogReportListener l, String return_value);
    }

    /**
     * Volatile because setConfig may swap it from any thread; readers copy it into a local before
     * use.
     */
    public volatile LogConfig mConfig;
    public int mBizId;

    private static Handler mainHandler;

    /**
     * Called with every item that buildItem or buildSpmItem produces; the returned value is
     * ignored.
     */
    public static Function1<LogItem, Void> itemListener;


    public static String appVersion = null;
    public static String osVersion = null;

    /**
     * Per-instance stores for every strategy except 1, created lazily under logDir and named by
     * the strategy number.
     */
    private SparseArray<LogStore> stores;
    /**
     * One store for the whole process, kept in the file immediate/1 beside logDir, so every Logger
     * feeds the same upload queue.
     */
    private static LogStore immediateStore;
    /**
     * True from the moment a delayed report is posted until it starts running on the executor;
     * while set, further schedule requests are dropped.
     */
    private static volatile boolean mScheduledImmediatelyReport = false;
    /**
     * True while a batch read and upload is in flight; cleared on empty input, a missing store, an
     * upload error or a finished upload.
     */
    private static volatile boolean mReporting = false;

    private static final Random random = new Random();

    // delay before a scheduled report runs
    public static long reportDelay = 30 * 1000;

    /**
     * When true and the strategy is 1, SPM items are sent one at a time through reportSpm instead
     * of being queued.
     */
    public static boolean spmRealTime = false;

    /**
     * mkdir creates only the last directory level, so the parent of logDir must already exist; the
     * Handler binds to the main looper and is used only to delay reports.
     */
    public Logger(Context context, int bizId, LogConfig config, File logDir, Reporter reporter) {
        appContext = context.getApplicationContext();
        mBizId = bizId;
        mConfig = config;
        this.logDir = logDir;
        if (!this.logDir.exists()) {
            this.logDir.mkdir();
        }
        this.reporter = reporter;
        mainHandler = new Handler(Looper.getMainLooper());

        initDeviceInfo(context);
    }

    /**
     * Last id handed out by nextId; its upper bits hold milliseconds and its low 10 bits hold a
     * counter within that millisecond.
     */
    private static long last_time_id = 0;
    /**
     * A new session id: 32 hex characters, random.
     */
    public static String generateSessionId() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The first call in a new millisecond returns the time shifted left 10 bits. Later calls in
     * the same millisecond, or after the clock moves back, just increment, so ids keep rising.
     * Example: at t=1000 the first call gives 1024000 and the next one gives 1024001. After 1024
     * calls in one millisecond the counter carries into the time bits and still increases.
     */
    public static synchronized long nextId() {
        long current = System.currentTimeMillis();
        if (current > (last_time_id >>> 10)) {
            return (last_time_id = current << 10);
        } else {
            return ++last_time_id;
        }
    }


    /**
     * Created on first use. On every later call its limit is re-synced with
     * LogConfig.getImmediateMaxSize, so a changed limit takes effect without recreating the store.
     */
    private LogStore getImmediateStore() {
        if (immediateStore == null) {
            File file = logDir.getParentFile();
            File immed = new File(file, "immediate");
            if (!immed.exists()) {
                immed.mkdirs();
            }
            immediateStore = new LogStore(new File(immed, String.valueOf(1)));
            immediateStore.setMaxSize(LogConfig.getImmediateMaxSize());
        } else {
            if (immediateStore.getMaxSize() != LogConfig.getImmediateMaxSize()) {
                immediateStore.setMaxSize(LogConfig.getImmediateMaxSize());
            }
        }
        return immediateStore;
    }


    /**
     * Returns the uid only when it parses as a positive long. A missing map, a missing key, a
     * value of zero or below, or any parse exception all give null, which reportImmediate treats
     * as "do not upload yet".
     */
    private static Object getUid() {
        try {
            Map<String, Object> additionInfo = LogManager.getInstance().getCommonParams();
            LogEx.debug("=getUidFromAdditionInfo====="+additionInfo);
            if(additionInfo == null) {
                return null;
            }
            Object uidObj = additionInfo.get("uid");
            LogEx.debug("=getUidFromAdditionInfo===INFO_KEY_UID=="+uidObj);
            if(uidObj == null) {
                return null;
            }
            if(Long.parseLong(uidObj.toString()) > 0) {
                return uidObj;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The strategy argument does not pick the store; the test flag does. In test mode the item
     * goes to the immediate store (1) and a report runs in 500 ms; otherwise it goes to store 0
     * and waits for a merge or trim.
     */
    final void saveItem(LogItem item, int strategy) {
        // For test environment,always use immediate logic
        int test = LogBuriedSchema.getInstance().isTest() ? 1 : 0;
        mergeStores(test);
        getStore(test).appendLog(item);

        // For test environment, schedule a report regardless of strategy
        if (LogBuriedSchema.getInstance().isTest()) {
            LogEx.debug("start report");
            scheduleReportDelayed(500);
        } else if (test == 1) {
            scheduleReport();
        }
    }

    // Merge logs into target store if needed
    private void mergeStores(int strategy) {
        // Strategy 0 pulls delayed items from store 2 into store 0. Strategy 1 moves stores 0 and
        // 2 into the immediate store, but only when the current network is allowed, so nothing
        // piles up there while offline. Any other value merges nothing.
        switch (strategy) {
            case 0:
                getStore(0).extractAllLogsFromLogStore(getStore(2));
                break;
            case 1:
                LogStore dst = getStore(1);
                LogStore batch = getStore(0);
                LogStore delay = getStore(2);
                // Move other two log store into immediate store only when network is allowed to upload
                if (isNetworkAllowed(appContext, mConfig)) {
                    dst.extractAllLogsFromLogStore(batch);
                    dst.extractAllLogsFromLogStore(delay);
                }
                break;
        }
    }



    private static void reportPending() {
        reportImmediate(Logger.reportDelay);
    }

    /**
     * report MAX 10K data
     */
    private static void reportImmediate(long delayMillis) {
        // Runs on the executor. The in-flight flag stops a second batch. Without a positive uid
        // nothing is sent and the items stay on disk until a later report finds one.
        if(mReporting) {
            return;
        }
        Object uid = getUid();
        if(uid == null) {
            LogEx.debug("===immediatelyReport==null=");
            return;
        }else {
            mReporting = true;
        }
        // The immediate store exists only after getStore(1) has run once, so a report that arrives
        // before any immediate write has nothing to read.
        final LogStore store = immediateStore;
        if (store == null) {
            mReporting = false;
            TKLog.monitorPair("Logger", " Immediate file no init");
            return;
        }
        LogEx.debug("read file");
        // Items are only read here and stay in the file; they are removed in onReportFinished
        // after a successful upload, so a failed upload loses nothing.
        final List<LogItem> logs = store.readLogsAtFirst(10*1024);
        if(logs == null || logs.size() == 0) {
            mReporting = false;
            return;
        }
        LogEx.debug("read complete");
        // The uid is read again and written onto every item, so items logged before a uid existed
        // are uploaded with the current one.
        uid = getUid();
        try {
            for(LogItem item : logs) {
                item.put("uid", uid);
                LogEx.debug("immediatelyReport "+item);
            }
        }catch (Exception e) {
            reportError("immediatelyReport error "+e.getMessage());
            e.printStackTrace();
        }
        // The success path goes back to the executor so the removal runs in order with other store
        // work. The error path clears only the flag and schedules nothing, so the next report
        // waits for a later write or merge.
        reporter.reportBatch(0, logs, new LogReporter.OnLogReportListener() {
            @Override
            public void onSuccess(List<LogConfig> configs, Map<String, Object> params) {
                executor.execute(() -> onReportFinished(logs,store,delayMillis));
            }
            @Override
            public void onError(String message) {
                mReporting = false;
            }
        });
    }

    /**
     * Called when a 'immediateily' request is successfully sent.
     */
    private static void onReportFinished(List<LogItem> logs,
                                         final LogStore store,long delayMillis) {
        // Drops as many items from the head of the store as were sent. This is correct because
        // appends go to the tail and only this path removes from the head. It then schedules
        // another report to drain whatever is left.
        mReporting = false;
        if(logs != null) {
            store.removeLogsAtFirst(logs.size());
        }
        scheduleReportDelayed(delayMillis);
    }

    /**
     * Filled once per process; later constructors skip it because appVersion is already set.
     */
    private static void initDeviceInfo(Context context) {
        if (appVersion != null) {
            return;
        }
        appVersion = com.obvalia.utils.Util.getVersionName(context);
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Strategy 1 gives log type 16; any other strategy gives 17. If spmId is not JSON, the parse
     * error is swallowed and the real-time call receives an empty spm_et_id. A real-time send that
     * fails is reported and then saved through saveItem on the executor.
     */
    private void writeSpmLog(int buriedOrigin, int logType, String spmId, String dataJson, SpmInfo[] spmInfos) {
        int logStrategy = mConfig.getStrategy();
        int itemLogType = 17;
        if (logStrategy == 1) {
            itemLogType = 16;
        }
        LogItem item = buildSpmItem(appContext, itemLogType, buriedOrigin, logType, spmId, dataJson, spmInfos, additionInfo);
        LogEx.debug("logStrategy "+ logStrategy+"   log "+ item.toString());
        String logParam = "";
        try {
            JSONObject jsonObject = new JSONObject(spmId);
            logParam = jsonObject.optString("spm_et_id");
        }catch (Exception exception) {

        }
        if (spmRealTime && logStrategy == 1) {
            reporter.reportSpm(itemLogType, item, new LogReporter.OnLogReportListener() {
                @Override
                public void onSuccess(List<LogConfig> configs, Map<String, Object> params) {

                }

                @Override
                public void onError(String message) {
                    reportError("report SPM RealTimeLogs error."+item);
                    executor.execute(() -> saveItem(item,logStrategy));
                }

            }, logParam);
        }else {
            saveItem(item,logStrategy);
        }
    }

    /**
     * The same id and timestamp go on the item and into the content JSON that LogBuriedSchema
     * builds, which ties the two together. Unlike buildItem, no subtype or map fields are added.
     */
    private static LogItem buildSpmItem(Context context, int logType, int origin, int subtype, String spmData, String contentJson, SpmInfo[] spmInfos,
                                 Map<String, Object> additionInfo) {
        LogItem logItem = new LogItem();
        long id = nextId();
        long now = System.currentTimeMillis();
        logItem.setId(String.valueOf(id));
        logItem.setTime(now);
        logItem.put("uid", additionInfo.get("uid"));
        logItem.put("did", additionInfo.get("did"));
        logItem.put("localip", additionInfo.get("localip"));
        logItem.put("appver", appVersion);
        logItem.put("buildver", appVersion);

        logItem.put("pf", 0);
        logItem.put("osver", osVersion);
        logItem.put("model", Build.MODEL);
        logItem.put("logtype", logType);
        logItem.put("nettype", getNetworkType(context));
        logItem.put("content", LogBuriedSchema.getInstance().buildLogJson(id, now
                , logType, origin, subtype, spmInfos, spmData, contentJson));
        notifyListener(logItem);

        // Report into third platform which needs to report based on the log
        ThirdPlatformReport.reportPlatformName(logItem.toString());
        return logItem;
    }



    /**
     * Returns "unreachable" when there is no connected network or the lookup throws. Mobile
     * networks get a finer name from DeviceInfoUtil; any other connection type is "unknown".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo networkInfo;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if ((networkInfo == null) || (!networkInfo.isConnected())) {
                return "unreachable";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "unreachable";
        }

        switch (networkInfo.getType()) {
            default:
                return "unknown";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return DeviceInfoUtil.getMobileNetworkType(context);
        }
    }

    /**
     * The caller's map only fills keys that the fixed fields did not set. Example:
     * {"logtype":9,"page":"a"} adds page=a, while logtype keeps its int value. The index is added
     * only when indexParam has a non-empty index.
     */
    private static LogItem buildItem(Context context, int logType, int subtype, String msg, Map<String, Object> map,
                                     Map<String, Object> additionInfo, IndexParam indexParam) {
        LogItem logItem = new LogItem();
        logItem.setId(String.valueOf(nextId()));
        logItem.setTime(System.currentTimeMillis());

        logItem.put("uid", additionInfo.get("uid"));
        logItem.put("did", additionInfo.get("did"));
        logItem.put("localip", additionInfo.get("localip"));
        logItem.put("appver", appVersion);
        logItem.put("buildver", appVersion);

        logItem.put("pf", 0);
        logItem.put("osver", osVersion);
        logItem.put("model", Build.MODEL);
        logItem.put("logtype", logType);
        logItem.put("subtype", subtype);
        logItem.put("nettype", getNetworkType(context));
        logItem.put("content", msg);
        logItem.put("h_src", com.obvalia.utils.helper.AppHelper.appType);
        logItem.put("atype", com.obvalia.utils.helper.AppHelper.getMappedAppType());
        if(indexParam != null && !TextUtils.isEmpty(indexParam.getIndex()))
            logItem.put("index", indexParam.getIndex());
        if (map != null) {
            for (String key : map.keySet()) {
                if (logItem.get(key) == null) {
                    logItem.put(key, map.get(key));
                }
            }
        }
        notifyListener(logItem);

        // Report into third platform which needs to report based on the log
        ThirdPlatformReport.reportPlatformName(logItem.toString());
        return logItem;
    }


    /**
     * Errors go only to the third-party reporter; nothing is written to the stores.
     */
    static void reportError(String errMsg) {
        // Error message report
        ThirdPlatformReport.reportPlatformId(errMsg);
    }

    /**
     * Bit 2 of getAllowedNetworks allows Wi-Fi and bit 1 allows mobile. For example, 3 allows both
     * and 2 allows Wi-Fi only. Any other connection type, no connection, or an exception gives
     * false.
     */
    private static boolean isNetworkAllowed(Context context, LogConfig config) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean ret = false;
        NetworkInfo info = null;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return ret;
        }
        if (info != null && info.isConnected()) {
            int type = info.getType();
            int allow = config.getAllowedNetworks();
            if (type == ConnectivityManager.TYPE_WIFI) {
                ret = (allow & 2) > 0;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                ret = (allow & 1) > 0;
            }
        }
        return ret;
    }

    private static void notifyListener(LogItem item) {
        if (itemListener != null) {
            itemListener.invoke(item);
        }
    }

    /**
     * Uses reportDelay, which defaults to 30 * 1000 ms.
     */
    public static void scheduleReport() {
        scheduleReportDelayed(reportDelay);
    }

    /**
     * The flag is set before posting, so calls made during the wait are dropped instead of
     * stacking up runnables. The main Handler only supplies the delay; the report itself runs on
     * the executor.
     */
    private static void scheduleReportDelayed(long delayMillis) {
        if(mReporting || mScheduledImmediatelyReport) {
            LogEx.debug("log is reporting, stop this report, try next ");
            LogEx.debug("mReporting= " +mReporting);
            LogEx.debug("mScheduledReport= " +mScheduledImmediatelyReport);
            return;
        }else {
            mScheduledImmediatelyReport = true;
        }
        final Runnable reportRun = () -> runScheduledReport();
        LogEx.debug("scheduleImmediatelyReport for buried  delayMillis. "+ delayMillis+"  mdelaye "+Logger.reportDelay);
        mainHandler.postDelayed(reportRun, delayMillis);
    }


    /**
     * Any failure is swallowed, and the item is then left without totalMem and availMem.
     */
    static void addMemoryInfo(Context context,LogItem logItem) {
        try {
            ActivityManager.MemoryInfo outInfo =  new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(outInfo);
            logItem.put("totalMem",outInfo.totalMem);
            logItem.put("availMem",outInfo.availMem);
        }catch (Exception e) {

        }
    }


    // strategy 1 uses the shared immediate store
    protected LogStore getStore(int strategy) {
        // Only the immediate store re-syncs its limit on every call; the other stores get
        // getStoreMaxSize once, when created, so a later config change does not resize them.
        if (strategy == 1) {
            return getImmediateStore();
        }
        if (stores == null) {
            stores = new SparseArray<>();
        }
        LogStore store = stores.get(strategy);
        if (store != null) {
            return store;
        } else {
            store = new LogStore(new File(logDir, String.valueOf(strategy)));
            LogConfig config = mConfig;
            store.setMaxSize(config.getStoreMaxSize());
            stores.put(strategy, store);
            return store;
        }
    }

    /**
     * Moves from the main thread to the executor so that file reads and uploads stay off the UI
     * thread.
     */
    private static void runScheduledReport() {
        executor.execute(() -> reportAfterSchedule());
    }

    /**
     * The scheduled flag is cleared before reporting so that onReportFinished can schedule the
     * next round.
     */
    private static void reportAfterSchedule() {
        mScheduledImmediatelyReport = false;
        reportImmediate(Logger.reportDelay);
    }


    /**
     * The sample rate acts as a percentage. nextInt(100) gives 0–99, so a rate of 30 keeps values
     * 0–29, about 30% of calls. A rate of 0 drops every call and 100 keeps every call.
     */
    public void logSpm(final int buriedOrigin, final int logType, final String spmId, final String dataJson, final SpmInfo[] spmInfos) {
        int rand = random.nextInt(100);
        if (rand >= mConfig.getSampleRate()) {
            return;
        }
        final Runnable r = () -> writeSpmLog(buriedOrigin, logType, spmId, dataJson, spmInfos);
        executor.execute(r);
    }

    /**
     * Same as logWithParam with no index.
     */
    @Deprecated
    public void logWithoutParam(int sub_type,String content) {
        logWithMap(sub_type,content,null,null);
    }

    public void logWithParam(int subtype, String msg, IndexParam indexParam) {
        logWithMap(subtype, msg, null, indexParam);
    }

    /**
     * In test mode these logs are dropped before sampling, while SPM logs are still recorded in
     * that mode.
     */
    public void logWithMap(final int subtype, final String msg, final Map<String, Object> map, final IndexParam indexParam) {
        if (LogBuriedSchema.getInstance().isTest()) {
            LogEx.debug("Buried is test, drop all logs");
            return;
        }
        int rand = random.nextInt(100);
        if (rand >= mConfig.getSampleRate()) {
            return;
        }
        final Runnable r = () -> writeLog(subtype, msg, map,indexParam);
        executor.execute(r);
    }
    /**
     * The business id is passed as the log type. A report is scheduled only for strategy 1 or in
     * test mode; other strategies wait for a merge or trim.
     */
    private void writeLog(int subtype, String msg, Map<String, Object> map, IndexParam indexParam) {
        LogItem item = buildItem(appContext, mBizId, subtype, msg, map, additionInfo,indexParam);
        final int strategy = mConfig.getStrategy();
        mergeStores(strategy);
        getStore(strategy).appendLog(item);
        // For test environment, schedule a report regardless of strategy
        if (LogBuriedSchema.getInstance().isTest()) {
            scheduleReportDelayed(500);
        } else if (strategy == 1) {
            scheduleReport();
        }
    }

    /**
     * Sampled in the same way as logSpm; text logs are not dropped in test mode.
     */
    public void logText(final String text) {
        int rand = random.nextInt(100);
        if (rand >= mConfig.getSampleRate()) {
            return;
        }
        final Runnable r = () -> writeTextLog(text);
        executor.execute(r);
    }


    /**
     * mBizId serves as both log type and subtype. Reports are scheduled only under strategy 1,
     * after 500 ms in test mode and after reportDelay otherwise.
     */
    private void writeTextLog(String text) {
        LogItem item = buildItem(appContext, mBizId, mBizId, text, null, additionInfo,null);
        final int strategy = mConfig.getStrategy();
        mergeStores(strategy);
        getStore(strategy).appendLog(item);
        if (strategy == 1) {
            // For test environment, schedule a report regardless of strategy
            if (LogBuriedSchema.getInstance().isTest()) {
                LogEx.debug("start report");
                scheduleReportDelayed(500);
            } else {
                scheduleReport();
            }
        }
    }


    /**
     * Unlike mergeStores, this moves stores 0 and 2 into the immediate store without checking the
     * network, then starts a report with the default follow-up delay.
     */
    private void mergeAndReport() {
        LogStore dst = getStore(1);
        LogStore batch = getStore(0);
        LogStore delay = getStore(2);
        dst.extractAllLogsFromLogStore(batch);
        dst.extractAllLogsFromLogStore(delay);
        reportPending();
    }

    public void setAdditionInfo(Map<String, Object> map) {
        additionInfo = map;
    }

    /**
     * Runs the merge on the executor so that it does not overlap appends.
     */
    void scheduleMerge() {
        final Runnable r = () -> mergeAndReport();
        executor.execute(r);
    }

    public void setConfig(LogConfig config) {
        mConfig = config;
    }

    /**
     * check large files that may have been accumulated
     * if any, delete it
     */
    public void scheduleCheckLargeFiles() {
        // Runs on the executor so the rename cannot race with an append to the same file.
        executor.execute(() -> checkLargeFiles());
    }

    /**
     * Checks both the immediate store file and its 1.tmp companion, each with its own target name.
     */
    private void checkLargeFiles() {
        try {
            File parent = logDir.getParentFile();
            File immed = new File(parent, "immediate");
            if (!immed.exists()) return;
            File src = new File(immed, "1");
            File src_back = new File(immed, "1.tmp");
            File dst = new File(immed, "gar");
            File dst_back = new File(immed, "tmpgar");
            handleLargeFile(src, dst);
            handleLargeFile(src_back, dst_back);
        } catch (Exception e) {
            TKLog.monitorPair("Logger", "check large file failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The limit is 500 * 1024 * 1024 = 524,288,000 bytes. An oversized file is renamed aside and
     * removed on a ThreadPool thread, so the store starts a fresh file. If the rename fails, it is
     * cleared in place. A file under the limit records the current version code, and that value is
     * what a later deletion report prints.
     */
    private void handleLargeFile(final File src, final File dst_file) {
        if (src.exists() && src.length() > 500 * 1024 * 1024) {
            AppHelper appHelper = new AppHelper(appContext);
            SharedPreferences sp = appHelper.getSharedPreferences();
            final String sp_version = sp.getString("log_large_file_version", "");
            if (src.renameTo(dst_file)) {
                new ThreadPool() {
                    @Override
                    protected void run() {
                        clearFile(dst_file);
                        scheduleDeleteLargeFile(src, sp_version);
                    }
                    @Override
                    protected void onFinish() {
                    }
                }.start();
            } else {
                clearFile(src);
                scheduleDeleteLargeFile(src, sp_version);
            }
        } else {
            AppHelper appHelper = new AppHelper(appContext);
            SharedPreferences sp = appHelper.getSharedPreferences();
            sp.edit().putString("log_large_file_version", "" + com.obvalia.utils.Util.getVersionCode(appContext)).apply();
        }
    }


    /**
     * remove file, if that fails, clear it
     *
     * @param file File
     */
    private void clearFile(final File file) {
        // If delete fails, opening a FileWriter truncates the file to zero bytes, so the space is
        // freed even then; errors are only printed.
        if (file == null) return;
        try {
            if (file.exists()) {
                if (!file.delete()) {
                    FileWriter fw = new FileWriter(file);
                    fw.write("");
                    fw.flush();
                    fw.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * delay some time to report the deleted large file
     *
     * @param src File
     */
    private void scheduleDeleteLargeFile(final File src, final String sp_version) {
        // Reports 60 seconds later from the main thread, independent of the executor.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> logLargeFileDeleted(src, sp_version), 60 * 1000);
    }

    /**
     * Called only after src was renamed or cleared, so the logged length is read from that path at
     * that moment.
     */
    private static void logLargeFileDeleted(File src, String sp_version) {
        ThirdPlatformReport.reportPlatformId("Delete large file, file name :"
                + src.getName() + ", size: " + src.length()
                + "; app version:" + sp_version + "Done delete!");
    }


    /**
     * Runs on the executor so the size and age checks see a stable store.
     */
    public void scheduleTrim() {
        final Runnable r = () -> trimStores();
        executor.execute(r);
    }

    // Trim stores if it is overflow
    private void trimStores() {
        // After merging, store 0 moves into the immediate store when its oldest item is older than
        // getMaxAgeSeconds, or its file exceeds getMaxFileSize. Nothing moves while the network is
        // not allowed. Example: with a max age of 3600, an item from two hours ago triggers the
        // move.
        LogConfig config = mConfig;
        mergeStores(config.getStrategy());
        final LogStore dst = getStore(0);
        long dst_oldest = dst.getOldestLogTime();
        long cur_size = dst.getFileSize();

        final LogStore src = getStore(1);
        long src_size = src.getFileSize();
        if (cur_size == 0 && src_size == 0) {
            return;
        }

        // Because && binds tighter than ||, the size test alone can trigger a move. Moving items
        // does not schedule a report; the next scheduled report or merge uploads them.
        long now = System.currentTimeMillis();
        // If network disabled, do not trim stores
        if (dst_oldest != 0 && (now - dst_oldest) > config.getMaxAgeSeconds() * 1000L
                || cur_size > config.getMaxFileSize()) {
            if (isNetworkAllowed(appContext, config)) {
                src.extractAllLogsFromLogStore(dst);
            }
        }
    }
}

/*
 * Gives the app one static entry point for its logging. Each reporting method builds a JSON object
 * or Param, gets a Logger from LogManager by number or name, and passes it the text with an
 * integer event code and an optional IndexParam. Most reporting methods return quietly when
 * LogManager hands back no logger. Many public methods are aliases that lead into a few do*,
 * asyncReport* and monitor* methods, so one payload format serves several call names. Separately,
 * uploadLogFile sends the zip files in a cache directory one by one, and resetLoginUser keeps
 * LogManager's user identity in step with the account.
 */
package com.obvalia.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvalia.log.model.SpmInfo;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.BaseAccount;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.Session;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own; the state it reads or writes belongs to other classes, such as
 * LogManager, Session, LogBuriedSchema, AppInstanceHelper and ThirdPlatformReport.
 */
public class TKLog {

    /**
     * The reporter gets its base URL first, so it already carries that URL when it is handed to
     * LogManager.init.
     */
    public static void init(Context context, final String baseUrl) {
        LogManager logManager = LogManager.getInstance();
        LogReporter reporter = new MyLogReporter(context);
        reporter.setBaseUrl(baseUrl);
        logManager.init(context, reporter);
    }

    /**
     * As init(context, baseUrl) with the application context and an empty base URL: the report
     * paths stay relative, so the HTTP engine puts its own server address in front.
     */
    public static void init() {
        init(com.obvalia.utils.ContextUtil.getContext(), "");
    }

    /**
     * Reporter whose one change is getExtraParams, which the HTTP engine of the base LogReporter
     * fills.
     */
    private static class MyLogReporter extends LogReporter{

        MyLogReporter(Context context) {
            super(context);
        }

        @Override
        protected JSONObject getExtraParams() {
            // A new object on each call, so entries the engine added for one report do not carry
            // over into the next.
            JSONObject extraParam = new JSONObject();
            getHttpEngine().addExtraParams(extraParam);
            return extraParam;
        }
    };


    /**
     * Returns a generated R.id value; getCustomerReportTagId and the two getters after it return
     * the same three ids under other names.
     */
    public static int getCustomerReportTag(){
        return R.id.auto_customer_report_tag;
    }

    public static int getAutoReportScroll(){
        return R.id.auto_report_scroll;
    }

    public static int getAutoReportScrollItemPosition(){
        return R.id.auto_report_scroll_item_postion;
    }

    /**
     * Other names of the three tag ids above, as the tracker calls them.
     */
    public static int getCustomerReportTagId() {
        return getCustomerReportTag();
    }

    public static int getScrollId() {
        return getAutoReportScroll();
    }

    public static int getScrollItemPositionId() {
        return getAutoReportScrollItemPosition();
    }

    /**
     * Passes no IndexParam and is otherwise identical to the three-argument form.
     */
    static void asyncUploadNetStats(final Map<NetStatsLogger.NetInfo, NetStatsLogger.ConnectInfo> netStats,
                                    final long beginTs) {
        asyncUploadNetStats(netStats, beginTs, null);
    }

    /**
     * Sends one record for the whole map under event 11001 of the net-stats logger, or nothing
     * when that logger is absent.
     */
    static void asyncUploadNetStats(final Map<NetStatsLogger.NetInfo, NetStatsLogger.ConnectInfo> netStats,
                                    final long beginTs, IndexParam indexParam) {
        final long endTs = beginTs;
        Logger logger = LogManager.getNetStatsLogger();
        if (logger == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The window ends at beginTs and starts one minute earlier: beginTs 1,000,000 gives
            // begints 940,000 and endts 1,000,000.
            jsonObject.put("begints", beginTs - 60 * 1000L);
            jsonObject.put("endts", endTs);
            JSONArray jsonArray = new JSONArray();
            // Keys whose ConnectInfo is null are skipped, so the array may be shorter than the
            // map; an empty map still yields a record with an empty netstats array.
            for (NetStatsLogger.NetInfo netInfo : netStats.keySet()) {
                NetStatsLogger.ConnectInfo connectInfo = netStats.get(netInfo);
                if (connectInfo == null) {
                    continue;
                }
                JSONObject aStats = new JSONObject();
                aStats.put("protocol", netInfo.getProtocol());
                aStats.put("domain", netInfo.getDomain());
                aStats.put("ip", netInfo.getIp());
                aStats.put("succcount", connectInfo.getSuccessCount());
                aStats.put("failcount", connectInfo.getFailCount());
                // Messages go in as a single string from toString, not as a nested JSON array, and
                // the key is left out when there are none.
                if (!connectInfo.getMessages().isEmpty()) {
                    aStats.put("messages", connectInfo.getMessages().toString());
                }
                jsonArray.put(aStats);
            }
            jsonObject.put("netstats", jsonArray);
            logger.logWithParam(11001, jsonObject.toString(), indexParam);
            // The same JSON is also written to LogEx's error output after it has been handed to
            // the logger.
            LogEx.error(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A name and message pair for the monitor log, as monitorErrorMessage.
     */
    public static void monitorPair(String name, String msg) {
        MonitorLog.logMessage(name, msg);
    }

    /**
     * At each app launch (and return of a new session): the device description goes out.
     */
    public static void onAppLaunch() {
        reportDeviceInfo(null);
    }

    /**
     * Time spent on a page, in seconds: the page-view end record (event 2).
     */
    public static void logPageStay(String pageName, int staySeconds) {
        asyncReportPvEnd(pageName, staySeconds);
    }

    /**
     * A move from one page to another: the page-view record (event 1) with from as refobj.
     */
    public static void logPageTransition(String fromPage, String toPage, IndexParam indexParam) {
        asyncReportPv(fromPage, toPage, indexParam);
    }

    /**
     * The app came back to the foreground on this activity: a page view of it without referrer
     * (event 1), in the new session.
     */
    public static void onAppForeground(String activityName) {
        // asyncReportPv writes the empty referrer as "", so the record carries refobj "" rather
        // than omitting the key.
        asyncReportPv("", activityName, null);
    }

    /**
     * Network statistics of the last minute, as asyncUploadNetStats.
     */
    public static void reportNetStats(Map<NetStatsLogger.NetInfo, NetStatsLogger.ConnectInfo> netStats, long beginTs) {
        asyncUploadNetStats(netStats, beginTs);
    }

    /**
     * A JSON record of the given log type, as doReportText.
     */
    public static void reportJson(int logType, String content) {
        doReportText(logType, content);
    }

    /**
     * An analytics event (id and tag, optional parameters) as a button-click record of logger 4:
     * name is the event id, param holds "tag" and the parameters.
     */
    public static void reportEventWithParams(String eventId, String tag, Map<String, ?> params, IndexParam indexParam) {
        // A null or empty eventId ends the call before any parameter is copied.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Param param = new Param();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // An entry with an empty key or a null value is left out; the rest of the record
                // is still sent.
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    param.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // tag is put after the copied parameters; a null tag adds no key.
        if (tag != null) {
            param.put("tag", tag);
        }
        doReportButtonClick(eventId, param, indexParam);
    }

    public static void reportEvent(String eventId, String tag) {
        reportEventWithParams(eventId, tag, null, null);
    }

    /**
     * A Map<String, String> fits the Map<String, ?> parameter of the general form.
     */
    public static void reportEventWithMap(String eventId, String tag, Map<String, String> params) {
        reportEventWithParams(eventId, tag, params, null);
    }

    // ---- short forms used across the app

    /**
     * A module message (event 0 of logger 2), as doReportLogMessage.
     */
    public static void reportMessage(String module, String msg) {
        doReportLogMessage(module, msg);
    }

    /**
     * info, warn, log and report each send the same record that reportMessage sends. No level is
     * attached, so the output does not tell them apart.
     */
    public static void info(String module, String msg) {
        doReportLogMessage(module, msg);
    }

    public static void warn(String module, String msg) {
        doReportLogMessage(module, msg);
    }

    public static void log(String module, String msg) {
        doReportLogMessage(module, msg);
    }

    public static void report(String module, String msg) {
        doReportLogMessage(module, msg);
    }

    /**
     * An error of a module (event 2001 of the monitor logger), as monitorError.
     */
    public static void error(String module, String msg) {
        monitorError(module, msg, null);
    }

    public static void logError(String module, String msg) {
        monitorError(module, msg, null);
    }

    /**
     * Same as error, but the caller's IndexParam reaches the monitor logger.
     */
    public static void logErrorWithData(String module, String msg, IndexParam indexParam) {
        monitorError(module, msg, indexParam);
    }

    /**
     * A named record with parameters (logger 4, {"name", "param"}), as doReportButtonClick.
     */
    public static void reportNamed(String name, Param param) {
        doReportButtonClick(name, param);
    }

    public static void reportNamed(String name, JSONObject param) {
        // A null JSONObject becomes a null Param, and doReportButtonClick then leaves the param
        // key out of the record. Otherwise Param.fromJson converts the object.
        doReportButtonClick(name, param == null ? null : Param.fromJson(param));
    }

    public static void log(String name, Param param) {
        doReportButtonClick(name, param);
    }

    /**
     * Goes through reportNamed, which does the JSON-to-Param conversion.
     */
    public static void log(String name, JSONObject param) {
        reportNamed(name, param);
    }

    public static void report(String name, Param param) {
        doReportButtonClick(name, param);
    }

    public static void logEvent(String name, Param param) {
        doReportButtonClick(name, param);
    }

    /**
     * A typed record with parameters (logger 8), as doAutoReportCustomerEvent.
     */
    public static void reportParamAlt(int eventType, Param param) {
        doAutoReportCustomerEvent(eventType, param);
    }

    /**
     * report, reportParam, reportParamDefault and reportCollectedData all send the same record
     * that reportParamAlt sends.
     */
    public static void report(int eventType, Param param) {
        doAutoReportCustomerEvent(eventType, param);
    }

    public static void reportParam(int eventType, Param param) {
        doAutoReportCustomerEvent(eventType, param);
    }

    public static void reportParamDefault(int eventType, Param param) {
        doAutoReportCustomerEvent(eventType, param);
    }

    public static void reportCollectedData(int eventType, Param param) {
        doAutoReportCustomerEvent(eventType, param);
    }

    /**
     * A click on a message (event 5 of logger 7), as doReportMessageClick.
     */
    public static void reportObjectId(long objectId) {
        // The id goes out as its decimal string: 42 becomes refobj "42" inside the event-5 record.
        doReportMessageClick(String.valueOf(objectId));
    }

    /**
     * Queues an upload of every logger's records.
     */
    public static void flush() {
        LogManager.getInstance().reportLogs(0);
    }

    /**
     * Same as uploadLogFile; it sends files that are already in the zip directory and creates
     * none.
     */
    public static void uploadZipLogs() {
        uploadLogFile();
    }

    /**
     * Debug logging of the log code (LogEx debug lines).
     */
    public static void setDebug(boolean debug) {
        // One call sets both LogManager's flag and LogEx's switch, so the two stay in agreement.
        LogManager.getInstance().setDebugEnabled(debug);
        LogEx.setEnabled(debug);
    }

    /**
     * A Java crash (event 9102 of the crash logger).
     */
    public static void logCrash(int crashType, String errorType, String errorMessage, String errorStack, IndexParam indexParam) {
        MonitorLog.reportCrash(crashType, errorType, errorMessage, errorStack, null, indexParam);
    }

    /**
     * An ANR, recorded like a crash with its own crash type.
     */
    public static void logAnr(int crashType, String errorType, String errorMessage, String errorStack, IndexParam indexParam) {
        MonitorLog.reportCrash(crashType, errorType, errorMessage, errorStack, null, indexParam);
    }

    /**
     * A main-thread block: its stack goes out as a monitor alert.
     */
    public static void logBlock(long duration, String stack, IndexParam indexParam) {
        MonitorLog.logAlert(stack, indexParam);
    }

    public static void setPlatformEnabled(boolean enabled){
        // Writes ThirdPlatformReport's package-visible static switch, which starts out true.
        ThirdPlatformReport.enabled = enabled;
    }

    /**
     * Same call as monitorPair.
     */
    public static void monitorErrorMessage(String name, String msg) {
        MonitorLog.logMessage(name, msg);
    }

    public static void monitorKeyedMessage(String name, String key, String val) {
        MonitorLog.logKeyedMessage(name, key, val);
    }

    public static void monitorDuration(long duration, String durationName, IndexParam indexParam) {
        MonitorLog.logDurationWithParam(duration, durationName, indexParam);
    }

    public static void monitorSimpleEvent(String flag, IndexParam indexParam) {
        MonitorLog.reportSimpleEvent(flag, indexParam);
    }

    @Deprecated
    public static void monitorError(String module, String msg) {
        // Same as the three-argument form with a null IndexParam.
        monitorError(module, msg, null);
    }

    public static void monitorError(String module, String msg, IndexParam indexParam) {
        // A null module or msg is dropped with a debug note; empty strings pass and are logged.
        if (module == null || msg == null) {
            LogEx.debug("module and msg should not be null");
            return;
        }
        // getLogger15 must return a MonitorLogger or null. Any other logger type fails this cast
        // with ClassCastException, which the try below does not cover.
        MonitorLogger logger = (MonitorLogger) LogManager.getLogger15();
        if (logger == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("m", module);
            jsonObject.put("msg", msg);
            // Event 2001 with the keys m and msg: module "pay" and msg "timeout" give
            // {"m":"pay","msg":"timeout"}.
            logger.logWithParam(2001, jsonObject.toString(), indexParam);
        } catch (JSONException e) {
            LogEx.error(e.getMessage());
        }
    }

    public static void startUpload(){
        // Same call as flush.
        LogManager.getInstance().reportLogs(0);
    }

    public static void startUploadAll(){
        // Passes 4 where flush and startUpload pass 0; what the number selects is up to
        // LogManager.reportLogs.
        LogManager.getInstance().reportLogs(4);
    }

    /**
     * Looks one level into the zip_log_files cache directory. getLogFiles creates the directory
     * when it is missing, so with a fresh directory the loop has nothing to send.
     */
    public static void uploadLogFile(){
        //查找日志目录下的文件
        String dir = getLogFiles();
        File file = new File(dir);
        //检测目录是否存在
        if(!file.exists()){
            return;
        }
        //检测是否是文件夹
        if(!file.isDirectory()){
            return;
        }
        String[] filesName = file.list();
        // File.list returns null on an I/O error, and then nothing is sent.
        if(filesName == null){
            return;
        }
        for(String name:filesName){
            // dir ends with File.separator, so plain concatenation gives a full path.
            // Subdirectories are then passed over by the isFile check in upload.
            File f = new File(dir + name);
            upload(f);
        }
    }

    /**
     * Each regular file goes to uploadFile with 10 * 1024 * 1024 = 10,485,760, the type
     * "android_app_log" and the MIME type application/zip. The file is deleted once the upload
     * reports success; on failure it stays, so the next uploadLogFile call sends it again.
     */
    private static void upload(final File file){
        if (file == null || !file.exists() || !(file.isFile())) {
            return;
        }
        UploadLogFile.INSTANCE.uploadFile(file.getAbsolutePath(), file.getName(), 10 * 1024 * 1024, "android_app_log",
                "application/zip", new UploadLogFile.OnUploadLog() {
                    @Override
                    public void onSuccess() {
                        //删除文件
                        file.delete();
                    }

                    @Override
                    public void onFailure(String reason) {
                    }
                });
    }

    /**
     * Returns the path with a trailing separator, which uploadLogFile relies on when it appends
     * file names. PathManager's cache dir is joined without a separator, so it must end with one
     * itself.
     */
    private static String getLogFiles(){
        // cache => TKLog log cache dir
        String dir = PathManager.getInstance().getCacheDir() + "zip_log_files" + File.separator;
        //不存在就创建
        File f = new File(dir);
        if(!f.exists()){
            f.mkdirs();
        }
        return dir;
    }

    /**
     * In test mode every type goes to logger 16, and content must parse as a JSON object or the
     * record is dropped. Outside test mode the content goes out unchanged and unparsed: type 16
     * goes to logger 16 and any other type to logger 17, so type 3 lands on 17.
     */
    public static void doReportText(int logType, String content) {
        Logger logger;
        // in test mode the test info is attached to the content
        if (LogBuriedSchema.getInstance().isTest()) {
            logger = LogManager.getLogger16();
            if (logger == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject testInfo = LogBuriedSchema.getInstance().getTestInfo();
                if (testInfo != null) {
                    // put replaces any "test" key the content already had with the current test
                    // info.
                    jsonObject.put("test", testInfo);
                }
                content = jsonObject.toString();
            } catch (Exception e) {
                return;
            }
        } else {
            if (logType == 16) {
                logger = LogManager.getLogger16();
            } else {
                logger = LogManager.getLogger17();
            }
            if (logger == null) {
                return;
            }
        }
        logger.logText(content);
    }

    /**
     * Same as reportSpmEvent.
     */
    public static void doAutoReportCustomerEvent(boolean isFirst, int eventType, int eventVersion, String eventContent, String eventParams, SpmInfo[] spmInfos) {
        reportSpmEvent(isFirst, eventType, eventVersion, eventContent, eventParams, spmInfos);
    }
    /**
     * First writes diagnostic records to logger 7: one for each SpmInfo that reports itself
     * illegal, or one marked "spm is null" when the array is null. Legal entries and an empty
     * array add nothing. Failures in that step, a missing logger 7 included, are swallowed, and
     * the event still goes on. The event then goes to logger 17 only for a first report outside
     * test mode, and to logger 16 in every other case: isFirst false gives 16, and test mode with
     * isFirst true also gives 16.
     */
    public static void reportSpmEvent(boolean isFirst, int eventType, int eventVersion, String eventContent, String eventParams, SpmInfo[] spmInfos) {
        if(spmInfos != null){
            for(SpmInfo spmInfo:spmInfos){
                if(spmInfo.isIllegal()){
                    try {
                        Logger loggerTemp = LogManager.getLogger7();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("eventType", eventType);
                        if(!TextUtils.isEmpty(eventParams)){
                            jsonObject.put("eventContent", eventParams);
                        }
                        if(! TextUtils.isEmpty(eventContent)){
                            jsonObject.put("eventContent",eventContent);
                        }
                        jsonObject.put("spminfo","spm is illegal");
                        jsonObject.put("spm_error",spmInfo.toString());
                        loggerTemp.logText(jsonObject.toString());
                    }catch (Exception e){
                    }

                }
            }
        }else {
            try {
                Logger loggerTemp = LogManager.getLogger7();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventType", eventType);
                if(!TextUtils.isEmpty(eventParams)){
                    jsonObject.put("eventContent", eventParams);
                }
                if(! TextUtils.isEmpty(eventContent)){
                    jsonObject.put("eventContent",eventContent);
                }
                jsonObject.put("spminfo","spm is null");
                loggerTemp.logText(jsonObject.toString());
            }catch (Exception e){
            }

        }
        Logger logger ;
        if (LogBuriedSchema.getInstance().isTest() || !isFirst) {
            logger = LogManager.getLogger16();
        }else {
            logger = LogManager.getLogger17();
        }
        if (logger == null) {
            return;
        }
        try{
            // The parse only checks the content; the parsed object is discarded and the original
            // string goes on. Content that does not parse as a JSON object ends the call here,
            // after the diagnostic records have already been written.
            JSONObject jsonObject = new JSONObject(eventContent);
        }catch (JSONException e){
            LogEx.error("custom event content is not json tpye. Please check !!!!!!!!");
            return;
        }
        logger.logSpm(eventType, eventVersion, eventContent, eventParams, spmInfos);
    }
    public static void doAutoReportCustomerEvent(int eventType, Param param) {
        // Uses logger 8 and passes no IndexParam; reportParam drops the call when param or the
        // logger is null.
        Logger logger = LogManager.getLogger8();

        reportParam(eventType,param,logger);
    }

    public static void monitorAppError(int event, String fatal, String message, String version, IndexParam indexParam) {
        // Passes the arguments unchanged to MonitorLog.reportAppCrash, with null in the slot
        // before indexParam.
        MonitorLog.reportAppCrash(event, fatal, message, version, null, indexParam);
    }

    public static void doReportEndScrollEvent(int eventType, Param param) {
        // Same path as doAutoReportCustomerEvent(int, Param), but on logger 10.
        Logger logger = LogManager.getLogger10();

        reportParam(eventType, param, logger);
    }

    private static void reportParam(int eventType, Param param, Logger logger) {
        reportParam(eventType, param, logger, null);
    }

    /**
     * Shared tail of the Param reporters: it serializes the Param through toJson and logs it under
     * eventType. A null param or logger ends the call without a log line.
     */
    private static void reportParam(int eventType, Param param, Logger logger, IndexParam indexParam) {
        if(param == null || logger == null){
            return;
        }
        logger.logWithParam(eventType, param.toJson().toString(), indexParam);
    }


    /**
     * Event 1 on logger 7. A null or empty refObj or targetId is written as "", so both keys are
     * present; Session.id is read at the time of the call.
     */
    public static void asyncReportPv(String refObj, String targetId, IndexParam indexParam) {
        Logger logger = LogManager.getLogger7();
        if (logger == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("refobj", TextUtils.isEmpty(refObj) ? "" : refObj);
            jsonObject.put("obj", TextUtils.isEmpty(targetId) ? "" : targetId);
            jsonObject.put("session", Session.id);
            logger.logWithParam(1, jsonObject.toString(), indexParam);
        } catch (JSONException e) {
            LogEx.error(e.getMessage());
        }
    }

    public static void asyncReportPvEnd(String targetId, int stayseconds) {
        asyncReportPvEnd(targetId, stayseconds, null);
    }

    /**
     * Unlike asyncReportPv, an empty targetId drops the record instead of writing "". Event 2 on
     * logger 7: "list" and 12 give {"obj":"list","stayseconds":12,"session":Session.id}.
     */
    public static void asyncReportPvEnd(String targetId, int stayseconds, IndexParam indexParam) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        Logger logger = LogManager.getLogger7();
        if (logger == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("obj", targetId);
            jsonObject.put("stayseconds", stayseconds);
            jsonObject.put("session", Session.id);
            logger.logWithParam(2, jsonObject.toString(), indexParam);
        } catch (JSONException e) {
            LogEx.error(e.getMessage());
        }
    }

    /**
     * Sets the identity from the current account, then calls flushBuriedLogs, then registers a
     * listener that sets the identity again on each user change. The userKey from getMode is
     * captured once at this call, so the listener does not pick up later changes of the mode.
     */
    public static void resetLoginUser() {
        final LogManager logManager = LogManager.getInstance();
        final String userKey = AppInstanceHelper.getHelper().getMode();
        final BaseAccount account = AppInstanceHelper.getAccount();

        logManager.setUserIdentity(account.getUserId(), userKey);
        logManager.flushBuriedLogs();

        account.addUserChangedListener(new BaseAccount.OnUserChangedListener() {
            @Override
            public void onUserChanged() {
                logManager.setUserIdentity(account.getUserId(), userKey);
            }
        });
    }

    public static void autoError(int event, String fatal, String message, String crashVersion, IndexParam indexParam) {
        // Same MonitorLog.reportCrash call shape as logCrash, with null before indexParam.
        MonitorLog.reportCrash(event, fatal, message, crashVersion, null, indexParam);
    }

    public static void doReportButtonClick(long refObj) {
        doReportButtonClick(refObj, null);
    }

    /**
     * A refObj of 0 counts as absent and is dropped. Any other value becomes {"obj": refObj} under
     * event 6 on logger 7, and a JSON failure is ignored.
     */
    public static void doReportButtonClick(long refObj, IndexParam indexParam) {
        if (refObj == 0) {
            return;
        }
        Logger logger = LogManager.getLogger7();
        if (logger == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("obj", refObj);
            logger.logWithParam(6, jsonObject.toString(), indexParam);
        } catch (JSONException ignored) {
        }
    }

    public static void doReportMessageClick(String modId) {
        doReportMessageClick(modId, null);
    }

    /**
     * Event 5 on logger 7 with {"refobj": modId, "param": {"type": 2}}; a null modId makes
     * org.json leave the refobj key out.
     */
    public static void doReportMessageClick(String modId, IndexParam indexParam) {
        Logger logger = LogManager.getLogger7();
        if (logger == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 2);
            JSONObject param = new JSONObject();
            param.put("refobj", modId);
            param.put("param", jsonObject);
            logger.logWithParam(5, param.toString(), indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportDeviceInfo() {
        reportDeviceInfo(null);
    }

    /**
     * Also event 5 on logger 7, like message clicks; the two are told apart by "type" inside
     * "param", which is 1 here and 2 there. Build.SUPPORTED_ABIS needs API level 21 or later.
     */
    public static void reportDeviceInfo(IndexParam indexParam) {
        Logger logger = LogManager.getLogger7();
        if (logger == null) {
            return;
        }

        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("type", 1);
            deviceInfo.put("product-name", Build.PRODUCT);
            deviceInfo.put("product-board", Build.BOARD);
            deviceInfo.put("product-brand", Build.BRAND);
            deviceInfo.put("product-device", Build.DEVICE);
            deviceInfo.put("product-manufacturer", Build.MANUFACTURER);
            deviceInfo.put("os", "Android");
            deviceInfo.put("dpi", Util.getDpi());
            deviceInfo.put("is_jailbreak", Util.isJailbreak());
            deviceInfo.put("carrier", Util.getCarrier());
            deviceInfo.put("package", Util.getPackageName());
            deviceInfo.put("cpu_type", Util.getCpuType(Build.SUPPORTED_ABIS));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("param", deviceInfo);
            logger.logWithParam(5, jsonObject.toString(), indexParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void doReportButtonClick(String modId, Param param) {
        doReportButtonClick(modId, param, null);
    }

    /**
     * Event 0 on logger 4, with the caller's Param nested under "param" beside "name"; a null
     * param leaves that key out. A null or empty name is dropped with a debug note before the
     * logger is fetched.
     */
    public static void doReportButtonClick(String modId, Param param, IndexParam indexParam) {
        if (modId == null || modId.length() == 0) {
            LogEx.debug("name should not be empty");
            return;
        }
        Logger logger = LogManager.getLogger4();
        if (logger == null) {
            return;
        }

        Param clickParam = new Param();
        clickParam.put("name", modId);
        if (param != null) {
            clickParam.put("param", param);
        }
        logger.logWithParam(0, clickParam.toJson().toString(), indexParam);
    }

    public static void doReportPvStart(String url, String refObj) {
        doReportPvStart(url, refObj, null);
    }

    /**
     * Both url and refObj must be non-empty. Sends event 4 on logger 7 with the current
     * Session.id; a JSON failure is dropped without a log line.
     */
    public static void doReportPvStart(String url, String refObj, IndexParam indexParam) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(refObj)) {
            return;
        }

        Logger logger = LogManager.getLogger7();
        if (logger == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("obj", url);
            jsonObject.put("refobj", refObj);
            jsonObject.put("session", Session.id);
            logger.logWithParam(4, jsonObject.toString(), indexParam);
        } catch (JSONException e) {
        }
    }

    public static void doReportPvStartWTitle(String title, String url) {
        doReportPvStartWTitle(title, url, null);
    }

    /**
     * Event 8 on logger 7 with no input checks; org.json's put leaves a null title or url out of
     * the JSON.
     */
    public static void doReportPvStartWTitle(String title, String url, IndexParam indexParam) {
        Logger logger = LogManager.getLogger7();
        if (logger == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", title);
            jsonObject.put("action", url);
            logger.logWithParam(8, jsonObject.toString(), indexParam);
        } catch (JSONException e) {
            LogEx.error(e.getMessage());
        }
    }

    /**
     * logLevel becomes the event type on the report logger, with no IndexParam; a null param or
     * logger ends the call.
     */
    public static void doReportLog(int logLevel, Param param) {
        Logger logger = LogManager.getReportLogger();

        if(param == null || logger == null){
            return;
        }

        logger.logWithParam(logLevel, param.toJson().toString(), null);
    }

    public static void doReportLogMessage(String module, String msg) {
        doReportLogMessage(module, msg, null);
    }

    /**
     * Event 0 on logger 2 with {"m": module, "msg": msg}. Null inputs are dropped silently,
     * whereas monitorError writes a debug note.
     */
    public static void doReportLogMessage(String module, String msg, IndexParam indexParam) {
        if (module == null || msg == null){
            return;
        }
        Logger logger = LogManager.getLogger2();
        if(logger == null){
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("m", module);
            jsonObject.put("msg", msg);
            logger.logWithParam(0, jsonObject.toString(), indexParam);
        } catch (JSONException e) {
            LogEx.error(e.getMessage());
        }
    }

    public static void doReportContainerLoad(String url, long timestamp, int responseCode, String responseError, long responseTime) {
        doReportContainerLoad(url, timestamp, responseCode, responseError, responseTime, null);
    }

    /**
     * Nothing is sent when the resource logger is missing, url is empty or responseTime is
     * negative; a responseTime of 0 is accepted. Sends event 1210, with "type" and "resourceType"
     * both set to "container"; a null responseError leaves its key out.
     */
    public static void doReportContainerLoad(String url, long timestamp, int responseCode, String responseError, long responseTime, IndexParam indexParam) {
        Logger logger = LogManager.getResourceLogger();
        if (logger != null && !TextUtils.isEmpty(url) && responseTime >= 0L) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", url);
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("type", "container");
                jsonObject.put("responseCode", responseCode);
                jsonObject.put("responseError", responseError);
                jsonObject.put("resourceType", "container");
                jsonObject.put("responseTime", responseTime);
                logger.logWithParam(1210, jsonObject.toString(), indexParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback type that receives a failure reason as a string.
     */
    public static interface NetErrorReportListener{
        public void onNetError(String reason);
    }

    /**
     * Deletes the file at filePath after a successful upload and does nothing on failure. filePath
     * has to be set before onSuccess runs, since new File(null) throws NullPointerException.
     */
    private static class DeleteUploadedFileCallback implements UploadLogFile.OnUploadLog {
        String filePath;

        DeleteUploadedFileCallback() {
        }

        @Override
        public void onSuccess() {
            File file = new File(filePath);
            if ((file.exists())) {
                file.delete();
            }
        }

        @Override
        public void onFailure(String reason) {
        }

    }
}

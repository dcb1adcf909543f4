/*
 * Keeps one cached logger per numeric log type, each writing to a file under a logs directory, and
 * forwards their batch and real-time uploads to a LogReporter. Server replies to batch uploads and
 * to a startup config fetch carry per-type LogConfig lists and extra values (client ip, cpu, fps,
 * block). Those values are merged into the shared commonParams map, saved to a "config" file and
 * pushed into every live logger. init must run before any logger is created or uploaded. It sets
 * the context, directory, reporter and handler, restores saved configs and creates some loggers
 * eagerly. 500 ms later it fetches configs and starts a 60-second cycle that trims every logger
 * and schedules reporting.
 */
package com.obvalia.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.logger.LogManagerListener;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager implements LogManagerListener, HttpEngine.FileCheckFailureCallback {
  /**
   * volatile so the double-checked locking in getInstance never hands out a partly built instance.
   */
  private static volatile LogManager instance;
  /**
   * Keyed by log type; concurrent so flushTask and reportLogs can iterate while getOrCreateLogger
   * inserts. Nothing in this class removes entries.
   */
  private Map<Integer, Logger> loggers = new ConcurrentHashMap<>();
  /**
   * Replaced as a whole list by applyServerConfig and restoreConfigs and never edited in place
   * here; volatile so other threads see the new list.
   */
  private volatile List<LogConfig> logConfigs;
  /**
   * Shared extra values handed to every logger through setAdditionInfo. Map-level locking comes
   * from synchronizedMap, whose mutex is the map itself.
   */
  private Map<String, Object> commonParams = Collections.synchronizedMap(new HashMap<String, Object>());
  private volatile Context context;
  private LogReporter reporter;
  private Handler handler;
  private File logDir;

  /**
   * Bridge given to every logger at creation. The batch path also applies the returned server
   * config; the real-time path only relays the result.
   */
  private Logger.Reporter loggerReporter = new Logger.Reporter() {
    @Override
    public void reportBatch(final int logType, List<LogItem> items, final LogReporter.OnLogReportListener listener) {
      reporter.reportLogs(logType, items, new LogReporter.OnLogReportListener() {
        @Override
        public void onError(String error) {
          if (listener != null) {
            listener.onError(error);
          }
        }

        @Override
        public void onSuccess(List<LogConfig> configs, Map<String, Object> additions) {
          if (listener != null) {
            listener.onSuccess(configs, additions);
          }
          // Runs after the caller's listener, so every batch reply refreshes configs,
          // commonParams, the saved file and all loggers.
          applyServerConfig(configs, additions);
        }
      });
    }

    @Override
    public void reportSpm(int logType, LogItem logItem, final LogReporter.OnLogReportListener listener, final String traceId) {
      reporter.reportRealTimeLog(logType, logItem, new LogReporter.OnLogReportListener() {
        @Override
        public void onError(String error) {
          if (listener != null) {
            listener.onError(error);
          }
        }

        @Override
        public void onSuccess(List<LogConfig> configs, Map<String, Object> additions) {
          if (listener != null) {
            listener.onSuccess(configs, additions);
          }
        }
      }, traceId);
    }
  };

  private TKLog.NetErrorReportListener netErrorListener;
  /**
   * Posted on the main-looper handler. It re-posts itself at the end, so the cycle repeats every
   * 60 s until scheduleFlush sees test mode.
   */
  private Runnable flushTask = new Runnable() {
    @Override
    public void run() {
      for (Integer type : loggers.keySet()) {
        Logger l = loggers.get(type);
        // get never returns null here because entries are only ever added to loggers.
        l.scheduleTrim();
      }
      Logger.scheduleReport();

      scheduleFlush();
    }
  };

  private LogManager() {
    // Placeholder kept until a server reply or the saved config supplies a client ip.
    this.commonParams.put("localip", "unknown");
  }

  public static LogManager getInstance() {
    if (instance == null) {
      synchronized (LogManager.class) {
        if (instance == null) {
          instance = new LogManager();
        }
      }
    }
    return instance;
  }

  private File getLogFile(int type) {
    // types 16 and 17 share the file of type 7
    if (type == 16 || type == 17) {
      type = 7;
    }

    // The file name is the decimal type under logDir, e.g. type 12 gives logs/12; logDir must
    // already be set by init.
    return new File(logDir, String.valueOf(type));
  }

  /**
   * Re-pushes commonParams and each type's current config into every existing logger after a
   * config change.
   */
  private void updateLoggers() {
    for (Integer type : loggers.keySet()) {
      Logger l = loggers.get(type);
      l.setAdditionInfo(commonParams);
      l.setConfig(LogConfig.findConfig(this.logConfigs, type));
    }
  }

  /**
   * A cpu, fps or block value of zero or less leaves any earlier entry in place. For example, a
   * reply with fps 0 keeps the fps saved before.
   */
  private void applyServerConfig(List<LogConfig> configs, Map<String, Object> additionInfo) {
    String clientip = (String) additionInfo.get("clientip");
    if (clientip != null) {
      this.commonParams.put("localip", clientip);
    }
    // The unboxing relies on the additions map built in LogReporter.processResponse, which always
    // holds Integer cpu, fps and block entries.
    int cpu = (Integer) additionInfo.get("cpu");
    if (cpu > 0) {
      commonParams.put("cpu", cpu);
    }

    int fps = (Integer) additionInfo.get("fps");
    if (fps > 0) {
      commonParams.put("fps", fps);
    }

    int block = (Integer) additionInfo.get("block");
    if (block > 0) {
      commonParams.put("block", block);
    }

    // Assigned before saveConfigs because that method reads this.logConfigs, and before
    // updateLoggers so loggers get the new per-type configs.
    this.logConfigs = configs;
    saveConfigs();
    updateLoggers();
  }

  /**
   * Reads the format written by saveConfigs: a big-endian int length from readInt, then that many
   * bytes of UTF-8 JSON.
   */
  private void restoreConfigs() {
    try {
      File configFile = new File(logDir, "config");
      if (!configFile.exists()) {
        return;
      }

      RandomAccessFile r = new RandomAccessFile(configFile, "r");
      byte[] data;
      try {
        int length = r.readInt();
        data = new byte[length];
        r.readFully(data);
      } finally {
        r.close();
      }

      String json = new String(data, "utf-8");
      JSONObject jsonObject = new JSONObject(json);
      // getString throws if clientip is absent, while optInt returns 0 for a missing cpu, fps or
      // block. Any parse error is logged and nothing is applied, since all fields are assigned
      // only after parsing succeeds.
      String clientip = jsonObject.getString("clientip");
      int cpu = jsonObject.optInt("cpu");
      int fps = jsonObject.optInt("fps");
      int block = jsonObject.optInt("block");
      JSONArray itemArray = jsonObject.getJSONArray("configs");
      List<LogConfig> configs = new ArrayList<>();
      int count = itemArray.length();
      for (int i = 0; i < count; i++) {
        configs.add(LogConfig.fromJson(itemArray.getJSONObject(i)));
      }
      // updateLoggers is not called here. Only loggers created afterwards, through createLogger,
      // pick up the restored configs and params.
      this.logConfigs = configs;
      this.commonParams.put("localip", clientip);
      if (cpu > 0) {
        commonParams.put("cpu", cpu);
      }
      if (fps > 0) {
        commonParams.put("fps", fps);
      }
      if (block > 0) {
        commonParams.put("block", block);
      }
    } catch (IOException e) {
      LogEx.error("restoreConfigs io exception: " + e);
    } catch (JSONException e) {
      LogEx.error("restoreConfigs json exception: " + e);
    }
  }

  /**
   * Writes the length-prefixed UTF-8 JSON that restoreConfigs reads. A null logConfigs gives an
   * empty configs array.
   */
  private void saveConfigs() {
    try {
      JSONObject root = new JSONObject();
      JSONArray configArray = new JSONArray();
      int count = logConfigs == null ? 0 : logConfigs.size();
      for (int i = 0; i < count; i++) {
        LogConfig config = this.logConfigs.get(i);
        configArray.put(config.toJson());
      }

      root.put("configs", configArray);
      root.put("clientip", commonParams.get("localip"));
      if (commonParams.containsKey("cpu")) {
        root.put("cpu", commonParams.get("cpu"));
      }
      if (commonParams.containsKey("fps")) {
        root.put("fps", commonParams.get("fps"));
      }
      if (commonParams.containsKey("block")) {
        root.put("block", commonParams.get("block"));
      }

      File configFile = new File(logDir, "config");
      // Deleted first because opening with "rw" does not truncate, so a shorter new payload would
      // otherwise leave old trailing bytes.
      if (configFile.exists()) {
        configFile.delete();
      }

      RandomAccessFile r = new RandomAccessFile(configFile, "rw");
      try {
        byte[] data = root.toString().getBytes("utf-8");
        r.writeInt(data.length);
        r.write(data);
      } finally {
        r.close();
      }
    } catch (JSONException e) {
      LogEx.error("saveConfigs json exception: " + e);
    } catch (IOException e) {
      LogEx.error("saveConfigs io exception: " + e);
    }
  }

  /**
   * Removing first keeps at most one flush pending. In test mode nothing is re-posted, which ends
   * the cycle. handler is only set by init.
   */
  private void scheduleFlush() {
    handler.removeCallbacks(this.flushTask);
    if (!LogBuriedSchema.getInstance().isTest()) {
      handler.postDelayed(flushTask, 60000L);
    }
  }

  /**
   * Each of these typed getters returns the cached logger for its type, creating it on first use.
   */
  public static Logger getLogger7() {
    return getInstance().getOrCreateLogger(7);
  }

  public static Logger getLogger4() {
    return getInstance().getOrCreateLogger(4);
  }

  public static Logger getLogger17() {
    return getInstance().getOrCreateLogger(17);
  }

  public static Logger getLogger16() {
    return getInstance().getOrCreateLogger(16);
  }

  public static Logger getLogger15() {
    return getInstance().getOrCreateLogger(15);
  }

  public static Logger getLogger9() {
    return getInstance().getOrCreateLogger(9);
  }

  public static Logger getLogger2() {
    return getInstance().getOrCreateLogger(2);
  }

  public static Logger getLogger3() {
    return getInstance().getOrCreateLogger(3);
  }

  public static Logger getLogger6() {
    return getInstance().getOrCreateLogger(6);
  }

  /**
   * Crash and ANR records: monitor logger 6, created at init.
   */
  public static Logger getCrashLogger() {
    return getLogger6();
  }

  /**
   * Performance values (durations, percentages, value alerts): monitor logger 5.
   */
  public static Logger getMetricLogger() {
    return getLogger5();
  }

  /**
   * Resource and container load records: logger 12.
   */
  public static Logger getResourceLogger() {
    return getLogger12();
  }

  /**
   * Module messages of MonitorLog: monitor logger 3.
   */
  public static Logger getModuleLogger() {
    return getLogger3();
  }

  /**
   * Leveled log reports (TKLog.doReportLog): logger 9.
   */
  public static Logger getReportLogger() {
    return getLogger9();
  }

  public static NetStatsLogger getNetStatsLogger() {
    // The cast relies on createLogger returning a NetStatsLogger for type 11.
    return (NetStatsLogger) getInstance().getOrCreateLogger(11);
  }

  public static NetworkLogger getNetworkLogger() {
    // The cast relies on createLogger returning a NetworkLogger for type 1.
    return (NetworkLogger) getInstance().getOrCreateLogger(1);
  }

  public static Logger getLogger5() {
    return getInstance().getOrCreateLogger(5);
  }

  public static Logger getLogger10() {
    return getInstance().getOrCreateLogger(10);
  }

  public static Logger getLogger8() {
    return getInstance().getOrCreateLogger(8);
  }

  public static Logger getLogger12() {
    return getInstance().getOrCreateLogger(12);
  }

  /**
   * Picks the logger class by type. Types without a case (such as 0, 13 or 14) return null. Types
   * 16 and 17 get their own Logger objects, while getLogFile maps them to the file of type 7.
   */
  private Logger createLogger(int type) {
    Logger logger = null;
    LogConfig config = LogConfig.findConfig(this.logConfigs, type);
    File file = getLogFile(type);

    switch (type) {
      case 1: {
        logger = new NetworkLogger(context, type, config, file, this.loggerReporter);
        ((NetworkLogger) logger).setErrorReportListener(netErrorListener);
        break;
      }
      case 2: {
        logger = new Logger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 3: {
        logger = new MonitorLogger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 4: {
        logger = new Logger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 5: {
        logger = new MonitorLogger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 6: {
        logger = new MonitorLogger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 7: {
        logger = new Logger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 8: {
        logger = new Logger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 9: {
        logger = new Logger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 10: {
        logger = new Logger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 11: {
        // Obtained through NetStatsLogger.getInstance rather than a constructor.
        logger = NetStatsLogger.getInstance(context, type, config, file, this.loggerReporter);
        break;
      }
      case 12: {
        logger = new Logger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 15: {
        logger = new MonitorLogger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 16: {
        logger = new Logger(context, type, config, file, this.loggerReporter);
        break;
      }
      case 17: {
        logger = new Logger(context, type, config, file, this.loggerReporter);
        break;
      }
    }

    if (logger != null) {
      // Every new logger gets commonParams at creation, so values set earlier reach it without
      // waiting for updateLoggers.
      logger.setAdditionInfo(this.commonParams);
    }

    return logger;
  }

  private volatile boolean debugEnabled;

  /**
   * Only remembered; getDebugEnabled and isDebugEnabled read it back.
   */
  public void setDebugEnabled(boolean enabled) {
    debugEnabled = enabled;
  }

  public boolean getDebugEnabled() {
    return debugEnabled;
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  /**
   * Type 0 merges every logger that already exists. Any other type creates its logger if needed. A
   * type createLogger does not handle yields null and nothing happens.
   */
  public void reportLogs(int type) {
    if (type == 0) {
      LogEx.debug("report all log");
      for (Integer t : loggers.keySet()) {
        Logger logger = loggers.get(t);
        logger.scheduleMerge();
      }
    } else {
      LogEx.debug("report logType:" + type);
      Logger logger = getOrCreateLogger(type);
      if (logger != null) {
        logger.scheduleMerge();
      }
    }
  }

  public void setUserIdentity(long id, String did) {
    // Holding the map's own mutex makes the uid and did writes one step for anyone who also locks
    // the map.
    synchronized (commonParams) {
      commonParams.put("uid", id);
      commonParams.put("did", did);
    }
  }

  @Override
  public void onDownloadLog(String name) {
    // Forwards the downloaded name to TKLog.monitorPair under the "download" key.
    TKLog.monitorPair("download", name);
  }

  @Override
  public void onFileCheckFailure(String extraInfo) {
  }

  public void flushBuriedLogs() {
    LogBuriedSchema.getInstance().initialize();
  }

  public Map<String, Object> getCommonParams() {
    // Returns the live shared map itself, so writes by callers reach every logger that holds it.
    return commonParams;
  }

  @Nullable
  public Logger getOrCreateLogger(int type) {
    // Locking on this stops two threads from creating two loggers for one type. A null result is
    // not cached, so later calls try again.
    synchronized (this) {
      Logger logger = this.loggers.get(type);
      if (logger == null) {
        logger = createLogger(type);
        if (logger != null) {
          this.loggers.put(type, logger);
        }
      }

      return logger;
    }
  }

  /**
   * Order matters: context and logDir must be set before any logger is created, and reporter
   * before any upload.
   */
  public void init(Context context, LogReporter reporter) {
    HttpEngine.setLogManagerListener(this);
    HttpEngine.setFileCheckFailureCallback(this);
    this.context = context.getApplicationContext();
    this.logDir = new File(PathManager.getInstance().getFilesDirPath() + "logs");
    if (!this.logDir.exists()) {
      this.logDir.mkdir();
    }

    // Logger 7 is created before restoreConfigs, so its config comes from the still-unset
    // logConfigs.
    Logger logger = getOrCreateLogger(7);
    if (logger != null) {
      logger.scheduleCheckLargeFiles();
    }

    this.reporter = reporter;
    // Restored before the eager loggers below, so they start with the saved configs and params.
    restoreConfigs();

    // create these loggers eagerly
    getNetworkLogger();
    getNetStatsLogger();
    getLogger6();

    // Main-looper handler, so flushTask and the delayed fetch run on the main thread.
    handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Fetch errors are ignored. On success the configs are applied just as after a batch
        // upload.
        LogManager.this.reporter.fetchLogConfigs(new LogReporter.OnLogReportListener() {
          @Override
          public void onError(String error) {}

          @Override
          public void onSuccess(List<LogConfig> configs, Map<String, Object> additions) {
            applyServerConfig(configs, additions);
          }
        });

        // Starts the flush cycle whatever the fetch outcome, since the fetch only completes later
        // in its callback.
        scheduleFlush();
      }
    }, 500);
  }
}

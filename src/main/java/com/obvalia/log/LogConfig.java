package com.obvalia.log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload rules of one log type, as the server sends them (/report/log/config, "ent.items") and
 * as LogManager caches them:
 * <ul>
 * <li>logtype: the log type the rules are for</li>
 * <li>strategy: 0 batch (uploaded when old or large), 1 immediate, 2 delayed</li>
 * <li>networks: bit mask of networks that may upload, 1 mobile and 2 Wi-Fi</li>
 * <li>samplerate: percent of records kept, 0 to 100</li>
 * <li>storemaxsize: byte limit of a store file</li>
 * <li>maxage: seconds a batch may wait before it is moved to upload</li>
 * <li>maxfilesize: byte size of a batch store that forces the move</li>
 * </ul>
 * Missing keys take the defaults below. The immediate config (server "ent.immediate") also sets
 * which log type and size the shared immediate store uses.
 */
public class LogConfig {
    static final int DEFAULT_STRATEGY = 0;
    static final int DEFAULT_NETWORKS = 3;
    static final int DEFAULT_SAMPLE_RATE = 100;
    static final int DEFAULT_STORE_MAX_SIZE = 25 * 1024 * 1024;
    static final int DEFAULT_MAX_AGE_SECONDS = 60 * 60;
    static final long DEFAULT_MAX_FILE_SIZE = 100 * 1024;

    private static volatile int immediateLogType = 0;
    private static volatile int immediateMaxSize = DEFAULT_STORE_MAX_SIZE;

    private int logType;
    private int strategy = DEFAULT_STRATEGY;
    private int allowedNetworks = DEFAULT_NETWORKS;
    private int sampleRate = DEFAULT_SAMPLE_RATE;
    private int storeMaxSize = DEFAULT_STORE_MAX_SIZE;
    private int maxAgeSeconds = DEFAULT_MAX_AGE_SECONDS;
    private long maxFileSize = DEFAULT_MAX_FILE_SIZE;

    public LogConfig() {
    }

    public LogConfig(int logType) {
        this.logType = logType;
    }

    public static LogConfig fromJson(JSONObject json) throws JSONException {
        LogConfig config = new LogConfig(json.getInt("logtype"));
        config.strategy = json.optInt("strategy", DEFAULT_STRATEGY);
        config.allowedNetworks = json.optInt("networks", DEFAULT_NETWORKS);
        config.sampleRate = Math.max(0, Math.min(100, json.optInt("samplerate", DEFAULT_SAMPLE_RATE)));
        config.storeMaxSize = json.optInt("storemaxsize", DEFAULT_STORE_MAX_SIZE);
        config.maxAgeSeconds = json.optInt("maxage", DEFAULT_MAX_AGE_SECONDS);
        config.maxFileSize = json.optLong("maxfilesize", DEFAULT_MAX_FILE_SIZE);
        if (config.storeMaxSize <= 0) {
            config.storeMaxSize = DEFAULT_STORE_MAX_SIZE;
        }
        return config;
    }

    /**
     * Entries that cannot be read are skipped; null gives an empty list. The list may be added to.
     */
    public static List<LogConfig> fromJsonArray(JSONArray array) {
        List<LogConfig> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            try {
                list.add(fromJson(item));
            } catch (JSONException e) {
                // an entry without logtype
            }
        }
        return list;
    }

    /**
     * The config of logType in configs; defaults for that type when there is none.
     */
    public static LogConfig findConfig(List<LogConfig> configs, int logType) {
        if (configs != null) {
            for (LogConfig config : configs) {
                if (config != null && config.logType == logType) {
                    return config;
                }
            }
        }
        LogConfig config = new LogConfig(logType);
        if (logType == immediateLogType && logType != 0) {
            config.strategy = 1;
        }
        return config;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("logtype", logType);
        json.put("strategy", strategy);
        json.put("networks", allowedNetworks);
        json.put("samplerate", sampleRate);
        json.put("storemaxsize", storeMaxSize);
        json.put("maxage", maxAgeSeconds);
        json.put("maxfilesize", maxFileSize);
        return json;
    }

    public static int getImmediateLogType() {
        return immediateLogType;
    }

    public static void setImmediateLogType(int logType) {
        immediateLogType = logType;
    }

    public static int getImmediateMaxSize() {
        return immediateMaxSize;
    }

    public static void setImmediateMaxSize(int maxSize) {
        if (maxSize > 0) {
            immediateMaxSize = maxSize;
        }
    }

    public int getLogType() {
        return logType;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getAllowedNetworks() {
        return allowedNetworks;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getStoreMaxSize() {
        return storeMaxSize;
    }

    public int getMaxAgeSeconds() {
        return maxAgeSeconds;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }
}

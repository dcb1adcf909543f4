package com.obvalia.network.statistics;

import com.obvalia.utils.LogEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Per-API request statistics of this process. type 1 is a response (elapsed = server round trip),
 * type 2 a failed request (elapsed = wall-clock ms); params carries "apiname".
 */
public class StatisticsManager {
    private static final StatisticsManager instance = new StatisticsManager();

    private final Map<String, long[]> stats = new HashMap<>();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return instance;
    }

    /**
     * Adds one request to the counters of its apiname: {count, total ms} per type.
     */
    public synchronized void recordApiStatistics(int type, int elapsed, JSONObject params) {
        String apiname = params == null ? "" : params.optString("apiname");
        String key = type + ":" + apiname;
        long[] value = stats.get(key);
        if (value == null) {
            value = new long[2];
            stats.put(key, value);
        }
        value[0]++;
        value[1] += Math.max(elapsed, 0);
        if (type != 1) {
            LogEx.debug("api failed: " + apiname + " after " + elapsed + " ms, failures: " + value[0]);
        }
    }
}

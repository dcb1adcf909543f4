/*
 * Singleton that keeps the upload host list and upload strategy it fetches from a dispatch
 * endpoint, plus a map of hosts that callers have marked as failing. Calling init stores the
 * application context, registers a network listener and starts the first fetch. When a network
 * connection returns and no list has loaded yet, the listener fetches again. findBackupHost and
 * findBackupHosts read the failure map that markHostAvailable writes, and all three are
 * synchronized on the instance. When every candidate host has failed, both lookups fall back to
 * the host that failed earliest.
 */
package com.obvalia.network.hostswitcher;

import android.content.Context;

import com.obvalia.network.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.NetworkMonitor;
import com.obvalia.network.interfaces.BackupUrlList;
import com.obvalia.network.interfaces.HostSwitcherInterface;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSwitcher implements HostSwitcherInterface {

    private Context context;
    /**
     * Holds no entries until a config response succeeds, then exactly one, because
     * onConfigResponse clears the list before adding; getHostList reads index 0.
     */
    private final CopyOnWriteArrayList<BackupHostList> backupHostLists = new CopyOnWriteArrayList<>();
    private final HostStrategy strategy = new HostStrategy();
    /**
     * Keyed by host name with the time of its last failure; only touched inside synchronized
     * methods of this instance.
     */
    private final HashMap<String, HostInfo> unavailableHosts = new HashMap<>();
    private static final UploadSwitcher INSTANCE = new UploadSwitcher();

    private UploadSwitcher() {
    }

    private void initMonitor() {
        NetworkMonitor.addListener((connected, networkType, subType) -> UploadSwitcher.this.onNetworkChanged(connected, networkType, subType));
        fetchConfigs();
    }

    public static UploadSwitcher getInstance() {
        return INSTANCE;
    }

    private void onNetworkChanged(boolean connected, int networkType, int networkSubtype) {
        if (connected) {
            // Refetches only while nothing has loaded, so reconnecting after a successful fetch
            // sends no new request.
            if (backupHostLists != null && backupHostLists.size() == 0) {
                fetchConfigs();
            }
        }
    }

    private void onConfigResponse(HttpEngine.Result result) {
        if (result.success && result.data != null) {
            LogEx.debug("updateConfigs success: " + result.data);
            JSONObject entity = result.data.optJSONObject("ent");
            // A response without "ent" returns here, leaving the previous host list and strategy
            // in place.
            if (entity == null) return;
            backupHostLists.clear();
            BackupHostList list = new BackupHostList();
            list.parseHostsByKey(entity, "items");
            backupHostLists.add(list);
            HttpEngine.requireInstance().checkList(list.getHosts());
            // Set before the config is parsed, so a JSONException below does not undo it.
            strategy.setType(1);
            try {
                JSONObject config = entity.getJSONObject("config");
                strategy.setStrategyType(config.getInt("strategytype"));
                // "strategycontent" holds JSON encoded as a string, so it is parsed a second time.
                JSONObject strategycontent = new JSONObject(config.getString("strategycontent"));
                // "maxconcurrence" and "waittime" are read only for strategy type 2. A missing key
                // throws and skips every later setter; for example, with no "waittime", the upload
                // timeout and try count are not set.
                if (strategy.getStrategyType() == 2) {
                    strategy.setMaxConcurrence(strategycontent.getInt("maxconcurrence"));
                    strategy.setWaitTime(strategycontent.getInt("waittime"));
                }
                strategy.setUploadTimeout(strategycontent.getInt("uploadtimeout"));
                strategy.setTryCount(strategycontent.getInt("trycount"));
                LogEx.debug("init upload host strategy:" + strategy.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                LogEx.debug("init upload error");
            }
        } else {
            BoreeUtils.reportError("UploadSwitcher_onComplete", result);
        }
    }

    private void fetchConfigs() {
        LogEx.debug("updateConfigs");
        HttpEngine.requireInstance().postJsonAsync("/base/dispatch/upload/domain/get", new JSONObject(), result -> UploadSwitcher.this.onConfigResponse(result));
    }

    @Override
    public BackupHostList getHostList(String bussType) {
        // Returns null until a config response has loaded; bussType does not affect the choice.
        if (backupHostLists == null || backupHostLists.size() == 0) {
            return null;
        }
        return backupHostLists.get(0);
    }

    @Override
    public synchronized void markHostAvailable(String host, boolean available) {
        // Null or empty host names are ignored.
        if (host == null || host.length() == 0) return;
        LogEx.debug("markHostAvailable: " + host + " available: " + available +" unavailablehosts: " + unavailableHosts);
        if (available) {
            unavailableHosts.remove(host);
        } else {
            // Marking a host that has already failed replaces its entry, so the newest failure
            // time counts.
            HostInfo info = new HostInfo();
            info.host = host;
            info.lastFailTime = System.currentTimeMillis();
            unavailableHosts.put(host, info);
        }
    }

    @Override
    public synchronized ArrayList<String> findBackupHosts(ArrayList<String> hosts) {
        if (hosts == null || hosts.size() == 0) return null;
        long minLastFailTime = 0;
        String minFailHost = null;
        ArrayList<String> resultHosts = null;

        int count = hosts.size();

        // First pass keeps every non-empty host that has not been marked, in input order and
        // including duplicates.
        for (int i = 0; i < count; ++i) {
            String host = hosts.get(i);
            if (host == null || host.length() == 0) continue;
            if (!unavailableHosts.containsKey(host)) {
                if (resultHosts == null) {
                    resultHosts = new ArrayList<>();
                }
                resultHosts.add(host);
            }
        }
        // all hosts are marked unavailable: fall back to the one that failed earliest
        if (resultHosts == null || resultHosts.size() == 0) {
            for (int i = 0; i < count; ++i) {
                String host = hosts.get(i);
                if (host == null || host.length() == 0) continue;
                HostInfo info = unavailableHosts.get(host);
                // In this branch every non-empty host is in the map, since the first pass would
                // otherwise have kept it, so info is not null. With A failed at 1000 and B at 500,
                // B is picked; on a tie the earlier host in the list wins.
                if (minFailHost == null || minLastFailTime > info.lastFailTime) {
                    minFailHost = host;
                    minLastFailTime = info.lastFailTime;
                }
            }
            // Stays null only when every entry is null or empty, and the method then returns null.
            if (minFailHost != null) {
                if (resultHosts == null) {
                    resultHosts = new ArrayList<>();
                }
                resultHosts.add(minFailHost);
            }
        }
        LogEx.debug("findBackupHosts in hosts: " + hosts + " result: " + resultHosts);
        return resultHosts;
    }

    @Override
    public int getStrategyType() {
        return strategy.getType();
    }

    @Override
    public synchronized String findBackupHost(ArrayList<String> hosts) {
        if (hosts == null || hosts.size() == 0) return null;
        long minLastFailTime = 0;
        String minFailHost = null;
        String result = null;

        int count = hosts.size();

        // Returns the first unmarked host. Any marked hosts before it are tracked only for the
        // fallback; for [A(failed 900), B(failed 300)], no host is free and B is returned.
        for (int i = 0; i < count; ++i) {
            String host = hosts.get(i);
            if (host == null || host.length() == 0) continue;
            if (!unavailableHosts.containsKey(host)) {
                result = host;
                break;
            }
            HostInfo info = unavailableHosts.get(host);
            if (minFailHost == null || minLastFailTime > info.lastFailTime) {
                minFailHost = host;
                minLastFailTime = info.lastFailTime;
            }
        }
        if (result == null) {
            result = minFailHost;
        }
        LogEx.debug("findBackupHost in hosts: " + hosts + " findresulthost: " + result);
        return result;
    }

    @Override
    public Context getContext() {
        // Null until init has been called.
        return context;
    }

    public BackupUrlList createBackupUrlList(String bussType) {
        // Each call builds a new list object bound to this switcher and bussType.
        return new BackupUrlListImpl(this, bussType);
    }

    public HostStrategy getStrategy() {
        return strategy;
    }

    public void init(Context context) {
        // Keeps the application context, so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();
        // Each call registers one more network listener and sends one more config request.
        initMonitor();
    }
}

/*
 * Process-wide keeper of backup host groups and of hosts that recently failed, serving
 * BackupUrlListImpl through HostSwitcherInterface. init stores the application context, subscribes
 * to network changes and fetches the groups from the config endpoint. Groups are fetched again on
 * reconnect while none are held. markHostAvailable records failures with a timestamp, and
 * findBackupHost reads them to prefer hosts with no record, or else the one that failed longest
 * ago. The failure methods are synchronized, and the groups sit in a copy-on-write list so
 * getHostList can iterate while a reply replaces them.
 */
package com.obvalia.network.hostswitcher;

import android.content.Context;

import com.obvalia.network.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.NetworkMonitor;
import com.obvalia.network.interfaces.BackupUrlList;
import com.obvalia.network.interfaces.HostSwitcherInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostSwitcher implements HostSwitcherInterface {
    private static Context appContext;
    private final static HostSwitcher instance = new HostSwitcher();
    private final CopyOnWriteArrayList<BackupHostList> backupHostLists = new CopyOnWriteArrayList<>();
    /**
     * Maps a host name to its last failure time; an entry exists only while the host counts as
     * failed.
     */
    private final HashMap<String, HostInfo> hostInfos = new HashMap<>();

    private HostSwitcher() {
    }

    private void registerNetworkListener() {
        NetworkMonitor.addListener((connected, connectionType, wifiSignal) -> onNetworkChanged(connected, connectionType, wifiSignal));
        fetchBackupDomains();
    }

    public static HostSwitcher getInstance() {
        return HostSwitcher.instance;
    }

    private void onNetworkChanged(boolean connected, int connectionType, int wifiSignal) {
        // Refetches only on connect and only while no groups are held, so a successful fetch is
        // not repeated on every network change.
        if (connected && backupHostLists != null && backupHostLists.size() == 0) {
            fetchBackupDomains();
        }

    }

    private void handleConfigResult(HttpEngine.Result result) {
        if (result.success) {
            JSONObject json = result.data;
            if (json != null) {
                JSONObject ent = json.optJSONObject("ent");
                if (ent == null) {
                    return;
                }

                // Old groups are cleared before parsing, so a reply with no items leaves none and
                // the next reconnect fetches again.
                backupHostLists.clear();
                JSONArray items = ent.optJSONArray("items");

                int size = items == null ? 0 : items.length();
                for (int i = 0; i < size; i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        BackupHostList domainList = new BackupHostList();
                        domainList.parseDomainList(item);
                        backupHostLists.add(domainList);
                    }
                }
                return;
            }
        }

        // A failed request or a missing body is reported; a body without ent returns above with no
        // report.
        BoreeUtils.reportFailure("HostSwitcher_updateConfigs", result);
    }

    private void fetchBackupDomains() {
        JSONObject input = new JSONObject();
        HttpEngine.requireInstance().postJsonAsync("/appconfig/resource/reserve/domain/list", input, result -> HostSwitcher.this.handleConfigResult(result));
    }

    @Override
    public BackupHostList getHostList(String host) {
        // Returns the first group holding the exact host, or null for an empty host or no match.
        if (host != null && host.length() != 0) {
            for (BackupHostList list : backupHostLists) {
                if (list != null && list.containsHost(host)) {
                    return list;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public synchronized void markHostAvailable(String host, boolean isAvailable) {
        if (host != null && host.length() != 0) {
            // Passing false stores the current time as the host's failure, overwriting any earlier
            // time; passing true deletes the record.
            if (isAvailable) {
                hostInfos.remove(host);
            } else {
                HostInfo info = new HostInfo();
                info.host = host;
                info.failTime = System.currentTimeMillis();
                hostInfos.put(host, info);
            }
        }
    }

    @Override
    public synchronized String findBackupHost(ArrayList<String> backupHostList) {
        if (backupHostList == null || backupHostList.size() == 0) {
            return null;
        }
        int size = backupHostList.size();

        String bestHost = null;
        long bestTime = 0L;
        for (int i = 0; i < size; i++) {
            String host = backupHostList.get(i);
            if (host != null && host.length() != 0) {
                if (!hostInfos.containsKey(host)) {
                    return host;
                }
                HostInfo info = hostInfos.get(host);
                if (bestHost == null || bestTime > info.failTime) {
                    bestTime = info.failTime;
                    bestHost = host;
                }
            }
        }

        return bestHost;
    }

    @Override
    public Context getContext() {
        // Null until init has run.
        if (appContext == null) {
            return null;
        } else {
            return appContext.getApplicationContext();
        }
    }

    public BackupUrlList createBackupUrlList(String url) {
        return new BackupUrlListImpl(this, url);
    }


    public void init(Context context) {
        // Only the application context is kept, since it lives as long as the process.
        HostSwitcher.appContext = context.getApplicationContext();
        this.registerNetworkListener();
    }

    @Override
    public ArrayList<String> findBackupHosts(ArrayList<String> backupHostList) {
        return null;
    }

    @Override
    public int getStrategyType() {
        // BackupUrlListImpl caps the tries per group at the smaller of this value and the group
        // size.
        return 3;
    }
}

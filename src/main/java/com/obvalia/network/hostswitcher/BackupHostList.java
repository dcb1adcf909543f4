/*
 * Holds one group of interchangeable host names, parsed from a JSON array, so HostSwitcher can
 * find the group a host belongs to and its alternatives.
 */
package com.obvalia.network.hostswitcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackupHostList {
    private final ArrayList<String> hosts = new ArrayList<>();

    public void parseHostsByKey(JSONObject json, String key) {
        JSONArray domainList = json.optJSONArray(key);
        // The list is cleared first, so a missing, empty or non-array key leaves it empty instead
        // of keeping older hosts. Blank entries are skipped.
        this.hosts.clear();
        if (domainList != null && domainList.length() != 0) {
            int size = domainList.length();
            for(int i = 0; i < size; ++i) {
                String newHost = domainList.optString(i);
                if (newHost != null && newHost.length() > 0) {
                    this.hosts.add(newHost);
                }
            }

        }
    }

    public boolean containsHost(String host) {
        return this.hosts.contains(host);
    }

    public int getCount() {
        return this.hosts.size();
    }

    public ArrayList<String> getHosts() {
        // Returns the field itself, so callers see and can change the live list.
        return this.hosts;
    }

    public void parseDomainList(JSONObject json) {
        this.parseHostsByKey(json, "domainlist");
    }
}

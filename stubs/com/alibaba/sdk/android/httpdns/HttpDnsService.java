// Stand-in for Alibaba Cloud HttpDNS: resolves nothing itself (no HttpDNS server), so callers
// fall back to the system resolver.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;
import java.util.UUID;

public class HttpDnsService {
    private final String sessionId = UUID.randomUUID().toString();
    private DegradationFilter degradationFilter;
    private ArrayList<String> preResolveHosts = new ArrayList<>();
    private String region;
    private boolean cachedIpEnabled;

    HttpDnsService() {
    }

    public void setDegradationFilter(DegradationFilter filter) {
        this.degradationFilter = filter;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        this.preResolveHosts = new ArrayList<>(hosts);
    }

    public void setCachedIPEnabled(boolean enable, boolean autoCleanCacheAfterNetworkChange) {
        this.cachedIpEnabled = enable;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /** No answer is ever cached here, so this always returns an empty array. */
    public String[] getIpsByHostAsync(String host) {
        return new String[0];
    }

    public String getSessionId() {
        return sessionId;
    }
}

// Stand-in for Alibaba Cloud HttpDNS: the filter that tells when HttpDNS is skipped.
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostname);
}

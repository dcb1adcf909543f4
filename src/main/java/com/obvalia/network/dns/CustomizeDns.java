/*
 * Resolves host names for OkHttp through the Alibaba HttpDNS service, with system DNS as the
 * fallback. Every lookup, whether it succeeds or fails, is reported to an optional
 * NetWorkLoggerListener. The report carries the time taken, the source and the HttpDNS session id.
 * The class also acts as the service's degradation filter, so the checkProxy flag decides per host
 * whether HttpDNS is used. Setters forward region and cached-IP settings straight to the shared
 * service instance.
 */
package com.obvalia.network.dns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.InitConfig;
import com.obvalia.network.logger.NetWorkLoggerListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

import org.jetbrains.annotations.NotNull;

public class CustomizeDns implements Dns, DegradationFilter {

    HttpDnsService httpDnsService;

    private boolean checkProxy = false;
    private NetWorkLoggerListener loggerListener;

    /**
     * The config is built for the account before the service is fetched for that account. The
     * service then sends degradation decisions back to shouldDegradeHttpDNS and starts resolving
     * the three listed hosts ahead of use.
     */
    public CustomizeDns(Context context, boolean checkProxy, NetWorkLoggerListener loggerListener) {
        // 初始化配置
        new InitConfig.Builder()
                .setRegion("hk")
                .setEnableHttps(true)
                .setTimeout(15 * 1000)
                .setEnableCacheIp(true)
                .setEnableExpiredIp(true)
                .buildFor("YOUR_HTTPDNS_ACCOUNT_ID");
        // 获取实例并后续操作如预解析
        httpDnsService = HttpDns.getService(context.getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        httpDnsService.setDegradationFilter(this);

        ArrayList<String> hostList = new ArrayList<>();
        hostList.add("m.service.example");
        hostList.add("books.service.example");
        hostList.add("www.service.example");
        httpDnsService.setPreResolveHosts(hostList);
        this.loggerListener = loggerListener;
        this.checkProxy = checkProxy;
    }

    /**
     * Turns the address strings from HttpDNS into InetAddress objects. For an IP literal,
     * getByName parses the text without a lookup. Entries that fail are skipped without a log, so
     * the result can be shorter than the input, or empty.
     */
    public static List<InetAddress> resolveHosts(String[] hostNames) {
        List<InetAddress> list = new ArrayList<>();
        for (String host :
                hostNames) {
            try {
                InetAddress address = InetAddress.getByName(host);
                list.add(address);
            } catch (Exception e) {
            }
        }
        return list;
    }

    public void setCheckProxy(boolean checkProxy) {
        this.checkProxy = checkProxy;
    }

    public void setCachedIpEnabled(boolean enable, boolean throwHostExceptionOnFailure) {
        httpDnsService.setCachedIPEnabled(enable, throwHostExceptionOnFailure);
    }

    public void setLoggerListener(NetWorkLoggerListener loggerListener) {
        this.loggerListener = loggerListener;
    }

    public void setRegion(String regionStr) {
        httpDnsService.setRegion(regionStr);
    }
    @NotNull
    @Override
    public List<InetAddress> lookup(@NotNull String host) throws UnknownHostException {
        String ipSource = "";
        long start = System.currentTimeMillis();
        try {
            List<InetAddress> list = null;
            String[] ips = httpDnsService.getIpsByHostAsync(host);
            ipSource = "ali-httpdns";
            if (ips != null && ips.length > 0) {
                list = resolveHosts(ips);
            }
            // System DNS is used when HttpDNS gave no addresses or none of them parsed. ipSource
            // becomes local only after that lookup succeeds, so a failure inside it is reported as
            // ali-httpdns.
            if (list == null || list.size() == 0) {
                list = Dns.SYSTEM.lookup(host);
                ipSource = "local";
            }

            long cost = System.currentTimeMillis() - start;
            if (loggerListener != null) {
                loggerListener.onDnsResolved(host, list, (int) cost, null, ipSource, httpDnsService.getSessionId());
            }
            return list;
        } catch (Exception e) {
            long cost = System.currentTimeMillis() - start;
            if (loggerListener != null) {
                loggerListener.onDnsResolved(host, null, (int) cost, e.getMessage(), ipSource, httpDnsService.getSessionId());
            }
            // OkHttp's Dns contract expects UnknownHostException, so any other failure is wrapped
            // with the host name and the message.
            if (e instanceof UnknownHostException) {
                throw e;
            }
            throw new UnknownHostException(host + ":" + e.getMessage());
        }

    }

    @Override
    public boolean shouldDegradeHttpDNS(String hostname) {
        // With checkProxy on, HttpDNS is degraded only when both http.proxyHost and http.proxyPort
        // are set. For example, a proxy host without a port gives port -1 and returns false. A
        // port that is not a number throws here. With checkProxy off, every host is degraded.
        if (checkProxy) {
            String proxyHost = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            int port = Integer.parseInt((portStr != null ? portStr : "-1"));
            if (proxyHost != null && port != -1) {
                return true;
            }
            return false;
        }
        return true;
    }
}

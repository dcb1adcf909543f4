package com.obvalia.network;

import com.obvalia.network.hostswitcher.DispatchCenter;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SSLSocketClient {

    // 获取HostnameVerifier
    public static HostnameVerifier hostnameVerifier() {
        return (hostname, session) -> SSLSocketClient.verifyHost(hostname, session);
    }

    private static boolean verifyHost(String hostname, SSLSession session) {
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();// 从系统获取默认的校验
        if (DispatchCenter.isKnownIp(hostname)) {
            // A known IP stands in for the API domains, so its certificate must name one of them.
            for (String domain : DispatchCenter.PRIMARY_DOMAINS) {
                if (hv.verify(domain, session)) {
                    return true;
                }
            }
            return false;
        }
        return hv.verify(hostname, session);
    }
}

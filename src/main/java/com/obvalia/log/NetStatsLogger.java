/*
 * Counts connection outcomes per (domain, ip, service name) key and flushes the totals to TKLog
 * once a minute. Network callbacks from HttpEngine and the socket callbacks all feed two
 * synchronized recorders. One raises the success count and keeps distinct messages; the other
 * raises the fail count. A Timer started in the constructor reports the map and clears it while
 * holding the same lock, so no update can land between the report and the clear.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.logger.NetStatsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class NetStatsLogger extends Logger implements NetStatsListener, SockerConnectListener {
    /**
     * Keyed by NetInfo equality and emptied after each flush.
     */
    Map<NetInfo, ConnectInfo> connectInfos = new ConcurrentHashMap<>();
    /**
     * volatile so that the double-checked getInstance sees a fully built object.
     */
    private static volatile NetStatsLogger instance = null;
    private NetStatsLogger(Context context, int bizType, LogConfig defaultConf, File logDir, Reporter reporter) {
        super(context, bizType, defaultConf, logDir, reporter);
        HttpEngine.setNetStatsListener(this);
        // The first run is immediate (delay 0), then it repeats every 60 000 ms; an empty map is
        // not reported.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (NetStatsLogger.this) {
                    if (!connectInfos.isEmpty()) {
                        TKLog.reportNetStats(connectInfos, System.currentTimeMillis());
                        connectInfos.clear();
                    }
                }
            }
        }, 0, 60 * 1000);
    }

    /**
     * The arguments are used only on the first call; later calls return the existing instance
     * whatever they pass.
     */
    public static NetStatsLogger getInstance(Context context, int bizType, LogConfig defaultConf, File logDir, Reporter reporter) {
        if (null == instance) {
            synchronized (NetStatsLogger.class) {
                if (null == instance) {
                    instance = new NetStatsLogger(context, bizType, defaultConf, logDir, reporter);
                }
            }
        }

        return instance;
    }

    /**
     * An empty domain or ip records nothing. onStatsSuccess and onConnectWithMessage both land
     * here, so both count as successes; a message is kept only if it is new and non-empty.
     */
    private synchronized void recordConnectWithMessage(String domain, String ip, String serviceName, String message) {
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(ip)) {
            NetInfo netInfo = new NetInfo(domain, ip, serviceName);
            ConnectInfo connectInfo = connectInfos.get(netInfo);
            if (connectInfo != null) {
                connectInfo.setSuccessCount(connectInfo.getSuccessCount() + 1);
                connectInfo.addMessage(message);
            } else {
                connectInfo = new ConnectInfo();
                connectInfo.setSuccessCount(1);
                connectInfo.addMessage(message);
                connectInfos.put(netInfo, connectInfo);
            }
        }
    }

    /**
     * Records a failure, not a success: onConnect and onStatsFailure both land here. An empty
     * domain or ip records nothing.
     */
    private synchronized void recordConnect(String domain, String ip, String serviceName) {
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(ip)) {
            NetInfo netInfo = new NetInfo(domain, ip, serviceName);
            ConnectInfo connectInfo = connectInfos.get(netInfo);
            if (connectInfo != null) {
                connectInfo.setFailCount(connectInfo.getFailCount() + 1);
            } else {
                connectInfo = new ConnectInfo();
                connectInfo.setFailCount(1);
                connectInfos.put(netInfo, connectInfo);
            }
        }
    }

    @Override
    public void onConnect(String domain, String ip, String serviceName) {
        recordConnect(domain, ip, serviceName);
    }

    @Override
    public void onStatsSuccess(String domain, String ip, String serviceName) {
        recordConnectWithMessage(domain, ip, serviceName, null);
    }

    @Override
    public void onStatsFailure(String domain, String ip, String serviceName) {
        recordConnect(domain, ip, serviceName);
    }

    @Override
    public void onConnectWithMessage(String domain, String ip, String serviceName, String message) {
        recordConnectWithMessage(domain, ip, serviceName, message);
    }

    static class NetInfo {
        NetInfo(String domain, String serviceName, String ip) {
            this.domain = domain;
            this.service = serviceName;
            this.sessionId = ip;
        }

        public String getService() {
            return service;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getDomain() {
            return domain;
        }

        /**
         * The recorders pass (domain, ip, serviceName), so service holds the ip and sessionId the
         * service (protocol) name.
         */
        public String getIp() {
            return service;
        }

        public String getProtocol() {
            return sessionId;
        }

        private final String domain;
        private final String service;
        private final String sessionId;

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof NetInfo)) return false;
            NetInfo info = (NetInfo) obj;
            return domain.equals(info.domain)
                    && service.equals(info.service)
                    && ((TextUtils.isEmpty(sessionId) && TextUtils.isEmpty(info.sessionId)) || sessionId.equals(info.sessionId));
        }

        @Override
        public int hashCode() {
            // An empty or null sessionId hashes as 0, matching equals, which treats two empty
            // values as equal. For example, domain hash 1, service hash 2 and an empty sessionId
            // give ((1+7)*7+2)*7 = 406.
            return (((domain.hashCode() + 7) * 7 + service.hashCode())
                    * 7 + (TextUtils.isEmpty(sessionId) ? 0 : sessionId.hashCode()));
        }
    }

    static class ConnectInfo {
        private int successCount;
        private int failCount;
        private final ArrayList<String> messages =  new ArrayList<>();

        public void addMessage(String message) {
            // Null or empty messages are dropped and duplicates are kept once, so the list holds
            // each distinct message in arrival order; contains is a linear scan.
            if (!TextUtils.isEmpty(message) && !messages.contains(message)) {
                messages.add(message);
            }
        }

        public int getSuccessCount() {
            return successCount;
        }

        public ArrayList<String> getMessages() {
            return messages;
        }

        public int getFailCount() {
            return failCount;
        }

        public void setSuccessCount(int connectCount) {
            this.successCount = connectCount;
        }

        public void setFailCount(int connectFailCount) {
            this.failCount = connectFailCount;
        }
    }
}

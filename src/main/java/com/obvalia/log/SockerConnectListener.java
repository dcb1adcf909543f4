/*
 * Socket connection callbacks; NetStatsLogger counts onConnect as a failure.
 */
package com.obvalia.log;

public interface SockerConnectListener {
    void onConnect(String host, String ip, String message);
    void onConnectWithMessage(String host, String ip, String message, String errorMsg);
}

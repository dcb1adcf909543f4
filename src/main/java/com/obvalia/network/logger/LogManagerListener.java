package com.obvalia.network.logger;

/**
 * What the network layer tells the log manager: a log file was downloaded (by name), and the API
 * base url changed.
 */
public interface LogManagerListener {
    void onDownloadLog(String name);

    default void onBaseUrlChanged(String baseUrl) {
    }
}

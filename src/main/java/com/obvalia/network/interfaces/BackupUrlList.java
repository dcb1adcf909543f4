/*
 * Contract for a list of upload hosts that tracks which are available, takes error reports and
 * hands out the next host to try.
 */
package com.obvalia.network.interfaces;

import java.util.ArrayList;

public interface BackupUrlList {
    boolean isAvailable();
    void markAvailable(String host);
    void markUnavailable(String host);
    void reportError(String host, Throwable ex);
    ArrayList<String> getHosts();
    String getNextHost();
}

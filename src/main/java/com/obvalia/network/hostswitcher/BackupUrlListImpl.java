/*
 * Tracks retries for one request URL by swapping its host for alternatives from the HostSwitcher
 * group that holds that host. getNextHost raises a retry counter and builds the next URL.
 * isAvailable decides from that counter, the group size and the switcher's strategy value whether
 * another try is allowed. reportError and markUnavailable update the switcher's shared failure
 * records. A non-retryable error stops this list for good.
 */
package com.obvalia.network.hostswitcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalia.network.Util;
import com.obvalia.network.interfaces.BackupUrlList;
import com.obvalia.network.interfaces.HostSwitcherInterface;
import com.obvalia.utils.LogEx;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;

public class BackupUrlListImpl implements BackupUrlList {
    private String initialUrl;
    private final HostSwitcherInterface switcher;
    /**
     * Counts getNextHost calls that passed isAvailable; zero means the first attempt has not been
     * taken yet.
     */
    private int retryCount = 0;
    private String host;
    /**
     * Set by reportError for an error that is neither retryable nor null. After that, isAvailable
     * stays false, so getHosts and getNextHost return null.
     */
    private boolean hostFailed = false;

    public BackupUrlListImpl(HostSwitcherInterface switcher, String firstUrl) {
        this.initialUrl = firstUrl;
        this.switcher = switcher;
        // With no starting URL the host stays empty until markAvailable supplies one.
        if (firstUrl == null || firstUrl.length() == 0) {
            this.initialUrl = "";
            this.host = "";
        } else {
            Uri uri = Uri.parse(this.initialUrl);
            this.host = uri.getHost();
        }

        LogEx.debug(" mInitialHost " + this.host);
    }

    private boolean isRetryableError(Throwable error) {
        Context context = this.switcher.getContext();
        if (context == null) {
            return false;
        } else {
            boolean bIsNetConnected = false;
            // With no Context or no network, nothing counts as retryable. The exception types
            // listed after IOException all extend it, so the test comes down to any IOException or
            // InterruptedException.
            if (Util.isNetworkAvailable(context)) {
                bIsNetConnected = true;
            } else if (Util.isNetworkConnected(context)) {
                bIsNetConnected = true;
            }

            return bIsNetConnected && (
                    error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException ||
                    error instanceof SocketException    ||
                            error instanceof InterruptedException   ||
                            error instanceof SSLHandshakeException  ||
                            error instanceof SSLException           ||
                            error instanceof UnknownHostException   ||
                            error instanceof IOException
            );
        }
    }

    @Override
    public boolean isAvailable() {
        // Unless a non-retryable error was reported, the first attempt is always allowed. Limits apply only after a retry has been taken.
        if (this.hostFailed) {
            return false;
        } else if (this.retryCount == 0) {
            return true;
        } else {
            BackupHostList list = this.switcher.getHostList(this.host);
            if (list != null && list.getCount() != 0) {
                // Worked case: a group of 2 hosts with strategy 3 gives nCount 2. At retryCount 1,
                // 2 > 2 is false and a backup is looked up. At retryCount 2, 3 > 2 ends the
                // retries.
                int nCount = Math.min(this.switcher.getStrategyType(), list.getCount());
                if (this.retryCount + 1 > nCount) {
                    return false;
                } else {
                    String strNewHost = this.switcher.findBackupHost(list.getHosts());
                    return (strNewHost != null && strNewHost.length() != 0);
                }
            }
            return false;
        }
    }

    @Override
    public void reportError(String badUrl,Throwable error) {
        boolean needMark = isRetryableError(error);
        if (!needMark) {
            // A null error is treated like a retryable one and marks the URL's host as failed.
            needMark = error == null;
        }

        if (needMark) {
            if (badUrl == null) {
                return;
            }

            Uri uri = Uri.parse(badUrl);
            if (uri == null) {
                return;
            }

            String host = uri.getHost();
            // Records a failure time for the bad host, which makes findBackupHost prefer other
            // hosts.
            this.switcher.markHostAvailable(host, false);
        } else {
            this.hostFailed = true;
        }
    }

    @Override
    public void markAvailable(String url) {
        // The URL is adopted only while no host is known; later calls leave the initial URL
        // untouched.
        if (TextUtils.isEmpty(this.host) && !TextUtils.isEmpty(url)) {
            this.initialUrl = url;
            this.host = Uri.parse(url).getHost();
        }
    }

    @Override
    public void markUnavailable(String badUrl) {
        if (badUrl == null) {
            return;
        }

        Uri uri = Uri.parse(badUrl);
        if (uri == null) {
            return;
        }

        String host = uri.getHost();
        // Passing true deletes the host's failure record in the switcher.
        this.switcher.markHostAvailable(host, true);
    }

    @Override
    public ArrayList<String> getHosts() {
        if (!this.isAvailable()) {
            return null;
        } else {
            BackupHostList list = this.switcher.getHostList(this.host);
            if (list != null && list.getCount() != 0) {
                ArrayList<String> backupHosts = this.switcher.findBackupHosts(list.getHosts());
                if (backupHosts != null && backupHosts.size() > 0) {
                    ArrayList<String> urls = new ArrayList<>();

                    for(String newHost : backupHosts) {
                        String newUrl = this.initialUrl;
                        // Each URL is the initial URL with its first match of the initial host
                        // replaced by a backup host.
                        newUrl = newUrl.replaceFirst(this.host, newHost);
                        urls.add(newUrl);
                    }
                    return urls;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    @Override
    public String getNextHost() {
        if (!this.isAvailable()) {
            return null;
        } else {
            // The counter rises before a host is picked, so the next isAvailable check already
            // counts this attempt.
            ++this.retryCount;
            BackupHostList list = switcher.getHostList(this.host);
            if (list != null && list.getCount() != 0) {
                String newHost = this.switcher.findBackupHost(list.getHosts());
                if (TextUtils.isEmpty(newHost)) {
                    // With no backup host, or no group holding the initial host, the initial URL
                    // is returned unchanged for a plain retry.
                    return initialUrl;
                }
                return this.host == null ? this.initialUrl : this.initialUrl.replaceFirst(this.host, newHost);
            } else {
                return initialUrl;
            }
        }
    }
}

package com.obvalia.network.hostswitcher;

/**
 * One API host known to DispatchCenter. available turns false after a failure; requested marks
 * that a dispatch request has already been sent through this host.
 */
public class Host {
    private String host;
    private boolean available = true;
    private boolean requested = false;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    @Override
    public String toString() {
        return host;
    }
}

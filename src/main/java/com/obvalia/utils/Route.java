package com.obvalia.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One long-connection endpoint: host, port, the domain it was resolved for, the heartbeat
 * interval in milliseconds and whether the socket uses TLS. DispatchCenter keeps a list of them
 * and marks failed ones unavailable.
 *
 * Built from either a route server reply ({"host", "port", "domain", "interval", "tls"}) or a
 * plain endpoint string such as "1.2.3.4:443" or "tls://push.example.com:443".
 */
public class Route {
    /**
     * Heartbeat interval used when the source names none.
     */
    public static final long DEFAULT_INTERVAL = 60 * 1000;
    private static final int DEFAULT_PORT = 443;

    public String host;
    public int port = DEFAULT_PORT;
    public String domain;
    public long interval = DEFAULT_INTERVAL;
    private boolean tls;
    private volatile boolean available = true;

    public Route(String source) {
        String text = source == null ? "" : source.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                if (json.has("ent") && json.optJSONObject("ent") != null) {
                    json = json.optJSONObject("ent");
                }
                host = json.optString("host", json.optString("ip"));
                port = json.optInt("port", DEFAULT_PORT);
                domain = json.optString("domain", host);
                long secs = json.optLong("interval", 0);
                if (secs > 0) {
                    // The server gives seconds.
                    interval = secs * 1000;
                }
                tls = json.optBoolean("tls", false) || json.optInt("tls", 0) == 1;
            } catch (Exception e) {
                host = null;
            }
        } else {
            parseEndpoint(text);
        }
        if (TextUtils.isEmpty(domain)) {
            domain = host;
        }
    }

    private void parseEndpoint(String text) {
        int scheme = text.indexOf("://");
        if (scheme > 0) {
            String s = text.substring(0, scheme);
            tls = s.equalsIgnoreCase("tls") || s.equalsIgnoreCase("ssl") || s.equalsIgnoreCase("https");
            text = text.substring(scheme + 3);
        }
        int colon = text.lastIndexOf(':');
        if (colon > 0) {
            host = text.substring(0, colon);
            try {
                port = Integer.parseInt(text.substring(colon + 1));
            } catch (NumberFormatException e) {
                port = DEFAULT_PORT;
            }
        } else {
            host = text;
        }
        domain = host;
    }

    public boolean useTls() {
        return tls;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return (tls ? "tls://" : "") + host + ":" + port + " (" + domain + ", " + interval + "ms)";
    }
}

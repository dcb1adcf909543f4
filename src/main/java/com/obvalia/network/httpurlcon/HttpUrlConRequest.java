/*
 * Holds the settings of one HTTP call as a mutable value that callers build with chained setters,
 * each returning the same instance. Defaults are GET, an empty body, no headers, 15 s connect and
 * read timeouts, redirects followed and an empty tag. The three-argument constructor sets url,
 * method and body at once, and the other fields keep their defaults until a setter changes them.
 */
package com.obvalia.network.httpurlcon;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request for HttpUrlConnection: url, method ("GET" or "POST"), JSON body for POST, headers,
 * timeouts in ms and whether redirects are followed. tag prefixes the log lines.
 */
public class HttpUrlConRequest {
    private String url;
    private String method = "GET";
    private String body = "";
    /**
     * Insertion-ordered, so getHeaders yields headers in the order they were first added; adding a
     * name again replaces its value but keeps its first position.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Both timeouts are in milliseconds: 15 * 1000 is 15 s.
     */
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 15 * 1000;
    private boolean followRedirects = true;
    private String tag = "";

    public HttpUrlConRequest(String url) {
        this.url = url;
    }

    public HttpUrlConRequest(String url, String method, String body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public HttpUrlConRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public HttpUrlConRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public String getBody() {
        // A null body, set through setBody or the three-argument constructor, comes back as an
        // empty string, so callers can write or measure it without a null check.
        return body == null ? "" : body;
    }

    public HttpUrlConRequest setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * Returns the live map held by this request, so puts or removes through it change the headers
     * this request carries.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpUrlConRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpUrlConRequest setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public HttpUrlConRequest setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public HttpUrlConRequest setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public HttpUrlConRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }
}

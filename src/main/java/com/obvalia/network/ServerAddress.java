package com.obvalia.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The server address setting. When it is set (system property "spoken.server.url", or set() from
 * a test), every request HttpEngine sends goes to that server instead of the host its URL names:
 * scheme, host and port are replaced, path and query are kept. For example, with
 * -Dspoken.server.url=http://127.0.0.1:8080 a call to https://m.service.example/klian/a/b?x=1 goes
 * to http://127.0.0.1:8080/klian/a/b?x=1. Unset (the default), the code's own hosts are used.
 */
public final class ServerAddress {
    public static final String PROPERTY = "spoken.server.url";

    private static volatile String override = null;

    private ServerAddress() {
    }

    /**
     * Sets the server address for this process; null or "" goes back to the system property.
     */
    public static void set(String url) {
        override = url;
    }

    /**
     * The configured server address, or null when requests go to the code's own hosts.
     */
    public static String get() {
        String value = override;
        if (value == null || value.length() == 0) {
            value = System.getProperty(PROPERTY);
        }
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        return value.trim();
    }

    public static boolean isSet() {
        return get() != null;
    }

    public static HttpUrl rewrite(HttpUrl url) {
        String server = get();
        if (server == null || url == null) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(server);
        if (base == null) {
            return url;
        }
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /**
     * The same for a URL string; strings that are not http(s) URLs come back unchanged.
     */
    public static String rewrite(String url) {
        if (url == null || get() == null) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : rewrite(parsed).toString();
    }

    /**
     * Application interceptor of HttpEngine's client that applies the setting to every call.
     */
    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl target = rewrite(request.url());
            if (target != request.url()) {
                request = request.newBuilder().url(target).build();
            }
            return chain.proceed(request);
        }
    };
}

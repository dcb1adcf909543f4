/*
 * Keeps two ordered, shared lists fed by a dispatch service: API hosts, whose head becomes the
 * HttpEngine base URL, and routes. init seeds them from preferences cached from earlier replies,
 * or from the default domains, then asks the first host not yet asked for a dispatch.
 * applyDispatchResult replaces and caches the lists from a reply; when it cannot, the next unasked
 * host is tried. Failure callbacks move a failed host or route to the tail and start a new
 * dispatch once none is available. Methods that touch the lists are mostly synchronized on the
 * class.
 */
package com.obvalia.network.hostswitcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.PostTask;
import com.obvalia.network.Util;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.Route;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchCenter {
    public static final String[] PRIMARY_DOMAINS;
    /**
     * The static block fills this from ipCodes, one dotted string per code, in the same order.
     */
    public static final String[] IP_ADDRESSES = new String[3];
    public static final int[] ipCodes = new int[]{2016885655, 795017459, 791974686};
    public static final String[] TEST_DOMAINS = new String[]{"test-a.primary.example", "test-b.secondary.example"};
    /**
     * Set by init. applyHosts appends each of these to the active list, and init uses them when no
     * cached list exists.
     */
    public static String[] defaultDomains = null;
    /**
     * buildUrl puts this between the host and every endpoint path; a change affects only URLs
     * built afterwards.
     */
    public static String API_PATH = "/klian";
    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext = null;
    /**
     * routes and activeHosts are rebuilt from dispatch replies and reordered on failure, with
     * index 0 as the current choice. configuredHosts is filled by init and only serves as further
     * candidates for dispatch requests.
     */
    private static final List<Route> routes = new ArrayList<>();
    private static final List<Host> configuredHosts = new ArrayList<>();
    private static final List<Host> activeHosts = new ArrayList<>();

    static {
        PRIMARY_DOMAINS = new String[]{"primary.example", "secondary.example"};

        for(int i = 0; i < ipCodes.length; ++i) {
            IP_ADDRESSES[i] = intToIp(ipCodes[i]);
        }

    }

    @SuppressLint("ApplySharedPref")
    public static void clearCache() {
        SharedPreferences prefs = ContextUtil.getContext().getSharedPreferences("common", Context.MODE_PRIVATE);
        // Only the cached JSON is emptied; the in-memory lists keep their entries until the next
        // reply or init.
        prefs.edit().putString("scheduler", "").commit();
        prefs.edit().putString("endpoints", "").commit();
    }

    public static synchronized boolean matchesActiveHost(String url) {
        if (activeHosts != null && !activeHosts.isEmpty()) {
            for (Host host : activeHosts) {
                if (hostMatches(url, host.getHost())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static synchronized void onHostFailed(String failedUrl) {
        // Nothing happens while the list is empty or the network is down, so failures while
        // offline do not reorder hosts.
        if (activeHosts != null && !activeHosts.isEmpty() && Util.isNetworkAvailable(appContext)) {
            int index;
            Uri uri;
            if ((uri = Uri.parse(failedUrl)) != null) {
                String domain = uri.getHost();
                if (TextUtils.isEmpty(domain)) {
                    return;
                }

                index = -1;

                for(int i = 0; i < activeHosts.size(); ++i) {
                    if (activeHosts.get(i).getHost().equals(domain)) {
                        index = i;
                        break;
                    }
                }

                // The failed host moves to the tail so the next one becomes the head. For example,
                // [a, b, c] with a failing becomes [b, c, a]. Once every host is marked
                // unavailable, a new dispatch is requested.
                if (index >= 0) {
                    Host host = activeHosts.remove(index);
                    activeHosts.add(host);
                    host.setAvailable(false);
                    if (!hasAvailableHost()) {
                        requestDispatch();
                    }
                }

                // The base URL is reset to the head even when the failed host was not in the list.
                HttpEngine.requireInstance().setBaseUrl(buildUrl((activeHosts.get(0)).getHost(), ""));
                return;
            }

            return;
        }

    }

    public static synchronized void onRouteFailed(Route route) {
        if (!routes.isEmpty() && Util.isNetworkAvailable(appContext)) {
            if (route == null) {
                return;
            }

            // Same rotation as for hosts: the failed route is marked unavailable and moved to the
            // tail.
            if (routes.contains(route)) {
                route.setAvailable(false);
                routes.remove(route);
                routes.add(route);
            }

            if (!hasAvailableRoute()) {
                requestDispatch();
            }

        }
    }

    /**
     * Reads ent.connectiontype from the reply. A value of 0, or a missing value since optInt
     * defaults to 0, applies both domains and endpoints; 1 applies only domains and 2 only
     * endpoints. Any other value counts as success with no changes. For 0, both calls run even
     * when the first fails. A failed result, missing data or ent, or an exception gives false.
     */
    private static synchronized boolean applyDispatchResult(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            try {
                if (result.data == null) {
                    return false;
                } else {
                    JSONObject ent = result.data.optJSONObject("ent");
                    if (ent == null) {
                        return false;
                    } else {
                        int connType = ent.optInt("connectiontype");
                        if (connType == 0) {
                            boolean ok1 = applySchedulerConfig(ent);
                            boolean ok2 = applyEndpointConfig(ent);
                            return ok1 && ok2;
                        } else if (connType == 1) {
                            return applySchedulerConfig(ent);
                        } else {
                            return connType == 2 ? applyEndpointConfig(ent) : true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static synchronized Route getCurrentRoute() {
        // An empty route list starts a dispatch request and gives the caller null this time.
        if (routes.isEmpty()) {
            requestDispatch();
            return null;
        } else {
            return routes.get(0);
        }
    }

    public static synchronized String getCurrentHost() {
        return activeHosts != null && !activeHosts.isEmpty() ? activeHosts.get(0).getHost() : "";
    }

    private static List<String> getActiveHostNames() {
        List<String> list = new ArrayList<>();
        Iterator<Host> iterator = activeHosts.iterator();

        while(iterator.hasNext()) {
            list.add(iterator.next().getHost());
        }

        return list;
    }

    private static String buildUrl(String host, String endpoint) {
        return "https://" + host + API_PATH + endpoint;
    }

    public static void init(Context context, final String[] staticHosts, String[] hosts, boolean ip) {
        appContext = context;
        defaultDomains = staticHosts;
        String[] hostArray = hosts;
        int count = hosts.length;

        Host newHost;
        int index;
        String host;
        // Every given host becomes a candidate for dispatch requests, plus the built-in addresses
        // when ip is true; empty entries among those are skipped.
        for(index = 0; index < count; ++index) {
            host = hostArray[index];
            newHost = new Host();
            newHost.setHost(host);
            configuredHosts.add(newHost);
        }

        if (ip) {
            hostArray = IP_ADDRESSES;
            count = hostArray.length;

            for(index = 0; index < count; ++index) {
                host = hostArray[index];
                if (!TextUtils.isEmpty(host)) {
                    newHost = new Host();
                    newHost.setHost(host);
                    configuredHosts.add(newHost);
                }
            }
        }

        SharedPreferences spf = appContext.getSharedPreferences("common", Context.MODE_PRIVATE);
        String domains = spf.getString("scheduler", "");

        try {
            // A cached host list from an earlier reply wins over the defaults. Both paths end in
            // applyHosts, which also sets the HttpEngine base URL.
            if (!TextUtils.isEmpty(domains)) {
                applyHosts(new JSONArray(domains));
            } else {
                JSONArray initArray = new JSONArray();
                String[] domainArray = defaultDomains;
                int domainCount = domainArray.length;

                for(int i = 0; i < domainCount; ++i) {
                    String domain = domainArray[i];
                    initArray.put(domain);
                }

                applyHosts(initArray);
            }

            String routeCfg = spf.getString("endpoints", "");
            // Routes come only from the cache here; without it they stay empty until a dispatch
            // reply is applied.
            if (!TextUtils.isEmpty(routeCfg)) {
                applyRoutes(new JSONArray(routeCfg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A dispatch request is sent on every init, even when cached lists were loaded.
        requestDispatch();
    }

    /**
     * Writes the four bytes of the int, highest first, as a dotted address. Masking with 255 keeps
     * each part within 0 to 255, even for negative ints. For example, 16909060, which is
     * 0x01020304, gives 1.2.3.4.
     */
    public static String intToIp(int tag) {
        StringBuilder sb = new StringBuilder();
        boolean needDot = false;

        for(int i = 0; i < 4; ++i) {
            if (needDot) {
                sb.append('.');
            }

            sb.append(tag >> 8 * (3 - i) & 255);
            needDot = true;
        }

        return sb.toString();
    }

    /**
     * Exact string match against the built-in addresses only; hosts from dispatch replies are not
     * checked.
     */
    public static boolean isKnownIp(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            return false;
        } else {
            String[] ipList = IP_ADDRESSES;
            int count = ipList.length;

            for(int i = 0; i < count; ++i) {
                String ip = ipList[i];
                if (TextUtils.equals(ip, hostname)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Returns true at the first route still marked available; an empty list gives false.
     */
    private static synchronized boolean hasAvailableRoute() {
        Iterator<Route> iterator = routes.iterator();

        Route route;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            route = iterator.next();
        } while(!route.isAvailable());

        return true;
    }

    private static synchronized boolean hasAvailableHost() {
        Iterator<Host> iterator = activeHosts.iterator();

        Host host;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            host = iterator.next();
        } while(!host.isAvailable());

        return true;
    }

    private static void onDispatchFailed(HttpTask task) {
        // If the task's result cannot be applied, the next unasked host is tried; this chain stops
        // once every host has been asked.
        if (!applyDispatchResult(task)) {
            requestDispatch();
        }

    }

    public static boolean hostMatches(String url, String host) {
        if (url != null && host != null) {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            } else {
                String urlHost = uri.getHost();
                // A URL without a host, such as a relative path, never matches.
                return TextUtils.isEmpty(urlHost) ? false : urlHost.equalsIgnoreCase(host);
            }
        } else {
            return false;
        }
    }

    private static synchronized boolean applySchedulerConfig(JSONObject data) {
        try {
            JSONArray domains = data.getJSONArray("domains");
            // The array is cached only when applyHosts accepted it, but true is returned whenever
            // the domains key holds an array. A missing key gives false.
            if (applyHosts(domains)) {
                SharedPreferences spf = appContext.getSharedPreferences("common", Context.MODE_PRIVATE);
                spf.edit().putString("scheduler", domains.toString()).apply();
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static synchronized boolean applyRoutes(JSONArray endpoints) {
        // An empty array is accepted with no changes. Blank entries are dropped, and the routes
        // are replaced only when at least one entry remains.
        if (endpoints.length() > 0) {
            try {
                List<Route> list = new ArrayList<>();

                for(int i = 0; i < endpoints.length(); ++i) {
                    String ip = endpoints.getString(i);
                    if (!TextUtils.isEmpty(ip)) {
                        Route route = new Route(ip);
                        list.add(route);
                    }
                }

                if (!list.isEmpty()) {
                    routes.clear();
                    routes.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    private static synchronized boolean applyEndpointConfig(JSONObject data) {
        try {
            JSONArray endpoints = data.getJSONArray("endpoints");
            if (applyRoutes(endpoints)) {
                SharedPreferences spf = appContext.getSharedPreferences("common", Context.MODE_PRIVATE);
                spf.edit().putString("endpoints", endpoints.toString()).apply();
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A non-empty reply replaces the active hosts with its non-blank names and then appends the
     * defaults. The result is false only if reading the array or the defaults throws; an empty
     * array gives true with no changes.
     */
    private static synchronized boolean applyHosts(JSONArray domains) {
        boolean ok = true;
        if (domains.length() > 0) {
            ok = false;
            List<Host> list = new ArrayList<>();

            try {
                String domain;
                Host host;
                for(int i = 0; i < domains.length(); ++i) {
                    domain = domains.getString(i);
                    if (!TextUtils.isEmpty(domain)) {
                        host = new Host();
                        host.setHost(domain);
                        list.add(host);
                    }
                }

                // The new Host objects replace the old ones, so any unavailable or requested marks
                // on the old entries are lost.
                if (!list.isEmpty()) {
                    activeHosts.clear();
                    activeHosts.addAll(list);
                }

                String[] domainArray = defaultDomains;
                int domainCount = domainArray.length;

                // Default domains missing from the reply go after it. For example, reply
                // [x.example] with defaults [primary.example, secondary.example] gives [x.example,
                // primary.example, secondary.example].
                for(int index = 0; index < domainCount; ++index) {
                    domain = domainArray[index];
                    if (!getActiveHostNames().contains(domain)) {
                        host = new Host();
                        host.setHost(domain);
                        activeHosts.add(host);
                    }
                }

                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs even for an empty array, so the base URL follows the current head.
        if (!activeHosts.isEmpty()) {
            HttpEngine.requireInstance().setBaseUrl(buildUrl((activeHosts.get(0)).getHost(), ""));
        }

        return ok;
    }

    /**
     * Picks the first active host not yet asked, then the first unasked configured host, marks it
     * and posts to its dispatch endpoint. This class only ever sets the requested mark, never
     * clears it. With no unasked host left, no request is sent.
     */
    public static synchronized void requestDispatch() {
        String url = null;
        Iterator<Host> iterator = activeHosts.iterator();

        Host host;
        while(iterator.hasNext()) {
            host = iterator.next();
            if (!host.isRequested()) {
                url = buildUrl(host.getHost(), "/base/dispatch/domain/get");
                host.setRequested(true);
                break;
            }
        }

        if (TextUtils.isEmpty(url)) {
            iterator = configuredHosts.iterator();

            while(iterator.hasNext()) {
                host = iterator.next();
                if (!host.isRequested()) {
                    url = buildUrl(host.getHost(), "/base/dispatch/domain/get");
                    host.setRequested(true);
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(url)) {
            HttpEngine httpEngine = HttpEngine.getInstance(appContext);
            // The callback hands its task to onDispatchFailed, which applies the result or moves
            // on to the next host.
            HttpTask task = new PostTask(url, httpEngine, null, failedTask -> onDispatchFailed(failedTask));

            try {
                task.start();
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
            }
        }

    }
}

package com.obvalia.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.obvalia.log.Param;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Route {
    private static Route instance = new Route();
    /**
     * URL patterns whose tags are Handler objects; match tries them in the order they were added.
     */
    private List<MatchPattern> mPattens = Collections.synchronizedList(new ArrayList<>());
    private List<MatchPattern> mRewriters = Collections.synchronizedList(new ArrayList<>());
    /**
     * Pairs of activity class name and the URL that opened it, newest last.
     */
    private List<Pair<String, String>> activityList = new ArrayList<>();
    /**
     * Handlers keyed by scheme prefix; openUrl looks up only the offline scheme key.
     */
    private Map<String,Handler> mSchemePattens = new ConcurrentHashMap<>();

    /**
     * At 100 entries the oldest 40 are dropped, so an add that reaches 100 leaves 60.
     */
    private void deleteOldUrl(){
        if(activityList.size()>=100){
            activityList.subList(0, 40).clear();
        }
    }
    public static Route instance() {
        return instance;
    }

    /**
     * Returns the first non-null result in list order, so an earlier pattern wins when several
     * match. Returns null for a null URL, an empty list or no match.
     */
    private MatchResult match(List<MatchPattern> matchPatterns, String url) {
        if (matchPatterns == null || matchPatterns.size() == 0 || url == null) {
            return null;
        }

        Uri uri = Uri.parse(url);
        final int size = matchPatterns.size();
        for (int i = 0; i < size; i++) {
            MatchPattern pattern = matchPatterns.get(i);
            MatchResult matchResult = pattern.match(uri);
            if (matchResult != null) {
                return matchResult;
            }
        }

        return null;
    }

    /**
     * Applies the first matching rewriter. If it returns a non-null string that differs from the
     * input, rewriting starts over on that string; otherwise the current string is returned. For
     * example, if one rewriter turns a into b and none matches b, the result is b.
     */
    private String rewrite(String src) {
        MatchResult matchResult = match(mRewriters, src);
        if (matchResult == null) {
            return src;
        }

        Rewriter rewriter = (Rewriter) matchResult.mTag;
        Param param = new Param(matchResult.mParams);
        String desc = rewriter.rewrite(src, param);
        if (desc != null && !desc.equals(src)) {
            return rewrite(desc);
        }

        return src;
    }

    public void addUrl(Pair<String, String> pair){
        // Pairs with a null or empty class name or URL are ignored.
        if(pair != null && !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)){
            activityList.add(pair);

            deleteOldUrl();
        }

    }

    public boolean canRoute(String url) {
        return canRoute(url, true);
    }

    /**
     * Walks from the newest entry back, so the URL most recently recorded for that class is
     * returned; an empty string means none.
     */
    public String findUrlByActivity(String activityName) {
        if (activityList.isEmpty() || TextUtils.isEmpty(activityName)) {
            return "";
        } else {
            for (int i = activityList.size() - 1; i >= 0; i--) {
                Pair<String, String> pair = this.activityList.get(i);
                String clsName = pair.first;
                if (clsName.equals(activityName)) {
                    return pair.second;
                }
            }
            return "";
        }
    }

    public boolean openUrl(Activity activity, String url) {
        return openUrl(activity, url, null);
    }

    public void register(String url, Handler handler) {
        MatchPattern pattern = new MatchPattern(url, handler);
        mPattens.add(pattern);
    }

    public void registerRewriter(String pattern, Rewriter rewriter) {
        MatchPattern matchPattern = new MatchPattern(pattern, rewriter);
        mRewriters.add(matchPattern);
    }

    public void registerSchemePatterns(String scheme,Handler handler) {
        mSchemePattens.put(scheme,handler);
    }

    public void removeUrl(Pair<String, String> pair) {

        // Scans newest first for this exact instance and removes at most one entry.
        if (pair != null && !activityList.isEmpty()) {
            for (int i = activityList.size() - 1; i >= 0; i--) {
                if (pair == activityList.get(i)) {
                    activityList.remove(pair);
                    break;
                }
            }
        }

    }

    void reportRouteError(Activity activity, String url, Param p, String extInfo) {
        try {
            JSONObject data = new JSONObject();
            data.put("activity", activity.getLocalClassName() + "@" + activity.hashCode());
            data.put("url", url);
            if(p != null) {
                data.put("param", p.toString());
            }
            if(!TextUtils.isEmpty(extInfo)) {
                data.put("extInfo", extInfo);
            }
        } catch (Exception e){
        }
    }

    public boolean canRoute(String url, boolean rewrite) {
        if (rewrite) {
            url = rewrite(url);
        }

        MatchResult matchResult = match(mPattens, url);
        return matchResult != null;
    }


    public boolean openUrl(Activity activity, String url, Param p) {
        if (url == null) {
            return false;
        }

        // The offline scheme skips rewriting and pattern matching. Its handler gets the whole URL
        // under the url key, and the caller's params are not passed on.
        if (url.startsWith("palfishoffline://")) {
            Handler handler = mSchemePattens.get("palfishoffline://");
            if (handler != null) {
                Param offlineParams = new Param();
                offlineParams.put("url", url);
                boolean handled = handler.handle(activity, offlineParams);
                if (!handled) {
                    reportRouteError(activity, url, p, "offline handler return false");
                }
                return handled;
            }
            reportRouteError(activity, url, p, "no handler");
            return false;
        }
        // rewrite
        String rewrittenUrl = rewrite(url);
        // Matching runs on the rewritten URL, while the original URL is the one recorded and set
        // as the param name below.
        MatchResult matchResult = match(mPattens, rewrittenUrl);
        if (matchResult == null) {
            reportRouteError(activity, rewrittenUrl, p, "match result is null");
            return false;
        }
        // Caller params go in first, so path or query values from the match replace caller values
        // with the same key.
        Map<String, Object> params = new HashMap<>();
        if (p != null) {
            params.putAll(p.getParams());
        }

        if (matchResult.mParams != null) {
            params.putAll(matchResult.mParams);
        }

        try {
            Handler handler = (Handler) matchResult.mTag;

            // For handlers tied to an activity class, records the original URL, not the rewritten
            // one, for later lookup by findUrlByActivity.
            if (handler.activityClass != null) {
                addUrl(new Pair<>(handler.activityClass.getName(), url));
            }

            Param newParam = new Param(params);
            newParam.setName(url);
            boolean handled = handler.handle(activity, newParam);
            if (!handled) {
                reportRouteError(activity, rewrittenUrl, p, "handler return false");
            }
            return handled;
        } catch (Exception e) {
            LogEx.warn("handle route exception:" + rewrittenUrl);
            reportRouteError(activity, rewrittenUrl, p, e.getMessage());
        }
        return false;
    }

    /**
     * Returns the new URL; returning null or the same string ends rewriting.
     */
    public interface Rewriter {
        String rewrite(String desc, Param param);
    }

    public static abstract class Handler {
        /**
         * Optional; when set, openUrl records each URL it handles against this class's name.
         */
        public Class<? extends Activity> activityClass;

        public Handler(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        public Handler() {
        }

        public abstract boolean handle(Activity activity, Param param);
    }

    private static class MatchResult {
        private String mPattern;
        private Map<String, Object> mParams;
        private Object mTag;
    }

    private static class MatchPattern {
        private String mPattern;
        private String mSchema;
        private String mHost;
        private List<String> mPathSegments;
        private Object mTag;

        public MatchPattern(String pattern, Object tag) {
            mPattern = pattern;
            mTag = tag;

            int schemaPos = pattern.indexOf("://");
            if (schemaPos >= 0) {
                mSchema = pattern.substring(0, schemaPos);
                pattern = pattern.substring(schemaPos + 3);
            } else {
                mSchema = "";
            }

            String[] segments = pattern.split("/");
            mHost = segments[0];
            mPathSegments = new ArrayList<>();
            for (int i = 1, len = segments.length; i < len; i++) {
                mPathSegments.add(segments[i]);
            }
        }

        public MatchResult match(Uri uri) {

            String schema = uri.getScheme();
            // An empty pattern scheme accepts any scheme, including a URL with none.
            if (mSchema.length() > 0 && !mSchema.equals(schema)) {
                return null;
            }

            String host = uri.getHost();
            if (mHost.length() > 0 && !mHost.equals(host)) {
                return null;
            }

            List<String> pathSegments = uri.getPathSegments();
            int pathSize = mPathSegments.size();
            // Segment counts must be equal, so a pattern never matches a longer or shorter path.
            if (pathSize != (pathSegments == null ? 0 : pathSegments.size())) {
                return null;
            }

            MatchResult result = new MatchResult();
            result.mPattern = mPattern;
            result.mParams = new HashMap<>();
            result.mTag = mTag;

            int index = 0;
            for (int i = 0; i < pathSize; i++, index++) {
                String segment = mPathSegments.get(i);
                String uriSegment = pathSegments.get(index);

                if (segment.startsWith(":")) {
                    result.mParams.put(segment.substring(1), uriSegment);
                } else if (!segment.equals(uriSegment)) {
                    return null;
                }
            }


            // Query values are taken in their encoded form and added after path captures, so a
            // query key replaces a path capture of the same name.
            String query = uri.getEncodedQuery();
            if (query == null) {
                query = "";
            }

            String[] qArray = query.split("&");
            int len = qArray == null ? 0 : qArray.length;

            for (int i = 0; i < len; i++) {

                // Only the first piece after '=' counts: 'a=1=2' maps a to '1', and 'flag' maps
                // flag to an empty string. With no query, splitting an empty string yields one
                // empty piece, so an empty key mapped to an empty value is added.
                String[] keyvalue = qArray[i].split("=");

                String value = "";
                if (keyvalue.length > 1) {
                    value = keyvalue[1];
                }

                result.mParams.put(keyvalue[0], value);
            }

            return result;
        }
    }
}

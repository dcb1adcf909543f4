/*
 * Matches finished resource downloads to the requests that are waiting on them. Requests are
 * grouped in pendingRequests under a cache key built from the URL path only, so URLs that differ
 * only in host or query share one entry. dispatchSuccess and dispatchFailure each remove that
 * entry and call every waiting callback once; on success, each callback gets a file URI built from
 * the local path.
 */
package com.rendavel.onlineclass.resourcemanage;

import android.net.Uri;
import android.util.Log;

import com.obvalia.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceManager {

    public interface  OnDownloadResourceCallback{
        public void onSuccess(boolean isFromCache, String resourceUrl, String fileUri);
        public void onFail(String resourceUrl, int httpStatusCode, String message);
    }

    private static class DownloadResourceRequest {
        String url;
        OnDownloadResourceCallback callback;
    }

    /**
     * Keyed by buildCacheKey(url); each list holds the requests waiting for that resource.
     */
    HashMap<String, ArrayList<DownloadResourceRequest>> pendingRequests;

    final String buildCacheKey(String url) {
        Uri uri = Uri.parse(url);
        if (null == uri) {
            return url;
        }

        List<String> paths = uri.getPathSegments();
        if (null == paths || paths.size() == 0) {
            return url;
        }

        String srcPath = uri.getPath();
        StringBuilder path = new StringBuilder();
        String pathMd5 = StringUtil.md5(srcPath);
        // Math.min keeps substring in range if the hash text is shorter than 10 characters.
        path.append(pathMd5.substring(0, Math.min(10, pathMd5.length())));
        int size = paths.size();
        for (int i = 0; i < size; ++i) {
            String subPath = paths.get(i);
            path.append('_').append(subPath);
        }

        return path.toString();
    }

    final void logDebug(String message) {
        Log.d("ResourceManager", message);
    }

    final void dispatchFailure(String url, int httpStatusCode, String message) {
        String cacheKey = buildCacheKey(url);
        // The entry is removed before the callbacks run, so each group is answered only once; a
        // URL with nothing pending does nothing.
        ArrayList<DownloadResourceRequest> requests = pendingRequests.remove(cacheKey);
        if (null == requests || requests.size() == 0) {
            return;
        }

        for (DownloadResourceRequest request : requests) {
            if (null != request.callback) {
                // Each callback gets the URL its own request used, which can differ from the
                // finished URL when both map to the same key.
                request.callback.onFail(request.url, httpStatusCode, message);
            }
        }
    }

    final void dispatchSuccess(boolean isFromCache, String url, String path) {
        ArrayList<DownloadResourceRequest> requests = pendingRequests.remove(buildCacheKey(url));
        if (null == requests || requests.size() == 0) {
            return;
        }

        String uri = Uri.fromFile(new File(path)).toString();
        for (DownloadResourceRequest request : requests) {
            if (null != request.callback) {
                request.callback.onSuccess(isFromCache, request.url, uri);
            }
        }
    }


}

/*
 * Holds the URI and MD5 that the upload server returns for a stored file.
 */
package com.obvalia.network.largefileupload;

import org.json.JSONObject;

public class UploadResult {
    private String uri;
    private String md5;

    public UploadResult(String uri, String md5) {
        this.uri = uri;
        this.md5 = md5;
    }

    public static UploadResult fromJson(JSONObject json) {
        // Missing keys become empty strings, so hasUri returns false for them.
        String uri = json.optString("uri", "");
        String md5 = json.optString("md5", "");
        return new UploadResult(uri, md5);
    }

    public boolean hasUri() {
        // True only for a non-null, non-empty URI.
        return this.uri != null && this.uri.length() > 0;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getUri() {
        return this.uri;
    }
}

/*
 * Wraps a platform SSL error and reads through to it on each call; with a null error the primary
 * error is -1 and the url null.
 */
package cn.cydevex.webkit;

/**
 * The certificate problem of a page load.
 */
public class SslError {

    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    public int getPrimaryError() {
        return error == null ? -1 : error.getPrimaryError();
    }

    public String getUrl() {
        return error == null ? null : error.getUrl();
    }
}

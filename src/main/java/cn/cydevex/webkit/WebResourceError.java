/*
 * Holds a resource-load failure as a code and a description, both copied when it is built, so
 * later reads never go back to the platform error.
 */
package cn.cydevex.webkit;

public class WebResourceError {

    private final int errorCode;
    private final CharSequence description;

    public WebResourceError(android.webkit.WebResourceError error) {
        // A null error gives code 0 and an empty description.
        this(error == null ? 0 : error.getErrorCode(), error == null ? null : error.getDescription());
    }

    public WebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        // The description is never null after this line, so getDescription needs no null check.
        this.description = description == null ? "" : description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CharSequence getDescription() {
        return description;
    }
}

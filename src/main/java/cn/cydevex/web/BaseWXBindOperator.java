/*
 * Abstract operator whose bindWx reports through WXBindListner: success, failure with an error
 * response, or an authorization failure. The public static instance field is a slot for one
 * implementation.
 */
package cn.cydevex.web;

public abstract class BaseWXBindOperator {
    public static BaseWXBindOperator instance;

    public interface WXBindListner {
        public void onBindSuccess();
        public void onBindFail(String errorResponse);
        public void onAuthFail();
    }

    protected abstract void bindWx(WXBindListner listner);
}

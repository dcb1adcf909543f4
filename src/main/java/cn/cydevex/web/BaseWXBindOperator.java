package cn.cydevex.web;

public abstract class BaseWXBindOperator {
    public static BaseWXBindOperator instance;

    public interface WXBindListner {
        public void onBindSuccess(String openId);
        public void onBindFail();
        public void onBindCancel();
    }

    protected abstract void bindWx(WXBindListner listner);
}

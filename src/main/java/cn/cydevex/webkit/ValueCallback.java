package cn.cydevex.webkit;

/**
 * Receives one value later, e.g. the files chosen for a page's file input.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}

package cn.cydevex.gray;

/**
 * Callbacks for getGrayValueAsync: immediate answers, then later ones from GrayObserver dispatch.
 */
public interface IGrayValueGetter {
    void onSuccess(String name, boolean enabled);

    void onError(String name);

    void onLaterSuccess(String name, boolean enabled);

    void onLaterError(String name);
}

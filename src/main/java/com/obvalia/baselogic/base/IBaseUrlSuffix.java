package com.obvalia.baselogic.base;

import androidx.annotation.NonNull;

/**
 * Path suffixes of the app's policy pages on the API, static, web and H5 hosts.
 */
public interface IBaseUrlSuffix {
    @NonNull
    String getApiSuffix();

    @NonNull
    String getStaticSuffix();

    @NonNull
    String getWebSuffix();

    @NonNull
    String getH5Suffix();
}

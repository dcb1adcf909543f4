package com.obvalia.baselogic.base;

import androidx.annotation.NonNull;

/** Holder of the app's IBaseUrlSuffix. */
public interface IBaseUrlSuffixContainer {
    @NonNull
    IBaseUrlSuffix getUrlSuffix();
}

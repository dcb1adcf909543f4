package com.obvalia.baselogic.base;

import androidx.annotation.NonNull;

/** Holder of the app's IBaseRoute. */
public interface IBaseRouteContainer {
    @NonNull
    IBaseRoute getBaseRoute();
}

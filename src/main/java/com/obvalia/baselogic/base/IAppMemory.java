package com.obvalia.baselogic.base;

import android.content.Context;

import androidx.annotation.NonNull;

/** Memory-pressure hooks forwarded from the Application. */
public interface IAppMemory {
    void onLowMemory2(@NonNull Context context);

    void onTrimMemory2(@NonNull Context context, int level);
}

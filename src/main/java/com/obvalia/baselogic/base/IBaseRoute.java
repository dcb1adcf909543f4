package com.obvalia.baselogic.base;

import androidx.annotation.NonNull;

/**
 * Routes and activity names of the running app (login, register, main screen, splash), given by
 * the application.
 */
public interface IBaseRoute {
    @NonNull
    String getRegisterRoute();

    boolean isEnabled();

    boolean isSdkSupported();

    @NonNull
    String getPhoneVerifyRoute();

    @NonNull
    String getVerifyCodeRoute();

    @NonNull
    String getMainRoute();

    @NonNull
    String getLoginRoute();

    @NonNull
    String getDefaultRoute();

    @NonNull
    String getSplashActivityName();

    @NonNull
    String getMainActivityName();

    @NonNull
    String getDefaultPath();

    /** Debug mode of the account layer follows the app's enabled switch. */
    default boolean isDebugMode() {
        return isEnabled();
    }
}

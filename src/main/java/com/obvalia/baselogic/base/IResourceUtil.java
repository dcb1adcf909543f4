package com.obvalia.baselogic.base;

/**
 * Branding resources of the running app. The application (BaseApplication subclasses) supplies
 * the launcher/share icons; BaseApp reads them back through the short getters below, which map
 * onto those icons. Every getter answers 0 when the app gives no resource for it.
 */
public interface IResourceUtil {

    default int getLauncherIcon() {
        return 0;
    }

    default int getLauncherRectIcon() {
        return 0;
    }

    default int getDefaultIcon() {
        return getLauncherIcon();
    }

    default int getShareLogo() {
        return 0;
    }

    default int getShareLogoRect() {
        return 0;
    }

    default int getShareLogoRound() {
        return 0;
    }

    default int getCheckInShareLogo() {
        return 0;
    }

    /** The app logo shown in notifications. */
    default int getLogoRes() {
        return getLauncherIcon();
    }

    /** The logo drawn on share views. */
    default int getStyleRes() {
        return getShareLogo();
    }

    default int getDrawableRes() {
        return getDefaultIcon();
    }

    default int getThemeRes() {
        return getLauncherRectIcon();
    }

    default int getColorRes() {
        return getShareLogoRound();
    }

    default int getStringRes() {
        return getCheckInShareLogo();
    }

    default int getLayoutRes() {
        return getShareLogoRect();
    }

    /** The logo used where no specific one is set. */
    default int getDefaultLogoRes() {
        return getDefaultIcon();
    }
}

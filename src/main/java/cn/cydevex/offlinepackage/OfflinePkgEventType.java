package cn.cydevex.offlinepackage;

/**
 * Events the offline package manager posts on EventBus (tag OfflinePkgManager): no package needed
 * an update, or an update has been installed.
 */
enum OfflinePkgEventType {
    kEventOfflineNoUpdate,
    kEventOfflineUpdateDone
}

package com.obvalia.data.buried;

/**
 * An app or page launch: how it was started (from the launcher, from outside, or as a callback
 * of another app), whether it was the first start, and how long it took (milliseconds).
 */
public class LaunchEvent extends BaseEvent {
    public static final String TYPE_DEFAULT = "DEFAULT";
    public static final String TYPE_EXTERNAL = "EXTERNAL";
    public static final String TYPE_CALLBACK = "CALLBACK";

    public static final String FIRST_START = "FIRST_START";
    public static final String NORMAL_START = "NORMAL_START";

    public LaunchEvent() {
        setLaunchType(TYPE_DEFAULT);
    }

    @Override
    public BuriedEventType getEventType() {
        return BuriedEventType.LAUNCH;
    }

    public void setLaunchType(String launchType) {
        put("launch_type", launchType);
    }

    public void setStartMode(String startMode) {
        put("start_mode", startMode);
    }

    public void setPageName(String pageName) {
        put("page_name", pageName);
    }

    public void setCostTime(long costTime) {
        put("cost_time", costTime);
    }
}

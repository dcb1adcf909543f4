package com.obvalia.buiredtools;

/**
 * Holds who is signed in for the analytics (buried point) debug tools: the user id, the app type
 * and the user name, set once at launch.
 */
public class BuiredToolsManager {
    private static final BuiredToolsManager INSTANCE = new BuiredToolsManager();

    private long userId;
    private int appType;
    private String userName;

    private BuiredToolsManager() {
    }

    public static BuiredToolsManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(long userId, int appType, String userName) {
        this.userId = userId;
        this.appType = appType;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public int getAppType() {
        return appType;
    }

    public String getUserName() {
        return userName;
    }
}

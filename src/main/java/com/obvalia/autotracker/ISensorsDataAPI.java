/*
 * Declares the tracking client's identity calls (login, anonymous, login and distinct IDs), upload
 * settings (server URL, flush, flush interval, network switch), logging and auto-track filtering,
 * on top of IFragmentAPI.
 */
package com.obvalia.autotracker;

import com.obvalia.autotracker.internal.api.IFragmentAPI;

import org.json.JSONObject;

public interface ISensorsDataAPI extends IFragmentAPI {

    void login(String loginId);

    void flush();

    String getAnonymousId();

    String getLoginId();

    JSONObject getSuperProperties();

    void setServerUrl(String serverUrl);

    int getFlushInterval();

    void setEnableLog(boolean isEnable);

    String getDistinctId();

    void setLoginId(String newLoginId);

    void setNetworkEnabled(boolean enabled);

    boolean isAutoTrackEventIgnored(SensorsDataAPI.AutoTrackEventType eventType);

    String getServerUrl();
}

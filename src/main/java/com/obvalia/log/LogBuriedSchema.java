/*
 * Gathers app, device, network and location details into a process-wide singleton and turns them
 * into JSON for log events. getInstance only creates the object. initialize must run before use,
 * since it sets the application context that the other init steps read and fills fields that
 * otherwise keep their defaults. buildLogJson nests every section, plus timestamps,
 * resource-position slots, session and custom content, into one string. The get methods return
 * single sections as JSONObjects. The fields are plain state with no locking, written by init and
 * read by every builder call.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.log.model.SpmInfo;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.Session;
import com.obvalia.utils.TimeUtil;
import com.obvalia.utils.device.DeviceInfoUtil;
import com.obvalia.utils.helper.AppHelper;
import com.obvalia.utils.helper.MiitHelper;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONObject;

public class LogBuriedSchema {
    private Context context;
    private String timeZone;
    /**
     * 9 is also what mapProduct returns for an unknown app type, and initAppInfo throws while
     * product is still 9. So a completed initialize never leaves it at 9.
     */
    private int product = 9;
    private String channel;
    private String language;
    private String versionCode;
    private String versionName;
    private String packageName;
    private int platform = 2;
    /**
     * initDeviceInfo replaces this with 2 for a tablet and 1 otherwise, so 3 remains only until
     * that step runs.
     */
    private int subPlatform = 3;
    private String osVersion;
    private String brand;
    private String imei;
    private String model;
    private String imsi;
    private String scale;
    private String oaid;
    private String deviceId;
    /**
     * Stays at 8 until initNetwork reads the actual type.
     */
    private int networkType = 8;
    private String isp;
    private String country;
    private String province;
    private String city;
    private String county;
    private String street;
    private Double latitude;
    private Double longitude;

    /**
     * isTest and opUser decide whether and how buildLogJson and getTestInfo emit the test section.
     */
    private boolean isTest = false;
    private String opUser = "";

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built object
     * published by another thread.
     */
    private static volatile LogBuriedSchema instance;

    private LogBuriedSchema() {
    }


    /**
     * Builds "1", then the user id (or "guest" when it is 0), then the current time in whole
     * seconds, with no separators. For example, user 42 at 123456789 ms gives "142123456", and a
     * guest gives "1guest123456".
     */
    private String buildSessionId() {
        StringBuilder builder = new StringBuilder();
        builder.append(1);
        long accountId = AppInstanceHelper.getAccount().getUserId();
        if (accountId == 0L) {
            builder.append("guest");
        } else {
            builder.append(accountId);
        }
        // Integer division truncates to whole seconds, and the "#" pattern prints the long without
        // grouping or decimals.
        builder.append(new DecimalFormat("#").format(System.currentTimeMillis() / 1000));
        return builder.toString();
    }

    /**
     * Needs context to be set already. The override type wins whenever it is not -1; otherwise
     * mapProduct converts the app type, so type 3 becomes product 1.
     */
    private void initAppInfo() {
        AppHelper appHelper = new AppHelper(context);
        channel = appHelper.getPackageChannel();
        language = Locale.getDefault().getLanguage();
        versionName = com.obvalia.utils.Util.getVersionName(context);
        versionCode = String.valueOf(com.obvalia.utils.Util.getVersionCode(context));
        packageName = context.getPackageName();

        if (com.obvalia.utils.helper.AppHelper.getOverrideAppType() != -1) {
            product = com.obvalia.utils.helper.AppHelper.getOverrideAppType();
        } else {
            product = mapProduct(com.obvalia.utils.helper.AppHelper.getAppType());
        }
        if (product == 9) {
            // The exception leaves init at this step, so the network, device, device-id and
            // location fields are not filled.
            throw new RuntimeException("need set app produce value");
        }
    }

    private void initDeviceInfo() {
        subPlatform = AndroidPlatformUtil.isTablet(context) ? 2 : 1;
        osVersion = AndroidPlatformUtil.getOsVersion();
        brand = AndroidPlatformUtil.getBrand();
        model = AndroidPlatformUtil.getModel();
        imei = DeviceInfoUtil.getDeviceId(context);
        imsi = DeviceInfoUtil.getSubscriberId(context);
        // oaid stays null when the check says to skip, and otherwise stays null until fetchOaid
        // calls setOaid back.
        if (!MiitHelper.shouldSkipMiit()) {
            MiitHelper.fetchOaid(context, this::setOaid);
        }
        scale = AndroidPlatformUtil.getScale(context);
    }

    private void initDeviceId() {
        deviceId = AndroidPlatformUtil.getDeviceId(context);
    }

    private void resetLocation() {
        country = null;
        province = null;
        city = null;
        county = null;
        street = null;
        // Both coordinates become 0.0 rather than null, so they always appear in location JSON.
        // The null strings are left out, because JSONObject.put with a null value removes the key.
        longitude = latitude = 0.0;
    }


    private void init() {
        // The context must be set first because every later init step reads it. Keeping the
        // application context means the singleton holds no shorter-lived one.
        context = ContextUtil.getContext().getApplicationContext();
        // The time zone offset is read only here, so a later zone change shows up only after
        // initialize runs again.
        timeZone = String.valueOf(TimeUtil.getTimeZoneOffsetSeconds());
        initAppInfo();
        initNetwork();
        initDeviceInfo();
        initDeviceId();
        resetLocation();
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from creating two objects. It does not call
     * init.
     */
    public static LogBuriedSchema getInstance() {
        if (instance == null) {
            synchronized (LogBuriedSchema.class) {
                if (instance == null) {
                    instance = new LogBuriedSchema();
                }
            }
        }
        return instance;
    }

    private void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Changes the passed SpmInfo in place, writing the product and session id into it before its
     * string form is stored under key. A null spmInfo throws outside the try, so the exception
     * reaches the caller.
     */
    private void putSpmInfo(JSONObject jsonObject, SpmInfo spmInfo, String sessionId, String key) {
        spmInfo.setA(String.valueOf(product));
        spmInfo.setE(sessionId);
        try {
            jsonObject.put(key, spmInfo.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null rather than a partial object if any put throws. The other section getters
     * follow the same rule.
     */
    public JSONObject getAppInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product", product);
            jsonObject.put("channel", channel);
            jsonObject.put("language", language);
            jsonObject.put("version_code", versionCode);
            jsonObject.put("version_name", versionName);
            jsonObject.put("package_name", packageName);
        } catch (Exception ignored) {
            return null;
        }
        return jsonObject;
    }

    public JSONObject getPlatformInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", platform);
            jsonObject.put("sub_platform", subPlatform);
            jsonObject.put("os_version", osVersion);
            jsonObject.put("brand", brand);
            jsonObject.put("imei", imei);
            jsonObject.put("model", model);
            jsonObject.put("imsi", imsi);
            jsonObject.put("scale", scale);
            jsonObject.put("oaid", oaid);
        } catch (Exception ignored) {
            return null;
        }
        return jsonObject;
    }

    public JSONObject getIdentifier() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", deviceId);
            // The user id is read live on each call, while device_id is the value cached at init.
            jsonObject.put("user_id", AppInstanceHelper.getAccount().getUserId());
        } catch (Exception ignored) {
            return null;
        }
        return jsonObject;
    }

    public JSONObject getLocationInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike buildLogJson, this section always carries empty strings for the place names,
            // and only the coordinates come from state.
            jsonObject.put("country", "");
            jsonObject.put("province", "");
            jsonObject.put("city", "");
            jsonObject.put("county", "");
            jsonObject.put("street", "");
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (Exception ignored) {
            return null;
        }
        return jsonObject;
    }

    public JSONObject getNetworkInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("network_type", networkType);
            jsonObject.put("isp", isp);
        } catch (Exception ignored) {
            return null;
        }
        return jsonObject;
    }

    /**
     * @param spmInfos 0: 不传槽位
     *                 1: 传当前槽位
     *                 2: 传当前槽位，调出前槽位，
     *                 3: 传当前槽位，调出前槽位，调出当前槽位前槽位
     */
    public String buildLogJson(long logId, long clientTs, int logType, int eventType, int autoTrack, SpmInfo[] spmInfos, String bizContent, String eventContent) {
        // Any exception ends the build quietly, and the method still returns the string of
        // whatever sections were added so far, never null. For example, a null spmInfos[0] throws
        // inside putSpmInfo, so resource_position, session, custom and test are all missing.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject buriedPoint = new JSONObject();
            buriedPoint.put("logtype", logType);
            buriedPoint.put("log_id", logId);
            buriedPoint.put("event_type", eventType);
            buriedPoint.put("auto_track", autoTrack);
            jsonObject.put("buried_point", buriedPoint);

            JSONObject identifier = new JSONObject();
            identifier.put("device_id", deviceId);
            identifier.put("user_id", AppInstanceHelper.getAccount().getUserId());
            jsonObject.put("identifier", identifier);

            JSONObject jsonClientTs = new JSONObject();
            jsonClientTs.put("client_ts", clientTs);
            jsonClientTs.put("time_zone", timeZone);
            jsonObject.put("time", jsonClientTs);

            JSONObject app = new JSONObject();
            app.put("product", product);
            app.put("channel", channel);
            app.put("language", language);
            app.put("version_code", versionCode);
            app.put("version_name", versionName);
            app.put("package_name", packageName);

            jsonObject.put("app", app);

            JSONObject platform = new JSONObject();
            platform.put("platform", this.platform);
            platform.put("sub_platform", this.subPlatform);
            platform.put("os_version", osVersion);
            platform.put("brand", brand);
            platform.put("imei", imei);
            platform.put("model", model);
            platform.put("imsi", imsi);
            platform.put("scale", scale);
            platform.put("oaid", oaid);
            jsonObject.put("device", platform);

            JSONObject network = new JSONObject();
            network.put("network_type", networkType);
            network.put("isp", isp);
            jsonObject.put("network", network);

            JSONObject location = new JSONObject();
            location.put("country", country);
            location.put("province", province);
            location.put("city", city);
            location.put("county", county);
            location.put("street", street);
            location.put("latitude", latitude);
            location.put("longitude", longitude);
            jsonObject.put("location", location);

            if (spmInfos != null) {
                JSONObject pos = new JSONObject();
                // One session id is built per call and shared by every slot written below.
                String sessionId = buildSessionId();
                // Only lengths 1 to 3 write slots; a length of 0 or more than 3 leaves
                // resource_position as an empty object. A null in slot 1 also skips slot 2, so
                // with three entries and spmInfos[1] null only spm_curr is written.
                switch (spmInfos.length) {
                    case 1:
                        putSpmInfo(pos, spmInfos[0], sessionId, "spm_curr");
                        break;
                    case 2:
                        putSpmInfo(pos, spmInfos[0], sessionId, "spm_curr");
                        if (spmInfos[1] != null) {
                            putSpmInfo(pos, spmInfos[1], sessionId, "spm");
                        }
                        break;
                    case 3:
                        putSpmInfo(pos, spmInfos[0], sessionId, "spm_curr");
                        if (spmInfos[1] != null) {
                            putSpmInfo(pos, spmInfos[1], sessionId, "spm");

                            if (spmInfos[2] != null) {
                                putSpmInfo(pos, spmInfos[2], sessionId, "spm_refer");
                            }
                        }
                        break;
                    default:
                        break;
                }
                jsonObject.put("resource_position", pos);
            }

            JSONObject session = new JSONObject();
            // Session.id is sent as a string.
            session.put("session_id", String.valueOf(Session.id));
            jsonObject.put("session", session);

            JSONObject custom = new JSONObject();
            // biz_content is left out when null or empty. event_content is always put, though a
            // null value leaves its key out.
            if (!TextUtils.isEmpty(bizContent)) {
                custom.put("biz_content", bizContent);
            }
            custom.put("event_content", eventContent);
            jsonObject.put("custom", custom);

            // The test section also appears when HttpEngine reports the upload host as disabled,
            // even if isTest is false.
            if (isTest || HttpEngine.getUploadHostDisabled()) {
                JSONObject test = new JSONObject();
                test.put("is_test", true);
                if (TextUtils.isEmpty(opUser)) {
                    // The substitute is stored in the field, so later calls and getTestInfo also
                    // report "anonymous".
                    opUser = "anonymous";
                }
                test.put("opuser", opUser);
                jsonObject.put("test", test);
            }
        } catch (Exception ignored) {
        }
        return jsonObject.toString();
    }

    public JSONObject getSessionInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session_id", String.valueOf(Session.id));
        } catch (Exception ignored) {
            return null;
        }
        return jsonObject;
    }

    /**
     * Reports isTest alone, without the HttpEngine check that buildLogJson adds.
     */
    JSONObject getTestInfo() {
        try {
            JSONObject testInfo = new JSONObject();
            testInfo.put("is_test", isTest);
            testInfo.put("opuser", opUser);
            return testInfo;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Calling it again re-reads every value and clears location.
     */
    public void initialize() {
        init();
    }

    boolean isTest() {
        return isTest;
    }

    /**
     * Public so the network fields can be refreshed on their own. It reads context, so initialize
     * must have run first.
     */
    public void initNetwork() {
        networkType = com.obvalia.network.Util.getNetworkType();
        isp = com.obvalia.network.Util.getIsp(context);
    }

    /**
     * Converts the app type to a product code. Type 2 gives 4, while an unlisted type such as 7
     * gives 9, which initAppInfo rejects.
     */
    private int mapProduct(int type) {
        switch (type) {
            case 1:
                return 5;
            case 2:
                return 4;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 9:
                return 6;
            case 10:
                return 10;
            default:
                return 9;
        }
    }

    // ---- short names of the parts above, as the web bridge asks for them

    public JSONObject getApp() {
        return getAppInfo();
    }

    public JSONObject getDevice() {
        // The "device" name matches the key that buildLogJson uses for this same platform section.
        return getPlatformInfo();
    }

    public JSONObject getNetwork() {
        return getNetworkInfo();
    }

    public JSONObject getLocation() {
        // Place names here are empty strings, unlike the location section inside buildLogJson.
        return getLocationInfo();
    }

    public JSONObject getSession() {
        return getSessionInfo();
    }
}

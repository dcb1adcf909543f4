/*
 * Gathers device and app facts once, in the constructor, and sends them in a report. Most values
 * are read by `initDeviceInfo` into fields and cached for the life of the process. Each
 * `getDeviceInfo` call builds a "device" JSON from those fields and also re-reads the login state,
 * memory, CPU frequency, CPU count and free storage. `fillAppInfo` adds an "app_setup" object and
 * raw RAM to that JSON, and `upload` passes the result to `AppUtil.report`.
 */
package com.obvalia.baselogic.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import cn.cydevex.offlinepackage.OfflinePkgManager;
import cn.cydevex.util.AppUtil;
import cn.cydevex.util.StatusBarUtil;

import com.obvalia.baselogic.arse.PackageHelper;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.utils.DeviceUtils;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.IGetDevice;
import com.obvalia.utils.RomUtil;
import com.obvalia.utils.Util;
import com.obvalia.utils.device.DeviceInfoUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadDeviceInfoManager implements IGetDevice {
    /**
     * The single instance holds only the application context taken in `getInstance`.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile UpLoadDeviceInfoManager instance = null;
    private final Context context;
    private String model; // 设备型号
    private String os; // 操作系统
    private String osVersion; // 系统版本
    private String resolution; // 分辨率
    private int dpi; // 像素密度
    private int jailbreak; // 是否越狱
    private String mac; // mac 地址
    private String carrier; // 运营商
    private String appVersion; // 应用版本号
    private String packageName; //运行包名
    private String appName;
    private String channel;
    private int notchHeight = 0; // 刘海屏高度
    private long totalRam = 0L;

    /**
     * Static root-check cache: -1 means not yet checked, 1 means an su binary was found, 0 means
     * none was found.
     */
    private static int rootCheckResult = -1;
    private boolean isHarmonyOs = false;
    private String harmonyOsVersion = "";

    public static UpLoadDeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpLoadDeviceInfoManager.class) {
                if (instance == null) {
                    instance = new UpLoadDeviceInfoManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The device description provider for web pages: the same single instance.
     */
    public static IGetDevice getDeviceInfo(Context context) {
        return getInstance(context);
    }


    private UpLoadDeviceInfoManager(Context context) {
        this.context = context;

        initDeviceInfo();
    }

    /**
     * The permission checked depends on API level: ACCESS_NETWORK_STATE on Q and later,
     * READ_PHONE_STATE below. Without it the mobile network type string is returned instead. With
     * it, the subscriber ID prefix picks the operator: "46002…" matches the first branch, while
     * "46011…" or an empty ID gives "unknown".
     */
    private String getCarrierName() {
        boolean hasPermission = false;
        if (AndroidPlatformUtil.isAtLeast(Build.VERSION_CODES.Q)) {
            hasPermission = PermissionUtil.INSTANCE.hasPermission(this.context, Manifest.permission.ACCESS_NETWORK_STATE);
        } else {
            hasPermission = PermissionUtil.INSTANCE.hasPermission(this.context, Manifest.permission.READ_PHONE_STATE);
        }
        if (!hasPermission) {
            return DeviceInfoUtil.getMobileNetworkType(this.context);
        }

        String sOperator = DeviceInfoUtil.getSubscriberId(this.context);
        if (sOperator == null || "".equals(sOperator)) {
            return "unknown";
        }

        if (sOperator.startsWith("46000") || sOperator.startsWith("46002")) {
            return "中国移动";
        }

        if (sOperator.startsWith("46001")) {
            return "中国联通";
        }

        if (sOperator.startsWith("46003")) {
            return "中国电信";
        }

        return "unknown";
    }

    private void initDeviceInfo() {
        // With a null context every field keeps its default (null, 0 or false).
        if (context == null) {
            return;
        }

        model = android.os.Build.MODEL; // 设备型号
        os = "Android"; // 操作系统
        osVersion = android.os.Build.VERSION.RELEASE; // 系统版本
        resolution = AndroidPlatformUtil.getScreenWidth(context) + "x" + AndroidPlatformUtil.getScreenHeight(context); // 分辨率
        dpi = AndroidPlatformUtil.getDensityDpi(context); // 像素密度
        mac = DeviceInfoUtil.getMacAddress(context); // mac 地址
        jailbreak = detectJailbreak(); // 是否越狱
        carrier = getCarrierName(); // 运营商
        appName = context.getPackageManager().getApplicationLabel(
                context.getApplicationInfo()).toString();// 应用名称
        appVersion = Util.getVersionName(context); // 应用版本号
        packageName = BaseApp.getApplication().getPackageName();
        channel = PackageHelper.INSTANCE.getAppHelper().getChannel();

        // Stays 0 unless the device reports a notch, in which case the status bar height is used.
        if (DeviceUtils.INSTANCE.hasNotch(context)) {
            notchHeight = StatusBarUtil.getStatusBarHeight(context);
        }
        ActivityManager am = (ActivityManager) BaseApp.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // `totalMem` is only read on API 16 and above; otherwise `totalRam` stays 0.
        if (AndroidPlatformUtil.isAtLeast(16)) {
            totalRam = info.totalMem;
        }
        isHarmonyOs = AndroidPlatformUtil.isHarmonyOs();
        harmonyOsVersion = AndroidPlatformUtil.getHarmonyOsVersion();
    }

    /**
     * Because the result is cached in a static field, the file checks run at most once per
     * process. The first "su" found in any of the five directories returns 1.
     */
    private int detectJailbreak() {
        // 缓存检查结果
        if (rootCheckResult == 1) {
            return 1;
        }
        if (rootCheckResult == 0) {
            return 0;
        }

        // 检查常见的root路径
        String[] paths = {
                "/system/bin/", "/system/xbin/",
                "/system/sbin/", "/sbin/", "/vendor/bin/"
        };

        try {
            for (String path : paths) {
                File su = new File(path + "su");
                if (su.exists()) {
                    rootCheckResult = 1;
                    return 1;
                }
            }
        } catch (Exception ignored) {
            // 忽略异常
        }

        rootCheckResult = 0;
        return 0;
    }

    /**
     * @return whether the file name is "cpu" followed only by digits
     */
    private static boolean isCpuDirectory(File file) {
        // For example, "cpu0" and "cpu12" pass, while "cpufreq" and "cpuidle" fail. A bare "cpu"
        // passes because the digit loop never runs.
        final String cpuPattern = "cpu";
        String fileName = file.getName();
        if (fileName.startsWith(cpuPattern)) {
            for (int i = cpuPattern.length(); i < fileName.length(); i++) {
                char ch = fileName.charAt(i);
                if (ch < '0' || ch > '9') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

/**
 * A `JSONException` stops filling but still returns the partly built object.
 */
@Override
    public JSONObject getDeviceInfo() {
        // 创建一个 JSON 对象
        JSONObject json = new JSONObject();
        try {
            // 将设备信息添加到 JSON 对象
            json.put("model", model);
            json.put("os", os);
            json.put("os_ver", osVersion);
            json.put("resolution", resolution);
            json.put("dpi", dpi);
            json.put("is_jailbreak", jailbreak);
            json.put("mac", mac);
            json.put("carrier", carrier);
            // Read at call time: 0 for a visitor account, 1 otherwise.
            json.put("isreg",(AccountHelper.INSTANCE.getAccount2().isVisitor())?0:1);
            json.put("package",packageName);
            // Unlike the `totalRam` field, this is recomputed from `RomUtil` on each call and sent
            // as text with a " GB" suffix.
            json.put("totalRam",RomUtil.getTotalMemoryGb() + " GB");
            json.put("cpuFreq",getMaxCpuFreq() + " GHz");
            json.put("cpuCount",RomUtil.getCpuCount());
            json.put("avaRom", OfflinePkgManager.getAvailableRomSize());
            json.put("notchHeight", notchHeight);
            // Both HarmonyOS keys are present only on HarmonyOS; otherwise they are omitted.
            if (isHarmonyOs) {
                json.put("isHarmonyOS", true);
                json.put("harmonyOSVer", harmonyOsVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return isCpuDirectory(pathname);
        }
    };

    /**
     * Reads indices 0 to n-1, where n is the number of matching cpu directories, and keeps the
     * largest value. For example, 8 directories means cpu0 through cpu7 are read. Any throwable,
     * such as a null listing, ends the loop and returns the maximum found so far, or 0.
     */
    public float getMaxCpuFreq() {
        float result = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");

            File[] files = dir.listFiles(cpuDirFilter);
            for (int i = 0; i < files.length; i++) {
                result = Math.max(readCpuFreq(i), result);
            }
        } catch (Throwable ex) {
        }
        return result;
    }

    /**
     * @param index CPU 核心序号
     * @return 该核心的最大频率 (GHz), 读取失败时为已解析的原始值
     */
    public float readCpuFreq(int index) {
        // Runs cat on cpuinfo_max_freq, which holds kHz, divides by 1,000,000 and rounds half-up
        // to two decimals. For example, "2841600" becomes 2.8416 and then 2.84. An unparseable
        // value leaves 0, which returns 0.0.
        ProcessBuilder box;
        float ret = 0;
        InputStream in = null;
        Process process = null;
        try {
            String[] args = {
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu" + index + "/cpufreq/cpuinfo_max_freq"
            };
            box = new ProcessBuilder(args);
            process = box.start();
            in = process.getInputStream();
            StringBuilder builder = new StringBuilder();

            byte[] read = new byte[24];
            while (in.read(read) != -1) {
                String str = new String(read);
                builder.append(str);
            }

            try {
                // Trimming removes the trailing newline before parsing.
                ret = Float.parseFloat(builder.toString().trim());
            } catch (Throwable ignored) {
            }
            return (new BigDecimal(ret / 1000000))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Throwable ignored) {
        } finally {

            // Runs on every path, so the stream is closed and the child process destroyed even
            // after an early return or exception.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable ignored) {

            }
            if (process != null) {
                process.destroy();
            }

        }
        return ret;
    }

    private JSONObject fillAppInfo(JSONObject params) {
        try {
            JSONObject appSetup = new JSONObject();
            // The package name fills both "app_key" and "package".
            appSetup.put("app_key", packageName);
            appSetup.put("app_name", appName);
            appSetup.put("app_ver", appVersion);
            appSetup.put("package", packageName);
            appSetup.put("channel", channel);
            params.put("device", getDeviceInfo());
            params.put("app_setup", appSetup);
            // Raw bytes from `MemoryInfo.totalMem`, or 0 below API 16.
            params.put("ram", totalRam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Builds a fresh body on every call, so the login state and memory/CPU values are current,
     * while the other fields keep their construction-time values.
     */
    public void upload() {
        if(context == null){
            return;
        }
        JSONObject body = fillAppInfo(new JSONObject());
        AppUtil.report(body);
    }
}

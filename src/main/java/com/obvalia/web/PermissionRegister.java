/*
 * Registers device handlers on a web view's bridge so pages can check audio and camera permission,
 * network state and volume, or open the app's system settings page. Each handler answers through
 * the bridge callback. The two permission checks can ask the user first when the call carries
 * prompt true. The volume helpers turn a stream's current level into a fraction of its maximum,
 * and all handlers share the context captured at registration.
 */
package com.obvalia.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import cn.cydevex.web.WebBridge;

import com.obvalia.log.Param;
import com.obvalia.network.NetworkMonitor;
import com.obvalia.utils.permission.PermissionHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

class PermissionRegister {

    /**
     * Voice-call stream level as a fraction of its maximum, rounded half-up to three decimals. For
     * example, 3 of 5 gives 0.6 and 2 of 3 gives 0.667. Without an AudioManager the result is 0.
     */
    private static float getVoiceCallVolume(Context context) {
        float decreasedResult = 0.0f;
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            float maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            decreasedResult = new BigDecimal(streamVolume / maxStreamVolume).setScale(3, RoundingMode.HALF_UP).floatValue();
        }

        return decreasedResult;
    }

    /**
     * Same calculation for the music stream; for example, 7 of 15 gives 0.467. Returns 0 when no
     * AudioManager is available.
     */
    private static float getVolume(Context context) {
        float decreasedResult = 0.0f;
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            float maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            decreasedResult = new BigDecimal(streamVolume / maxStreamVolume).setScale(3, RoundingMode.HALF_UP).floatValue();
        }
        return decreasedResult;
    }

    private static boolean hasInternetPermission(Context context) {
        // A null context counts as having the permission. Otherwise the result compares against 0,
        // which is PackageManager.PERMISSION_GRANTED.
        return context == null || context.checkCallingOrSelfPermission("android.permission.INTERNET") == 0;
    }


    /**
     * Opens this app's details page in system settings. The new-task flag lets it start from a
     * non-Activity context.
     */
    private static void openDetailSettingActivity(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
        localIntent.setData(packageURI);
        context.startActivity(localIntent);
    }


    /**
     * A null web view registers nothing. The context is read once here, so every handler uses the
     * context the view had at registration.
     */
    public static void registerPermissionHandler(RendaVelWebView webView) {
        if (webView == null) {
            return;
        }
        final Context context = webView.getContext();

        webView.getWebBridge().registerHandler("device", "checkAudio", new WebBridge.Handler() {
            @Override
            public boolean handle(Param parma, final WebBridge.Callback callback) {
                // Results are reported only when the context is an Activity; with any other
                // context the callback is never called.
                if (context instanceof Activity) {
                    // With prompt true, a missing permission is requested from the user and the
                    // answer decides success or error. With prompt false, the call fails at once
                    // with error code 5.
                    boolean prompt = parma.getBoolean("prompt");
                    if (PermissionHelper.getInstance().hasAudioPermission(context)) {
                        callback.onSuccess2(null);
                    } else {
                        if (prompt) {
                            PermissionHelper.getInstance().requestAudioPermission((Activity) context, new PermissionHelper.OnSingleRequestPermisson() {
                                @Override
                                public void permissionRequestResult(boolean b) {
                                    if (b) {
                                        callback.onSuccess2(null);
                                    } else {
                                        callback.onError(new WebBridge.Error("device", "获取权限失败", 5));
                                    }
                                }
                            });
                        } else {
                            callback.onError(new WebBridge.Error("device", "获取权限失败", 5));
                        }

                    }
                }

                return false;
            }
        });
        webView.getWebBridge().registerHandler("device", "checkCamera", new WebBridge.Handler() {
            @Override
            public boolean handle(Param parma, final WebBridge.Callback callback) {
                // Same flow as checkAudio, but for camera permission, including error code 5 and
                // the false return.
                if (context instanceof Activity) {
                    boolean prompt = parma.getBoolean("prompt");
                    if (PermissionHelper.getInstance().hasCameraPermission(context)) {
                        callback.onSuccess2(null);
                    } else {
                        if (prompt) {
                            PermissionHelper.getInstance().requestCameraPermission((Activity) context, new PermissionHelper.OnSingleRequestPermisson() {
                                @Override
                                public void permissionRequestResult(boolean b) {
                                    if (b) {
                                        callback.onSuccess2(null);
                                    } else {
                                        callback.onError(new WebBridge.Error("device", "获取权限失败", 5));
                                    }
                                }
                            });
                        } else {
                            callback.onError(new WebBridge.Error("device", "获取权限失败", 5));
                        }

                    }
                }

                return false;
            }
        });
        webView.getWebBridge().registerHandler("device", "checkNetwork", new WebBridge.Handler() {
            @Override
            public boolean handle(Param parma, final WebBridge.Callback callback) {
                //1 无网络问题，存在网络连接
                //0 存在网络问题，不存在网络连接
                Param param = new Param();
                // Status is 1 only when the app holds INTERNET and NetworkMonitor reports a
                // connection; otherwise it is 0.
                param.put("status", hasInternetPermission(context) && NetworkMonitor.isConnected() ? 1 : 0);
                callback.onSuccess2(param);

                return true;
            }
        });
        webView.getWebBridge().registerHandler("device", "checkVolume", new WebBridge.Handler() {
            @Override
            public boolean handle(Param parma, final WebBridge.Callback callback) {
                Param param = new Param();
                // Both levels are sent as fractions from 0 to 1 with three decimals.
                param.put("volume", getVolume(context));
                param.put("voiceCallVolume", getVoiceCallVolume(context));
                callback.onSuccess2(param);
                return true;
            }
        });
        webView.getWebBridge().registerHandler("device", "openAppSetting", new WebBridge.Handler() {
            @Override
            public boolean handle(Param parma, final WebBridge.Callback callback) {
                // Success is reported right after the settings page is launched, not when the user
                // comes back.
                openDetailSettingActivity(context);
                callback.onSuccess2(null);
                return true;
            }
        });
    }

}

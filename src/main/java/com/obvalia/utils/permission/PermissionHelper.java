/*
 * Checks and requests runtime permissions and routes each result back to the handler of the
 * request that started it. A request stores its result handler in a soft reference. It then either
 * passes the handler to the injected requestLauncher or calls ActivityCompat.requestPermissions
 * with request code 1. The host must forward the system result to onRequestPermissionsResult,
 * which delivers it to the pending handler and then to the optional global requestCallback. The
 * public request methods skip the dialog when the permission is already held, and reduce the raw
 * grant array to one boolean for the caller.
 */
package com.obvalia.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.obvalia.utils.PathManager;

import java.lang.ref.SoftReference;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public class PermissionHelper {

    /**
     * Holds only the latest request's handler, which each new request replaces. Being a soft
     * reference, it can be cleared by the garbage collector under memory pressure, and
     * onRequestPermissionsResult then skips it.
     */
    private SoftReference<OnRequestPermission> pendingPermission;

    public interface OnRequestPermission {
        void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public interface OnSingleRequestPermisson {
        void permissionRequestResult(boolean granted);
    }

    /**
     * When set, it replaces the direct ActivityCompat request. It receives the activity,
     * permissions, handler and request code 1, and its return value is ignored.
     */
    public Function4<Activity, String[], OnRequestPermission, Integer, Void> requestLauncher;
    /**
     * Runs before every request, whichever path sends it, with the same activity, permissions and
     * handler.
     */
    public Function3<Activity, String[], OnRequestPermission, Void> preRequestCallback;
    /**
     * Receives every forwarded result after the pending handler, whichever request produced it.
     */
    public OnRequestPermission requestCallback;

    private static PermissionHelper instance;

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static PermissionHelper getInstance() {
        if (null == instance) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    private boolean checkPermission(Context context, String permission) {
        // Before Android 6.0, permissions are granted at install time, so every check returns
        // true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Apps targeting API 23 or later read the runtime permission state. Older targets use
        // PermissionChecker, which also takes app-op state into account.
        if (context.getApplicationInfo().targetSdkVersion >= 23) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void requestPermissions(Activity activity, String[] permissions, OnRequestPermission requestPermission) {
        if (preRequestCallback != null) {
            preRequestCallback.invoke(activity, permissions, requestPermission);
        }

        if (requestLauncher != null) {
            // The handler is stored before the launcher runs, so a result delivered during the
            // launcher call still finds it.
            pendingPermission = new SoftReference<>(requestPermission);
            requestLauncher.invoke(activity, permissions, requestPermission, 1);
        } else {
            // The system delivers this result later through the activity, which must call
            // onRequestPermissionsResult for the handler stored next to run.
            ActivityCompat.requestPermissions(activity, permissions, 1);
            pendingPermission = new SoftReference<OnRequestPermission>(requestPermission);
        }
    }

    public boolean hasCameraPermission(Context context) {
        return checkPermission(context, Manifest.permission.CAMERA);
    }

    public boolean hasAudioPermission(Context context) {
        return checkPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public boolean hasPhoneStatePermission(Context context) {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean hasStoragePermission(Context context) {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 把权限结果带上
     */
    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // With no request made yet, the result is ignored, and the global callback does not get it
        // either.
        if (this.pendingPermission == null) {
            return;
        }

        // The handler stays referenced after delivery, so a repeated result reaches it again until
        // the next request replaces it.
        OnRequestPermission requestPermission = this.pendingPermission.get();
        if (requestPermission != null) {
            requestPermission.onPermissionResult(permissions, grantResults);
        }

        if (this.requestCallback != null) {
            this.requestCallback.onPermissionResult(permissions, grantResults);
        }
    }

    public void requestCameraPermission(Activity activity, final OnSingleRequestPermisson callback) {

        // Already granted: the caller hears true at once and no request is sent.
        if (hasCameraPermission(activity)) {
            if (callback != null) {
                callback.permissionRequestResult(true);
            }
            return;
        }

        requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new OnRequestPermission() {
            @Override
            public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
                if (callback != null) {
                    // An empty result array, as when the request is interrupted, counts as denied.
                    if (grantResults != null && grantResults.length > 0) {
                        callback.permissionRequestResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    } else {
                        callback.permissionRequestResult(false);
                    }
                }
            }
        });
    }

    public void requestAudioPermission(Activity activity, final OnSingleRequestPermisson callback) {

        if (hasAudioPermission(activity)) {
            if (callback != null) {
                callback.permissionRequestResult(true);
            }
            return;
        }

        // Same flow as the camera request, for audio recording.
        requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, new OnRequestPermission() {
            @Override
            public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
                if (callback != null) {
                    if (grantResults != null && grantResults.length > 0) {
                        callback.permissionRequestResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    } else {
                        callback.permissionRequestResult(false);
                    }
                }
            }
        });
    }


    public void requestStoragePermission(Activity activity, final OnSingleRequestPermisson callback) {

        // Only write access is checked here, but both write and read access are requested below.
        if (hasStoragePermission(activity)) {
            if (callback != null) {
                callback.permissionRequestResult(true);
            }
            return;
        }

        requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnRequestPermission() {
            @Override
            public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
                if (callback != null) {
                    // Both results must be granted; fewer than two entries counts as denied.
                    if (grantResults != null && grantResults.length >= 2) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            callback.permissionRequestResult(true);
                            // Data migration runs only after a full grant, and only after the
                            // caller's callback has returned.
                            PathManager.getInstance().migrateData(activity);
                        } else {
                            callback.permissionRequestResult(false);
                        }
                    } else {
                        callback.permissionRequestResult(false);
                    }
                }
            }
        });
    }

    // ---- other names of the calls above, as callers use them

    public boolean hasRecordAudioPermission(Context context) {
        return hasAudioPermission(context);
    }

    public void requestRecordAudioPermission(Activity activity, OnSingleRequestPermisson callback) {
        requestAudioPermission(activity, callback);
    }

    public void requestStorage(Activity activity, OnSingleRequestPermisson callback) {
        requestStoragePermission(activity, callback);
    }

    public void requestCamera(Activity activity, OnSingleRequestPermisson callback) {
        requestCameraPermission(activity, callback);
    }
}

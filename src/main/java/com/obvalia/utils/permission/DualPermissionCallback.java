/*
 * Reduces a raw result for two permissions to one yes or no for the wrapped callback: granted only
 * when both the first and second results are granted. A null or empty result counts as denied, and
 * a null callback ignores the result.
 */
package com.obvalia.utils.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

class DualPermissionCallback implements PermissionHelper.OnRequestPermission {
    PermissionHelper.OnSingleRequestPermisson callback;
    @Override
    public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if (callback != null) {
            if (grantResults != null && grantResults.length > 0) {
                callback.permissionRequestResult(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED);
            } else {
                callback.permissionRequestResult(false);
            }
        }
    }
}

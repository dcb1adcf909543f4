/*
 * Reduces a raw permission result to one boolean for the wrapped callback, using only the first
 * entry. It reports true when that entry is granted, and false when it is denied or the array is
 * null or empty. A null callback ignores the result.
 */
package com.obvalia.utils.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

class SinglePermissionCallback implements PermissionHelper.OnRequestPermission {
    PermissionHelper.OnSingleRequestPermisson callback;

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
}

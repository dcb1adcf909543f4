/*
 * Reduces a two-entry permission result to one boolean for the wrapped callback. It reports true
 * only when at least two results are present and the first two are both granted, and false
 * otherwise, including for a null or shorter array. Unlike the storage request in
 * PermissionHelper, it starts no data migration afterwards. A null callback ignores the result.
 */
package com.obvalia.utils.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

class StoragePermissionCallback implements PermissionHelper.OnRequestPermission {

    PermissionHelper.OnSingleRequestPermisson callback;

    @Override
    public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if (callback != null) {
            if (grantResults != null && grantResults.length >= 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    callback.permissionRequestResult(true);
                } else {
                    callback.permissionRequestResult(false);
                }
            } else {
                callback.permissionRequestResult(false);
            }
        }
    }
}

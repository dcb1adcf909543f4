/*
 * Hands an APK file to whichever system activity can open it as a package archive. installApk
 * turns the file into a URI, builds a view intent carrying the APK MIME type and a read grant, and
 * asks queryInstallActivities for matching activities. It starts the intent only when that list is
 * non-empty, so with no handler the call returns quietly.
 */
package com.obvalia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * apk操作工具
 */
public class ApkUtil {
    /**
     * 安装apk
     *
     * @param context           调用所在的上下文
     * @param authoritiesString 用于版本兼容的FileProvider用的字符串，该字符串最后会传入FileProvider.getUriForFile方法里
     * @param file              要安装的apk
     */
    public static void installApk(@NonNull Context context,String authoritiesString, File file) {
        Uri uri;
        // From API 24 the file is exposed as a content URI through the FileProvider with the given
        // authority; FileProvider throws if the file lies outside that provider's configured
        // paths.
        if (AndroidPlatformUtil.isApiLevelAtLeast(24)) {
            uri = FileProvider.getUriForFile(context, authoritiesString, file);
        } else {
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent();
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets it
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        List<ResolveInfo> installeList = queryInstallActivities(context.getPackageManager(),intent);

        if (!installeList.isEmpty()) {
            context.startActivity(intent);
        }
    }

    /**
     * Lists activities for the intent; when the query gives null or nothing, it falls back to
     * resolveActivity's single match, so the result is never null but may be empty.
     */
    @NonNull
    private static List<ResolveInfo> queryInstallActivities(@NonNull PackageManager packageManager, @NonNull Intent intent) {
        int i = PackageManager.MATCH_DEFAULT_ONLY;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, MATCH_ALL also counts activities without the default category.
            i = PackageManager.MATCH_ALL;
        }

        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, i);
        if (resolveInfo != null && resolveInfo.size() > 0) {
            return resolveInfo;
        }
        List<ResolveInfo> result;
        if (resolveInfo == null) {
            result = new ArrayList<>();
        } else {
            result = resolveInfo;
        }

        ResolveInfo defResolveInfo = packageManager.resolveActivity(intent, i);
        if (defResolveInfo != null) {
            result.add(defResolveInfo);
        }

        return result;
    }
}

/*
 * Wipes the app's stored data. clearAppData first deletes the external cache, files and OBB
 * directories plus three folders at the root of external storage, then clears internal user data.
 * On KitKat and later that goes through ActivityManager. On older versions it deletes the
 * cache-like directories directly and hands shared_prefs to DeleteDataService, which kills this
 * process before deleting it. collectCacheDirs sets appDataDir, which clearSharedPrefs reads, so
 * the cache step must run first.
 */
package com.obvalia.log.safe;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SafeUtil {
    /**
     * Parent of the files directory with a trailing separator. It stays null until
     * collectCacheDirs runs.
     */
    private static String appDataDir;

    /**
     * Class-level synchronized, so concurrent calls run their deletions one after another.
     */
    public static synchronized void clearAppData(Context context) {
        clearExternalData(context);
        clearUserData(context);
    }

    /**
     * Recursive delete: files are removed, subdirectories are emptied depth-first, then the target
     * itself is deleted. Null or missing input is ignored and failed deletes go unreported. For a
     * plain file, listFiles returns null, so only the final delete runs.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                for (File subFile : subFiles) {
                    if (subFile.isFile()) {
                        subFile.delete();
                    } else if (subFile.isDirectory()) {
                        deleteFile(subFile);
                    }
                }
            }
            file.delete();
        }
    }

    public static void deletePath(String path) {
        deleteFile(new File(path));
    }

    private static void clearUserData(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Clears all of the app's user data in one call; failures are printed and ignored.
                manager.clearApplicationUserData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            clearCacheDirs(context);
            clearSharedPrefs(context);
        }
    }

    private static void clearExternalData(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        File externalFilesDir = context.getExternalFilesDir(null);
        File obbDir = context.getObbDir();

        // Besides the app-specific directories, three folders directly under the external storage
        // root are removed: two fixed names and one named after the package.
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String appDirPath = externalPath + "demoapp";
        String xcPath = externalPath + ".xc";
        String packageDirPath = externalPath + context.getPackageName();

        deleteFile(externalCacheDir);
        deleteFile(externalFilesDir);
        deleteFile(obbDir);

        deletePath(appDirPath);
        deletePath(xcPath);
        deletePath(packageDirPath);
    }

    // Shared preferences are deleted by a separate service after this process is killed.
    private static void clearSharedPrefs(Context context) {
        Intent service = new Intent(context, DeleteDataService.class);
        context.bindService(service, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                DeleteDataInterface deleteInterface = DeleteDataInterface.Stub.asInterface(binder);
                try {
                    // appDataDir ends in a separator, so for example /data/user/0/pkg/ becomes
                    // /data/user/0/pkg/shared_prefs.
                    String sharedPath = new File(appDataDir + "shared_prefs").getAbsolutePath();
                    // This process is passed as the one to kill, so the service ends it before
                    // deleting the directory.
                    deleteInterface.deleteData(android.os.Process.myPid(), Collections.singletonList(sharedPath));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private static void clearCacheDirs(Context context) {
        List<String> paths = collectCacheDirs(context);

        for (String path : paths) {
            deleteFile(new File(path));
        }
    }

    private static List<String> collectCacheDirs(Context context) {
        String cache = context.getCacheDir().getAbsolutePath();
        String files = context.getFilesDir().getAbsolutePath();
        String stringSeparator = File.separator;
        // Drops the last path segment, e.g. /data/user/0/pkg/files becomes /data/user/0/pkg/. The
        // trailing separator lets folder names be appended directly.
        appDataDir = files.substring(0, files.lastIndexOf(stringSeparator)) + stringSeparator;

        // getDir creates each directory if it is missing, so these paths exist before they are
        // deleted.
        String bugly = context.getDir("bugly", Context.MODE_PRIVATE).getAbsolutePath();
        String crashrecord = context.getDir("crashrecord", Context.MODE_PRIVATE).getAbsolutePath();
        String textures = context.getDir("textures", Context.MODE_PRIVATE).getAbsolutePath();
        String webview = context.getDir("webview", Context.MODE_PRIVATE).getAbsolutePath();
        // databases and code_cache are built from appDataDir rather than taken from Context.
        String databases = appDataDir + "databases";
        String codeCache = appDataDir + "code_cache";

        List<String> list = new ArrayList<>();
        list.add(cache);
        list.add(files);

        list.add(bugly);
        list.add(crashrecord);
        list.add(textures);
        list.add(webview);
        list.add(databases);
        list.add(codeCache);
        return list;
    }
}

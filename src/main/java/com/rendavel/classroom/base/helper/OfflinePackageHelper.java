package com.rendavel.classroom.base.helper;

import android.text.TextUtils;

import cn.cydevex.offlinepackage.OfflinePkgManager;

import com.rendavel.onlineclass.router.ClassroomType;

/**
 * The classroom's offline packages: which package each classroom kind uses, and loading one so
 * its local path can be opened.
 */
public class OfflinePackageHelper {

    /**
     * Domain 1 is the AI classroom's package, any other the live class package.
     */
    public static String getDomainUrl(int domain) {
        return ClassroomType.getOfflineUrl(domain == 1 ? 1 : 0, 0);
    }

    /**
     * The interactive picture book package.
     */
    public static String getPiUrl() {
        return ClassroomType.getOfflineUrl(2, 0);
    }

    /**
     * The recording package.
     */
    public static String getReUrl() {
        return ClassroomType.getOfflineUrl(4, 0);
    }

    /**
     * Version 0 is the old native classroom; every later version runs from an offline package.
     */
    public static boolean isOfflinePackage(int classroomVersion) {
        return classroomVersion >= 1;
    }

    /**
     * Loads the package of this classroom type. The callback gets the local path (or the
     * downgrade url) with the project name, or why it could not be had.
     */
    public static void loadOfflinePackage(int classroomType, final OfflinePkgCallback callback) {
        final String url = ClassroomType.getOfflineUrl(classroomType, 0);
        if (TextUtils.isEmpty(url)) {
            callback.onFailure("unknown classroom type " + classroomType);
            return;
        }
        OfflinePkgManager.getProject(url, new OfflinePkgManager.OPListener() {
            @Override
            public void onUpdating(String project, int status, int progress) {
            }

            @Override
            public void onAvailable(String project, String path) {
                callback.onSuccess(path, project);
            }

            @Override
            public void onDowngrade(String project, String downloadUrl) {
                if (TextUtils.isEmpty(downloadUrl)) {
                    callback.onFailure("project " + project + " has no downgrade url");
                } else {
                    callback.onSuccess(downloadUrl, project);
                }
            }

            @Override
            public void onProjectNotExist(String project, int errCode) {
                callback.onFailure("project " + project + " not exist, code " + errCode);
            }

            @Override
            public void onUpdateFinish(String project, int errCode) {
                // The update is done; asking again reports the new state.
                OfflinePkgManager.getProject(url, this);
            }
        });
    }

    public interface OfflinePkgCallback {
        void onFailure(String error);

        void onSuccess(String projectPath, String projectName);
    }
}

package com.rendavel.classroom.old.manager;

import android.text.TextUtils;

import com.obvalia.baselogic.whiteboard.model.InnerWeb;
import com.rendavel.classroom.old.model.BackWorker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Web course wares of the white board (pages shipped as zip packages): one manager per log tag,
 * which downloads and installs each package not yet installed, one after another.
 */
public class WVCoursewareManager {
    private static final Map<String, WVCoursewareManager> INSTANCES = new HashMap<>();

    private final BackWorker worker = BackWorker.instance();

    private WVCoursewareManager(String tag) {
        worker.setTKLogTag(tag);
    }

    public static synchronized WVCoursewareManager getInstance(String tag) {
        WVCoursewareManager manager = INSTANCES.get(tag);
        if (manager == null) {
            manager = new WVCoursewareManager(tag);
            INSTANCES.put(tag, manager);
        }
        return manager;
    }

    public void setRoomId(long roomId) {
        worker.setRoomId(roomId);
    }

    public boolean isInstalled(InnerWeb web) {
        return web != null && !TextUtils.isEmpty(web.getInstallDir()) && new File(web.getInstallDir()).exists();
    }

    /**
     * Downloads and installs the package of web when it is not installed yet. BackWorker posts the
     * outcome on EventBus.
     */
    public void prepare(InnerWeb web) {
        if (web == null || TextUtils.isEmpty(web.getPackageUrl()) || TextUtils.isEmpty(web.getInstallDir())
                || isInstalled(web)) {
            return;
        }
        BackWorker.DownloadItem item = new BackWorker.DownloadItem();
        item.downloadUrl = web.getPackageUrl();
        item.installDir = web.getInstallDir();
        item.zipDir = web.getInstallDir() + ".zip";
        item.extDir = web.getInstallDir() + ".tmp";
        item.innerWeb = web;
        worker.download(item);
    }
}

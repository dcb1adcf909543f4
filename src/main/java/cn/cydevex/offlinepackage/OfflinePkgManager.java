/*
 * Installs and serves offline web packages, which are zipped page resources kept under the app's
 * files directory as ops[/lane]/<project>/<version>, and turns offline-scheme URLs into local file
 * paths or remote fallback URLs. init optionally unpacks bundled asset packages, then indexes what
 * is on disk, checks each install against its appinfo.json and loads the cached project list, and
 * only after that starts asking the server for the list. Each server list replaces the remote maps
 * and goes to checkUpdates, which downloads zips into <version>_temp directories. unzipPackage
 * then verifies them on the single-thread executor, and promoteTempDir renames them into place on
 * the main thread. All state is static and keyed by project name with the lane suffix appended,
 * and pendingDownloads counts running downloads so a done event is posted when the last one ends.
 */
package cn.cydevex.offlinepackage;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import cn.cydevex.web.UrlUtils;

import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.IndexParam;
import com.obvalia.log.TKLog;
import com.obvalia.log.lifecycle.AppLifeMgr;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkMonitor;
import com.obvalia.network.Util;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.IOUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.helper.AppHelper;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instances; every map below uses the key project name + lane, so "quiz" in lane "t1" is
 * "quizt1" and in no lane is "quiz".
 */
public class OfflinePkgManager {
    /**
     * Also used as the event name and as a report title in reportBehavior.
     */
    private static final String LOG_TAG = "offline_package";
    /**
     * Parsed from the bundled class-id config in init. It maps the app package name to an object
     * of project name to boolean, and a false entry drops that project in checkUpdates.
     * checkUpdates sets it back to null after its first full run, so the switches apply to one
     * list response per init.
     */
    private static JSONObject switchConfig = null;
    /**
     * The current lane suffix, for example "t1", or empty for none. It is appended to project
     * names to form map keys and names a subdirectory of ops; init and requestPackages change it.
     */
    private static String lane = "";
    /**
     * Downloads started but not yet finished. It is changed only under the class lock, and it is
     * read without the lock through volatile. It goes up in downloadPackages and down once per
     * download on each end path, through finishPendingDownload.
     */
    private static volatile int pendingDownloads = 0;

    /**
     * Called by promoteTempDir with the project name when a package of upgrade type 3 is installed
     * while classroomFinished is false.
     */
    public interface OPEmergencyListener {
        void onEmergency(String projectName);
    }

    /**
     * A single slot, so each accepted registration replaces the previous listener whatever project
     * name was given.
     */
    private static OPEmergencyListener emergencyListener;

    /**
     * projectName is only checked for emptiness and is not stored. A null listener is ignored, so
     * clearing goes through clearEmergencyListener.
     */
    public static void setEmergencyListener(String projectName, OPEmergencyListener listener) {
        if (TextUtils.isEmpty(projectName) || listener == null) {
            return;
        }
        emergencyListener = listener;
    }

    /**
     * Free space on the data partition in whole megabytes, truncated; it is only used in the unzip
     * error log.
     */
    public static String getAvailableRomSize() {
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getAvailableBlocks();
        // The product is taken in long, so large partitions do not overflow. Example: 4096-byte
        // blocks × 262144 free blocks = 1073741824 bytes, and dividing twice by 1024 gives "1024
        // MB".
        blockSize = blockSize * blockCount / 1024 / 1024;
        return String.valueOf(blockSize) + " MB";
    }


    /**
     * Drops installs that are not usable after startup indexing: an unreadable appinfo.json, or a
     * listed resource that is missing or the wrong size. Iterating the keySet of a
     * ConcurrentHashMap while removing from it is allowed; the iterator is weakly consistent.
     */
    private static void verifyInstalledProjects() {
        try {
            for (String projectName : installedVersions.keySet()) {
//                校验班级的离线包也需要保证对应的版本存在
                String lane = "";
                String tempProjectName = projectName;
                // Splits a lane suffix off the key. With two characters the pattern means "t"
                // followed by one digit, so "quizt3" gives lane "t3", project "quiz" and path
                // ops/t3/quiz/<v>. For "quiz" the last two characters "iz" do not match, lane
                // becomes null and the path is ops/quiz/<v>.
                if (projectName.length() > 2) {
                    lane = projectName.substring(projectName.length() - 2);
                    String pattern = "^[t]+[0-9]$";
                    if (lane.matches(pattern)) {
                        tempProjectName = projectName.substring(0, projectName.length() - 2);
                    } else {
                        lane = null;
                    }
                }
                String appInfo = ContextUtil.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops" +
                        (lane == null ? "" : File.separator + lane) + File.separator + tempProjectName +
                        File.separator + installedVersions.get(tempProjectName + (lane == null ? "" : lane)) + File.separator + "appinfo.json";
                File appInfoFile = new File(appInfo);
                JSONObject appInfoJson = FileEx.readJsonObject(appInfoFile, "utf-8");
                if (appInfoJson == null) {
                    // Removes the whole version directory that holds the unreadable appinfo.json,
                    // then forgets the key in both maps.
                    deleteRecursively(appInfoFile.getParentFile());
                    assetRootNames.remove(projectName);
                    installedVersions.remove(projectName);
                } else {
                    JSONArray fileArray = appInfoJson.optJSONArray("resources");
                    // An appinfo.json without a resources array, or with an empty one, is accepted
                    // without any file check.
                    if (fileArray != null && fileArray.length() > 0) {
                        List<ResourceInfo> resourceInfoList = new ArrayList<>();
                        for (int j = 0; j < fileArray.length(); ++j) {
                            JSONObject resourceInfoObj = fileArray.optJSONObject(j);
                            if (resourceInfoObj == null) {
                                continue;
                            }
                            ResourceInfo resourceInfo = new ResourceInfo();
                            String resourceName = resourceInfoObj.optString("name");
                            int resourceSize = resourceInfoObj.optInt("size");
                            String md5 = resourceInfoObj.optString("md5");
                            String key = resourceInfoObj.optString("key");
                            resourceInfo.setName(resourceName);
                            resourceInfo.setSize(resourceSize);
                            resourceInfo.setMd5(md5);
                            resourceInfo.setKey(key);
                            resourceInfoList.add(resourceInfo);
                        }

                        String projectDesc = appInfoFile.getParent();

                        // Only existence and byte size are checked here, which keeps startup
                        // cheap; md5 is compared only in checkValid after a download.
                        boolean isResourceExist = checkResourcesExist(projectDesc, resourceInfoList);
                        if (!isResourceExist) {
                            installedVersions.remove(projectName);
                            deleteRecursively(new File(projectDesc));
                            assetRootNames.remove(projectName);
                            TKLog.logError(LOG_TAG, "启动后校验不通过 projectName " + tempProjectName);
                            reportBehavior(tempProjectName, "启动后校验不通过");
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fails at the first listed file that is absent or whose length differs from its recorded
     * size, and passes for an empty list.
     */
    private static boolean checkResourcesExist(String projectDesc, List<ResourceInfo> resourceInfoList) {
        if (!resourceInfoList.isEmpty()) {
            for (ResourceInfo rs : resourceInfoList) {
                String path = projectDesc + File.separator + rs.getName();
                File file = new File(path);
                if (!file.exists() || file.length() != rs.getSize()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Decides which server packages to download and answers waiting class pages. A page in
     * pendingUpdates triggers a download on any version difference, even a lower server version;
     * otherwise only a higher server version does. In both cases a download starts only when the
     * remote project's download policy is 0.
     */
    private static void checkUpdates(Map<String, PackageInfo> packages) {
        try {
            List<PackageInfo> downloadPackages = new ArrayList<>();
            // Keys come from parseProjectList and already carry the lane, so the key equals
            // pkgInfo.getName() + lane while the lane is unchanged.
            for (String project : packages.keySet()) {
                PackageInfo pkgInfo = packages.get(project);
                int pkgServerVersion = pkgInfo.getLatestVersion();
                int pkgLocalVersion;
                if (installedVersions.containsKey(pkgInfo.getName() + lane)) {
                    pkgLocalVersion = installedVersions.get(pkgInfo.getName() + lane);
                } else {
                    // -1 means not installed, so any server version of 0 or more counts as newer.
                    pkgLocalVersion = -1;
                }
                if (switchConfig != null && switchConfig.has(ContextUtil.getContext().getPackageName())) {
                    JSONObject configJson = switchConfig.getJSONObject(ContextUtil.getContext().getPackageName());
                    if (configJson.has(pkgInfo.getName())) {
                        boolean isOpen = configJson.optBoolean(pkgInfo.getName());
                        if (!isOpen) {
                            // Dropping the entry from remotePackages also makes getProjectInLane
                            // treat the project as absent from the server list.
                            remotePackages.remove(project);
                            continue;
                        }
                    }
                }
//              如果之前有一个ClassId等待暂时无法更新到最新版本，但是可以使用最新版本，继续处理
                if (pendingUpdates.get(project) != null) {
                    if (pkgServerVersion != pkgLocalVersion) {
                        ProjectInfo projectInfo = remoteProjects.get(pkgInfo.getName() + lane);
                        // Policy 0 downloads in the background here; policy 1 is downloaded on
                        // demand by getProjectInLane.
                        if (projectInfo != null && projectInfo.getDownloadPolicy() == 0) {
                            downloadPackages.add(pkgInfo);
                        }
                    } else {
                        if (pendingUpdates.get(project) != null) {
                            ClassIdLisStatus status = pendingUpdates.get(project);
                            // The waiting page gets the installed copy at once because it already
                            // matches the server version. loadedVersions records what it was
                            // given, and the page leaves the pending set.
                            status.getListener().onAvailable(pkgInfo.getName(), buildLocalUrl(pkgInfo.getName(), status.getPath(), lane));
                            loadedVersions.put(project, installedVersions.get(project));
                            pendingUpdates.remove(project);
                        }
                    }
                } else {
//                    下载更新比本地高的版本
                    if (pkgServerVersion > pkgLocalVersion) {
                        ProjectInfo projectInfo = remoteProjects.get(pkgInfo.getName() + lane);
                        if (projectInfo != null && projectInfo.getDownloadPolicy() == 0) {
                            downloadPackages.add(pkgInfo);
                        }
                    }
                }
            }

            // Second pass: any waiting page whose project got no download in this run is answered
            // now, from disk or with an error.
            for (String classIdLis : pendingUpdates.keySet()) {
                int size = 0;
                for (PackageInfo info : downloadPackages) {
                    if ((info.getName() + lane).equals(classIdLis)) {
                        ++size;
                    }
                }
//              不需要更新，本地历史版本存在时
                if (size == 0) {
                    // Still waiting because no download started for it, but a version is
                    // installed, so the page gets that version.
                    if (installedVersions.get(classIdLis) != null) {
                        notifyPendingAvailable(classIdLis);
                    } else {
//                        由于多级班级本地数据有可能没有加载到，再次校验一次
                        if (pendingDownloads == 0) {
                            indexVersionDirs(new File(ContextUtil.getContext().getFilesDir().getAbsolutePath() +
                                    File.separator + "ops"));
                        }
                        if (installedVersions.get(classIdLis) != null) {
                            notifyPendingAvailable(classIdLis);
                        } else {
                            ClassIdLisStatus status = pendingUpdates.get(classIdLis);
                            pendingUpdates.remove(classIdLis);
                            loadedVersions.remove(classIdLis);
                            // Nothing is installed and nothing is coming, so the page is finished
                            // with -2 and forgotten.
                            status.getListener().onUpdateFinish(status.getProject(), -2);
                            reportBehavior(classIdLis, "PKG_OLD_NOT_EXITS");
                        }
                    }
                }
            }
            // Marks that no list request is in flight, so a later class-id request has nothing to
            // cancel.
            listRequest = null;
            // An empty list makes downloadPackages post the no-update event instead.
            downloadPackages(downloadPackages, opRootDir);
            switchConfig = null;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the in-flight marker is cleared too; downloads collected before the
            // exception are not started.
            listRequest = null;
            TKLog.logErrorWithData(LOG_TAG, " checkUpdates error " + e.getMessage(), null);
        }
    }

    /**
     * Checks an unzipped version directory against its appinfo.json. A file that is present must
     * match its md5. A file that is absent, as in an incremental package, is copied from the
     * installed version after checking the old copy's md5. A missing appinfo.json or resources
     * array fails, the second through the caught exception.
     */
    private static boolean checkValid(String projectDesc, String projectName,
                                      PackageInfo info, String rootDir,
                                      String lane) {
        String filePath = projectDesc + File.separator + "appinfo.json";
        File appInfoFile = new File(filePath);
        if (!appInfoFile.exists()) {
            TKLog.logError(LOG_TAG, " checkValid 校验失败  appInfo不存在 ");
            return false;
        }
        try {
            // A null result or a null array throws inside the try, which logs the exception and
            // returns false.
            JSONObject appInfoJson = FileEx.readJsonObject(appInfoFile, "utf-8");
            JSONArray fileArray = appInfoJson.optJSONArray("resources");
            for (int i = 0; i < fileArray.length(); i++) {
                JSONObject obj = fileArray.optJSONObject(i);
                String name = obj.optString("name");
                String md5 = obj.optString("md5");
                String fileDesc = projectDesc + File.separator + name;
                File f = new File(fileDesc);
                if (f.exists()) {
                    String fileMd5 = FileEx.getFileMd5(f);
                    if (!fileMd5.equals(md5)) {
                        TKLog.logError(LOG_TAG, " checkValid 校验失败  md5不相同 " + f.getAbsolutePath());
                        return false;
                    }
                } else {
//                    如果新版本在本地找不到从旧版本文件中复制
                    File oldFileDesc = new File(rootDir + File.separator + projectName + File.separator
                            + installedVersions.get(projectName + (lane)) + File.separator + name);
                    if (!oldFileDesc.exists()) {
                        TKLog.logError(LOG_TAG, " checkValid 校验失败  老版本文件不存在 " + oldFileDesc.getAbsolutePath());
                        info.setErrorCode(-2);
                        return false;
                    } else if (!FileEx.getFileMd5(oldFileDesc).equals(md5)) {
                        TKLog.logError(LOG_TAG, " checkValid 校验失败  老版本文件存在但是md5不相同 " + oldFileDesc.getAbsolutePath());
                        info.setErrorCode(-10);
                        return false;
                    } else {
                        File newFileDesc = new File(projectDesc + File.separator + name);
                        if (!newFileDesc.getParentFile().exists()) {
                            newFileDesc.getParentFile().mkdirs();
                        }
                        boolean isSuccess = FileEx.copyFile(oldFileDesc, new File(projectDesc + File.separator + name));
                        if (!isSuccess) {
                            info.setErrorCode(-8);
                        }
                    }
                }
                reportBehavior(LOG_TAG, "project Name: " + projectName + ", has check " + fileArray.length() + " files");
                // Stage 4 progress, i/(n-1) as a percent. With 5 files this gives 0, 25, 50, 75,
                // 100. With 1 file it is 0/0, which is NaN as a double and casts to 0.
                postProgress(info, (int) (i * 1.0 / (fileArray.length() - 1) * 100.0), 4, lane);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TKLog.logError(LOG_TAG, " checkValid error " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Deletes the whole ops tree, including every lane and the cached oplist.json; the in-memory
     * maps are left unchanged.
     */
    public static void clearAllOffline() {
        String rootPath = ContextUtil.getContext().getFilesDir().getAbsolutePath() +
                File.separator + "ops";
        deleteRecursively(new File(rootPath));
    }

    /**
     * Depth first: a directory is deleted only after its contents. A null or missing argument does
     * nothing, and individual delete failures are ignored.
     */
    private static void deleteRecursively(File rootDir) {
        if (rootDir == null ||
                !rootDir.exists()) {
            return;
        }
        File[] files = rootDir.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteRecursively(f);
                }
            }
        }
        rootDir.delete();
    }

    /**
     * Entries directly under ops that match one or more "t" followed by a single digit ("t1",
     * "tt2") are lane directories holding projects. Any other entry is treated as a project with
     * no lane. A plain file such as oplist.json gives null from listVersionDirsSorted and is
     * skipped.
     */
    private static void indexVersionDirs(File rootDirOp) {
        if (!rootDirOp.exists()) {
            return;
        }
        File[] laneProjectsClean = rootDirOp.listFiles();
        if (laneProjectsClean != null) {
//            名称为 t+数字 的目录用于区分多级班级
            for (File file : laneProjectsClean) {
                String pattern = "^[t]+[0-9]$";
                boolean isClassLane = file.getName().matches(pattern) ? true : false;
                if (isClassLane) {
                    File[] projectsClean = file.listFiles();
                    if (projectsClean != null) {
                        for (File projectClean : projectsClean) {
                            indexVersion(projectClean, file.getName());
                        }
                    }
                } else {
                    indexVersion(file, "");
                }
            }
        }
    }


    /**
     * Drops the record of which version was handed to a page. Afterwards requestPackageList
     * reports the installed version for a push on that project.
     */
    public static void clearLoadedVersion(String projectName, String lane) {
        if (TextUtils.isEmpty(projectName)) {
            return;
        }
        if (loadedVersions.containsKey(projectName + lane)) {
            loadedVersions.remove(projectName + lane);
        }
    }

    /**
     * Starts one DownloadTask per package, preferring the incremental URL and falling back to the
     * full one; packages with neither are skipped. An existing <version>_temp directory means a
     * download for that version has already started, so it is skipped. This stops getProjectInLane
     * and checkUpdates from fetching the same package twice.
     */
    private static void downloadPackages(final List<PackageInfo> packageInfos, final String rootDir) {
        if (packageInfos == null || packageInfos.isEmpty()) {
            OfflinePkgManager.postEvent(OfflinePkgEventType.kEventOfflineNoUpdate);
            return;
        }

        for (final PackageInfo pkgInfo : packageInfos) {
            String url = pkgInfo.getIncrementalUrl();
            if (TextUtils.isEmpty(url)) {
                url = pkgInfo.getFullUrl();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
            }

            final String finalUrl = url;
            final String projectName = pkgInfo.getName();

            // Example: rootDir ".../ops/t1", project "quiz" and version 12 give
            // ".../ops/t1/quiz/12_temp", which unzipPackage later renames to ".../ops/t1/quiz/12".
            final File projectDir = new File(rootDir + File.separator + projectName + File.separator + pkgInfo.getLatestVersion() + "_" + "temp");
            if (!projectDir.exists()) {
                projectDir.mkdirs();
            } else {
                continue;
            }
            // Counted when its download starts, so a skipped package and a list that arrives
            // while others still download leave the count right.
            synchronized (OfflinePkgManager.class) {
                ++pendingDownloads;
            }
            reportBehavior("downloadOP", " projectDir mkdirs ?  " + projectDir.exists() + " projectDir " + projectDir.getAbsolutePath());
            reportBehavior("downloadOP", " downloadOP  start  " + pkgInfo.getName());
            final File tmpZipFile = new File(projectDir, projectName + "_" + pkgInfo.getLatestVersion() + ".zip");
            // Captures the lane when the download is scheduled, because requestPackages can change
            // the static lane before the download ends.
            final String finalLane = lane;
            final DownloadTask downloadTask = new DownloadTask(finalUrl, HttpEngine.getInstance(ContextUtil.getContext()),
                    tmpZipFile.getAbsolutePath(), new HttpTask.Listener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    if (task.result.success) {
                        reportBehavior(LOG_TAG, " downloadOP success  " + pkgInfo.getName() + " tempZip exist ? " + tmpZipFile.exists() + " temZip path  " + tmpZipFile.getAbsolutePath());
                        File pkgFile = new File(tmpZipFile.getAbsolutePath());
                        String md5 = "";
                        if (pkgFile.exists()) {
                            md5 = FileEx.getFileMd5(pkgFile);
                        }
                        // Either md5 is accepted because finalUrl may be the incremental or the
                        // full package. On mismatch the temp directory is deleted, which also
                        // frees the version for a later retry.
                        if (md5 == null || (!md5.equals(pkgInfo.getFullMd5()) && !md5.equals(pkgInfo.getIncrementalMd5()))) {
                            deleteRecursively(projectDir);
                            TKLog.logError(LOG_TAG, " checkValid 校验失败  zipPath " + tmpZipFile.getAbsolutePath());
                            OfflinePkgManager.notifyUpdateFinish(pkgInfo, rootDir, finalLane);
                            OfflinePkgManager.reportBehavior(pkgInfo.getName(), " checkValid 校验失败  zipPath " + tmpZipFile.getAbsolutePath());
                            finishPendingDownload();
                        } else {
                            // Unzipping moves to the executor; that job releases the download
                            // count.
                            unzipPackage(tmpZipFile.getAbsolutePath(), projectDir.getAbsolutePath(), pkgInfo, rootDir, finalLane);
                            OfflinePkgManager.reportStatistics(1, pkgInfo.getProjectId(), 0, pkgInfo.getLatestVersion());
                        }
                    } else {
                        TKLog.logError(LOG_TAG, " downloadOP error " + task.result.getErrorMessage() + " url " + finalUrl);
                        reportBehavior(finalUrl, " downloadOP error " + task.result.getErrorMessage());
                        // -11 means the download itself failed; waiting listeners get it through
                        // notifyUpdateFinish.
                        pkgInfo.setErrorCode(-11);
                        OfflinePkgManager.notifyUpdateFinish(pkgInfo, rootDir, finalLane);
                        deleteRecursively(projectDir);
                        finishPendingDownload();
                    }
                }
            });
            // Reported as stage 2 of the onUpdating status.
            downloadTask.setProgressListener((total, current) -> onDownloadProgress(pkgInfo, finalLane, finalUrl, total, current));
            downloadTask.start();
        }
    }

    private static String buildDefaultLocalUrl(String projectName, String url) {
        return buildLocalUrl(projectName, url, "");
    }

    /**
     * Result is opRootDir/project/version + url. opRootDir already includes the current lane
     * directory, and lane only picks the version key. Example: ".../ops/t1", "quiz", key "quizt1"
     * → 12 and "/index.html" give ".../ops/t1/quiz/12/index.html".
     */
    private static String buildLocalUrl(String projectName, String url, String lane) {
        return opRootDir + File.separator + projectName + File.separator + installedVersions.get(projectName + lane) + url;
    }

    /**
     * Remote fallback built from the cached local project's root: root + "/" + project + url, with
     * the slash added only when missing. Callers check localProjects for the key first, because a
     * missing entry would throw.
     */
    private static String buildDowngradeUrl(String projectName, String url) {
        String rootUrl = localProjects.get(projectName + lane).getRootUrl();
        if (TextUtils.isEmpty(rootUrl)) {
            return "";
        }
        if (!rootUrl.endsWith("/")) {
            rootUrl = rootUrl + "/";
        }
        return rootUrl + projectName + url;
    }

    /**
     * Adds only directories named purely with digits. As a side effect it deletes any entry whose
     * name contains "temp", which clears half-done downloads left from an earlier run.
     */
    private static List<File> collectVersionDirs(String projectDir, List<File> dirs) {
        File dirDesc = new File(projectDir);
        if (dirDesc.isDirectory()) {
            File[] files = dirDesc.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().contains("temp")) {
                        deleteRecursively(f);
                        continue;
                    }
                    if (!f.getName().matches("[0-9]+")) {
                        continue;
                    }
                    dirs.add(f);
                }
            }
        }
        return dirs;
    }

    /**
     * Builds (project id, version) pairs for the list request. Installs with local project info
     * use that project's id. Installs unpacked from assets use the name recorded from the asset
     * tree. Other installs are not reported.
     */
    private static List<Pair<String, Integer>> getProjectVersions() {
        List<Pair<String, Integer>> projectVersions = new ArrayList<>();
        for (String pVersion : installedVersions.keySet()) {
            if (localProjects.containsKey(pVersion)) {
                ProjectInfo pInfo = localProjects.get(pVersion);
                if (pInfo == null) {
                    continue;
                }
                projectVersions.add(new Pair<>(pInfo.getProjectId(), installedVersions.get(pInfo.getName() + lane)));
            } else if (assetRootNames.containsKey(pVersion)) {
                projectVersions.add(new Pair<>(assetRootNames.get(pVersion), installedVersions.get(pVersion)));
            }
        }
        return projectVersions;
    }

    /**
     * Highest numeric version directory under projectDir, or -1 when the directory is missing or
     * has none. Indexing there also deletes its temp directories.
     */
    private static int getLatestVersion(File projectDir) {
        if (!projectDir.exists()) {
            return -1;
        }
        List<File> projectVersions = listVersionDirsSorted(projectDir.getAbsolutePath());
        if (projectVersions == null) {
            return -1;
        }
        if (projectVersions.size() > 0) {
            return Integer.parseInt(projectVersions.get(0).getName());
        }
        return -1;
    }

    /**
     * Same as buildDowngradeUrl but takes the root from the last server list.
     */
    private static String buildRemoteDowngradeUrl(String projectName, String url) {
        String rootUrl = remoteProjects.get(projectName + lane).getRootUrl();
        if (TextUtils.isEmpty(rootUrl)) {
            return "";
        }
        if (!rootUrl.endsWith("/")) {
            rootUrl = rootUrl + "/";
        }
        return rootUrl + projectName + url;
    }

    /**
     * Resolves in whatever lane is current.
     */
    public static void getProject(String url, OPListener listener) {
        getProjectInLane(url, lane, listener);
    }

    /**
     * Main lookup for pages. The URL is the offline scheme, then project, path and an optional
     * query. Without classId or teaId the answer comes from the maps as they are now; the list
     * requested here is applied when its callback arrives. With either one, the page is put in
     * pendingUpdates and answered later from list, download or install events.
     */
    public static void getProjectInLane(String url, String lane, OPListener listener) {
        reportBehavior(LOG_TAG, " getProject " + url);
        if (listener == null) {
            return;
        }
        // Example: scheme + "quiz/index.html?classId=7" leaves "quiz/index.html?classId=7". The
        // slash index is 4, classId is "7", and stripping the query gives project "quiz" and
        // htmlPath "/index.html".
        if (!TextUtils.isEmpty(url) && url.startsWith("palfishoffline://")) {
            String tmpUrl = url.replace("palfishoffline://", "");
            int index = tmpUrl.indexOf("/");
            if (index < 0) {
                // -12: there is no "/" after the project part.
                listener.onProjectNotExist(" url wrong ! " + tmpUrl, -12);
                reportBehavior(tmpUrl, "PKG_LOCAL_PATH_ERROR");
            } else {
                String classId = UrlUtils.getQueryParameter(tmpUrl, "classId");
                String teaId = UrlUtils.getQueryParameter(tmpUrl, "teaId");
                int queryIndex = tmpUrl.indexOf("?");
                if (queryIndex > 0) {
                    tmpUrl = tmpUrl.substring(0, queryIndex);
                }
                String project = tmpUrl.substring(0, index);
                String htmlPath = tmpUrl.substring(index);
                if (TextUtils.isEmpty(classId) && TextUtils.isEmpty(teaId)) {
                    requestPackages(true, lane, "");
                    PackageInfo newInfo = remotePackages.get(project + lane);
                    if (newInfo != null) {
                        // Enters when the project is not installed, or when the server version is
                        // greater than the installed one.
                        if (!(installedVersions.containsKey(project + lane)
                                && newInfo.getLatestVersion() <= installedVersions.get(project + lane))) {
                            reportBehavior(LOG_TAG, " !projects.containsKey(project+ lane)  "
                                    + !installedVersions.containsKey(project + lane));
                            if (installedVersions.containsKey(project + lane)) {
                                reportBehavior(LOG_TAG, "   newInfo.getLatestVersion() > projects.get(project + lane)  "
                                        + (newInfo.getLatestVersion() > installedVersions.get(project + lane)) +
                                        "   newInfo.getLatestVersion() " + newInfo.getLatestVersion() + "   projects.get(project) " + installedVersions.get(project + lane));
                            }
                            if (remoteProjects.containsKey(project + lane)) {
                                // Policy 1 downloads only when a page asks for the project, unless
                                // the temp directory shows a download has already started.
                                if (remoteProjects.get(project + lane).getDownloadPolicy() == 1) {
                                    File downloadDir = new File(opRootDir + File.separator + project + File.separator + (newInfo.getLatestVersion()) + "_" + "temp");
                                    if (!downloadDir.exists()) {
                                        downloadPackages(Collections.singletonList(newInfo), opRootDir);
                                    }
                                }
                                // Upgrade type 2 makes the page wait for the download; type 1
                                // serves the installed copy now, or the remote root if nothing is
                                // installed. Other upgrade types give no callback here.
                                if (newInfo.getUpgradeType() == 2) {
                                    // Only the first listener per key is kept until
                                    // notifyUpdateFinish removes it; later callers for the same
                                    // key get no onUpdating.
                                    if (!updateListeners.containsKey(project + lane)) {
                                        updateListeners.put(project + lane, listener);
                                        reportBehavior(LOG_TAG, "  onUpdating project " + project);
                                        listener.onUpdating(project, 2, 0);
                                    }
                                } else if (newInfo.getUpgradeType() == 1) {
                                    if (installedVersions.containsKey(project + lane)) {
                                        reportBehavior(LOG_TAG, " 1 onAvailable project " + project);
                                        listener.onAvailable(project, buildLocalUrl(project, htmlPath, lane));
                                        loadedVersions.put(project + lane, installedVersions.get(project + lane));
                                    } else {
                                        reportBehavior(LOG_TAG, " 1 onDowngrade project " + project);
                                        listener.onDowngrade(project, buildRemoteDowngradeUrl(project, htmlPath));
                                    }
                                }
                            } else {
                                reportBehavior(LOG_TAG, " onProjectNotExist 2 " + project);
                                // -2: in the server package list but without project info, so no
                                // policy or remote root is known.
                                listener.onProjectNotExist(project, -2);
                            }
                        } else {
                            reportBehavior(LOG_TAG, " 2 onAvailable project " + project);
                            listener.onAvailable(project, buildLocalUrl(project, htmlPath, lane));
                            loadedVersions.put(project + lane, installedVersions.get(project + lane));
                        }
                    } else if (installedVersions.containsKey(project + lane)) {
                        reportBehavior(LOG_TAG, "  3 onAvailable project " + project);
                        listener.onAvailable(project, buildLocalUrl(project, htmlPath, lane));
                        loadedVersions.put(project + lane, installedVersions.get(project + lane));
                    } else if (localProjects.containsKey(project + lane)) {
                        reportBehavior(LOG_TAG, "  2 onDowngrade project " + project);
                        listener.onDowngrade(project, buildDowngradeUrl(project, htmlPath));
                    } else {
                        reportBehavior(LOG_TAG, " onProjectNotExist 3 " + project);
                        // -3: unknown to the server list, to disk and to the cached list.
                        listener.onProjectNotExist(project, -3);
                    }
                } else {
                    ClassIdLisStatus classIdLisStatus = new ClassIdLisStatus(project, listener, htmlPath, lane);
                    reportBehavior(LOG_TAG, "  onUpdating project " + project);
                    // A class-id request replaces any in-flight list request. Pages already
                    // waiting are dropped without a callback.
                    if (listRequest != null) {
                        listRequest.cancel();
                        pendingUpdates.clear();
                    }
                    pendingUpdates.put(project + lane, classIdLisStatus);
                    listener.onUpdating(project, 2, 0);
                    // A download for this project is running and nothing is installed, so no new
                    // request is made; promoteTempDir or notifyUpdateFinish will answer the page.
                    if (pendingDownloads != 0 && (remotePackages.containsKey(project + lane)) && !installedVersions.containsKey(project + lane)) {
                        reportBehavior(LOG_TAG, "  onUpdating project " + project);
                    } else {
                        String lid = classId;
                        if (TextUtils.isEmpty(classId)) {
                            // teaId is sent in the classid field when classId is empty.
                            lid = teaId;
                        }
                        requestPackages(true, lane, lid);
                    }
                }
            }
        } else {
            // -6: empty URL or not the offline scheme.
            listener.onProjectNotExist(" url wrong ! " + url, -6);
            reportBehavior(url, "PKG_NO_URL");
        }
    }

    /**
     * Looks up a local project whose projectId equals the argument and returns that project's
     * name, or an empty string when none matches.
     */
    private static String getProjectIdByName(String name) {
        for (String pKey : localProjects.keySet()) {
            ProjectInfo pInfo = localProjects.get(pKey);
            if (pInfo.getProjectId().equals(name)) {
                return pInfo.getName();
            }
        }
        return "";
    }

    /**
     * Returns null for a missing path, a non-directory or no numeric version directories.
     * Otherwise it sorts descending by number, so ["3", "12", "7"] becomes [12, 7, 3], and callers
     * take index 0 as the newest.
     */
    private static List<File> listVersionDirsSorted(String projectDirPath) {
        File projectDir = new File(projectDirPath);
        if (!projectDir.exists() || !projectDir.isDirectory()) {
            return null;
        }
        List<File> dirs = new ArrayList<>();
        dirs = collectVersionDirs(projectDirPath, dirs);
        if (dirs == null || dirs.size() <= 0) {
            return null;
        }
        Collections.sort(dirs, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                int o1Value = Integer.parseInt(o1.getName());
                int o2Value = Integer.parseInt(o2.getName());
                if (o1Value < o2Value) {
                    return 1;
                } else if (o1Value == o2Value) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return dirs;
    }

    /**
     * Runs on the main thread, so the maps change and the listeners are called from there. The
     * renamed directory becomes the installed version, and the remote project info is copied into
     * localProjects so local ids and downgrade roots follow the new install.
     */
    private static void promoteTempDir(final String unZipDir, final String desc, final PackageInfo info, final String rootDir, final String lane) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                File tempDir = new File(unZipDir);
                File file = new File(desc);
                tempDir.renameTo(file);
                File descDir = new File(desc);
                boolean isExist = descDir.exists();
                OfflinePkgManager.reportBehavior(LOG_TAG, "  desc exist ?  " + isExist);
                OfflinePkgManager.reportBehavior(LOG_TAG, "  projects update project  " + info.getName() + "  version " + info.getLatestVersion());
                installedVersions.put(info.getName() + lane, info.getLatestVersion());
                localPackages.put(info.getName() + lane, info);
                localProjects.put(info.getName() + lane, remoteProjects.get(info.getName() + lane));
                // An emergency update is reported only while a class is running and a listener is
                // set.
                if (info.getUpgradeType() == 3 && emergencyListener != null && !classroomFinished) {
                    emergencyListener.onEmergency(info.getName());
                }
                if (pendingUpdates.containsKey(info.getName() + lane)) {
                    // With an empty lane, contains is true for any rootDir. With lane "t1" it
                    // holds for ".../ops/t1". The waiting page gets the new local URL and leaves
                    // the pending set before notifyUpdateFinish runs.
                    if (rootDir.contains(lane)) {
                        ClassIdLisStatus status = pendingUpdates.get(info.getName() + lane);
                        status.getListener().onAvailable(info.getName(), buildLocalUrl(info.getName(), status.getPath(), lane));
                        pendingUpdates.remove(info.getName() + lane);
                    }
                }
            }
        });
    }

    /**
     * Root for the current lane: files/ops, or files/ops/<lane>. Downloads, the list cache and
     * buildLocalUrl are based on it.
     */
    private static String opRootDir;

    /**
     * Order matters. The lane must be set before initOpDir so the root includes it. On the
     * executor, assets are unpacked before indexing so they are found. Indexing fills
     * installedVersions before verification and list loading read it. Requests stay blocked until
     * initialized is set.
     */
    public static void init(boolean forceUpdateAssets, String lane) {
        OfflinePkgManager.lane = lane;
        initOpDir();
        String classIdConfig = readClassIdConfig();
        if (!TextUtils.isEmpty(classIdConfig)) {
            try {
                switchConfig = new JSONObject(classIdConfig);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (forceUpdateAssets) {
                    initAssets();
                } else {
                    // Without the asset copy, requests are allowed at once; with it,
                    // copyAssetPackages sets the flag when it ends.
                    initialized = true;
                }
                File projectsDir = new File(ContextUtil.getContext().getFilesDir().getAbsolutePath() +
                        File.separator + "ops");
                indexVersionDirs(projectsDir);
                verifyInstalledProjects();
                loadLocalList();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        registerListeners();
                    }
                });
            }
        });
    }

    /**
     * Makes the first list request, subject to the five-minute limit. Each move to the background
     * tries again under the same limit. Only when there is no network at registration is a
     * listener added, and from then on each reconnection forces a request.
     */
    private static void registerListeners() {
        requestPackages(false, lane, "");
        AppLifeMgr.getInstance().addListener(new AppLifeMgr.FrontBackgroundListener() {
            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
                requestPackages(false, lane, "");
            }
        });
        if (!Util.isNetworkConnected(ContextUtil.getContext())) {
            NetworkMonitor.addListener(new NetworkMonitor.OnNetworkChange() {
                @Override
                public void onNetworkChanged(boolean connected, int networkType, int networkSubtype) {
                    if (connected) {
                        requestPackages(true, lane, "");
                    }
                }
            });
        }
    }

    /**
     * Example: lane "t1" gives files/ops/t1 and an empty lane gives files/ops; the directory is
     * created if missing.
     */
    private static void initOpDir() {
        try {
            opRootDir = ContextUtil.getContext().getFilesDir().getAbsolutePath() +
                    File.separator + "ops" + (TextUtils.isEmpty(lane) ? "" : File.separator + lane);
            File opRootDirFile = new File(opRootDir);
            if (!opRootDirFile.exists()) {
                opRootDirFile.mkdirs();
            }
        } catch (Exception exception) {
            TKLog.logError(LOG_TAG, " initDir error " + exception.toString());
            reportBehavior(opRootDir, " initDir error " + exception.toString());
            exception.printStackTrace();
        }
    }

    /**
     * Gate for requestPackageList; set once assets are unpacked, or at once when init skips them.
     */
    private static volatile boolean initialized;

    static void initAssets() {
        copyAssetPackages();
    }

    /**
     * Package entries from the cached list, plus each package promoteTempDir installs.
     */
    private static Map<String, PackageInfo> localPackages = new ConcurrentHashMap<>();
    /**
     * Project info (id, root URL, policies) from the cached list, updated on install; used for
     * downgrade URLs and request ids.
     */
    private static Map<String, ProjectInfo> localProjects = new ConcurrentHashMap<>();
    /**
     * Replaced as a whole by each server list response.
     */
    private static Map<String, PackageInfo> remotePackages = new ConcurrentHashMap<>();
    private static Map<String, ProjectInfo> remoteProjects = new ConcurrentHashMap<>();
    /**
     * Newest version directory on disk per key; filled by indexing and by each install.
     */
    private static Map<String, Integer> installedVersions = new ConcurrentHashMap<>();
    /**
     * Version handed to a page through onAvailable; a push request reports it in preference to the
     * installed version.
     */
    private static Map<String, Integer> loadedVersions = new ConcurrentHashMap<>();
    /**
     * One thread, so startup work and every unzip run one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Pages waiting for an upgrade-type-2 download; one listener per key.
     */
    private static Map<String, OPListener> updateListeners = new ConcurrentHashMap<>();
    /**
     * Pages that asked with a classId or teaId and wait for the list, download or install.
     */
    private static Map<String, ClassIdLisStatus> pendingUpdates = new ConcurrentHashMap<>();
    /**
     * Projects unpacked from assets, mapped to the name of the first entry under their asset
     * folder; getProjectVersions reports that name as their id.
     */
    private static Map<String, String> assetRootNames = new ConcurrentHashMap<>();
    /**
     * Time of the last list request that got past the gate; used for the five-minute limit.
     */
    private static long lastRequestTime;

    /**
     * onUpdating status is 2 while downloading, 3 while unzipping and 4 while verifying, with
     * progress 0 to 100. getProjectInLane reports 2 with 0 when it starts waiting. onUpdateFinish
     * receives the package error code, or 0 for pages that waited on a class id.
     */
    public interface OPListener {
        void onUpdating(String project, int status, int progress);

        void onAvailable(String project, String url);

        void onDowngrade(String project, String downloadUrl);

        void onProjectNotExist(String project, int errCode);

        void onUpdateFinish(String project, int errCode);
    }

    /**
     * Percent of bytes received, computed in double to avoid integer division. Example: 512 of
     * 2048 gives 25.
     */
    private static void onDownloadProgress(PackageInfo pkgInfo, String lane, String finalUrl, int total, int current) {
        int progress = (int) (current * 1.0 / total * 100.0);
        try {
            postProgress(pkgInfo, progress, 2, lane);
        } catch (Exception e) {
            TKLog.logError(LOG_TAG, " downloadOP error on calculating download process url " + finalUrl);
            reportBehavior(finalUrl, " downloadOP error on calculating download process ");
        }
    }

    /**
     * The same progress goes to the upgrade-type-2 listener and to a waiting class page; either,
     * both or neither may be registered.
     */
    private static void notifyUpdating(PackageInfo pkgInfo, String lane, int updateStatus, int progress) {
        try {
            if (updateListeners.containsKey(pkgInfo.getName() + lane)) {
                OPListener listener = updateListeners.get(pkgInfo.getName() + lane);
                if (listener == null) {
                    return;
                }
                reportBehavior(LOG_TAG, "onUpdating project " + pkgInfo.getName() + "updateStatus: " + updateStatus);
                listener.onUpdating(pkgInfo.getName(), updateStatus, progress);
            }
            if (pendingUpdates.containsKey(pkgInfo.getName() + lane)) {
                ClassIdLisStatus status = pendingUpdates.get(pkgInfo.getName() + lane);
                status.getListener().onUpdating(pkgInfo.getName(), updateStatus, progress);
            }
        } catch (Exception exception) {
            reportBehavior(LOG_TAG, "on notifyUpdating project " + pkgInfo.getName() + lane);
        }

    }

    /**
     * Reads the bundled class-id config and joins its lines without newlines, which keeps JSON
     * valid. A missing asset is caught and gives an empty string, so init sets no switchConfig.
     */
    public static String readClassIdConfig() {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assets = ContextUtil.getContext().getAssets();
            if (assets == null) {
                return sb.toString();
            }
            final InputStream stream = assets.open("banyu_offline_apk_classid_config.json");
            try (BufferedReader br = new BufferedReader(new InputStreamReader(stream))) {
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Callers pass keys taken from pendingUpdates; the page gets the installed local URL in its
     * own lane, and the key moves to loadedVersions.
     */
    private static void notifyPendingAvailable(String pendingKey) {
        String finalUrl = buildLocalUrl(pendingUpdates.get(pendingKey).getProject(),
                pendingUpdates.get(pendingKey).getPath(), pendingUpdates.get(pendingKey).getLane());
        pendingUpdates.get(pendingKey).getListener().onAvailable(pendingUpdates.get(pendingKey).getProject(), finalUrl);
        loadedVersions.put(pendingKey, installedVersions.get(pendingKey));
        pendingUpdates.remove(pendingKey);
    }

    /**
     * Posted to the main looper after promoteTempDir's post for the same install. Posts run in
     * order, so a page already answered with onAvailable has left pendingUpdates, and only pages
     * not answered get onUpdateFinish with 0. The type-2 listener gets the package error code and
     * is removed.
     */
    private static void notifyUpdateFinish(final PackageInfo pkgInfo, String rootDir, String lane) {
        Handler handler = new Handler(Looper.getMainLooper());
        final String finalLane = lane;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (updateListeners.containsKey(pkgInfo.getName() + finalLane)) {
                    OfflinePkgManager.OPListener listener = updateListeners.get(pkgInfo.getName() + finalLane);
                    if (listener == null) {
                        return;
                    }
                    reportBehavior(LOG_TAG, " onUpdateFinish project " + pkgInfo.getName() + finalLane);
                    listener.onUpdateFinish(pkgInfo.getName(), pkgInfo.getErrorCode());
                    updateListeners.remove(pkgInfo.getName() + finalLane);
                }
//                根据rootDir包含班级再去处理
                if (pendingUpdates.containsKey(pkgInfo.getName() + finalLane)) {
                    if (rootDir.contains(finalLane)) {
                        ClassIdLisStatus status = pendingUpdates.get(pkgInfo.getName() + finalLane);
                        status.getListener().onUpdateFinish(pkgInfo.getName(), 0);
                        pendingUpdates.remove(pkgInfo.getName() + finalLane);
                    }
                }
            }
        });
    }

    /**
     * Moves progress to the main thread. The stage becomes the onUpdating status: 2 download, 3
     * unzip, 4 verify.
     */
    private static void postProgress(final PackageInfo pkgInfo, int progress, int stage, final String lane) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> notifyUpdating(pkgInfo, lane, stage, progress));
    }

    /**
     * Reads packages from ent.items and projects from ext.projectinfos, keyed with the lane
     * current at parse time. A server list replaces the remote maps, ends waiting pages whose
     * project it lacks with onProjectNotExist code 0, and then runs checkUpdates. The cached list
     * only replaces the local maps.
     */
    private static void parseProjectList(JSONObject info, boolean isFromRemote) {
        if (info == null) {
            return;
        }

        JSONObject packages = info.optJSONObject("ent");
        Map<String, ProjectInfo> projects = new ConcurrentHashMap<>();
        Map<String, PackageInfo> packageInfos = new ConcurrentHashMap<>();
        if (packages != null) {
            JSONArray packageArray = packages.optJSONArray("items");
            if (packageArray != null && packageArray.length() > 0) {
                for (int i = 0; i < packageArray.length(); ++i) {
                    JSONObject packageInfo = packageArray.optJSONObject(i);
                    if (packageInfo != null) {
                        PackageInfo pInfo = new PackageInfo();
                        String projectId = packageInfo.optString("projectid");
                        String name = packageInfo.optString("name");
                        // Missing numbers read as 0, so a package without latestversion never
                        // counts as newer than an install of version 0.
                        int latestVersion = packageInfo.optInt("latestversion");
                        int upgradeType = packageInfo.optInt("upgradetype");
                        String fullUrl = packageInfo.optString("fullurl");
                        String fullMd5 = packageInfo.optString("fullmd5");
                        String increUrl = packageInfo.optString("incrementalurl");
                        String increMd5 = packageInfo.optString("incrementalmd5");
                        pInfo.setProjectId(projectId);
                        pInfo.setName(name);
                        pInfo.setLatestVersion(latestVersion);
                        pInfo.setUpgradeType(upgradeType);
                        pInfo.setFullUrl(fullUrl);
                        pInfo.setFullMd5(fullMd5);
                        pInfo.setIncrementalUrl(increUrl);
                        pInfo.setIncrementalMd5(increMd5);
                        packageInfos.put(name + lane, pInfo);
                    }
                }
            }
        }

        JSONObject downloadPolicies = info.optJSONObject("ext");
        if (downloadPolicies != null) {
            JSONArray projectArray = downloadPolicies.optJSONArray("projectinfos");
            if (projectArray != null && projectArray.length() > 0) {
                for (int i = 0; i < projectArray.length(); ++i) {
                    JSONObject policyInfo = projectArray.optJSONObject(i);
                    if (policyInfo != null) {
                        ProjectInfo pInfo = new ProjectInfo();
                        String projectId = policyInfo.optString("projectid");
                        String packageName = policyInfo.optString("name");
                        String rootUrl = policyInfo.optString("root");
                        int downloadPolicy = policyInfo.optInt("downloadpolicy");
                        String downgradePolicy = policyInfo.optString("downgradepolicy");
                        pInfo.setProjectId(projectId);
                        pInfo.setName(packageName);
                        pInfo.setRootUrl(rootUrl);
                        pInfo.setDownloadPolicy(downloadPolicy);
                        pInfo.setDowngradePolicy(downgradePolicy);
                        projects.put(packageName + lane, pInfo);
                    }
                }
            }
        }

        if (isFromRemote) {
            remoteProjects = projects;
            remotePackages = packageInfos;
            //处理欲下载的项目未接口列表
            if (pendingUpdates.size() > 0) {
                for (String classIdLis : pendingUpdates.keySet()) {
                    if (!remoteProjects.containsKey(classIdLis)) {
                        pendingUpdates.get(classIdLis).getListener().onProjectNotExist(pendingUpdates.get(classIdLis).getProject(), 0);
                        pendingUpdates.remove(classIdLis);
                    }
                }
            }
            checkUpdates(packageInfos);
        } else {
            localProjects = projects;
            localPackages = packageInfos;
        }
    }

    /**
     * The cache is stored under opRootDir, so each lane has its own copy of the last successful
     * list.
     */
    private static void loadLocalList() {
        File f = new File(opRootDir + File.separator + "oplist.json");
        if (f.exists()) {
            JSONObject cachedList = FileEx.readJsonObject(f, "utf-8");
            if (cachedList != null) {
                parseProjectList(cachedList, false);
            }
        }
    }

    /**
     * Handle of the list request in flight; a class-id lookup cancels it and checkUpdates clears
     * it.
     */
    private static HttpEngine.HttpRequest listRequest;

    /**
     * On success the list is applied first, which may start downloads, and then written over the
     * cache file. On failure every waiting class page is finished with 0. Errors 0 and 1001 are
     * not logged.
     */
    private static void onListResult(HttpEngine.Result result) {
        try {
            if (result.success) {
                JSONObject listJson = result.data;
                reportBehavior(LOG_TAG, " offline package list success " + listJson.toString());
                parseProjectList(listJson, true);
                final File f = new File(opRootDir + File.separator + "oplist.json");
                if (f.exists()) {
                    f.delete();
                }
                FileEx.writeJsonObject(listJson, f, "utf-8");
            } else {
                if (result.errorCode != 0 &&
                        result.errorCode != 1001) {
                    TKLog.logError(LOG_TAG, " offline package list fail " + result.responseString +
                            " errorCode " + result.errorCode +
                            " errMsg " + result.getErrorMessage());
                }
                for (String classIdLis : pendingUpdates.keySet()) {
                    pendingUpdates.get(classIdLis).getListener().onUpdateFinish(pendingUpdates.get(classIdLis).getProject(), 0);
                    pendingUpdates.remove(classIdLis);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            TKLog.logError(LOG_TAG, " parseResult error " + exception.toString());
        }
    }

    /**
     * Command 41001 with a project id forces a list request that also names the pushed project and
     * its version, without a lane; other commands are ignored.
     */
    public static void onPush(int command, JSONObject info) {
        if (info == null) {
            return;
        }
        int cmd = command;
        switch (cmd) {
            case 41001:
                String projectId = info.optString("projectid");
                if (TextUtils.isEmpty(projectId)) {
                    return;
                }
                requestPackageList(true, projectId, "", "");
                break;
            default:
                break;
        }
    }

    /**
     * Both methods below only forward here.
     */
    public static void clearEmergencyListener() {
        emergencyListener = null;
    }

    public static void clearEmergencyListeners() {
        clearEmergencyListener();
    }

    public static void removeEmergencyListeners() {
        clearEmergencyListener();
    }

    /**
     * A class is starting: project's emergency updates are reported to listener until the class
     * is finished.
     */
    public static void registerEmergencyListener(String projectName, OPEmergencyListener listener) {
        // The class is marked running even when setEmergencyListener rejects the arguments.
        classroomFinished = false;
        setEmergencyListener(projectName, listener);
    }

    /**
     * Once the class is finished, installed emergency updates are no longer reported.
     */
    public static void setClassroomFinished(boolean finished) {
        classroomFinished = finished;
    }

    /**
     * Written by the two methods above and read on the main thread in promoteTempDir.
     */
    private static volatile boolean classroomFinished = false;

    /**
     * Sends title and content as one analytics event; a failure to send is only logged.
     */
    static void reportBehavior(String title, String content) {
        try {
            IndexParam index = new IndexParam();
            index.setTitle(title);
            index.setContent(content);
            UMAnalyticsHelper.reportEventWithIndex("offline_sdk", LOG_TAG, index);
        } catch (Exception exception) {
            LogEx.debug("reportOfflineBehavior error");
        }
    }

    /**
     * Status 1 is sent after a verified download and status 2 after a verified unzip, with the
     * replaced version, or 0. Calls without an id or with version 0 are dropped. The request runs
     * in the background and its result is ignored.
     */
    private static void reportStatistics(final int status, final String projectId, final int obsoleteVersion, final int currentVersion) {
        if (TextUtils.isEmpty(projectId) || currentVersion == 0) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String url = "/statistics/report?uid=" + AppInstanceHelper.getAccount().getUserId();
                url += "&src=" + AppHelper.getAppType();
                url += "&dt=" + 0;
                url += "&did=" + AppInstanceHelper.getHelper().getDeviceId();
                url += "&product=" + ContextUtil.getContext().getPackageName() + "_android";
                url += "&projectid=" + projectId;
                url += "&obsoleteversion=" + obsoleteVersion;
                url += "&currentversion=" + currentVersion;
                url += "&business=app_h5package";
                url += "&status=" + status;

                HttpEngine.getInstance(ContextUtil.getContext()).
                        getAsync(url, null, new HttpEngine.HttpRequest.Callback() {
                            @Override
                            public void onResult(HttpEngine.Result result) {
                            }
                        });
            }
        });
    }

    /**
     * Uses the current lane directly and does not switch directories.
     */
    public static void refreshList(boolean auto) {
        requestPackageList(auto, "", lane, "");
    }

    /**
     * A lane that differs from the current one becomes current and moves opRootDir to its
     * directory before the request is sent.
     */
    public static void requestPackages(boolean auto, String lane, String classId) {
        //app切后台后再切对课的时候，要更新一次班级号
        if (OfflinePkgManager.lane != null && !OfflinePkgManager.lane.equals(lane)) {
            OfflinePkgManager.lane = lane;
            initOpDir();
        }
        requestPackageList(auto, "", OfflinePkgManager.lane, classId);
    }

    private static void requestPackageList(boolean auto, String projectId, final String lane, String classId) {
        // Nothing is sent before initialization. Non-auto calls are also skipped within 5 × 60 ×
        // 1000 = 300000 ms of the last request; a call 4 minutes after it is dropped, while auto
        // calls go through.
        if ((!auto && ((System.currentTimeMillis() - lastRequestTime) < 5 * 60 * 1000)) || (!initialized)) {
            return;
        }
        HttpEngine httpEngine = HttpEngine.getInstance(ContextUtil.getContext());

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("product", ContextUtil.getContext().getPackageName() + "_android");
            JSONArray projectArrayObj = new JSONArray();
            // Every reported install is sent, so the server can answer with newer versions per
            // project.
            List<Pair<String, Integer>> projectVersions = getProjectVersions();
            for (Pair<String, Integer> pVersion : projectVersions) {
                JSONObject projectObj = new JSONObject();
                projectObj.put("projectid", pVersion.first);
                projectObj.put("version", pVersion.second);
                projectArrayObj.put(projectObj);
            }
            if (!TextUtils.isEmpty(projectId)) {
                // For a push, the version sent is the one handed to a page if recorded, else the
                // installed one, else 0.
                String pId = getProjectIdByName(projectId);
                int pVersion = 0;
                if (!TextUtils.isEmpty(pId)) {
                    if (loadedVersions.containsKey(pId)) {
                        pVersion = loadedVersions.get(pId);
                    } else if (installedVersions.containsKey(pId + OfflinePkgManager.lane)) {
                        pVersion = installedVersions.get(pId + OfflinePkgManager.lane);
                    }
                }
                bodyObj.put("pushprojectid", projectId);
                bodyObj.put("pushversion", pVersion);
            }
            if (!TextUtils.isEmpty(lane)) {
                bodyObj.put("lane", lane);
            }
            if (!TextUtils.isEmpty(classId)) {
                bodyObj.put("classid", classId);
            }
            bodyObj.put("projects", projectArrayObj);

            reportBehavior("requestPackagesList", "start request");
            listRequest = httpEngine.postJsonAsync("/base/app/h5/package/list", bodyObj,
                    new HttpEngine.HttpRequest.Callback() {
                        @Override
                        public void onResult(final HttpEngine.Result result) {
                            onListResult(result);
                        }
                    });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Updated even when building the body threw, so a failed attempt still starts the
        // five-minute wait.
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Tagged with the class name so subscribers can tell these events apart.
     */
    private static void postEvent(Enum event) {
        Event e = new Event(event);
        e.setTag(OfflinePkgManager.class.getSimpleName());
        EventBus.getDefault().post(e);
    }

    /**
     * Decrements under the lock but posts outside it. With two downloads, the first end leaves 1
     * and posts nothing; the second leaves 0 and posts the done event.
     */
    private static void finishPendingDownload() {
        boolean done;
        synchronized (OfflinePkgManager.class) {
            done = --pendingDownloads == 0;
        }
        if (done) {
            OfflinePkgManager.postEvent(OfflinePkgEventType.kEventOfflineUpdateDone);
        }
    }

    /**
     * Keeps only the newest version directory of a project and deletes the rest. Example: 3, 12
     * and 7 in lane "t1" keep 12, delete 7 and 3, and record "quizt1" → 12.
     */
    private static void indexVersion(File projectDir, String lane) {
        try {
            List<File> sortedFiles = listVersionDirsSorted(projectDir.getAbsolutePath());
            if (sortedFiles == null) {
                return;
            }
            for (int i = 0; i < sortedFiles.size(); ++i) {
                File versionFile = sortedFiles.get(i);
                if (i != 0) {
                    deleteRecursively(versionFile);
                } else {
                    if (!TextUtils.isEmpty(lane)) {
                        installedVersions.put(projectDir.getName() + lane, Integer.parseInt(versionFile.getName()));
                    } else {
                        installedVersions.put(projectDir.getName(), Integer.parseInt(versionFile.getName()));
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs on the executor. It unzips into the temp directory, deletes the zip and verifies the
     * result. On success it deletes the replaced version directory and hands the temp directory to
     * promoteTempDir. The waiting listeners are told in every case, and the download count is
     * released once per run.
     */
    private static void unzipPackage(String zipFilePath, String unZipDir, final PackageInfo pkgInfo, final String rootDir, final String lane) {
        executor.execute(new Runnable() {
            // Same percentage as onDownloadProgress, reported as stage 3.
            private void reportUnzipProgress(final PackageInfo pkgInfo, String lane, final long current, final long total) {
                int progress = (int) (current * 1.0 / total * 100.0);
                try {
                    OfflinePkgManager.postProgress(pkgInfo, progress, 3, lane);
                } catch (Exception e) {
                    TKLog.logError(LOG_TAG, " downloadOP error on calculating unzip process" + pkgInfo.getFullUrl());
                    e.printStackTrace();
                }
            }

            @Override
            public void run() {
                try {
                    File unZipFile = new File(unZipDir);
                    // Missing temp directory or zip: nothing to install, so only the count is
                    // released.
                    if (!unZipFile.exists()) {
                        finishPendingDownload();
                        return;
                    }
                    File zipPath = new File(zipFilePath);
                    if (!zipPath.exists()) {
                        finishPendingDownload();
                        return;
                    }
                    // Example: ".../quiz/12_temp" gives ".../quiz/12", the final version
                    // directory.
                    String desc = unZipDir.replace("_temp", "");
                    File descDir = new File(desc);
                    // If that version directory already exists, the temp copy is thrown away and
                    // nothing is installed; a page waiting for the package still hears the end.
                    if (descDir.exists()) {
                        deleteRecursively(unZipFile);
                        OfflinePkgManager.notifyUpdateFinish(pkgInfo, rootDir, lane);
                        finishPendingDownload();
                        return;
                    }
                    OfflinePkgManager.reportBehavior(LOG_TAG, "  unzip start filePath " + zipFilePath + "  unZipDir " + unZipDir);
                    IOUtil.unzipWithProgress(zipFilePath, unZipDir, (current, total) -> reportUnzipProgress(pkgInfo, lane, current, total));
                    File zipFile = new File(zipFilePath);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                    // A failure records its error code on pkgInfo inside checkValid, and
                    // notifyUpdateFinish passes it on.
                    if (checkValid(unZipDir, pkgInfo.getName(), pkgInfo, rootDir, lane)) {
                        OfflinePkgManager.reportBehavior(LOG_TAG, "  checkValid true ");
                        int obsoleteVersion = 0;
                        if (installedVersions.containsKey(pkgInfo.getName() + lane)) {
                            obsoleteVersion = installedVersions.get(pkgInfo.getName() + lane);
                        }
                        OfflinePkgManager.reportStatistics(2, pkgInfo.getProjectId(), obsoleteVersion, pkgInfo.getLatestVersion());
                        // Example: installed version 11 gives rootDir/quiz/11, which is deleted
                        // before 12 is moved in. With no install the path ends in 0.
                        String oldDesc = rootDir + File.separator + pkgInfo.getName() + File.separator + (obsoleteVersion);
                        deleteRecursively(new File(oldDesc));
                        promoteTempDir(unZipDir, desc, pkgInfo, rootDir, lane);
                    } else {
                        deleteRecursively(new File(unZipDir));
                        TKLog.logError(LOG_TAG, " checkValid 校验失败  filePath " + zipFilePath + "  unZipDir  " + unZipDir);
                    }
                    OfflinePkgManager.notifyUpdateFinish(pkgInfo, rootDir, lane);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // -14 means unzipping or installing threw, for example when storage runs out;
                    // the free space is logged with it.
                    pkgInfo.setErrorCode(-14);
                    deleteRecursively(new File(unZipDir));
                    OfflinePkgManager.notifyUpdateFinish(pkgInfo, rootDir, lane);
                    String romSize = getAvailableRomSize();
                    TKLog.logError(LOG_TAG, " unZip error " + exception.toString() + "  unZipDir " + unZipDir + "  filePath " + zipFilePath + " RomAvailableSize  " + romSize);
                }
//                不管成功还是失败，都需要-1
                finishPendingDownload();
            }
        });
    }

    /**
     * The asset layout is offlinepackage/<project>/<first entry>/<version>/<zip>, and at each
     * level only the first listed entry is used. Example: newest on disk 5 and asset version 7
     * unpack into opRootDir/project/7; with 7 or higher on disk nothing happens. An empty level
     * throws, which ends the loop for the remaining projects.
     */
    private static void copyAssetPackages() {
        AssetManager assetManager = ContextUtil.getContext().getAssets();
        try {
            String[] projectNames = assetManager.list("offlinepackage");
            for (String projectName : projectNames) {
                String classLane = assetManager.list("offlinepackage" + File.separator + projectName)[0];
                String version = assetManager.list("offlinepackage" + File.separator + projectName + File.separator + classLane)[0];
                String zipName = assetManager.list("offlinepackage" + File.separator + projectName + File.separator + classLane + File.separator + version)[0];
                String assetPath = "offlinepackage" + File.separator + projectName + File.separator + classLane + File.separator + version + File.separator + zipName;
                int latestVersion = getLatestVersion(new File(opRootDir + File.separator + projectName));
                int pkgVersion = Integer.parseInt(version);
                if (latestVersion < pkgVersion) {
                    File projectDir = new File(opRootDir + File.separator + projectName + File.separator + version);
                    if (!projectDir.exists()) {
                        projectDir.mkdirs();
                    }
                    File tmpFile = new File(projectDir, projectName + "_" + version + ".zip");
                    FileEx.copyAssetToFile(assetManager, assetPath, tmpFile);
                    // The asset zip is unpacked straight into the version directory without the
                    // md5 checks used for downloads.
                    IOUtil.unzip(tmpFile.getAbsolutePath(), projectDir.getAbsolutePath());
                    assetRootNames.put(projectName + lane, classLane);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Set even when copying fails, so list requests are not blocked for the rest of the
            // run.
            initialized = true;
        }
    }
}

/*
 * Keeps versioned offline packages under the app's files directory, one folder per project holding
 * numbered version folders, and updates them from a server list. copyAssetPackages installs
 * bundled zips first and is the only code that sets initialized, so requestPackageList does
 * nothing before it runs. opDir is set by initStorageDir, which refreshPackages calls only when
 * the lane argument differs from the stored lane. A list response goes through handleListResponse
 * and parsePackageList into collectUpdatablePackages. downloadPackages then fetches each zip into
 * "<version>_temp", unzipAndVerify unpacks and checks it on one worker thread, and activateVersion
 * renames it into place. All of these share the static maps keyed by project name, and results and
 * update-finish events are posted to the main looper in the order they are raised.
 */
package cn.cydevex.offlinepackage;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import com.obvalia.log.TKLog;
import com.obvalia.log.lifecycle.AppLifeMgr;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkMonitor;
import com.obvalia.network.Util;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.IOUtil;
import com.obvalia.utils.helper.AppHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线包管理器类
 * 用于管理离线包的检查、下载、更新和验证功能
 * 该类提供了离线包管理的完整解决方案，包括初始化、版本管理、包列表获取、下载验证等
 */
public class OPManager {
    /**
     * 存储目录路径，用于存储离线包
     */
    static String opDir;
    /**
     * 泳道标识，用于区分不同的离线包环境
     */
    private static String lane;
    /**
     * 标识是否已初始化
     */
    static volatile boolean initialized = false;

    /**
     * 列表结果回调，返回需要更新的离线包列表
     */
    public static Function1<List<PackageInfo>, Object> listCallback;
    /**
     * 结果回调，返回离线包更新结果
     */
    public static Function3<PackageInfo, Boolean, String, Object> resultCallback;
    /**
     * 日志回调，返回运行日志信息
     */
    public static Function1<String, Object> logCallback;
    /**
     * 列表操作完成回调，返回列表操作是否成功
     */
    public static Function1<Boolean, Object> listFinishCallback;

    /**
     * 离线包信息映射表，存储最新的离线包信息
     */
    private static Map<String, PackageInfo> packageInfos = new ConcurrentHashMap<>();
    /**
     * 本地项目信息映射表，存储当前项目的本地信息
     */
    private static Map<String, ProjectInfo> projectInfos = new ConcurrentHashMap<>();
    /**
     * 远程项目信息映射表，存储服务器返回的远程项目信息
     */
    private static Map<String, ProjectInfo> remoteProjects = new ConcurrentHashMap<>();

    /**
     * 本地版本映射表，存储各项目的本地版本号
     */
    private static Map<String, Integer> localVersions = new ConcurrentHashMap<>();
    /**
     * 推送版本映射表，存储推送项目的版本号
     */
    private static Map<String, Integer> pushVersions = new ConcurrentHashMap<>();

    /**
     * 上次检查时间，用于控制检查频率
     */
    private static long lastCheckTime;
    /**
     * 解压缩执行器，使用单线程池处理解压缩任务
     */
    private static ExecutorService unzipExecutor = Executors.newSingleThreadExecutor();
    /**
     * 更新监听器映射表，存储各项目的更新监听器
     */
    private static Map<String, OPListener> updateListeners = new ConcurrentHashMap<>();
    /**
     * 紧急事件监听器，用于处理紧急情况的更新
     */
    private static OPEmergencyListener emergencyListener;
    /**
     * 预置离线包映射表，存储项目名称到项目ID的映射
     */
    private static Map<String, String> assetNames = new ConcurrentHashMap<>();

    /**
     * 收集可更新的离线包信息
     * 该方法遍历所有离线包信息，找出需要更新且下载策略允许自动下载的包
     *
     * @param infos 离线包信息映射表，包含所有可检查的离线包信息
     */
    private static void collectUpdatablePackages(Map<String, PackageInfo> infos) {
        // 创建可更新包的列表
        List<PackageInfo> updatablePackages = new ArrayList<>();
        // Each remote package is compared with localVersions by name. A missing local entry counts
        // as -1, so even remote version 0 is newer. For example, local 3 against remote 5 is
        // selected, while local 3 against remote 3 is skipped.
        for (String key : infos.keySet()) {
            // The key comes from this map's own keySet, and the map is built fresh by
            // parsePackageList, so each key normally has a value.
            PackageInfo packageInfo = infos.get(key);
            // 获取本地版本号，如果不存在则默认为-1
            int version = localVersions.containsKey(packageInfo.getName()) ?
                    localVersions.get(packageInfo.getName()) : -1;
            // 检查远程版本是否比本地版本新
            if (packageInfo.getLatestVersion() > version) {
                // remoteProjects was replaced from the same response's "ext.projectinfos" just
                // before this call. A package with no matching project entry is never selected,
                // whatever its version.
                ProjectInfo projectInfo = remoteProjects.get(packageInfo.getName());
                // 只有下载策略为0的包才会被添加到可更新列表
                if (projectInfo != null && projectInfo.getDownloadPolicy() == 0) {
                    // Only projects whose download policy is exactly 0 are downloaded
                    // automatically. Packages with any other policy are left out even when they
                    // are newer.
                    updatablePackages.add(packageInfo);
                }
            }
        }
        // 如果设置了回调函数，则通知调用者
        if (listCallback != null) {
            // The callback gets the filtered list synchronously on the calling thread, before any
            // download starts. Unlike resultCallback, it is not posted to the main looper.
            listCallback.invoke(updatablePackages);
        }
        // 开始下载可更新的包
        downloadPackages(updatablePackages);
    }

    /**
     * 校验离线包的完整性
     * 通过对比文件的MD5值来确保离线包没有损坏或被篡改
     *
     * @param filePath 文件路径，表示待校验的离线包文件位置
     * @param projectName 项目名称，表示离线包所属的项目
     * @return 返回校验结果，true表示校验通过，false表示校验失败
     */
    private static boolean checkPackageValid(String filePath, String projectName) {
        // 构建资源信息文件路径
        String appInfoJson = filePath + File.separator + "appinfo.json";
        // appinfo.json must sit at the root of the unzipped directory. Its "resources" array lists
        // every file the package must contain.
        final File appInfoFile = new File(appInfoJson);
        // 检查资源信息文件是否存在，不存在则校验失败
        if (!appInfoFile.exists()) {
            TKLog.error("offline_package", " checkValid 校验失败  appInfo不存在 ");
            return false;
        }
        // If readJsonObject yields null or "resources" is absent (optJSONArray returns null), the
        // NullPointerException that follows is caught below, and the package fails.
        try {
            // 从资源信息文件中读取资源列表
            JSONArray resources = FileEx.readJsonObject(appInfoFile, "utf-8").optJSONArray("resources");
            // 遍历所有资源文件进行校验
            for (int i = 0; i < resources.length(); i++) {
                // A non-object entry makes optJSONObject return null, which also ends in the catch
                // block and fails the whole package.
                JSONObject object = resources.optJSONObject(i);
                String name = object.optString("name");  // 获取资源文件名
                String md5 = object.optString("md5");    // 获取资源文件的MD5值
                // The manifest name is a path relative to the package root and may contain
                // subfolders, such as "js/app.js".
                final File file = new File(filePath + File.separator + name);
                // 资源文件必须位于离线包目录内
                if (!isInsideDir(new File(filePath), file)) {
                    TKLog.error("offline_package", " checkValid 校验失败  资源路径不在离线包目录内 " + name);
                    return false;
                }
                // 如果资源文件存在，则直接进行MD5校验
                if (file.exists()) {
                    // A file shipped in this zip must match its manifest MD5 exactly. One mismatch
                    // fails the whole version.
                    String fileMD5 = FileEx.getFileMd5(file);
                    // MD5不匹配则校验失败
                    if (!fileMD5.equals(md5)) {
                        TKLog.error("offline_package", " checkValid 校验失败  md5不相同 " +
                                file.getAbsolutePath());
                        return false;
                    }
                } else {
                    // 当前版本中不存在该资源，尝试从旧版本复制
                    // 获取旧版本文件路径
                    final File oldVersionFile = new File(opDir + File.separator + projectName
                            + File.separator + localVersions.get(projectName) + File.separator + name);
                    // 旧版本文件不存在则校验失败
                    if (!isInsideDir(new File(opDir), oldVersionFile) || !oldVersionFile.exists()) {
                        TKLog.error("offline_package", " checkValid 校验失败  老版本文件不存在 " +
                                oldVersionFile.getAbsolutePath());
                        return false;
                    }
                    // 旧版本文件MD5不匹配则校验失败
                    if (!FileEx.getFileMd5(oldVersionFile).equals(md5)) {
                        TKLog.error("offline_package", " checkValid 校验失败  " +
                                "老版本文件存在但是md5不相同 " + oldVersionFile.getAbsolutePath());
                        return false;
                    }
                    // 从旧版本复制文件到当前版本目录
                    final File newFile = new File(filePath + File.separator + name);  // 新版本文件路径
                    // Nested resource names need their parent folders created in the new version
                    // before the copy.
                    if (!newFile.getParentFile().exists()) {
                        newFile.getParentFile().mkdirs();  // 创建目录
                    }
                    // The copy makes the new version self-contained. This matters because
                    // scanLocalVersions later deletes every version folder except the newest.
                    FileEx.copyFile(oldVersionFile, new File(filePath + File.separator + name));  // 复制文件
                }
            }
            // This is reached only after every manifest entry has passed. An empty "resources"
            // array therefore passes.
            return true;  // 所有文件校验通过
        } catch (Exception e) {
            e.printStackTrace();  // 打印异常堆栈
            TKLog.error("offline_package", " checkValid error " + e.toString());
        }
        return false;  // 校验过程中发生异常
    }

    /**
     * 判断文件是否位于指定目录之内
     *
     * @param dir 基准目录
     * @param file 待判断的文件
     * @return 文件位于目录之内返回true，否则返回false
     */
    private static boolean isInsideDir(File dir, File file) {
        // Canonical paths resolve ".." segments and symbolic links before the comparison.
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The appended separator stops a sibling from matching by prefix, and it also excludes
            // the directory itself. For example, with base "/a/ops", the path "/a/ops2/x" gives
            // false, and "/a/ops" alone gives false.
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalised is treated as outside the directory.
            return false;
        }
    }

    /**
     * 递归删除文件或目录
     * 递归删除指定的文件或目录，如果是目录则递归删除其下所有文件和子目录
     *
     * @param file 要删除的文件或目录
     */
    private static void deleteRecursive(File file) {
        // 检查文件是否存在
        if (file == null || !file.exists()) {
            // A null or missing file is a no-op, so callers can pass paths that may already be
            // gone.
            return;
        }
        // 遍历并删除目录下的所有文件和子目录
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or on an I/O error, so a file argument goes
        // straight to the final delete.
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    // Delete results are ignored. If a child survives, the directory stays
                    // non-empty and its own delete then fails silently.
                    f.delete();  // 删除文件
                } else if (f.isDirectory()) {
                    deleteRecursive(f);  // 递归删除子目录
                }
            }
        }
        // 删除当前文件或目录
        file.delete();
    }

    /**
     * 扫描本地版本信息并清理旧版本包
     * 该方法会遍历指定目录下的所有项目文件夹，对每个项目保留最新版本，删除其他版本
     *
     * @param dirFile 要扫描的目录文件对象
     */
    static void scanLocalVersions(File dirFile) {
        // 获取目录下所有项目文件夹
        File[] projectDirs = dirFile.listFiles();
        // listFiles returns null when dirFile is not a directory, and then nothing is scanned.
        if (projectDirs != null) {
            // 遍历每个项目文件夹
            for (File file : projectDirs) {
                // 获取项目的所有版本目录，并按版本号降序排列
                final List<File> sortedVersionDirs = listSortedVersionDirs(file.getAbsolutePath());
                // Null covers plain files such as oplist.json and projects with no numeric version
                // folders. Both are skipped. Listing also deletes any "temp" entries left from
                // interrupted downloads.
                if (sortedVersionDirs != null) {
                    // 遍历该项目的所有版本目录
                    for (int i = 0; i < sortedVersionDirs.size(); i++) {
                        // After the descending sort, index 0 is the highest version. For example,
                        // folders 3, 10 and 7 sort to 10, 7, 3. Folder 10 is recorded in
                        // localVersions, and 7 and 3 are deleted.
                        final File versionDir = sortedVersionDirs.get(i);
                        // 删除除最新版本外的所有旧版本目录
                        if (i != 0) {
                            // After this, only the kept version exists, which is the one
                            // checkPackageValid copies unchanged files from.
                            deleteRecursive(versionDir);
                        } else {
                            // 更新本地版本映射表
                            localVersions.put(file.getName(), Integer.parseInt(versionDir.getName()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 下载离线包列表中的包
     * 该方法会检查本地是否存在同名目录，如果存在则通知已存在，否则启动下载流程
     *
     * @param packageInfos 待下载的包信息列表
     */
    private static void downloadPackages(List<PackageInfo> packageInfos) {
        // 检查输入参数是否有效
        if (packageInfos == null || packageInfos.isEmpty()) {
            // An empty or null list is still reported through the log callback, so callers can see
            // that a check ran.
            notifyLog("需要下载的离线包为0个");
            return;
        }
        // 遍历需要下载的包列表
        notifyLog("需要下载的离线包为" + packageInfos.size() + "个");
        // Each package starts its own asynchronous download, so downloads may overlap. Unzipping
        // and verification are then serialised on unzipExecutor.
        for (final PackageInfo info : packageInfos) {
            // 获取下载URL，优先使用全量更新URL
            String downloadUrl = info.getFullUrl();
            // The full URL is preferred, and the incremental URL is used only when the full one is
            // empty. The MD5 check later accepts either MD5, whichever URL was used.
            if (TextUtils.isEmpty(downloadUrl)) {
                // 全量更新URL为空，尝试使用增量更新URL
                downloadUrl = info.getIncrementalUrl();
                // A package with neither URL is skipped without any result callback.
                if (TextUtils.isEmpty(downloadUrl)) {
                    // 增量更新URL也为空，跳过此包
                    continue;
                }
            }
            // 检查本地同名目录是否已存在
            final File projectDir = new File(opDir + File.separator + info.getName()
                    + File.separator + info.getLatestVersion() + "_temp");
            // 项目目录及下载文件必须位于存储目录内
            if (!isInsideDir(new File(opDir), projectDir) || !isInsideDir(projectDir,
                    new File(projectDir, info.getName() + "_" + info.getLatestVersion() + ".zip"))) {
                // Package names come from the server. A name such as "../x" would place the temp
                // folder or the zip outside opDir, so it is rejected with a failure result.
                notifyResult(info, false, projectDir + "目录不在存储目录内");
                continue;
            }
            // An existing "<version>_temp" folder skips the download and falls through to the
            // "already exists" failure below. Such leftovers are removed by collectVersionDirs
            // during the next scan of that project.
            if (!projectDir.exists()) {
                // 创建项目目录
                projectDir.mkdirs();
                TKLog.info("offline_package", " projectDir mkdirs ?  " + projectDir.exists()
                        + " projectDir " + projectDir.getAbsolutePath());
                TKLog.info("offline_package", " downloadOP  start  " + info.getName());
                // 创建下载后的zip文件
                final File zipFile = new File(projectDir, info.getName() + "_" + info.getLatestVersion() + ".zip");
                HttpEngine engine = HttpEngine.getInstance(ContextUtil.getContext());
                notifyLog(info.getName() + "项目开始下载");
                // 创建下载任务
                final String finalDownloadUrl = downloadUrl;
                // DownloadTask writes to the zip path and reports through onTaskFinish. All
                // handling happens in that callback.
                new DownloadTask(downloadUrl, engine, zipFile.getAbsolutePath(),
                        new HttpTask.Listener() {
                            @Override
                            public void onTaskFinish(HttpTask task) {
                                // The try covers every step after the download. Any exception,
                                // including one thrown while hashing, removes the temp folder and
                                // reports failure.
                                try {
                                    if (task.result.success) {
                                        // 下载成功
                                        TKLog.info("offline_package", " downloadOP success  "
                                                + info.getName() + " tempZip exist ? "
                                                + zipFile.exists() + " temZip path  "
                                                + zipFile.getAbsolutePath());
                                        notifyLog(info.getName() + "项目下载成功");
                                        // 校验下载的文件MD5
                                        String md5 = "";
                                        // md5 stays "" when the downloaded file is missing, and
                                        // then it is compared against the expected values below.
                                        final File tempZip = new File(zipFile.getAbsolutePath());
                                        if (tempZip.exists()) {
                                            md5 = FileEx.getFileMd5(tempZip);
                                        }
                                        // 如果MD5不匹配，删除下载的文件并通知失败
                                        if (md5 == null || !(md5.equals(info.getFullMd5())
                                                || md5.equals(info.getIncrementalMd5()))) {
                                            // Deleting the whole temp folder clears the way for
                                            // the next refresh; otherwise the existence check
                                            // above would block a retry of this version.
                                            deleteRecursive(projectDir);
                                            TKLog.error("offline_package", " checkValid 校验失败  " +
                                                    "zipPath " + zipFile.getAbsolutePath());
                                            // Both notifications are posted to the main looper and
                                            // run in posting order, so the update listener fires
                                            // before resultCallback here.
                                            notifyUpdateFinish(info);
                                            notifyResult(info, false, " checkValid 校验失败  " +
                                                    "zipPath " + zipFile.getAbsolutePath());
                                            return;
                                        }
                                        // MD5校验通过，解压文件
                                        unzipAndVerify(zipFile.getAbsolutePath(),
                                                projectDir.getAbsolutePath(), info);
                                        // 上报下载成功状态
                                        reportStatus(1, info.getProjectId(), 0, info.getLatestVersion());
                                    } else {
                                        // 下载失败，通知错误
                                        TKLog.error("offline_package", " downloadOP error " +
                                                task.result.getErrorMessage() + " url "
                                                + finalDownloadUrl);
                                        // A failed download reports the HTTP error message and
                                        // removes the empty temp folder.
                                        notifyLog(info.getName() + "项目下载失败");
                                        notifyResult(info, false, task.result.getErrorMessage());
                                        notifyUpdateFinish(info);
                                        deleteRecursive(projectDir);
                                    }
                                } catch (Exception e) {
                                    // 发生异常，通知错误并清理文件
                                    notifyResult(info, false, e.getMessage());
                                    notifyLog(info.getName() + "项目下载后发生exception" + e.getMessage());
                                    TKLog.error("offline_package", " downloadOP error in onTaskFinished");
                                    deleteRecursive(projectDir);
                                    notifyUpdateFinish(info);
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                // A download has been queued, so the "already exists" notification that follows
                // the if is skipped.
                continue;
            }
            // 项目目录已存在，通知失败并返回
            notifyResult(info, false, projectDir + "目录已经存在");
        }
    }

    /**
     * 收集指定路径下的版本目录
     *
     * @param path 目录路径，表示要遍历的根目录
     * @param arrayList 存储收集到的版本目录的列表
     * @return 返回收集到的所有版本目录列表
     */
    private static List<File> collectVersionDirs(String path, List<File> arrayList) {
        // 创建目录对象并检查是否存在且为目录
        final File dir = new File(path);
        // A path that is not a directory leaves the list unchanged.
        if (dir.isDirectory()) {
            // 获取目录下的所有文件和子目录
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Any entry whose name contains "temp" is deleted, file or folder. This is how
                    // interrupted "_temp" downloads get cleared whenever versions are listed,
                    // including from getLatestVersion.
                    if (f.getName().contains("temp")) {
                        // 删除包含"temp"的临时目录
                        deleteRecursive(f);
                    } else if (f.getName().matches("[0-9]+")) {
                        // 将名称全为数字的目录添加到结果列表中（版本目录）
                        arrayList.add(f);
                    }
                }
            }
        }
        // The same list passed in is returned, now extended with this directory's numeric entries.
        return arrayList;
    }

    /**
     * 构建版本对列表
     * 该方法遍历本地版本信息，为每个项目创建一个版本对，包含项目ID和版本号
     * 优先使用项目信息中的项目ID，如果项目信息不存在则使用预置包记录的项目ID
     *
     * @return 返回包含项目ID和版本号的列表，每个元素都是一个Pair对象
     */
    private static List<Pair<String, Integer>> buildVersionPairs() {
        // 创建版本对列表
        final List<Pair<String, Integer>> versions = new ArrayList<>();
        // 遍历所有本地版本信息
        final Set<String> set = localVersions.keySet();
        // The keys are project names. A project appears in the request only if it has a local
        // version and a known project id.
        for (String key : set) {
            // 如果项目信息映射表中包含当前项目，则使用项目信息中的项目ID
            if (projectInfos.containsKey(key)) {
                ProjectInfo projectInfo = projectInfos.get(key);
                // The entry is read again after containsKey, so it may be null if another thread
                // removed it in between. That project is then skipped.
                if (projectInfo == null) continue;
                // parsePackageList keys projectInfos by the entry's name, so getName() matches the
                // loop key here.
                Pair<String, Integer> pair = new Pair<>(projectInfo.getProjectId(), localVersions.get(projectInfo.getName()));
                versions.add(pair);
            } else if (assetNames.containsKey(key)) {
                // 如果项目信息映射表中不包含当前项目，则使用预置包记录的项目ID
                Pair<String, Integer> pair = new Pair<>(assetNames.get(key), localVersions.get(key));
                versions.add(pair);
            }
        }
        // The result is a list of (project id, local version) pairs in map iteration order.
        // requestPackageList sends them as the "projects" array.
        return versions;
    }

    /**
     * 获取指定项目目录下最新版本号的版本
     * 该方法会遍历项目目录下的所有版本目录，并找出最新的版本号
     *
     * @param projectDir 项目目录，表示要检查版本的项目根目录
     * @return 返回最新版本号，如果没有找到版本目录则返回-1
     */
    private static int getLatestVersion(File projectDir) {
        // 检查项目目录是否存在
        if (!projectDir.exists()) {
            // -1 means nothing is installed, so any bundled version of 0 or more counts as newer
            // in copyAssetPackages.
            return -1;
        }
        // 获取项目目录下所有版本目录并按版本号降序排列
        final List<File> sortedVersionDirs = listSortedVersionDirs(projectDir.getAbsolutePath());
        if (sortedVersionDirs == null) {
            // Null means the project folder has no numeric version folders.
            return -1;
        }
        // 如果版本目录列表不为空，则返回第一个元素（最新版本）的版本号
        if (sortedVersionDirs.size() > 0) {
            // The first element is the highest version because listSortedVersionDirs sorts in
            // descending order.
            return Integer.parseInt(sortedVersionDirs.get(0).getName());
        } else {
            // listSortedVersionDirs returns null rather than an empty list, so this branch is a
            // fallback.
            return -1;
        }
    }

    /**
     * 根据项目ID从项目信息映射中查找项目名称
     * 该方法遍历项目信息映射表，找到匹配给定项目ID的项目名称
     *
     * @param projectId 项目ID，用于查找对应的项目名称
     * @return 返回找到的项目名称，如果没有找到则返回空字符串
     */
    private static String findProjectIdByName(String projectId) {
        // 遍历项目信息映射表，查找匹配的项目ID
        for (String key :
                projectInfos.keySet()) {
            // This is a linear scan of projectInfos. It returns the name of the first entry whose
            // project id equals the argument, and an empty string when none match.
            ProjectInfo info = projectInfos.get(key);
            if (info.getProjectId().equals(projectId)) {
                return info.getName();
            }
        }
        // 没有找到匹配的项目，返回空字符串
        return "";
    }

    /**
     * 获取指定路径下的所有版本目录并按版本号降序排列
     * 该方法会收集指定路径下的所有版本目录，并将它们按版本号从高到低排序
     *
     * @param version 目录路径，表示要获取版本目录的位置
     * @return 返回按版本号降序排列的版本目录列表
     */
    private static List<File> listSortedVersionDirs(String version) {
        // The argument is a directory path, despite the parameter's name.
        final File file = new File(version);
        // 检查目录是否存在且为目录类型
        if (!file.exists() || !file.isDirectory()) {
            // Null is returned both for a missing directory here and for no version folders below,
            // never an empty list. Callers test for null.
            return null;
        }
        // 收集指定路径下的所有版本目录
        final List<File> versionDirs = collectVersionDirs(version, new ArrayList<File>());
        // 如果找到了版本目录，则按版本号降序排列
        if (versionDirs != null && versionDirs.size() > 0) {
            // Names are compared as integers, not strings, so "10" sorts before "9". Names are all
            // digits, but one beyond the int range makes parseInt throw NumberFormatException.
            Collections.sort(versionDirs, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    int av = Integer.parseInt(a.getName());
                    int bv = Integer.parseInt(b.getName());
                    if (av < bv) {
                        return 1;  // a版本号小，返回正数
                    } else if (av == bv) {
                        return 0;  // 版本号相等，返回0
                    } else {
                        return -1; // a版本号大，返回负数
                    }
                }
            });
            // The list is sorted in place and returned, highest version first.
            return versionDirs;
        }
        return null;
    }

    /**
     * 激活新版本的离线包
     * 该方法将下载并校验通过的新版本离线包激活，更新版本信息并通知相关监听器
     *
     * @param unzipDir 解压目录，包含已解压的新版本离线包文件
     * @param version 版本号目录，表示新版本的目录路径
     * @param packageInfo 离线包信息，包含项目的详细信息
     */
    private static void activateVersion(final String unzipDir,
                                        final String version,
                                        final PackageInfo packageInfo) {
        // 在主线程中执行UI相关操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // This Runnable is posted before unzipAndVerify posts notifyUpdateFinish. The main
            // looper runs posts in order, so the rename and map updates finish before the update
            // listener fires.
            @Override
            public void run() {
                // 激活新版本：将解压目录重命名为版本号目录
                new File(unzipDir).renameTo(new File(version));
                TKLog.info("offline_package", "  desc exist ?  " + new File(version).exists());
                // 更新本地版本信息
                localVersions.put(packageInfo.getName(), packageInfo.getLatestVersion());
                TKLog.info("offline_package", "  projects update project  "
                        + packageInfo.getName() + "  version " + packageInfo.getLatestVersion());
                // 更新离线包信息和项目信息
                packageInfos.put(packageInfo.getName(), packageInfo);
                // The project info comes from the newest list response, so buildVersionPairs finds
                // the project id for this package on later requests.
                projectInfos.put(packageInfo.getName(), remoteProjects.get(packageInfo.getName()));
                // 通知下载成功
                notifyResult(packageInfo, true, "");
                // 如果是紧急更新，则通知紧急监听器
                if (packageInfo.getUpgradeType() == 3 && emergencyListener != null) {
                    emergencyListener.onEmergency(packageInfo.getName());
                }
            }
        });
    }

    /**
     * 注册前后台切换监听器和网络状态监听器
     * 该方法用于监听应用前后台切换和网络状态变化，在适当时机刷新离线包列表
     */
    static void registerListeners() {
        // 立即刷新一次包列表
        refreshPackages(false, lane);
        // 注册前后台切换监听器
        AppLifeMgr.getInstance().addListener(new AppLifeMgr.FrontBackgroundListener() {
            @Override
            public void onForeground() {
            }

            // Going to the background triggers a non-forced refresh, which the five-minute
            // interval in requestPackageList throttles.
            @Override
            public void onBackground() {
                // 应用切换到后台时刷新包列表
                refreshPackages(false, lane);
            }
        });
        // 注册网络状态监听器
        if (!Util.isNetworkAvailable(ContextUtil.getContext())) {
            NetworkMonitor.addListener(new NetworkMonitor.OnNetworkChange() {
                @Override
                public void onNetworkChanged(boolean isNetworkAvailable, int type, int subType) {
                    // 网络连接恢复时刷新包列表
                    if (isNetworkAvailable) {
                        // A restored connection forces a refresh, which ignores the five-minute
                        // interval but still needs initialized to be true.
                        refreshPackages(true, lane);
                    }
                }
            });
        }
    }

    /**
     * 初始化存储目录路径
     * 该方法用于创建离线包存储目录，支持按泳道分割存储空间
     */
    private static void initStorageDir() {
        // Each lane gets its own subfolder, for example files/ops/<lane>, with its own version
        // folders and oplist.json. An empty lane uses files/ops directly.
        try {
            // 构建存储目录路径，使用内部存储的OP文件夹，支持泳道子目录
            opDir = ContextUtil.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops"
                    + (TextUtils.isEmpty(lane) ? "" : File.separator + lane);
            final File file = new File(opDir);
            // The result of mkdirs is not checked. A later failure shows up as missing files in
            // the download or unzip steps.
            if (!file.exists()) {
                // 如果目录不存在，则创建目录
                file.mkdirs();
            }
            // Success is reported even if the folder could not be created, because only exceptions
            // reach the failure branch.
            notifyLog("初始化存储目录成功");
        } catch (Exception e) {
            TKLog.error("offline_package", " initDir error " + e.toString());
            e.printStackTrace();
            notifyLog("初始化存储目录失败");
        }
    }

    /**
     * 通知列表操作结果
     * 该方法用于通知列表操作是否成功，主要用于列表加载等操作的结果反馈
     *
     * @param success 表示操作是否成功的布尔值
     */
    private static void notifyListResult(boolean success) {
        // The callback is invoked synchronously on the calling thread. It is not posted to the
        // main looper.
        if (OPManager.listFinishCallback != null) {
            OPManager.listFinishCallback.invoke(success);
        }
    }

    /**
     * 发送日志消息
     * 该方法用于记录运行日志，便于调试和问题排查
     *
     * @param log 要记录的日志内容
     */
    static void notifyLog(String log) {
        // The log callback is invoked synchronously. With no callback set, messages are dropped,
        // apart from the separate TKLog calls.
        if (logCallback != null) {
            logCallback.invoke(log);
        }
    }

    /**
     * 通知更新完成
     * 该方法用于通知特定项目的更新已完成，包括成功或失败的情况
     *
     * @param packageInfo 离线包信息，包含项目的相关信息
     */
    private static void notifyUpdateFinish(final PackageInfo packageInfo) {
        // 在主线程中执行UI通知操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // This runs on the main looper, after any activateVersion Runnable posted earlier for
            // the same package.
            @Override
            public void run() {
                // 检查是否存在该项目的更新监听器
                if (updateListeners.containsKey(packageInfo.getName())) {
                    OPListener listener = updateListeners.get(packageInfo.getName());
                    if (listener == null) return;
                    TKLog.info("offline_package", " onUpdateFinish project "
                            + packageInfo.getName());
                    // 通知更新完成并移除监听器
                    listener.onUpdateFinish(packageInfo.getName());
                    updateListeners.remove(packageInfo.getName());
                }
            }
        });
    }

    /**
     * 根据传入的PackageInfo通知下载结果
     * 该方法用于在主线程中通知离线包下载的结果
     *
     * @param packageInfo PackageInfo对象，包含项目信息
     * @param isSuccess 表示下载是否成功的布尔值
     * @param msg 错误信息或成功信息
     */
    private static void notifyResult(final PackageInfo packageInfo, final boolean isSuccess, final String msg) {
        // 在主线程中执行回调通知操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // resultCallback is read when the Runnable runs, not when it is posted. A callback
                // set in between still receives the event.
                if (resultCallback != null) {
                    resultCallback.invoke(packageInfo, isSuccess, msg);
                }
            }
        });
    }

    /**
     * 从JSON对象中解析包信息列表
     * 该方法解析服务器返回的离线包信息，并根据isRemoteInfo参数决定作为远程信息还是本地信息
     *
     * @param packageJsonObject JSON对象，包含离线包信息
     * @param isRemoteInfo 标识是否为远程包信息的布尔值
     */
    private static void parsePackageList(JSONObject packageJsonObject, boolean isRemoteInfo) {
        // 检查输入参数是否有效
        if (packageJsonObject == null) {
            // List-level failures pass a null package to resultCallback, so that callback must
            // accept null as its first argument.
            notifyResult(null, false, "网络返回的数据为空");
            return;
        }
        // 解析包列表信息
        JSONObject ent = packageJsonObject.optJSONObject("ent");
        // Both maps are filled locally and assigned to the static fields in one step at the end.
        // Readers never see a half-filled map.
        Map<String, ProjectInfo> remoteProjects = new ConcurrentHashMap<>();
        Map<String, PackageInfo> remotePackageInfos = new ConcurrentHashMap<>();
        // A missing "ent" object leaves the package map empty, so nothing is selected for
        // download.
        if (ent != null) {
            JSONArray items = ent.optJSONArray("items");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject object = items.optJSONObject(i);
                    if (object != null) {
                        PackageInfo packageInfo = new PackageInfo();
                        String projectId = object.optString("projectid");
                        String name = object.optString("name");
                        // optInt and optString return 0 and "" for missing keys. A package without
                        // "latestversion" is therefore version 0.
                        int latestVersion = object.optInt("latestversion");
                        int upgradeType = object.optInt("upgradetype");
                        String fullUrl = object.optString("fullurl");
                        String fullMd5 = object.optString("fullmd5");
                        String incrementalUrl = object.optString("incrementalurl");
                        String incrementalMd5 = object.optString("incrementalmd5");
                        packageInfo.setProjectId(projectId);
                        packageInfo.setName(name);
                        packageInfo.setLatestVersion(latestVersion);
                        packageInfo.setUpgradeType(upgradeType);
                        packageInfo.setFullUrl(fullUrl);
                        packageInfo.setFullMd5(fullMd5);
                        packageInfo.setIncrementalUrl(incrementalUrl);
                        packageInfo.setIncrementalMd5(incrementalMd5);
                        // Packages are keyed by name, so a duplicate name later in the array
                        // replaces the earlier entry.
                        remotePackageInfos.put(name, packageInfo);
                    }
                }
            }
        }
        // 解析项目信息
        JSONObject ext = packageJsonObject.optJSONObject("ext");
        // Project entries come from "ext.projectinfos". They carry the download policy used by
        // collectUpdatablePackages.
        if (ext != null) {
            JSONArray projectInfos = ext.optJSONArray("projectinfos");
            if (projectInfos != null && projectInfos.length() > 0) {
                for (int i = 0; i < projectInfos.length(); i++) {
                    JSONObject projectInfo = projectInfos.optJSONObject(i);
                    if (projectInfo != null) {
                        ProjectInfo projectInfoObj = new ProjectInfo();
                        String projectId = projectInfo.optString("projectid");
                        String name = projectInfo.optString("name");
                        String root = projectInfo.optString("root");
                        int downloadPolicy = projectInfo.optInt("downloadpolicy");
                        String downgradePolicy = projectInfo.optString("downgradepolicy");
                        projectInfoObj.setProjectId(projectId);
                        projectInfoObj.setName(name);
                        projectInfoObj.setRoot(root);
                        projectInfoObj.setDownloadPolicy(downloadPolicy);
                        projectInfoObj.setDowngradePolicy(downgradePolicy);
                        // Projects are keyed by name here as well, so a duplicate name keeps the
                        // last entry.
                        remoteProjects.put(name, projectInfoObj);
                    }
                }
            }
        }
        // 根据isRemoteInfo参数更新远程或本地项目信息
        if (isRemoteInfo) {
            // A server response replaces only remoteProjects. projectInfos and packageInfos keep
            // their values until activateVersion promotes each package after it is verified.
            OPManager.remoteProjects = remoteProjects;
            collectUpdatablePackages(remotePackageInfos);
        } else {
            // A local load from oplist.json fills projectInfos and packageInfos. buildVersionPairs
            // then uses these to find the project ids to send.
            projectInfos = remoteProjects;
            packageInfos = remotePackageInfos;
        }
    }

    /**
     * 加载本地离线包列表
     * 该方法从本地json文件中加载离线包信息，用于启动时快速获取已安装的离线包列表
     */
    static void loadLocalList() {
        // opDir must already be set, or the path is built from a null prefix.
        final File file = new File(opDir + File.separator + "oplist.json");
        if (file.exists()) {
            // An unreadable file yields whatever readJsonObject returns. If that is null,
            // parsePackageList reports a failure with a null package.
            final JSONObject object = FileEx.readJsonObject(file, "utf-8");
            OPManager.parsePackageList(object, false);
        }
    }

    /**
     * 处理包列表请求的结果
     * 该方法解析服务器返回的结果，并更新内存和本地文件中的包信息
     *
     * @param result 服务器返回的结果
     */
    private static void handleListResponse(HttpEngine.Result result) {
        try {
            // Only a successful result is parsed and written to disk. Any other result leaves the
            // saved oplist.json untouched.
            if (result.success) {
                notifyLog("项目是否需要更新接口请求成功");
                JSONObject dataObject = result.data;
                TKLog.info("offline_package", " offline package list success " + result.data.toString());
                // Parsing starts the selected downloads before the file write. An exception during
                // parsing skips the write and goes to the catch block.
                parsePackageList(dataObject, true);
                // 将数据写入本地文件，用于下次启动时快速读取
                final File localListFile = new File(opDir + File.separator + "oplist.json");
                // The old file is deleted and this response is written in its place. The next
                // loadLocalList therefore reads the most recent successful list.
                if (localListFile.exists()) localListFile.delete();
                FileEx.writeJsonObject(dataObject, localListFile, "utf-8");
                // listFinishCallback is called after the downloads have only been queued, not
                // completed.
                notifyListResult(true);
            } else {
                notifyResult(null, false, result.getErrorMessage());
                // Error codes 0 and 1001 still notify both callbacks but are not written to the
                // error log.
                if (result.errorCode != 0 && result.errorCode != 1001) {
                    TKLog.error("offline_package", " offline package list fail "
                            + result.responseString + " errorCode " + result.errorCode + " errMsg "
                            + result.getErrorMessage());
                }
                notifyListResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(null, false, e.getMessage());
            notifyLog("项目是否需要更新接口请求失败" + e.getMessage());
            notifyListResult(false);
            TKLog.error("offline_package", " parseResult error " + e.toString());
        }
    }

    /**
     * 上报离线包处理状态
     * 该方法用于向服务器上报离线包的下载、校验等操作状态
     *
     * @param status 当前操作状态
     * @param projectId 项目ID
     * @param obsoleteVersion 老版本号
     * @param currentVersion 当前版本号
     */
    private static void reportStatus(final int status,
                                     final String projectId,
                                     final int obsoleteVersion,
                                     final int currentVersion) {
        // 检查项目ID是否有效
        if (TextUtils.isEmpty(projectId)) {
            // Reports need a project id, and callers always pass the package's id.
            return;
        }
        // 检查当前版本号是否有效
        if (currentVersion == 0) {
            // Version 0 is not reported. That is also the value optInt gives when "latestversion"
            // is missing.
            return;
        }
        // 在主线程中执行上报操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // The URL is built when the Runnable runs on the main looper. The response is ignored,
            // and any failure is silent.
            @Override
            public void run() {
                // 构建上报请求URL
                String url = "/statistics/report";
                // The query carries user, device, app and version fields. status is 1 after a
                // download and 2 after a successful check, as the two callers pass.
                url += "?uid=" + AppInstanceHelper.getAccount().getUid();
                url += "&src=" + AppHelper.getAppType();
                url += "&dt=0";
                url += "&did=" + AppInstanceHelper.getHelper().getDeviceId();
                url += "&product=" + ContextUtil.getContext().getPackageName() + "_android";
                url += "&projectid=" + projectId;
                url += "&obsoleteversion=" + obsoleteVersion;
                url += "&currentversion=" + currentVersion;
                url += "&business=app_h5package";
                url += "&status=" + status;
                HttpEngine engine = HttpEngine.getInstance(ContextUtil.getContext());
                // 发送异步GET请求上报状态
                engine.getAsync(url, null, new HttpEngine.HttpRequest.Callback() {
                    @Override
                    public void onResult(HttpEngine.Result result) {
                    }
                });
            }
        });
    }

    /**
     * 刷新离线包列表
     * 该方法用于手动刷新离线包列表，会根据force参数决定是否强制检查
     *
     * @param force 强制检查，忽略最后一次检查时间
     * @param lane 泳道标识符
     */
    public static void refreshPackages(boolean force, String lane) {
        // TextUtils.equals is null-safe. opDir is derived again only when the lane actually
        // changes.
        if (!TextUtils.equals(OPManager.lane, lane)) {
            OPManager.lane = lane;
            initStorageDir();
        }
        // The target project is always empty here, so the push fields are left out of the request.
        requestPackageList(force, "", OPManager.lane);
    }

    /**
     * 请求包列表
     * 该方法用于向服务器请求离线包列表，可根据需要强制刷新并指定目标项目
     *
     * @param force 强制刷新，忽略最后一次检查时间
     * @param targetProject 目标项目
     * @param lane 泳道标识符
     */
    private static void requestPackageList(boolean force, String targetProject, String lane) {
        // 检查是否需要更新且时间间隔合适
        if ((force || System.currentTimeMillis() - lastCheckTime >= 5 * 60 * 1000) && initialized) {
            notifyLog("开始检查项目是否需要更新");
            HttpEngine engine = HttpEngine.getInstance(ContextUtil.getContext());
            try {
                // 构建请求参数
                JSONObject postObj = new JSONObject();
                postObj.put("product", ContextUtil.getContext().getPackageName() + "_android");
                JSONArray array = new JSONArray();
                // Each pair becomes {"projectid", "version"} in the "projects" array, so the
                // server can compare against installed versions.
                List<Pair<String, Integer>> versions = buildVersionPairs();
                for (Pair<String, Integer> pair : versions) {
                    JSONObject versionObj = new JSONObject();
                    versionObj.put("projectid", pair.first);
                    versionObj.put("version", pair.second);
                    array.put(versionObj);
                }
                // This block runs only with a non-empty target. It sends "pushprojectid" and
                // "pushversion", and the version defaults to 0 when no entry is found.
                if (!TextUtils.isEmpty(targetProject)) {
                    String projectId = findProjectIdByName(targetProject);
                    int version = 0;
                    if (!TextUtils.isEmpty(projectId)) {
                        if (pushVersions.containsKey(projectId)) {
                            version = pushVersions.get(projectId);
                        } else if (localVersions.containsKey(projectId)) {
                            version = localVersions.get(projectId);
                        }
                    }
                    postObj.put("pushprojectid", targetProject);
                    postObj.put("pushversion", version);
                }
                // The lane is sent only when it is non-empty.
                if (!TextUtils.isEmpty(lane)) {
                    postObj.put("lane", lane);
                }
                postObj.put("projects", array);
                TKLog.info("offline_package", "    requestPackagesList ");
                notifyLog("项目是否需要更新接口初始化成功");
                // 使用JSONObject作为请求体发送请求
                engine.postJsonAsync("/base/app/h5/package/list", postObj, new HttpEngine.HttpRequest.Callback() {
                    @Override
                    public void onResult(HttpEngine.Result result) {
                        handleListResponse(result);
                    }
                });
            } catch (Exception e) {
                notifyResult(null, false, e.getMessage());
                notifyLog("项目是否需要更新接口初始化失败" + e.getMessage());
                e.printStackTrace();
            }
            // The check time is updated even when building the request threw, so a failed attempt
            // still counts toward the five-minute throttle.
            lastCheckTime = System.currentTimeMillis();
        }
    }

    /**
     * 解压文件并校验
     * 该方法用于解压下载的zip文件并校验文件完整性，解压后会删除原始zip文件
     *
     * @param filePath 文件路径
     * @param unZipDir 解压目录
     * @param packageInfo 包信息
     */
    private static void unzipAndVerify(final String filePath, final String unZipDir, final PackageInfo packageInfo) {
        // The executor has a single thread, so only one package is unzipped and verified at a
        // time. Copying from old versions in checkPackageValid never overlaps between packages.
        unzipExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 检查目录是否有效
                    final File projectDir = new File(unZipDir);
                    // These early returns send neither a result nor an update-finish event, so a
                    // listener for this project is not called.
                    if (!projectDir.exists()) {
                        return;
                    }
                    // 检查文件是否存在
                    final File tempZip = new File(filePath);
                    if (!tempZip.exists()) {
                        return;
                    }
                    // The target folder is the temp path without "_temp". For example,
                    // ".../app/7_temp" becomes ".../app/7".
                    final String version = unZipDir.replace("_temp", "");
                    final File desc = new File(version);
                    // If this version is already active locally, the new download is discarded and
                    // reported as a failure.
                    if (desc.exists()) {
                        deleteRecursive(projectDir);
                        notifyResult(packageInfo, false, desc + "目录已经存在");
                        notifyUpdateFinish(packageInfo);
                        return;
                    }
                    // 开始解压文件
                    TKLog.info("offline_package", "  unzip start filePath "
                            + filePath + "  unZipDir " + unZipDir);
                    // The zip is unpacked into the temp folder alongside itself and is deleted
                    // immediately afterwards.
                    IOUtil.unzip(filePath, unZipDir);
                    // 删除原始zip文件
                    final File zipFile = new File(filePath);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                    // 校验解压后的文件
                    // 校验通过，激活新版本
                    if (checkPackageValid(unZipDir, packageInfo.getName())) {
                        TKLog.info("offline_package", "  checkValid true ");
                        // With no installed version, the obsolete version is reported as 0.
                        int obsoleteVersion = localVersions.containsKey(packageInfo.getName()) ?
                                (localVersions.get(packageInfo.getName())) : 0;
                        reportStatus(2, packageInfo.getProjectId(), obsoleteVersion, packageInfo.getLatestVersion());
                        // This only posts the rename to the main looper. The temp folder stays in
                        // place until that Runnable runs.
                        activateVersion(unZipDir, version, packageInfo);
                        notifyLog(packageInfo.getName() + "项目校验成功");
                    } else {
                        // 校验失败，删除文件并通知失败
                        deleteRecursive(new File(unZipDir));
                        notifyLog(packageInfo.getName() + "项目校验失败");
                        TKLog.error("offline_package",
                                " checkValid 校验失败  filePath " + filePath + "  unZipDir  " + unZipDir);
                        notifyResult(packageInfo, false, " checkValid 校验失败  filePath " +
                                filePath + "  unZipDir  " + unZipDir);
                    }
                    // Both success and failure of the check reach this, so the update listener is
                    // called in either case.
                    notifyUpdateFinish(packageInfo);
                } catch (Exception e) {
                    // The catch covers unzip and I/O errors. It logs the free data-partition space
                    // to help tell disk-full failures apart from others.
                    e.printStackTrace();
                    // 发生异常，删除文件并通知失败
                    deleteRecursive(new File(unZipDir));
                    notifyUpdateFinish(packageInfo);
                    notifyLog(packageInfo.getName() + "项目文件解压或校验exception" + e.getMessage());
                    TKLog.error("offline_package", " unZip error " + e.toString() +
                            "  unZipDir " + unZipDir + "  filePath " + filePath + " RomAvailableSize  " + getAvailableRomSize());
                    notifyResult(packageInfo, false, e.getMessage());
                }
            }
        });
    }

    /**
     * 从assets目录拷贝离线包到内部存储
     * 该方法用于将预置在assets中的离线包复制到应用内部存储，并完成解压操作
     */
    private static void copyAssetPackages() {
        AssetManager assetManager = ContextUtil.getContext().getAssets();
        // The finally block sets initialized whether or not copying succeeded. That is what allows
        // requestPackageList to send requests.
        try {
            // 遍历offlinepackage目录下的所有项目
            for (String project : assetManager.list("offlinepackage")) {
                // 获取项目目录下的项目ID
                String projectId = assetManager.list("offlinepackage/" + project)[0];
                // 获取项目ID目录下的版本号
                String version = assetManager.list("offlinepackage/" + project + "/" + projectId)[0];
                // 构建zip文件路径
                String fileName = "offlinepackage/" + project + "/" + projectId + "/" + version +
                        "/" + assetManager.list("offlinepackage/" + project + "/" + projectId + "/" +
                        version)[0];
                // 获取内部存储中该项目的最新版本
                int lastVersion = getLatestVersion(new File(opDir + File.separator + project));
                // 如果assets中的版本号大于内部存储中的版本号，则进行拷贝和解压
                if (lastVersion < Integer.parseInt(version)) {
                    // 创建版本目录
                    final File projectDir = new File(opDir + File.separator + project + File.separator + version);
                    // Bundled packages are unpacked directly into the final version folder. There
                    // is no "_temp" stage and no MD5 check here.
                    if (!projectDir.exists()) projectDir.mkdirs();
                    // 创建目标zip文件
                    final File zipFile = new File(projectDir, project + "_" + version + ".zip");
                    // 从assets拷贝zip文件到内部存储
                    FileEx.copyAssetToFile(assetManager, fileName, zipFile);
                    // 解压zip文件
                    IOUtil.unzip(zipFile.getAbsolutePath(), projectDir.getAbsolutePath());
                    // 记录项目对应的项目ID
                    assetNames.put(project, projectId);
                    // 删除zip文件
                    if (zipFile.exists()) zipFile.delete();
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop, so projects listed after the failing one are not
            // installed on this run.
            e.printStackTrace();
        } finally {
            // 标记初始化完成
            initialized = true;
        }
    }

    /**
     * 安装assets目录下的离线包
     * 该方法是对copyAssetPackages的封装，用于外部调用安装预置离线包
     */
    static void installAssetPackages() {
        // This is the package-level entry point for installing bundled packages, and it also sets
        // the initialized flag.
        copyAssetPackages();
    }

    /**
     * 获取设备存储的可用空间大小
     * 该方法用于检查设备ROM中的可用存储空间，在解压失败时写入日志
     *
     * @return 返回可用空间大小的字符串表示，单位为MB
     */
    public static String getAvailableRomSize() {
        // Free space on the data partition is computed as available blocks times block size, then
        // divided down with integer division. For example, 262144 blocks of 4096 bytes give 1024
        // MB.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // 将字节数转换为MB
        return (availableBlocks * blockSize) / 1024 / 1024 + " MB";
    }

    /**
     * 校验已安装的离线包
     * 该方法遍历本地已安装的离线包，验证其完整性和有效性，清理无效包
     */
    static void verifyInstalledPackages() {
        // 遍历所有本地版本信息
        Set<String> set = localVersions.keySet();
        // Removing keys inside this loop is allowed because ConcurrentHashMap iterators are weakly
        // consistent and do not throw ConcurrentModificationException.
        for (String projectName :
                set) {
            // 获取项目版本信息文件
            final File appInfo = new File(opDir + File.separator + projectName + File.separator + localVersions.get(projectName) + File.separator + "appinfo.json");
            // Only the active version recorded in localVersions is checked. If its manifest cannot
            // be read, that version folder is deleted and the project is forgotten.
            final JSONObject root = FileEx.readJsonObject(appInfo, "utf-8");
            if (root == null) {
                // 如果无法读取appinfo.json文件，则删除该项目目录
                deleteRecursive(appInfo.getParentFile());
                if (assetNames.containsKey(projectName)) assetNames.remove(projectName);
                localVersions.remove(projectName);
                continue;
            }
            // 解析资源列表
            final JSONArray resources = root.optJSONArray("resources");
            // A missing or empty "resources" array leaves the project installed without any file
            // checks.
            if (resources != null && resources.length() > 0) {
                List<ResourceInfo> resourceInfos = new ArrayList<>();
                for (int i = 0; i < resources.length(); i++) {
                    JSONObject object = resources.optJSONObject(i);
                    if (object != null) {
                        ResourceInfo resourceInfo = new ResourceInfo();
                        String name = object.optString("name");
                        int size = object.optInt("size");
                        String md5 = object.optString("md5");
                        String key = object.optString("key");
                        resourceInfo.setName(name);
                        resourceInfo.setSize(size);
                        resourceInfo.setMd5(md5);
                        resourceInfo.setKey(key);
                        resourceInfos.add(resourceInfo);
                    }
                }
                // 校验资源完整性
                String path = appInfo.getParent();
                // This startup check compares only file presence and size, not MD5. A version that
                // fails it is deleted and dropped from localVersions, so the next request reports
                // no version for it.
                if (!allResourcesPresent(path, resourceInfos)) {
                    // 校验失败，删除项目
                    localVersions.remove(projectName);
                    deleteRecursive(new File(path));
                    if (assetNames.containsKey(projectName)) assetNames.remove(projectName);
                    TKLog.error("offline_package", "启动后校验不通过 projectName " + projectName);
                }
            }
        }
    }

    /**
     * 校验资源是否完整存在
     * 该方法验证指定目录下的资源文件是否完整且大小正确
     *
     * @param rootPath 根路径，资源文件所在的目录
     * @param resources 资源列表，包含需要校验的资源信息
     * @return 返回true表示所有资源都存在且大小正确，false表示有资源缺失或大小不匹配
     */
    private static boolean allResourcesPresent(String rootPath, List<ResourceInfo> resources) {
        // 如果资源列表为空，则认为校验通过
        if (resources.isEmpty()) return true;
        // 遍历所有资源进行校验
        for (ResourceInfo resource : resources) {
            // Each manifest name is resolved under the version folder. A missing "size" reads as
            // 0, so only an empty file would pass.
            String filePath = rootPath + File.separator + resource.getName();
            File file = new File(filePath);
            // 校验文件是否存在且大小是否正确
            if (!file.exists() || file.length() != resource.getSize()) return false;
        }
        // True only if every listed resource exists with exactly the listed byte length.
        return true;
    }

    /**
     * 离线包紧急事件监听接口
     * 当紧急更新的离线包激活后触发此回调
     */
    public interface OPEmergencyListener {
        /**
         * 紧急事件回调方法
         * @param projectName 项目名称
         */
        void onEmergency(String projectName);
    }

    /**
     * 离线包更新完成监听接口
     * 该接口用于接收离线包更新完成的通知
     */
    public interface OPListener {
        /**
         * 离线包更新完成的回调方法
         * @param projectName 项目名称
         */
        void onUpdateFinish(String projectName);
    }
}

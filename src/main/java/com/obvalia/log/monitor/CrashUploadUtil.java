/*
 * Finds crash log files left by the Java and native crash handlers and uploads at most the five
 * newest per handler, deleting the rest. checkCrashDirs assigns both handlers' logDir paths, so it
 * has to run before the upload or clear methods can find anything; uploadCrashes calls it with
 * create false. Java crash files are uploaded as they are and deleted when the upload callback
 * runs. Native files are gzipped and uploaded on a single background thread, and the original and
 * its .gz are deleted in the callback; deleting a file also removes its directory when that leaves
 * it empty.
 */
package com.obvalia.log.monitor;

import android.os.Environment;
import android.text.TextUtils;

import cn.cydevex.monitor.NativeCrashHandler;

import com.obvalia.log.MonitorLog;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.helper.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Crash Uploader
 */
public class CrashUploadUtil {
    /**
     * One worker thread, used only for native crash compression and upload, so those runs execute
     * one after another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 检查 crash 文件目录
     * 如果目录不存在需要创建的话，就创建
     *
     * @param create 是否需要创建
     * @return 目录是否存在
     */
    public static boolean checkCrashDirs(boolean create) {
        // Without mounted external storage the logDir paths are not assigned and the result is
        // false.
        boolean hasExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        boolean crashDirsValid = false;
        if(hasExternalStorage){
            NativeCrashHandler.logDir = PathManager.getInstance().getCacheDir() + "rendavel/native_crash/" + AppHelper.getAppTypeName();
            JavaCrashHandler.logDir = PathManager.getInstance().getCacheDir() + "rendavel/java_crash/" + AppHelper.getAppTypeName();
            File javaCrashDir = new File(JavaCrashHandler.logDir);
            File nativeCrashDir = new File(NativeCrashHandler.logDir);
            if (create)
            {
                if(!nativeCrashDir.exists())
                    nativeCrashDir.mkdirs();
                if(!javaCrashDir.exists())
                    javaCrashDir.mkdirs();
                // Returns true after the mkdirs calls without checking whether they succeeded.
                crashDirsValid = true;
            }
            else
            {
                // In check mode both directories must already exist.
                crashDirsValid = nativeCrashDir.exists() && javaCrashDir.exists(); //如果 Crash 文件夹不存在则不处理数据
            }
        }

        return crashDirsValid;
    }

    /**
     * Removes every file under both directories that collectFiles lists; names ending in ".gz" are
     * not listed, so those files stay.
     */
    public static void clearCrashFiles()
    {
        //清除 JAVA 的 crash 文件
        if(!TextUtils.isEmpty(JavaCrashHandler.logDir)){
            File logDir = new File(JavaCrashHandler.logDir);
            if (logDir.exists() && logDir.isDirectory()) {
                List<File> array = listCrashFiles(JavaCrashHandler.logDir);
                if(array != null && !array.isEmpty()){
                    for(int i = 0;i < array.size(); ++i){
                        deleteCrashFile(array.get(i).getAbsolutePath());
                    }
                }
            }
        }

        //清除 native 的 crash 文件
        if(!TextUtils.isEmpty(NativeCrashHandler.logDir)){
            File logDir = new File(NativeCrashHandler.logDir);
            if (logDir.exists() && logDir.isDirectory()) {
                List<File> array = listCrashFiles(NativeCrashHandler.logDir);
                // The native block is the last step, so returning here skips nothing.
                if(array == null || array.isEmpty()){
                    return;
                }

                for(int i = 0;i < array.size(); ++i){
                    deleteCrashFile(array.get(i).getAbsolutePath());
                }
            }
        }
    }

    /**
     * delete the crash file whose path is 'filePath'
     *
     * @param filePath crash file's path
     */
    private static void deleteCrashFile(String filePath){
        File crashFile = new File(filePath);
        //确认指定路径是否是文件，以防文件加目录存储结构
        if(crashFile.isFile() && crashFile.exists()){
            crashFile.delete();
        }
        removeEmptyParentDir(filePath);
    }

    private static void removeEmptyParentDir(String filePath){
        File crashFile = new File(filePath);
        File dir = crashFile.getParentFile();
        //当删除crash文件后，检测所在的子目录是否是空的，如果是则删除该子目录
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length == 0) {
                dir.delete();
            }
        }
    }

    private static void deleteFilesFrom(List<File> list, int from){
        //删除从 from 开始的其余文件
        if (list.size() - from > 0) {
            for (int i = from; i < list.size(); i += 1) {
                deleteCrashFile(list.get(i).getAbsolutePath());
            }
        }
    }

    /**
     * 列出指定目录下的crash文件列表，递归地收集子目录下的文件，同时按照最后修改时间，从新到旧排序
     *
     * @param dirPath crash文件所在目录路径
     * @return Crash文件列表
     */
    private static List<File> listCrashFiles(String dirPath) {
        File dirObj = new File(dirPath);
        // A missing directory gives null, which every caller treats like an empty list.
        if (!dirObj.exists() || !dirObj.isDirectory()) {
            return null;
        }

        List<File> arr = CrashUploadUtil.collectFiles(dirPath, new ArrayList<File>());
        // Sorted with compareByModified, newest first.
        if(arr != null && arr.size() > 0){
            //对收集起来的文件按照最后修改时间，从新到旧排序
            Collections.sort(arr,(File f1, File f2)->compareByModified(f1, f2));
        }

        return arr;
    }

    private static List<File> collectFiles(String filePath, List<File> list){
        File dirObj = new File(filePath);
        // Recurses into subdirectories and skips names ending in ".gz", so copies made by
        // compressAndReport are not listed again.
        if (dirObj.isDirectory()) {
            for (File file : dirObj.listFiles()) {
                if(file.isDirectory()){
                    collectFiles(file.getAbsolutePath(), list);
                }else{
                    if (!file.getAbsolutePath().endsWith(".gz")){
                        list.add(file);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Errors are printed, not thrown; a failed run deletes the partial .gz. Closing
     * gzout also closes fout; the second close is harmless.
     */
    public static void gzipFile(final String file, final String gzipFile){
        FileInputStream fin = null;
        FileOutputStream fout = null;
        GZIPOutputStream gzout = null;
        try {
            fin = new FileInputStream(file);
            fout = new FileOutputStream(gzipFile);
            gzout = new GZIPOutputStream(fout);
            // Copies in 1024-byte chunks; opening the output stream replaces any existing file at
            // the .gz path.
            byte[] buf = new byte[1024];
            int num;
            while ((num = fin.read(buf)) != -1) {
                gzout.write(buf, 0, num);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(gzipFile).delete();
        } finally {
            try {
                if (gzout != null)
                    gzout.close();
                if (fout != null)
                    fout.close();
                if (fin != null)
                    fin.close();
            } catch (Exception e) {
                e.printStackTrace();
                new File(gzipFile).delete();
            }
        }
    }

    /**
     * 对 Crash 文件进行排序
     * 把最新的文件排在列表头部
     */
    private static int compareByModified(File file1, File file2) {
        // The arguments are swapped in the comparison, so the larger lastModified sorts first.
        return Long.compare(file2.lastModified(), file1.lastModified());
    }

    /**
     * 上报后删除 crash 文件
     */
    private static void deleteUploadedFile(String filePath) {
        deleteCrashFile(filePath);
    }

    private static void deleteFileAndGz(String filePath) {
        deleteCrashFile(filePath);
        deleteCrashFile(filePath + ".gz");
    }

    private static void compressAndReport(List array) {
        // At most the five newest files are sent.
        final int workEnd = Math.min(array.size(), 5); //控制上传的文件个数
        for (int i = 0; i < workEnd; i += 1) {
            final String file = ((File)array.get(i)).getAbsolutePath();
            // Only a .gz that exists after gzipFile is uploaded; when compression fails, the
            // original stays on disk and a later run can list it again.
            CrashUploadUtil.gzipFile(file, file + ".gz");
            if (new File(file + ".gz").exists())
                MonitorLog.uploadCrashLogs(file + ".gz", () -> deleteFileAndGz(file));
        }

        //删除未上报的其余文件
        CrashUploadUtil.deleteFilesFrom(array, workEnd);
    }

    public static void uploadCrashes(){
        //crash 目录不存在时直接退出上报流程
        if (CrashUploadUtil.checkCrashDirs(false)) {
            try {
                CrashUploadUtil.uploadJavaCrashes();
                CrashUploadUtil.uploadNativeCrashes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报 Java Crash
     */
    public static void uploadJavaCrashes()
    {
        if(TextUtils.isEmpty(JavaCrashHandler.logDir)){
            return;
        }
        File logDir = new File(JavaCrashHandler.logDir);
        if (logDir.exists() && logDir.isDirectory()) {
            List<File> array = listCrashFiles(JavaCrashHandler.logDir);
            if(array == null || array.isEmpty()){
                return;
            }

            // Same five-file limit as native uploads, but these files go up uncompressed.
            final int workEnd = Math.min(array.size(), 5); //控制上传的文件个数
            for (int i = 0; i < workEnd; i += 1) {
                final String file = array.get(i).getAbsolutePath();

                // Deletion happens only when MonitorLog runs the callback, while the remaining
                // older files are deleted straight away without waiting for it.
                MonitorLog.uploadCrashReport(file, () -> deleteUploadedFile(file));
            }

            //删除未上报的其余文件
            CrashUploadUtil.deleteFilesFrom(array, workEnd);
        }
    }

    /**
     * 上报 Native Crash
     */
    private static void uploadNativeCrashes()
    {
        if(TextUtils.isEmpty(NativeCrashHandler.logDir)){
            return;
        }

        File logDir = new File(NativeCrashHandler.logDir);
        if (logDir.exists() && logDir.isDirectory()) {
            List array = listCrashFiles(NativeCrashHandler.logDir);
            if(array == null || array.isEmpty()){
                return;
            }

            // Compression and upload run on the executor, so this method returns before any native
            // file is sent.
            executor.execute(() -> {
                compressAndReport(array);
            });
        }
    }
}

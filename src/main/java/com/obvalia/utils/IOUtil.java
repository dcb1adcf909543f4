/*
 * Provides quiet closing, recursive deletion and zip extraction. deleteContents and
 * deleteRecursively call each other to walk a tree: the first empties a directory and hands each
 * subdirectory to the second, which empties it and then removes it. unzip delegates to
 * unzipWithProgress, which skips entries that would land outside the output directory, writes the
 * rest and reports progress after each file.
 */
package com.obvalia.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class IOUtil {
    /**
     * Accepts any object: null, and objects that are neither Closeable nor Socket, are ignored,
     * and every close failure is swallowed.
     */
    public static void closeQuietly(Object c) {
        if (c instanceof Closeable) {
            try {
                ((Closeable) c).close();
            } catch (Throwable t) {
                // ignore
            }
        } else if (c instanceof Socket) {
            try {
                ((Socket) c).close();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    public static void deleteContents(String dirPathName) {
        File dir = new File(dirPathName);
        if (!dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        String tempList[] = dir.list();
        if (tempList == null) {
            return;
        }
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // A separator is added only when the given path lacks one, so "/a/b" and "/a/b/"
            // produce the same child paths.
            if (dirPathName.endsWith(File.separator)) {
                temp = new File(dirPathName + tempList[i]);
            } else {
                temp = new File(dirPathName + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                // The delete result is not checked, so a file that cannot be deleted stays and its
                // parent's later delete returns false unchecked.
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteRecursively(temp.getAbsolutePath());//先删除文件夹里面的文件
            }
        }
    }

    public static void deleteRecursively(String dirPathName) {
        try {
            // Contents must go first because File.delete removes only empty directories.
            deleteContents(dirPathName);
            File dirFile = new File(dirPathName);
            dirFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压zip到指定的路径
     *
     * @param zipfileString       ZIP的名称
     * @param outpathString       要解压缩路径
     * @throws Exception
     */
    public static void unzip(String zipfileString, String outpathString) throws Exception {
        unzipWithProgress(zipfileString, outpathString, null);
    }

    public interface UnZipProgressListener {
        void onProgress(long current, long total);
    }

    /**
     * 解压zip到指定的路径, 并带进度回调
     *
     * @param zipfileString 压缩的路径
     * @param outpathString 输出路径
     * @param listener      进度回调
     * @throws Exception 解压异常
     */
    public static void unzipWithProgress(String zipfileString, String outpathString,
                                         UnZipProgressListener listener) throws Exception {
        ZipFile zip = null;
        try {
            // The output directory must already exist; it is not created here.
            if (!new File(outpathString).exists()) {
                throw new FileNotFoundException("解压目录不存在");
            }

            File zipFile = new File(zipfileString);
            // The progress total is the archive's size on disk, and the running value adds each
            // file entry's compressed size. The two end close together, with current below total,
            // because headers and the central directory are not counted.
            long totalLength = zipFile.length();
            zip = new ZipFile(zipfileString);
            if (!zipFile.exists() && zipFile.length() <= 0) {
                throw new FileNotFoundException("要解压的文件不存在!");
            }
            String gbkPath, strtemp;
            File tempFile;
            String pathSeparator = File.separator;
            // The trailing separator lets entry names be appended directly: "/out" plus
            // "img/a.png" gives "/out/img/a.png".
            if (!outpathString.endsWith(pathSeparator)) {  // 在路径后面加上分隔符
                outpathString = outpathString + pathSeparator;
            }
            File outDir = new File(outpathString);
            Enumeration e = zip.entries();
            long uncompressSize = 0;
            while (e.hasMoreElements()) {
                ZipEntry zipEnt = (ZipEntry) e.nextElement();
                gbkPath = zipEnt.getName();
                // A name containing "../" is dropped before any path is built. The canonical check
                // below also rejects names that resolve outside the directory some other way, for
                // example through an existing symbolic link.
                if (gbkPath != null
                        && gbkPath.contains("../")) {
                    //拒绝可能被篡改的zip文件
                    continue;
                }


                strtemp = outpathString + gbkPath;
                if (!isInsideDir(outDir, new File(strtemp))) {
                    //拒绝可能被篡改的zip文件
                    continue;
                }

                if (zipEnt.isDirectory()) {
                    //获取部件的文件夹名
                    tempFile = new File(strtemp);
                    // Directory entries only create folders and add nothing to the progress count.
                    tempFile.mkdirs();

                    continue;
                } else {
                    //读取压缩文件部件
                    tempFile = new File(strtemp);
                    // Parents are created here too, because an archive may list a file without a
                    // separate entry for its folder.
                    File parent = tempFile.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    InputStream is = zip.getInputStream(zipEnt);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(strtemp);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);

                        int c;
                        // Copies one byte per call; the buffered streams keep this from becoming
                        // one system call per byte.
                        while ((c = bis.read()) != -1) {
                            bos.write((byte) c);
                        }
                        bos.close();
                        fos.close();
                    } finally {
                        closeQuietly(bis);
                        closeQuietly(fos);
                    }

                    // Progress is reported only after a file entry finishes, as the cumulative
                    // compressed size.
                    uncompressSize += zipEnt.getCompressedSize();
                    if (listener != null) {
                        listener.onProgress(uncompressSize, totalLength);
                    }
                }
            }
        } catch (Exception exp) {
            // Any failure is logged and rethrown unchanged, and the finally block still closes the
            // archive; files written before the failure stay on disk.
            exp.printStackTrace();
            throw exp;
        } finally {
            closeQuietly(zip);
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonical paths resolve "." and ".." segments and symbolic links. The appended separator
        // stops "/data/out" from accepting "/data/output/x".
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}

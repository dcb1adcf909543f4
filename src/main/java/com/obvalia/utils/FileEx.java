/*
 * Static helpers for files, assets, JSON, hashing, zipping and the shared media store. Most copy
 * paths funnel into writeStreamToFile or copyFileToStream, which close the streams they are given,
 * so callers must not reuse a stream after passing it in. Gallery saving builds a media-store row
 * with buildMediaValues and then either writes the bytes through that row (Q and later) or asks
 * the media scanner to index the file. Failures are mostly logged and reported as false or null
 * rather than thrown; getFolderSize is the one helper that lets its exceptions reach the caller.
 */
package com.obvalia.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileEx {

    /**
     * JPEG and MP4 are the MIME types written into media-store rows; buildMediaValues compares
     * against the JPEG one to decide whether to set ORIENTATION.
     */
    private static String imageMimeType = "image/jpeg";

    private static String videoMimeType = "video/mp4";

    /**
     * Writes straight into the target, creating missing parent directories first; any exception is
     * logged and turns into false.
     */
    public static boolean writeJsonArray(JSONArray j, File file, String encoding) {
        LogEx.verbose("file: " + file);

        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }

        try (FileOutputStream fos = new FileOutputStream(file)) {

            String json = j.toString();
            fos.write(json.getBytes(encoding));
            fos.close();
            return true;
        } catch (Exception e) {
            LogEx.warn(e.toString());
            return false;
        }
    }

    public static boolean writeJsonObject(JSONObject j, File file, String encoding) {
        LogEx.verbose("file: " + file);

        File parentFile = file.getParentFile();

        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }

        // The JSON first goes to a sibling with ".tmp" appended, so for "/a/b.json" the bytes land
        // in "/a/b.json.tmp"; the target is only deleted and replaced by rename after the whole
        // write succeeded, and the rename result is returned.
        String fileSafe = file.getPath() + ".tmp";
        File tmpFile = new File(fileSafe);

        try (FileOutputStream fos = new FileOutputStream(tmpFile)) {

            String json = j.toString();
            fos.write(json.getBytes(encoding));
            fos.close();

        } catch (Throwable e) {
            LogEx.warn(e.toString());
            return false;
        }
        file.delete();
        return tmpFile.renameTo(file);
    }

    /**
     * Inserts a video row built from the file's name, size and the current time in milliseconds,
     * then fills it in a way that depends on the API level.
     */
    public static void saveVideoToGallery(@NotNull final Context context,
                                          @NotNull final File saveFile) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues values =
                buildMediaValues(context, videoMimeType,
                        saveFile, System.currentTimeMillis());

        Uri insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            try {
                OutputStream outputStream;
                // On Q and later the bytes go through the new row's URI; if the copy fails the
                // half-written row is deleted. copyFileToStream closes the stream itself, so the
                // try-with-resources close is a second, harmless close.
                try (OutputStream os = resolver.openOutputStream(insertUri)) {
                    outputStream = os;
                    if (!copyFileToStream(saveFile, outputStream)) {
                        resolver.delete(insertUri, null, null);
                        return;
                    }
                }
                // Clearing first makes the update touch only IS_PENDING and DATE_EXPIRES,
                // publishing the finished row to other apps.
                values.clear();
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                values.putNull(MediaStore.Video.Media.DATE_EXPIRES);
                resolver.update(insertUri, values, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Below Q the row already carries the file path, and the scan broadcast asks the media
            // scanner to index the file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
        }
    }

    /**
     * The buffer is sized from available() and filled with one read, so the whole asset is
     * expected to come in that single call; any exception yields null.
     */
    public static String readAssetText(AssetManager am, String fileName, String encoding) {
        try {
            InputStream is = am.open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();
            return new String(buffer, encoding);

        } catch (Exception e) {
            LogEx.warn(e.toString());
        }

        return null;
    }

    /**
     * get file text with encoding
     * @param file file to read
     * @param encoding file encoding, like utf-8, gbk
     * @return the text, or null on failure
     */
    public static String readFileText(File file, String encoding) {
        // Same single-read approach as readAssetText, but for a plain file; a missing file or bad
        // encoding name is logged and gives null.
        try {
            FileInputStream fis = new FileInputStream(file);
            int size = fis.available();
            byte[] buffer = new byte[size];

            fis.read(buffer);
            fis.close();
            return new String(buffer, encoding);

        } catch (Exception e) {
            LogEx.warn(e.toString());
        }
        return null;
    }

    /**
     * Entries are named relative to the source's parent, so zipping "/data/logs" with "a.txt"
     * inside gives the entry "logs/a.txt". Any exception, or a false from zipEntries, makes the
     * result false.
     */
    public static boolean zipFile(String srcFileString, String outZipString) {
        try (ZipOutputStream zipoutputsteam = new ZipOutputStream(new FileOutputStream(outZipString))) {
            // 压缩
            File file = new File(srcFileString);
            boolean isZipped = zipEntries(file.getParent() + File.separator, file.getName(), zipoutputsteam);
            if (!isZipped) {
                zipoutputsteam.finish();
                zipoutputsteam.close();
                return false;
            }
            // 完成,关闭
            zipoutputsteam.finish();
            zipoutputsteam.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    private static boolean zipEntries(String basedir,
                                      String filename, ZipOutputStream zipoutputsteam) throws Exception {
        Log.v("XZip", "ZipFiles(String, String, ZipOutputStream)");
        if (zipoutputsteam == null) {
            return false;
        }

        // The name doubles as the entry path inside the archive, so it grows by one directory
        // segment per level of recursion.
        File file = new File(basedir + filename);
        if (file.isFile()) {
            ZipEntry zipentry = new ZipEntry(filename);
            try (FileInputStream inputstream = new FileInputStream(file)) {
                zipoutputsteam.putNextEntry(zipentry);
                int len;
                // Copies the file into its entry in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[4096];  // 读入缓冲字节
                while ((len = inputstream.read(buffer)) != -1) {
                    zipoutputsteam.write(buffer, 0, len);
                }
                zipoutputsteam.closeEntry();
            }
        } else {
            String fileList[] = file.list();
            // An empty directory still gets an entry ending in a separator, so it survives in the
            // archive; a path that is neither a file nor a listable directory makes list() return
            // null, which ends as an exception and a false result from zipFile.
            if (fileList.length <= 0) {
                ZipEntry zipentry = new ZipEntry(filename + File.separator);
                zipoutputsteam.putNextEntry(zipentry);
                zipoutputsteam.closeEntry();
            }
            // 如果文件夹下有子文件，递加前缀进行递归
            for (int i = 0; i < fileList.length; i++) {
                if (!zipEntries(basedir, filename + File.separator + fileList[i], zipoutputsteam)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reading through DigestInputStream feeds every byte into the MD5 digest; the loop only drains
     * the file. The digest is hex-encoded by StringUtil, and any failure is logged and returns
     * null.
     */
    public static String getFileMd5(File file) {
        MessageDigest messagedigest = null;
        FileInputStream fis = null;
        DigestInputStream dis = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            dis = new DigestInputStream(fis, messagedigest);
            byte[] buffer = new byte[4096];
            while (dis.read(buffer) > 0)
                ;
            return StringUtil.toHex(
                            dis.getMessageDigest().digest());
        } catch (NoSuchAlgorithmException e) {
            LogEx.error(e.getMessage());
        } catch (FileNotFoundException e) {
            LogEx.error(e.getMessage());
        } catch (IOException e) {
            LogEx.error(e.getMessage());
        } finally {
            IOUtil.closeQuietly(dis);
            IOUtil.closeQuietly(fis);
        }
        return null;
    }

    public static String getFileMd5ByPath(String path) {
        return getFileMd5(new File(path));
    }

    /**
     * Swallows every Throwable from close, including errors, and ignores null.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only opening the asset is handled here; writeStreamToFile then copies and closes the stream.
     */
    public static boolean copyAssetToFile(AssetManager am,String assetName,File targetFile){
        InputStream is = null;
        try {
            is = am.open(assetName);
        } catch (IOException e) {
            return false;
        }
        return writeStreamToFile(is,targetFile);
    }

    public static boolean copyUriToFile(@NotNull Context ctx, @NotNull Uri u,@NotNull String targetFile) {
        // The null checks run despite the annotations, and an empty target path gives false before
        // anything is opened.
        if (ctx == null || u == null || TextUtils.isEmpty(targetFile)) return false;
        boolean isSuccess = false;
        ContentResolver resolver = ctx.getContentResolver();
        InputStream inputStream = null;

        try {
            inputStream = resolver.openInputStream(u);
            isSuccess = writeStreamToFile(inputStream, new File(targetFile));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // writeStreamToFile has already closed the stream on the normal path; this close
            // covers the case where openInputStream or the copy threw first.
            closeQuietly(inputStream);
        }
        return isSuccess;
    }

    /**
     * Copies in 16 KB chunks and returns true only when the whole file was written; both streams
     * are closed afterwards, including the caller's output stream.
     */
    public static boolean copyFileToStream(File f, OutputStream os) {
        boolean isSuccess = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            byte[] buf = new byte[16384];
            for(int len = fis.read(buf); -1 != len; len = fis.read(buf)) {
                os.write(buf, 0, len);
            }
            isSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        closeQuietly(fis);
        closeQuietly(os);

        return isSuccess;
    }

    /**
     * copy a media file, looked up in the media store by its path, to the target path
     * @param ctx context used to open the media uri
     * @param sourcePath path of the single source file
     * @param targetPath string of target path
     * @param mediaType mime type, containing "image" or "video"
     * @return true if copied
     */
    public static boolean copyMediaToFile(Context ctx, String sourcePath,String targetPath,String mediaType){
        // The media type is matched by substring, so "image/png" takes the image lookup and
        // "video/mp4" the video one; anything else gives false. The lookup uses ContextUtil's
        // context while the copy uses ctx.
        if(mediaType.contains("image"))  {
            return copyUriToFile(ctx,getImageUri(ContextUtil.getContext(),sourcePath),targetPath);
        }
        else if(mediaType.contains("video")){
            return copyUriToFile(ctx,getVideoUri(ContextUtil.getContext(),sourcePath),targetPath);
        }
        else return false;
    }

    /**
     * A missing source gives false; otherwise writeStreamToFile does the copy and closes the
     * stream.
     */
    public static boolean copyFile(File srcFile, File targetFile) {
        InputStream is = null;
        try {
            is = new FileInputStream(srcFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return writeStreamToFile(is, targetFile);
    }


    public static boolean writeStreamToFile(InputStream inputStream, File targetFile) {
        // An existing directory at the target makes the call fail, while an existing file is
        // deleted and recreated before writing; missing parent directories are not created, so
        // opening the output then fails and gives false.
        if (targetFile.exists()) {
            if (!targetFile.isFile()) {
                return false;
            }

            targetFile.delete();

            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                LogEx.warn(e.toString());
            }
        }

        boolean result;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[16384];
            // The stream is copied in 16 KB chunks until read returns -1; a null stream throws
            // here and ends in false.
            int len = (inputStream.read(buffer));
            while (-1 != len) {
                fos.write(buffer, 0, len);
                len = (inputStream.read(buffer));
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Both streams are closed whether the copy succeeded or not.
            closeQuietly(inputStream);
            closeQuietly(fos);
        }
        return result;
    }

    /**
     * Walks the source tree and mirrors it under the target, creating target directories as
     * needed; file copy failures are not reported, and null or missing sources are ignored.
     */
    public static void copyRecursively(File sourceFile, File targetFile) {
        if (sourceFile != null && targetFile != null) {
            if (sourceFile.exists()) {
                if (!targetFile.exists() && sourceFile.isDirectory()) {
                    targetFile.mkdirs();
                }

                if (sourceFile.isFile()) {
                    copyFile(sourceFile, targetFile);
                } else if (sourceFile.isDirectory()) {
                    File[] fileList = sourceFile.listFiles();
                    String[] familyList = sourceFile.list();
                    // For an empty or unlistable source directory, an existing target is deleted
                    // and recreated through mkdirs, and nothing is copied.
                    if (fileList == null || fileList.length == 0 || familyList == null || familyList.length == 0) {
                        if (targetFile.exists()) {
                            targetFile.delete();
                            targetFile.mkdirs();
                        }

                        return;
                    }

                    // listFiles and list are called on the same directory and paired by index, so
                    // each child's target path uses the name at the same position.
                    for (int i = 0; i < fileList.length; ++i) {
                        File innerSource = fileList[i];
                        String childName = familyList[i];
                        File innerTarget = new File(targetFile.getAbsolutePath() + "/" + childName);
                        copyRecursively(innerSource, innerTarget);
                    }
                }
            }
        }
    }

    /**
     * Deletes every entry under filePath, whether or not the path already ends with a separator.
     * Subdirectories go through deleteDirectory with the same isSelfDelete, so with false the
     * nested directories are emptied but kept: for "/x" holding "/x/a/b.txt", b.txt is removed and
     * "/x/a" stays.
     */
    private static void deleteChildren(String filePath, boolean isSelfDelete) {
        File fileIn = new File(filePath);
        if (fileIn.exists()) {
            if (fileIn.isDirectory()) {
                String[] fileList = fileIn.list();
                for (int i = 0; i < fileList.length; i++) {
                    File file = new File(filePath
                            + (filePath.endsWith(File.separator)
                            ? fileList[i]
                            : File.separator + fileList[i]));
                    if (file.isFile()) {
                        deleteFile(file.getAbsolutePath());
                    } else {
                        deleteDirectory(filePath + "/" + fileList[i], isSelfDelete);
                    }
                }
            }
        }
    }

    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        file.delete();
    }

    /**
     * Exceptions from the walk, such as a null listing, are printed rather than thrown; the
     * directory itself is removed only when isSelfDelete is true and the emptying succeeded.
     */
    public static void deleteDirectory(String filePath, boolean isSelfDelete) {
        try {
            deleteChildren(filePath, isSelfDelete);
            if (isSelfDelete) {
                File file = new File(filePath);
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ORIENTATION is set only for the JPEG MIME type; every row gets the same name, type, time
     * and size columns, and below Q the path (on Q and later the bytes go through the row's URI).
     */
    private static ContentValues buildMediaValues(@NotNull Context ctx,
                                                  @NotNull String mimeType,
                                                  @NotNull File sourceFile,
                                                  @NotNull long time) {
        // Every row gets the file name as title and display name, the MIME type, the same time for
        // taken, modified and added, and the file length as size.
        ContentValues values = new ContentValues();
        if (TextUtils.equals(mimeType, imageMimeType)) {
            values.put(ImageColumns.ORIENTATION, 0);
        }
        values.put(ImageColumns.TITLE, sourceFile.getName());
        values.put(ImageColumns.DISPLAY_NAME, sourceFile.getName());
        values.put(ImageColumns.MIME_TYPE, mimeType);
        values.put(ImageColumns.DATE_TAKEN, time);
        values.put(ImageColumns.DATE_MODIFIED, time);
        values.put(ImageColumns.DATE_ADDED, time);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(ImageColumns.DATA, sourceFile.getAbsolutePath());
        }
        values.put(ImageColumns.SIZE, sourceFile.length());
        return values;
    }

    /**
     * Sums the lengths of all regular files beneath the directory; directories add only what they
     * contain. A path that cannot be listed makes listFiles return null, and the resulting
     * exception reaches the caller.
     */
    public static long getFolderSize(File fileIn) throws Exception {
        long size = 0;
        File[] files = fileIn.listFiles();
        for (int i = 0; i < files.length; i++) {
            size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i]
                    .length();
        }
        return size;
    }

    public static Uri getImageUri(@NotNull Context ctx, String path) {
        if (ctx == null) {
            return null;
        }
        // Looks the image up by its DATA path; a hit becomes the collection URI with the row id
        // appended.
        Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // 如果图片不在手机的共享图片数据库，就先把它插入。
            if (new File(path).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                return ctx.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
            } else {
                return null;
            }
        }
    }

    public static Uri getVideoUri(@NotNull Context ctx, String path) {
        if (ctx == null) {
            return null;
        }
        // Same lookup-or-insert flow as getImageUri, against the video collection.
        Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // 如果视频不在手机的共享视频数据库，就先把它插入。
            if (new File(path).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                return ctx.getContentResolver()
                        .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                values);
            } else {
                return null;
            }
        }
    }

    /**
     * A missing file gives null without an attempt to read; unreadable content or invalid JSON is
     * logged and also gives null.
     */
    public static JSONObject readJsonObject(File file, String encoding) {
        LogEx.verbose("file: " + file);
        if (!file.exists()) {
            return null;
        }

        try {
            FileInputStream fis = new FileInputStream(file);
            int size = fis.available();
            byte[] buffer = new byte[size];

            fis.read(buffer);
            fis.close();
            String text = new String(buffer, encoding);

            return new JSONObject(text);
        } catch (Exception e) {
            LogEx.warn(e.toString());
        }

        return null;
    }

    /**
     * A null from readAssetText and a parse failure both give null.
     */
    public static JSONArray readAssetJsonArray(AssetManager am, String fileName, String encoding) {
        String text = readAssetText(am, fileName, encoding);
        if (text == null) {
            return null;
        }

        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONArray readJsonArray(File file, String encoding) {
        // A null from readFileText and a parse failure both give null.
        String text = readFileText(file, encoding);
        if (text == null) {
            return null;
        }

        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getQuickMd5(File f) {
        if (!f.exists() || !f.canRead()) {
            return null;
        }

        long size = f.length();
        int blockSize = 1024;
        // Files of at most 4096 bytes get a full MD5, so the quick and full hashes match for them.
        if (size <= blockSize * 4) {
            return getFileMd5(f);
        }

        // Larger files are sampled: four 1024-byte blocks starting at 0, size/4, size/2 and
        // 3*size/4 are hashed together. For 10000 bytes the blocks start at 0, 2500, 5000 and
        // 7500; two files that differ only outside these blocks get the same value.
        try {
            // calculate sample offsets
            int num = 4;
            long offset = size / num;

            long seekOffset = 0;
            int readSize = 1024;

            byte[] read = new byte[num * readSize];
            try (RandomAccessFile rFile = new RandomAccessFile(f, "r")) {
                for (int i = 0; i < num; i++, seekOffset += offset) {
                    rFile.seek(seekOffset);
                    rFile.read(read, i * readSize, readSize);
                }
            }

            return StringUtil.toHex(StringUtil.md5(read));
        } catch (FileNotFoundException e) {
            LogEx.error(e.getMessage());
        } catch (IOException e) {
            LogEx.error(e.getMessage());
        }
        return null;
    }

    //quick md5 for large files
    public static String getQuickMd5ByPath(String path) {
        return getQuickMd5(new File(path));
    }

    /**
     * Depth-first: children are deleted before their directory, because a directory only goes away
     * once it is empty.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();

            if (children == null || children.length == 0) {
                fileOrDirectory.delete();
                return;
            }

            for (File child : children) {
                deleteRecursive(child);
            }

            fileOrDirectory.delete();
        }
    }

    /**
     * Same flow as saveVideoToGallery, against the image collection and with the JPEG MIME type,
     * which also sets ORIENTATION to 0.
     */
    public static void saveImageToGallery(@NotNull Context ctx, @NotNull File sourceFile) {
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values =
                buildMediaValues(ctx, imageMimeType,
                        sourceFile, System.currentTimeMillis());

        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                OutputStream outputStream;
                try (OutputStream os = resolver.openOutputStream(insertUri)) {
                    outputStream = os;
                    if (!copyFileToStream(sourceFile, outputStream)) {
                        resolver.delete(insertUri, null, null);
                        return;
                    }
                }
                values.clear();
                values.put(ImageColumns.IS_PENDING, 0);
                values.putNull(ImageColumns.DATE_EXPIRES);
                resolver.update(insertUri, values, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(sourceFile));
            ctx.sendBroadcast(scanIntent);
        }
    }

    public static boolean saveBitmapAsJpeg(Bitmap bmp, File saveFile) {
        // Missing parent directories are created; only when the parent already exists is an old
        // file at the target deleted first.
        File path = saveFile.getParentFile();
        if (path != null && !path.exists()) {
            path.mkdirs();
        } else if (saveFile.exists()) {
            saveFile.delete();
        }

        try {
            FileOutputStream fileOut = new FileOutputStream(saveFile.getAbsoluteFile());
            // Writes at quality 100; any exception while opening, compressing or closing gives
            // false.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
            fileOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // ---- other names of the calls above, as callers use them

    /**
     * Deletes a file, or a directory with its content; null is ignored.
     */
    public static void delete(File file) {
        // Wraps deleteRecursive, adding the null check.
        if (file != null) {
            deleteRecursive(file);
        }
    }

    public static boolean copyStreamToFile(InputStream inputStream, File targetFile) {
        return writeStreamToFile(inputStream, targetFile);
    }

    /**
     * Saves the bitmap as JPEG, as saveBitmapAsJpeg.
     */
    public static boolean saveBitmap(Bitmap bmp, File saveFile) {
        return saveBitmapAsJpeg(bmp, saveFile);
    }

    public static boolean saveBitmapToFile(Bitmap bmp, File saveFile) {
        return saveBitmapAsJpeg(bmp, saveFile);
    }

    public static JSONObject readJson(File file, String encoding) {
        return readJsonObject(file, encoding);
    }
}

/*
 * Queries MediaStore on a background thread for either images or videos, keeps only rows whose
 * file path exists on disk, and groups them into Bucket entries by bucket id. Picture fields are
 * reused to carry query columns: width holds the media id, height the bucket id, url the MIME type
 * and fileSize the date added. After the scan, pictures are ordered newest first and the camera
 * bucket is moved to the front. onPostExecute then hands both lists to the listener, unless
 * onCancelled has run.
 */
package cn.obvalia.picture.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.obvalia.picture.model.Bucket;

import com.obvalia.network.ThreadPool;
import com.obvalia.talk.baseservice.picture.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class LoadPictureTask extends ThreadPool {
    private final ArrayList<Picture> pictures = new ArrayList<>();
    private final ArrayList<Bucket> buckets = new ArrayList<>();
    private ContentResolver resolver;
    private boolean imageMode;
    private LoadPictureListener listener;
    /**
     * Set by onCancelled. It is read by the scan loop, before sorting and before the listener
     * call.
     */
    private boolean cancelled = false;

    public LoadPictureTask(ContentResolver resolver, boolean imageMode, LoadPictureListener listener) {
        this.resolver = resolver;
        this.listener = listener;
        this.imageMode = imageMode;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        cancelled = true;
    }

    @Override
    protected void doInBackground() {
        // bucketMap finds a bucket by id in one lookup, while the buckets list keeps buckets in
        // the order they were first seen.
        SparseArray<Bucket> bucketMap = new SparseArray<>();
        String[] projection;
        String selection = null;
        String[] selectionArgs = null;
        Uri contentUri;
        if (imageMode) {
            projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE};
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        // No selection and no sort order are given, so every row is returned, and ordering is done
        // later by sortPictures.
        Cursor cursor = resolver.query(contentUri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column indices are looked up by position in the projection arrays, so both
                // arrays must keep the same column order.
                int mediaIdColumn = cursor.getColumnIndex(projection[0]);
                int pathColumn = cursor.getColumnIndex(projection[1]);
                int dateColumn = cursor.getColumnIndex(projection[2]);
                int bucketIdColumn = cursor.getColumnIndex(projection[3]);
                int bucketColumn = cursor.getColumnIndex(projection[4]);
                int mimeColumn = cursor.getColumnIndex(projection[5]);
                do {
                    int bucketId = cursor.getInt(bucketIdColumn);
                    Picture picture = new Picture();
                    picture.setWidth(cursor.getInt(mediaIdColumn));
                    picture.setHeight(bucketId); // HEIGHT存放了当前picture的BucketID
                    picture.setPath(cursor.getString(pathColumn));
                    picture.setUrl(cursor.getString(mimeColumn));
                    // Rows with an empty path or a missing file are skipped entirely and do not
                    // count toward any bucket.
                    if (!TextUtils.isEmpty(picture.getPath()) &&
                            new File(picture.getPath()).exists()) {
                        picture.setFileSize(cursor.getLong(dateColumn)); // FileSize存放当前Picture的添加日期
                        this.pictures.add(picture);
                        Bucket bucket = bucketMap.get(bucketId);
                        if (bucket == null) {
                            bucket = new Bucket();
                            bucket.setBucketId(bucketId);
                            bucket.setDisplay(cursor.getString(bucketColumn));
                            bucketMap.put(bucketId, bucket);
                            this.buckets.add(bucket);
                        }
                        // Each bucket ends with its row count plus the id and path of its last row
                        // in cursor order, which is not necessarily the newest.
                        bucket.setPictureCount(bucket.getPictureCount() + 1);
                        bucket.setLastMediaId(picture.getWidth());  // WIDTH存放當前picture的id
                        bucket.setLastMediaPath(picture.getPath());
                    }
                } while (!cancelled && cursor.moveToNext());
            }
            cursor.close();
        }
        // A cancelled scan skips sorting, and onPostExecute then skips the listener.
        if (!cancelled) {
            sortPictures();
        }
    }

    @Override
    protected void onPostExecute() {
        if (cancelled) {
            return;
        }
        listener.onPicturesLoaded(pictures, buckets);
    }

    public interface LoadPictureListener {
        /**
         * 本地加载完成
         * @param pictures 本地图片
         * @param buckets 分组信息
         */
        void onPicturesLoaded(ArrayList<Picture> pictures, ArrayList<Bucket> buckets);
    }

    /**
     * Compares two Pictures in descending-date order
     */
    private static int compareByDateDesc(Picture lhs, Picture rhs) {
        // Sorts larger values first: lhs 100 against rhs 200 returns 1, so lhs is placed after
        // rhs; equal values return 0.
        return (lhs.getFileSize() == rhs.getFileSize() ? 0 : (lhs.getFileSize() < rhs.getFileSize() ? 1 : -1));
    }

    /**
     * 图片按添加时间逆序排序，‘相机’这个bucket排在第一位
     */
    private void sortPictures() {
        // Collections.sort is stable, so pictures with the same date added keep their cursor
        // order.
        Collections.sort(pictures, LoadPictureTask::compareByDateDesc);

        for (Bucket b : buckets) {
            // Only the first camera bucket found is moved to the front. The break is required
            // because the list is changed during the for-each loop, and continuing to iterate
            // would throw ConcurrentModificationException.
            if (b.isCamera()) {
                buckets.remove(b);
                buckets.add(0, b);
                break;
            }
        }
    }
}

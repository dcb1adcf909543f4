package com.obvalia.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Picture 接口类
 */

public interface Picture {

    /**
     * Receives the outcome of a download. A failure carries an error code and message.
     */
    interface PictureDownloadListener {
        /**
         * Every listener registered when the result arrives receives it.
         */
        void onDownloadResult(Picture picture, boolean success,  int errorCode, String errorMessage);
    }

    //是否是可下载的网络图片
    boolean isLocal();
    //占位图模糊背景
    Bitmap getBlurPlaceholder();
    //移除监听器
    void removeListener(PictureDownloadListener listener);
    //是否已经下载了图片
    boolean isDownloaded();

    //加载bitmap得能力
    Bitmap loadBitmap();

    //添加图片下载监听器
    void addListener(PictureDownloadListener listener);

    //创建或者启动下载
    void download(Context aContext, boolean mainThread);

    //获取占位图
    Bitmap getPlaceholder();

    //获取本地路径
    String getLocalPath();

    //获取图片URL
    String getUrl();

    /**
     * The local file of the picture, the same as getLocalPath.
     */
    default String getPath() {
        return getLocalPath();
    }

    /**
     * Other names of loadBitmap and getUrl, as callers use them.
     */
    default Bitmap getBitmap() {
        return loadBitmap();
    }

    default Bitmap bitmap() {
        return loadBitmap();
    }

    default String url() {
        return getUrl();
    }
}

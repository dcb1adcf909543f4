/*
 * Holds the splash-screen ad's action and image URL, read from the online config's splash JSON,
 * and re-reads them whenever the config reports an update. The constructor first registers as an
 * update listener and then reads the config once. Each refresh either reparses the action and URL
 * or, when there is no splash JSON, clears both. When the image is not yet on disk, refresh starts
 * its download. getPicture turns the URL into a picture through the picture manager.
 */
package com.obvalia.main.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.model.Action;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;

import java.io.Serializable;

import org.json.JSONObject;

public class SplashAction implements Serializable, OnlineConfig.OnlineConfigUpdateListener {

    private String mUrl;
    private Action mAction;

    public SplashAction() {
        OnlineConfig.getInstance().addUpdateListener(this);
        this.refresh();
    }

    private void refresh() {
        JSONObject jsonObject = OnlineConfig.getInstance().getSplashAction();
        if (jsonObject != null) {
            mAction = new Action().parse(jsonObject);
            mUrl = jsonObject.optString("image_url");
            // Starts the image download as soon as the URL is known, so a later checkPicture call
            // can find the file already on disk.
            checkPicture();
        } else {
            mAction = null;
            mUrl = null;
        }
    }

    /**
     * 判断是否有有效闪屏页广告图文件可以加载
     *
     * @return true：有有效闪屏页广告图文件可以加载；false：无有有效闪屏页广告图文件可以加载
     */
    public boolean checkPicture() {
        boolean pictureReady = false;

        Picture picture = this.getPicture();
        if (null != picture) {
            if (picture.isDownloaded()) {
                pictureReady = true;
            } else {
                // The download is only started here, not awaited, so this call still returns
                // false; readiness shows up on a later call.
                picture.download(BaseApp.getApplication(), false);
            }
        }

        return pictureReady;
    }

    public Action getAction() {
        return mAction;
    }

    public String getImageUrl() {
        return mUrl;
    }

    @Nullable
    public Picture getPicture() {
        // A null or empty URL, as left by a refresh that found no splash JSON, gives null, so
        // checkPicture reports false.
        if (TextUtils.isEmpty(mUrl)) {
            return null;
        }
        return PictureManagerImpl.getInstance().getPicture(
                BaseApp.getApplication(), PictureImpl.Type.kOrdinaryUri, mUrl);
    }

    @Override
    public void onOnlineConfigUpdate() {
        this.refresh();
    }
}

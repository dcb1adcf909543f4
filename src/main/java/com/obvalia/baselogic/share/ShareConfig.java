/*
 * Holds at most one implementation per channel. A channel counts as enabled exactly when its field
 * is non-null. The getters return null for a channel that is not enabled, so callers check
 * isFacebookEnabled or isTwitterEnabled first. Passing null to a setter disables that channel
 * again. The Facebook methods also receive a SocialType, which the Twitter methods do not.
 * TwitterShare additionally declares init.
 */
package com.obvalia.baselogic.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obvalia.data.SocialConfig;

/**
 * Which overseas share channels (Facebook, Twitter) the app offers. A channel is enabled once
 * the app hands in its implementation; by default neither is.
 */
public class ShareConfig {

    /**
     * Every share method gets the activity to share from plus the text or title and the content
     * address. shareImage also receives a Bitmap.
     */
    public interface FacebookShare {
        void shareImage(SocialConfig.SocialType type, Activity activity, String title, String imageUrl, Bitmap bitmap);

        void shareAudio(SocialConfig.SocialType type, Activity activity, String text, String audioUrl);

        void sharePage(SocialConfig.SocialType type, Activity activity, String text, String pageUrl);

        void shareLink(SocialConfig.SocialType type, Activity activity, String text, String linkUrl);
    }

    public interface TwitterShare {
        void init();

        void shareImage(Activity activity, String title, String imageUrl, Bitmap bitmap);

        void shareAudio(Activity activity, String text, String audioUrl);

        void sharePage(Activity activity, String text, String pageUrl);

        void shareLink(Activity activity, String text, String linkUrl);
    }

    /**
     * Null until setFacebookShare is called. The enabled checks read this null state.
     */
    private FacebookShare facebookShare;
    private TwitterShare twitterShare;

    public boolean isFacebookEnabled() {
        return facebookShare != null;
    }

    public boolean isTwitterEnabled() {
        return twitterShare != null;
    }

    public FacebookShare getFacebookShare() {
        return facebookShare;
    }

    public TwitterShare getTwitterShare() {
        return twitterShare;
    }

    public void setFacebookShare(FacebookShare facebookShare) {
        this.facebookShare = facebookShare;
    }

    public void setTwitterShare(TwitterShare twitterShare) {
        this.twitterShare = twitterShare;
    }
}

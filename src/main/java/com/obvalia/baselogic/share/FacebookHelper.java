/*
 * Offers sharing calls for text, links, bitmaps and messages, each taking a social target type,
 * the launching Activity and an entry-source string, with instances obtained through create().
 */
package com.obvalia.baselogic.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obvalia.data.SocialConfig;

public class FacebookHelper {
  public static FacebookHelper create() {
    return new FacebookHelper();
  }

  public void shareText(SocialConfig.SocialType type, Activity activity,
                        String text, String entryFrom) {

  }

  public void shareLink(SocialConfig.SocialType type, Activity activity,
                        String url, String entryFrom) {

  }

  public void shareBitmap(SocialConfig.SocialType type, Activity activity,
                          String entryFrom, String appid, Bitmap bitmap) {

  }

  public void shareMessage(SocialConfig.SocialType type, Activity activity,
                           String messageId, String entryFrom) {
  }
}

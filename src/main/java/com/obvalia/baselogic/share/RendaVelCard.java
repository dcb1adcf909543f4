/*
 * Describes a serializable share card with a Chinese and an English title, an image, a link, share
 * text and image, a route, an action and a display size. parse2 fills the card from JSON and
 * accepts fallback keys, "avatar" for the image and "description" for the share text. toJson
 * writes both the primary and the fallback key with the same value, so either reader finds them.
 * toJsonShare adds the action.
 */
package com.obvalia.baselogic.share;

import android.text.TextUtils;

import com.obvalia.baselogic.model.Action;
import com.obvalia.utils.AndroidPlatformUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaVelCard implements Serializable {
  public enum ShowType {
    kLargeCard(1),
    kSmallCard(2);

    private final int value;

    ShowType(int value) {
      this.value = value;
    }

    /**
     * Any unknown number, e.g. 0 or 3, falls back to kLargeCard instead of returning null.
     */
    public static ShowType fromValue(int value) {
      for (ShowType type: ShowType.values()) {
        if (type.value == value) {
          return type;
        }
      }
      // 默认大卡：
      return ShowType.kLargeCard;
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * Leaves every field null until parse2 or the setters run; toJson copes with a null showType.
   */
  public RendaVelCard() {}

  public RendaVelCard(String title, String titleEn,
                     String imageUrl, String url,
                     String shareTitle, String shareDescription,
                     String shareImage) {
    this.title = title;
    this.titleEn = titleEn;
    this.imageUrl = imageUrl;
    this.url = url;
    this.shareTitle = shareTitle;
    this.shareDescription = shareDescription;
    this.shareImage = shareImage;
    // route is set to "" rather than null so toJson still emits the key; JSONObject.put with a
    // null value removes the mapping.
    this.route = "";
  }

  public RendaVelCard(String title, String titleEn,
                     String imageUrl, String url,
                     String shareTitle, String route, String shareDescription,
                     String shareImage) {
    this.title = title;
    this.titleEn = titleEn;
    this.imageUrl = imageUrl;
    this.url = url;
    this.shareTitle = shareTitle;
    this.shareDescription = shareDescription;
    this.shareImage = shareImage;
    this.route = route;
  }

  public interface GetRendaVelCard {
    RendaVelCard buildRendaVelCard();
  }

  private String title;
  private String titleEn;
  private String imageUrl;
  private String url;
  private String shareTitle;
  private String shareDescription;
  private String shareImage;
  private String route;
  private Action action;
  private ShowType showType;

  /**
   * Overwrites fields in place and returns this for chaining; optString yields "" for absent keys,
   * so parsed text fields are empty rather than null. For example, {"avatar":"a.png"} with no
   * image_url gives imageUrl "a.png".
   */
  public RendaVelCard parse2(JSONObject object) {
    this.title = object.optString("title");
    this.titleEn = object.optString("title_en");
    this.imageUrl = object.optString("image_url");
    if (TextUtils.isEmpty(this.imageUrl)) {
      this.imageUrl = object.optString("avatar");
    }
    this.url = object.optString("url");
    this.shareTitle = object.optString("share_title");
    this.shareDescription = object.optString("share_description");
    if (TextUtils.isEmpty(this.shareDescription)) {
      this.shareDescription = object.optString("description");
    }

    this.shareImage = object.optString("share_image");
    // A missing show_type defaults to 1 and so to kLargeCard.
    this.showType = ShowType.fromValue(object.optInt("show_type", ShowType.kLargeCard.getValue()));
    this.action = new Action().parse(object.optJSONObject("action"));
    this.route = object.optString("route");
    return this;
  }

  public Action getAction() {
    return this.action;
  }

  public void setAction(Action action) {
    this.action = action;
  }

  public String getImageUrl() {
    return this.imageUrl;
  }

  public String getUrl() {
    return this.url;
  }

  public void setShowType(ShowType showType) {
    this.showType = showType;
  }

  public String getShareDescription() {
    return this.shareDescription;
  }

  public String getShareImage() {
    return this.shareImage;
  }

  public String getShareTitle() {
    return this.shareTitle;
  }

  public String getLocalizedTitle() {
    return (AndroidPlatformUtil.isChineseLocale() ? this.title : this.titleEn);
  }

  public String getRoute() {
    return route;
  }

  public ShowType getShowType() {
    return this.showType;
  }

  public JSONObject toJson() {
    JSONObject jsobj = new JSONObject();

    try {
      jsobj.put("title", this.title);
      jsobj.put("title_en", this.titleEn);
      jsobj.put("image_url", this.imageUrl);
      // The image and description values are written under both keys so parse2 reads them back
      // whichever key it finds first.
      jsobj.put("avatar", this.imageUrl);
      jsobj.put("url", this.url);
      jsobj.put("share_title", this.shareTitle);
      jsobj.put("share_description", this.shareDescription);
      jsobj.put("description", this.shareDescription);
      jsobj.put("share_image", this.shareImage);
      jsobj.put("route", this.route);
      ShowType showType = this.showType;
      // A null showType, from the no-arg constructor or setShowType(null), is written as 1, the
      // large card.
      if (showType == null) {
        showType = ShowType.kLargeCard;
      }

      jsobj.put("show_type", showType.getValue());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return jsobj;
  }

  /**
   * toJson never includes the action; this variant adds it, through Action.toJsonShare, only when
   * one is set.
   */
  public JSONObject toJsonShare() {
    JSONObject jsobj = toJson();
    try {
      if (this.action != null) {
        jsobj.put("action", this.action.toJsonShare());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return jsobj;
  }
}

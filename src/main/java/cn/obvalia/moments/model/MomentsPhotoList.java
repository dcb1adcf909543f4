/*
 * Lists the photos of one member from "/media/photo/get", sending that member's user id as owner.
 * When built with needNativePicture, it prepends placeholder photos on the first notifyListUpdate
 * after construction and after each refresh.
 */
package cn.obvalia.moments.model;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Photo;
import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentsPhotoList extends QueryList<Photo> {

  private boolean isNewRefresh = true;

  private MemberInfo mOwner = null;
  private  boolean bNeedNativePicture = false;
  private int mLimit = 0;

  public MomentsPhotoList(MemberInfo owner, boolean needNativePicture) {
    mOwner = owner;
    isNewRefresh = true;
    bNeedNativePicture = needNativePicture;
  }

  @Override
  protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
    super.fillQueryBody(jsonObject);
    // mOwner must be non-null here and in notifyListUpdate.
    jsonObject.put("owner", mOwner.getUserId());
    if (mLimit > 0) {
      jsonObject.put("limit", mLimit);
    }
  }

  @Override
  public void notifyListUpdate() {
    // For an owner who is the current user, the head becomes an empty Photo followed by
    // Photo(owner); for anyone else, only Photo(owner). Clearing the flag stops later
    // notifications, such as after loading more, from adding them again.
    if (isNewRefresh && bNeedNativePicture) {
      mItems.add(0, new Photo(mOwner));
      if (AccountImpl.getCurrentInstance().getUserId() == mOwner.getUserId()) {
        mItems.add(0, new Photo());
      }
      isNewRefresh = false;
    }
    super.notifyListUpdate();
  }

  @Override
  public void refresh() {
    isNewRefresh = true;
    super.refresh();
  }

  public void setLimit(int mLimit) {
    this.mLimit = mLimit;
  }

  public void setOwner(MemberInfo owner) {
    mOwner = owner;
  }

  @Override
  protected Photo parseItem(JSONObject jsonObject) {
    return new Photo().fromJson(jsonObject);
  }

  @Override
  protected String getQueryUrlSuffix() {
    return "/media/photo/get";
  }
}

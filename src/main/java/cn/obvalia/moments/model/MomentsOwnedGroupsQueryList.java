/*
 * Queries the groups of one owner at a URL suffix supplied by the caller, so one class can serve
 * whichever endpoint is passed in. Each item is a new Group merged from its JSON.
 */
package cn.obvalia.moments.model;

import cn.weldalor.im.base.Group;

import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentsOwnedGroupsQueryList extends QueryList<Group> {

  private long mOwner;
  private String mSuffix;
  private int mLimit;

  public MomentsOwnedGroupsQueryList(long owner, final String suffix) {
    mOwner = owner;
    mSuffix = suffix;
    mLimit = 0;
  }

  @Override
  protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
    super.fillQueryBody(jsonObject);
    jsonObject.put("owner", mOwner);
    // Any non-zero limit, including a negative one, is sent. A limit of 0 leaves the key out.
    if (0 != mLimit) {
      jsonObject.put("limit", mLimit);
    }
  }

  public long getOwner() {
    return mOwner;
  }

  @Override
  protected String getQueryUrlSuffix() {
    return mSuffix;
  }

  public void setLimit(int mLimit) {
    this.mLimit = mLimit;
  }

  public void setOwner(long mOwner) {
    this.mOwner = mOwner;
  }

  @Override
  protected Group parseItem(JSONObject jsonObject) {
    return (new Group()).mergeFromJson(jsonObject);
  }
}

/*
 * Keeps the replies to one live item, fetched from "/ugc/live/reply/get" with the live id sent as
 * "lid". The constructor first replays a cached first-page response from disk, and each later
 * first-page response overwrites that cache. parseExtension puts member records from the
 * response's "users" array into a map, and parseItem reads that map to attach the author and the
 * replied-to member to each comment.
 */
package cn.obvalia.moments.model;

import com.obvalia.baselogic.comment.Comment;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentList extends QueryList<Comment> {

  private final static String K_CACHE_FILE_NAME = "CommentList";
  /**
   * Never cleared, so member records gather across pages and refreshes; a repeated user id keeps
   * the last record read.
   */
  private final HashMap<Long, MemberInfo> users = new HashMap<>();
  private final long mLiveId;

  public CommentList(long liveId) {
    mLiveId = liveId;
    loadCache();
  }

  private String getCachePath() {
    // The id is appended directly to the save directory string, so live id 42 gives the save dir
    // followed by "CommentList42.dat". Read and write both use GBK, so the file round-trips.
    return PathManager.getInstance().getSaveDir() +
        K_CACHE_FILE_NAME + mLiveId + ".dat";
  }

  private void loadCache() {
    JSONObject jsonObject = FileEx.readJsonObject(
        new File(getCachePath()), "GBK");
    if (null == jsonObject) {
      return;
    }
    // Calls the parent handler rather than this class's override, so replaying the cache does not
    // write the file back.
    super.handleQuerySuccResult(jsonObject);
  }

  private void saveCache(JSONObject jsonObject) {
    if (null == jsonObject) {
      new File(getCachePath()).delete();
    } else {
      FileEx.writeJsonObject(jsonObject, new File(getCachePath()), "GBK");
    }
  }

  public void addItem(Comment comment) {
    // Index 0 puts the new comment ahead of every loaded one.
    mItems.add(0, comment);
    notifyListUpdate();
  }

  @Override
  protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
    super.fillQueryBody(jsonObject);
    jsonObject.put("lid", mLiveId);
  }

  @Override
  protected void handleQuerySuccResult(JSONObject jsonObject) {
    super.handleQuerySuccResult(jsonObject);
    // Only a response that is not a load-more query is saved, so the cache holds a first page.
    if (!isQueryMore()) {
      saveCache(jsonObject);
    }
  }

  @Override
  protected void parseExtension(JSONObject jsonObject) {
    JSONArray array = jsonObject.optJSONArray("users");
    if (null != array) {
      if (array.length() > 0) {
        for (int i = 0; i < array.length(); i++) {
          MemberInfo member = new MemberInfo().fromJson(array.optJSONObject(i));
          users.put(member.getUserId(), member);
        }
      }
    }
  }

  public void removeItem(Comment comment) {
    mItems.remove(comment);
    // Runs even when no element matched and the list is unchanged.
    notifyListUpdate();
  }

  @Override
  protected Comment parseItem(JSONObject jsonObject) {
    Comment comment = new Comment().parseFrom(jsonObject);
    // A user id that is not in the map gives null and leaves that member unset.
    comment.setRepliedMember(users.get(comment.getRepliedId()));
    comment.setAuthor(users.get(comment.getUserId()));
    return comment;
  }

  @Override
  protected String getQueryUrlSuffix() {
    return "/ugc/live/reply/get";
  }
}

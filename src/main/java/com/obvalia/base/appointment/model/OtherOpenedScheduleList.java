/*
 * Loads the opened schedule of a given owner from a URL suffix passed in by the caller. The owner
 * id is sent as both "owner" and "teaid", and a course id is added when one is set. parseItem
 * attaches a ServicerProfile to an occupied slot from the users map that parseExtension fills, so
 * a slot gets a profile only if its occupant is already in that map. getByDay gives the account
 * whose id equals the owner every slot of the day. Any other account sees only slots more than six
 * hours after their day stamp. days collects distinct day stamps and is emptied on each result
 * that is not a next page.
 */
package com.obvalia.base.appointment.model;

import com.obvalia.account.AccountImpl;
import com.obvalia.base.appointment.module.Schedule;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.profile.profile.ServicerProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherOpenedScheduleList extends QueryList<Schedule> {

  private long mOwner = 0;
  private long mCourseId;

  private String mSuffixUrl = "";

  private final static String ALERT_BEFORE_HOURS = "alertbeforehours";

  private final static String IMNOTIFY = "imnotify";
  /**
   * Six hours in milliseconds: 6*60*60*1000 = 21,600,000.
   */
  private final static long BEFORE_6H = 6 * 60 * 60 * 1000;

  /**
   * Occupant info keyed by user id, filled from the extension's "users" array; a new entry
   * replaces one with the same id, and the map is not cleared here.
   */
  public HashMap<Long, MemberInfo> users = new HashMap<>();

  private ArrayList<Long> days = new ArrayList<Long>();

  public OtherOpenedScheduleList(String suffixUrl, long owner) {
    mOwner = owner;
    mSuffixUrl = suffixUrl;
    mCourseId = 0;
  }

  public ArrayList<Long> days() {
    Collections.sort(days);
    return days;
  }

  @Override
  protected void fillQueryBody(JSONObject body) throws JSONException {
    super.fillQueryBody(body);
    body.put("owner", mOwner);
    body.put("teaid", mOwner);
    // 0 means no course is set, so "kid" is left out.
    if (0 != mCourseId) {
      body.put("kid", mCourseId);
    }
  }

  private int mAlertBeforeHours;
  private String mImNotifyString;

  public int getAlertBeforeHours() {
    return mAlertBeforeHours;
  }

  public ArrayList<Schedule> getByDay(long dayStamp) {
    ArrayList<Schedule> result = new ArrayList<>();
    for (Schedule item : mItems) {
      // The current account is looked up for each item; the owner sees every slot of the day.
      if (mOwner == AccountImpl.getCurrentInstance().getUserId()) {
        if (item.getDayStamp() == dayStamp) {
          result.add(item);
        }
      } else {
        // Compares milliseconds since the day stamp: a slot at 05:00 is 18,000,000 ms in and is
        // hidden, 06:00 is exactly 21,600,000 and is hidden too, 06:01 is shown.
        if (item.getStamp() * 1000 - item.getDayStamp() > BEFORE_6H
            && item.getDayStamp() == dayStamp) {
          result.add(item);
        }
      }
    }
    return result;
  }

  public String getImNotifyString() {
    return mImNotifyString;
  }

  @Override
  protected String getQueryUrlSuffix() {
    return mSuffixUrl;
  }

  @Override
  protected void parseExtension(JSONObject ext) {
    JSONArray users = ext.optJSONArray("users");
    if (null != users && users.length() > 0) {
      for (int i = 0; i < users.length(); ++i) {
        MemberInfo info = new MemberInfo().fromJson(users.optJSONObject(i));
        this.users.put(info.getUserId(), info);
      }
    }

    // has() is checked first so that a missing key keeps the earlier value instead of resetting it
    // to a default.
    if (ext.has(IMNOTIFY)) {
      mImNotifyString = ext.optString(IMNOTIFY);
    }
    if (ext.has(ALERT_BEFORE_HOURS)) {
      mAlertBeforeHours = ext.optInt(ALERT_BEFORE_HOURS);
    }
  }

  /**
   * Only stored here; it is used by the next query body.
   */
  public void setCourseId(long courseId) {
    mCourseId = courseId;
  }

  public void updateOwner(long owner) {
    mOwner = owner;
    // The new owner goes into the refreshed query and into initOwner in parseItem.
    refresh();
  }

  @Override
  protected void handleQuerySuccResult(JSONObject jsonData) {
    // A refresh replaces the items, and with them the days they fall on.
    if (!isQueryMore()) {
      days.clear();
    }
    super.handleQuerySuccResult(jsonData);
  }

  @Override
  protected Schedule parseItem(JSONObject jsonObject) {
    Schedule schedule = new Schedule().parseFromJson(jsonObject);
    MemberInfo occupyUser = this.users.get(schedule.getOccupyId());
    // An occupant id with no entry in users leaves the profile unset.
    if (schedule.isOccupied() && null != occupyUser) {
      schedule.setServicerProfile(new ServicerProfile(occupyUser));
    }
    // Uses the list's owner as the slot's uid only when the server sent none (0).
    schedule.initOwner(mOwner);
    if (!days.contains(schedule.getDayStamp())) {
      days.add(schedule.getDayStamp());
    }

    return schedule;
  }
}

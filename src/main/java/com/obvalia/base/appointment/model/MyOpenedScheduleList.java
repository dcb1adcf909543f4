/*
 * Holds the current user's opened schedule slots, loaded through QueryList from "/reserve/table",
 * and groups them by day. Each parsed item adds its day stamp to days once, and days is emptied
 * when a result is not a next page, so days() gives the distinct days of the loaded items in
 * ascending order. getByDay picks one day's items from mItems, can drop slots outside service
 * hours, and orders them by wall-clock time. The hide flag is shared by getByDay and
 * switchTimeSliceHide, which flips it and notifies list listeners.
 */
package com.obvalia.base.appointment.model;

import com.obvalia.base.appointment.module.Schedule;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.TimeZoneUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOpenedScheduleList extends QueryList<Schedule> {

  private static final int K_REQUESE_ON_WEEK = 0;
  /**
   * Sent as the "rank" field of every query body.
   */
  private static final int K_REQUEST_TOW_WEEKS = 1;


  /**
   * Distinct day stamps, as returned by Schedule.getDayStamp, of the parsed items; filled by
   * parseItem and sorted in place by days().
   */
  private ArrayList<Long> days = new ArrayList<Long>();
  private boolean bHideTimeSliceFrom0To8;

  public MyOpenedScheduleList(boolean hide) {
    bHideTimeSliceFrom0To8 = hide;
  }

  /**
   * Sorts the shared list in place and returns that same list, so callers see later changes to it.
   */
  public ArrayList<Long> days() {
    Collections.sort(days);
    return days;
  }

  @Override
  protected void fillQueryBody(JSONObject body) throws JSONException {
    super.fillQueryBody(body);
    body.put("rank", K_REQUEST_TOW_WEEKS);
  }

  public ArrayList<Schedule> getByDay(long dayStamp) {
    ArrayList<Schedule> result = new ArrayList<>();
    // Scans every loaded item, not just one day's, on each call.
    for (Schedule item : mItems) {
      if (item.getDayStamp() == dayStamp) {
        if (bHideTimeSliceFrom0To8) {
          // stamp is in seconds, so it is multiplied by 1000 to pass milliseconds.
          if (TimeZoneUtils.INSTANCE.isInServiceHours(item.getStamp() * 1000)) {
            result.add(item);
          }
        } else {
          result.add(item);
        }
      }
    }

    // The key is hour*100+minute in the default time zone, e.g. 09:30 gives 930 and 14:05 gives
    // 1405, so 09:30 sorts first; seconds and the date are ignored, and equal keys keep their scan
    // order because Collections.sort is stable.
    Collections.sort(result, (o1, o2) -> {
      Calendar first = Calendar.getInstance();
      first.setTimeInMillis(o1.getStamp() * 1000);
      int time1 = first.get(Calendar.HOUR_OF_DAY) * 100 + first.get(Calendar.MINUTE);

      Calendar second = Calendar.getInstance();
      second.setTimeInMillis(o2.getStamp() * 1000);
      int time2 = second.get(Calendar.HOUR_OF_DAY) * 100 + second.get(Calendar.MINUTE);

      return time1 - time2;
    });
    return result;
  }

  public boolean isTimeSliceHide() {
    return bHideTimeSliceFrom0To8 ;
  }

  public void switchTimeSliceHide() {
    bHideTimeSliceFrom0To8 = !bHideTimeSliceFrom0To8;
    // Only getByDay reads the flag, so the items stay as they are; observers must call getByDay
    // again to see the change.
    notifyListUpdate();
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
    // contains is a linear search that keeps days free of duplicates.
    if (!days.contains(schedule.getDayStamp())) {
      days.add(schedule.getDayStamp());
    }

    return schedule;
  }

  @Override
  protected String getQueryUrlSuffix() {
    return "/reserve/table";
  }
}

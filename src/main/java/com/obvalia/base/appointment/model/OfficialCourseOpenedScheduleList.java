/*
 * Loads the open slots of one course from "/reserve/curriculum/table", sending the course id and
 * the current filter in each query body. days() rebuilds the distinct, sorted day list from mItems
 * on every call, so it matches the loaded items whatever parseItem added before. setFilter stores
 * the new filter, empties items and days through the overridden clear, then calls refresh.
 * getByDay returns one day's slots ordered by hour and minute.
 */
package com.obvalia.base.appointment.model;

import com.obvalia.base.appointment.module.Schedule;
import com.obvalia.talk.baseservice.query.QueryList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialCourseOpenedScheduleList extends QueryList<Schedule> {

  /**
   * This one list is cleared and refilled by days(), and callers get this same object back.
   */
  private final ArrayList<Long> days = new ArrayList<Long>();
  private long mCourseId = 0;
  /**
   * Sent as "filter" in the query body; starts at 1.
   */
  private int mFilter = 1;
  private int mReserveType = 1;

  public OfficialCourseOpenedScheduleList(long courseId) {
    mCourseId = courseId;
  }

  @Override
  public void clear() {
    super.clear();
    days.clear();
  }

  public ArrayList<Long> days() {
    // Rebuilt from scratch rather than relying on entries added by parseItem.
    days.clear();
    for (Schedule item : mItems) {
      if (!days.contains(item.getDayStamp())) {
        days.add(item.getDayStamp());
      }
    }
    Collections.sort(days);
    return days;
  }

  @Override
  protected void fillQueryBody(JSONObject body) throws JSONException {
    super.fillQueryBody(body);
    body.put("kid", mCourseId);
    body.put("filter", getFilter());
  }

  public ArrayList<Schedule> getByDay(long dayStamp) {
    ArrayList<Schedule> result = new ArrayList<>();
    for (Schedule item : mItems) {
      if (item.getDayStamp() == dayStamp) {
        result.add(item);
      }
    }

    // Key is hour*100+minute in the default zone, e.g. 08:15 gives 815 and sorts before 10:00,
    // which gives 1000.
    Collections.sort(result, new Comparator<Schedule>() {
      @Override
      public int compare(Schedule first, Schedule second) {
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(first.getStamp() * 1000);
        int time1 = begin.get(Calendar.HOUR_OF_DAY) * 100 + begin.get(Calendar.MINUTE);

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(second.getStamp() * 1000);
        int time2 = end.get(Calendar.HOUR_OF_DAY) * 100 + end.get(Calendar.MINUTE);

        return time1 - time2;
      }
    });
    return result;
  }

  public int getFilter() {
    return mFilter;
  }
  public int getReserveType() {
    return mReserveType;
  }

  public void setFilter(int filter) {
    mFilter = filter;
    // Items loaded under the old filter are dropped before the new query runs.
    clear();
    refresh();
  }

  @Override
  protected Schedule parseItem(JSONObject jsonObject) {
    Schedule schedule = new Schedule().parseFromJson(jsonObject);
    // Records the day as items arrive; days() rebuilds the list anyway.
    if (!days.contains(schedule.getDayStamp())) {
      days.add(schedule.getDayStamp());
    }

    return schedule;
  }

  @Override
  protected String getQueryUrlSuffix() {
    return  "/reserve/curriculum/table";
  }
}

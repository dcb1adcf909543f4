/*
 * Loads the open timetable slots for one course through the QueryList paging base and groups them
 * by day. The query body adds the course id and current filter to what the base class fills. Each
 * parsed item also records its day in dayStamps, once per day. The extension object supplies the
 * two description strings. setFilter swaps the filter, clears items and days, then refreshes, so
 * callers get a new list for the new filter.
 */
package com.obvalia.course.schedule;

import com.obvalia.talk.baseservice.query.QueryList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialClassOpenedScheduleList extends QueryList<OfficialClassSchedule> {
    private final long courseId;
    private int filter = 2;
    private final ArrayList<Long> dayStamps = new ArrayList<>();
    private String descCn;
    private String descEn;

    public OfficialClassOpenedScheduleList(long courseId, int filter) {
        this.courseId = courseId;
        this.filter = filter;

    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/section/time/table";
    }

    @Override
    public void clear() {
        super.clear();

        // Days must be cleared along with the items, or days from the previous filter would remain
        // after a refresh.
        dayStamps.clear();
    }

    public ArrayList<Long> days() {
        // Sorts ascending in place and returns the field itself, so the caller holds the same list
        // that later clears and parses change.
        Collections.sort(dayStamps);
        return dayStamps;
    }


    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("kid", courseId);
        body.put("filt", getFilter());
    }

    public ArrayList<OfficialClassSchedule> getByDay(long day) {
        ArrayList<OfficialClassSchedule> schedules = new ArrayList<>();
        // Linear scan: a slot belongs to the day when its truncated day stamp equals the given
        // value exactly.
        for (OfficialClassSchedule schedule : mItems) {
            if (schedule.getDay() == day) {
                schedules.add(schedule);
            }
        }
        // order by time of day (hour * 100 + minute)
        Collections.sort(schedules, new Comparator<OfficialClassSchedule>() {
            @Override
            public int compare(OfficialClassSchedule schedule, OfficialClassSchedule otherSchedule) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(schedule.getStamp() * 1000);
                int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
                calendar.setTimeInMillis(otherSchedule.getStamp() * 1000);
                int otherTime = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
                // Example: 09:30 gives 930 and 14:05 gives 1405, so 930 - 1405 is negative and
                // 09:30 sorts first; both values stay within 0..2359, so the subtraction cannot
                // overflow.
                return time - otherTime;
            }
        });
        return schedules;
    }

    public int getFilter() {
        return filter;
    }

    public String getDescCn() {
        return descCn;
    }

    public String getDescEn() {
        return descEn;
    }

    @Override
    protected OfficialClassSchedule parseItem(JSONObject jsonObject) {
        OfficialClassSchedule schedule = new OfficialClassSchedule().parseFrom(jsonObject);
        // contains is a linear check that keeps dayStamps free of duplicates when several slots
        // share a day.
        if (!dayStamps.contains(schedule.getDay())) {
            dayStamps.add(schedule.getDay());
        }
        return schedule;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        descCn = ext.optString("desccn");
        descEn = ext.optString("descen");
    }

    public void setFilter(int filter) {
        this.filter = filter;
        clear();
        refresh();
    }

}

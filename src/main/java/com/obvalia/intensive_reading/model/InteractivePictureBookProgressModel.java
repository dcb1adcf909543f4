/*
 * Builds a calendar grid of week rows for a progress view from dated items that carry finish and
 * open flags. parse starts at the Monday on or before the first item's date. It appends rows of
 * one label cell and seven day cells, marks the row that contains today, and stops a set number of
 * rows later. parseItemData then copies the flags from each input item onto the cell for the same
 * day. Item.parse turns one JSON record into such an input item.
 */
package com.obvalia.intensive_reading.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class InteractivePictureBookProgressModel {
    /**
     * The number of rows kept after the row holding today, or the total row count when the first
     * item lies in the future.
     */
    private final static int MAX_OVERFLOW_COUNT = 10;

    /**
     * Set only on the row whose days include today; every other row keeps -1.
     */
    public int weekIndex = -1;
    public List<Item> lists;

    public static List<InteractivePictureBookProgressModel> parse(List<Item> items) {
        List<InteractivePictureBookProgressModel> progressModels = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return progressModels;
        }

        // Only the first item fixes the starting week, so items dated before that week get no cell
        // to land on.
        Item first = items.get(0);
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar nowCal = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();

        String now = formatter.format(nowCal.getTime());
        calendar.setTime(new Date(first.date));
        // Move the calendar back to the first day of the week of the first item
        int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // dayOfWeek counts from Monday using the Sunday constant. For example, a Wednesday
        // (DAY_OF_WEEK 4) gives (4+5)%7+1 = 3, which is Calendar.TUESDAY, so the calendar steps
        // back 2 days to Monday. A Sunday (1) gives 7 and steps back 6.
        if (dayOfWeek == Calendar.SUNDAY) {
            // no shift needed
        } else if (dayOfWeek == Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_WEEK, -1);
        } else if (dayOfWeek == Calendar.TUESDAY) {
            calendar.add(Calendar.DAY_OF_WEEK, -2);
        } else if (dayOfWeek == Calendar.WEDNESDAY) {
            calendar.add(Calendar.DAY_OF_WEEK, -3);
        } else if (dayOfWeek == Calendar.THURSDAY) {
            calendar.add(Calendar.DAY_OF_WEEK, -4);
        } else if (dayOfWeek == Calendar.FRIDAY) {
            calendar.add(Calendar.DAY_OF_WEEK, -5);
        } else if (dayOfWeek == Calendar.SATURDAY) {
            calendar.add(Calendar.DAY_OF_WEEK, -6);
        }

        // index is the 1-based row number used in the label. fitIndex is the row holding today and
        // stays -1 until that row is built.
        int index = 0;
        int fitIndex = -1;

        boolean isFinish = false;
        while (!isFinish) {
            InteractivePictureBookProgressModel progressModel = new InteractivePictureBookProgressModel();

            List<Item> itemList = new ArrayList<>();
            // The first cell of each row holds the week label, the other seven the days
            for (int i = 0; i < 8; i++) {
                Item item = new Item();

                if (i == 0) {
                    // Label cells get only a name; their date stays 0, and year, month and day
                    // stay unset.
                    index++;
                    item.name = "第" + index + "周";
                } else {
                    // The calendar keeps the time of day from first.date, so cell times are not
                    // midnight. Day matches therefore compare formatted date strings, not millis.
                    item.date = calendar.getTime().getTime();
                    item.year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
                    item.month = calendar.get(Calendar.MONTH) + 1;
                    item.day = calendar.get(Calendar.DATE);
                    calendar.add(Calendar.DAY_OF_WEEK, 1);

                    if (TextUtils.equals(now, formatter.format(new Date(item.date)))) {
                        progressModel.weekIndex = index;
                        fitIndex = index;
                    }
                }
                itemList.add(item);
            }
            progressModel.lists = itemList;
            progressModels.add(progressModel);

            // If today falls in row 3, fitIndex is 3 and building stops once 13 rows exist, which
            // is 10 rows after the current week.
            if (fitIndex >= 0 && progressModels.size() >= fitIndex + MAX_OVERFLOW_COUNT) {
                isFinish = true;
            }

            // When the first item is later than now, today is never reached from it, so the grid
            // is capped at 10 rows.
            if (first.date > nowCal.getTimeInMillis() && progressModels.size() >= MAX_OVERFLOW_COUNT) {
                isFinish = true;
            }
        }

        // Flags are copied only after the whole grid exists, using the same formatter so both
        // sides format days the same way.
        parseItemData(progressModels, items, formatter);
        return progressModels;
    }

    private static void parseItemData(List<InteractivePictureBookProgressModel> itemLists, List<Item> items, SimpleDateFormat formatter) {
        for (InteractivePictureBookProgressModel model : itemLists) {
            for (Item item : model.lists) {
                parseItemData(item, items, formatter);
            }
        }
    }

    /**
     * Scans every input item for each cell, so the cost is cells times items. A later item on the
     * same day overwrites an earlier one, and a cell with no match keeps false flags.
     */
    private static void parseItemData(final Item inputItem, List<Item> items, SimpleDateFormat formatter) {
        for (Item item : items) {
            if (TextUtils.equals(formatter.format(new Date(inputItem.date)), formatter.format(new Date(item.date)))) {
                inputItem.finish = item.finish;
                inputItem.open = item.open;
            }
        }
    }

    /**
     * Serves both as a parsed input record, which has only date and flags, and as a grid cell,
     * which adds the name or the year, month and day.
     */
    public static class Item {
        public String name;
        public int year;
        public int month;
        public int day;
        public long date;
        public boolean finish;
        public boolean open;

        @Nullable
        public static Item parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                Item item = new Item();
                // stamp is read as seconds and scaled to milliseconds. A missing stamp gives 0,
                // and missing flags give false.
                item.date = jsonObject.optLong("stamp") * 1000;
                item.finish = jsonObject.optBoolean("isfinish");
                item.open = jsonObject.optBoolean("isopen");
                return item;
            }
            return null;
        }
    }
}

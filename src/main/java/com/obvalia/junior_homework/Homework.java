/*
 * Holds one homework entry read from a server JSON object, and is Serializable so it can be passed
 * between components. parseJson fills the fields in place and returns the same instance, so it can
 * be chained straight after the constructor.
 */
package com.obvalia.junior_homework;

import com.alvevel.reading.book.model.PictureBook;

import java.io.Serializable;

import org.json.JSONObject;

public class Homework implements Serializable {

    private PictureBook pictureBook;

    private String sectionTitle;

    private String homework;

    /**
     * The adapter multiplies this by 1000 before formatting it as a time, so it is in seconds.
     */
    private long stamp;

    private boolean finished;

    private long exerciseId;
    private long lessonId;

    public long getStamp() {
        return stamp;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public String getHomework() {
        return homework;
    }

    public long getLessonId() {
        return lessonId;
    }

    public PictureBook getPictureBook() {
        return pictureBook;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * On null input nothing changes and the fields keep their defaults. Missing keys give "" for
     * strings, 0 for numbers and false for the flag, as the JSONObject opt methods do.
     */
    public Homework parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            // A PictureBook is created for any non-null input, even without an "info" object, so
            // callers test its book id rather than null.
            pictureBook = new PictureBook();
            JSONObject infoObject = jsonObject.optJSONObject("info");
            if (infoObject != null) {
                pictureBook.parse(infoObject);
            }

            homework = jsonObject.optString("homework");
            sectionTitle = jsonObject.optString("sectiontitle");
            stamp = jsonObject.optLong("stamp");
            finished = jsonObject.optBoolean("finish");
            exerciseId = jsonObject.optLong("exerciseid");
            lessonId = jsonObject.optLong("lessonid");
            jsonObject.optLong("productid");
        }
        return this;
    }

}

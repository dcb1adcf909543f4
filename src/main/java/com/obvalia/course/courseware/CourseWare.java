/*
 * Holds one courseware entry parsed from JSON: identifying ids, a lesson name and a list of
 * content items. parse fills the fields in place and returns the same object. The class is
 * Serializable, so instances can travel in intent extras.
 */
package com.obvalia.course.courseware;

import com.obvalia.baselogic.whiteboard.model.InnerContent;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class CourseWare implements Serializable {
    private long chapterId;
    private long kid;
    private long clid;
    private long secId;


    private ArrayList<InnerContent> contents;

    private String lessonName;

    /**
     * Returns an empty list, never null, for a missing or empty array. Each element goes through
     * InnerContent.parse in array order.
     */
    private ArrayList<InnerContent> parseContents(JSONArray array) {
        ArrayList<InnerContent> contents = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                contents.add(InnerContent.parse(array.optJSONObject(i)));
            }
        }
        return contents;
    }

    /**
     * Getters and fields are crossed: this one returns the "lessonid" value, getKid returns "kid"
     * and getClid returns "clid", following the assignments in parse.
     */
    public long getChapterId() {
        return clid;
    }

    public long getKid() {
        return chapterId;
    }

    public long getClid() {
        return kid;
    }

    public ArrayList<InnerContent> getContents() {
        return contents;
    }

    public String getLessonName() {
        return lessonName;
    }

    public long getSecId() {
        return secId;
    }

    public CourseWare parse(JSONObject object) {
        // With a null object every field keeps its previous value, so contents stays null unless
        // it was set earlier.
        if (object != null) {
            chapterId = object.optLong("kid");
            kid = object.optLong("clid");
            secId = object.optLong("secid");
            clid = object.optLong("lessonid");
            object.optLong("lessonidx");
            lessonName = object.optString("name");
            contents = parseContents(object.optJSONArray("courseware"));
        }
        return this;
    }

    public void setContents(ArrayList<InnerContent> contents) {
        this.contents = contents;
    }

    @NotNull
    @Override
    public String toString() {
        return "CourseWare{" +
                "mChapterId=" + clid +
                ", mLessonName='" + lessonName + '\'' +
                '}';
    }
}

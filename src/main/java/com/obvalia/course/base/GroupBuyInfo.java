/*
 * Holds one group-buy offer parsed from JSON: the group id, course id, direct and regular prices,
 * seats left, deadline, section count and class id. The Course itself is not parsed; callers
 * attach it through setCourse.
 */
package com.obvalia.course.base;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupBuyInfo implements Serializable {

    private long groupId;
    private long courseId;
    private int groupLeftCn;
    private int directPrice;
    private int price;
    private long deadline;
    private int sectionCn;
    private long classId;

    private Course course;

    public long getClassId() {
        return classId;
    }

    public Course getCourse() {
        return course;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getDeadline() {
        return deadline;
    }

    public int getDirectPrice() {
        return directPrice;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getGroupLeftCn() {
        return groupLeftCn;
    }

    public int getPrice() {
        return price;
    }

    public int getSectionCn() {
        return sectionCn;
    }

    /**
     * Fills in place and returns this; a null object leaves every field at its previous value,
     * which is 0 on a new object.
     */
    public GroupBuyInfo fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            groupId = jsonObject.optLong("groupid");
            courseId = jsonObject.optLong("kid");
            jsonObject.optLong("uid");
            groupLeftCn = jsonObject.optInt("groupleftcn");
            directPrice = jsonObject.optInt("directprice");
            price = jsonObject.optInt("price");
            deadline = jsonObject.optLong("deadline");
            sectionCn = jsonObject.optInt("sectioncn");
            classId = jsonObject.optLong("classid");
        }
        return this;
    }

    public void setCourse(Course course) {
        this.course = course;
    }
}

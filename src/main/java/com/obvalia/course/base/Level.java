/*
 * Describes a course level by id, name and description; an instance is either created with just an
 * id or filled in place from JSON by fillFromJson.
 */
package com.obvalia.course.base;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class Level implements Serializable {

    private String description;

    private long levelId;

    private String name;

    public Level() {
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Same value as getLevelId.
     */
    public long getId() {
        return getLevelId();
    }

    public long getLevelId() {
        return this.levelId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Mutates this instance and returns it so it can be chained, e.g. new
     * Level().fillFromJson(json); a null json leaves every field unchanged, and missing keys give
     * 0 or an empty string.
     */
    public Level fillFromJson(JSONObject json) {
        if (json != null) {
            this.levelId = json.optLong("clid");
            this.name = json.optString("name");
            this.description = json.optString("desc");
        }
        return this;
    }

    @Override
    @NotNull

    public String toString() {

        return "Level{mLevelId=" + this.levelId + ", mName=\'" + this.name + '\'' + ", mDescription=\'" + this.description + '\'' + '}';

    }

    public Level(long levelId) {
        this.levelId = levelId;
    }
}

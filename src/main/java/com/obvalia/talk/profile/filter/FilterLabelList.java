/*
 * Holds user filter label groups, loaded from a cache file in the data directory at construction.
 * parse replaces every group from the ulabels array, whose elements are themselves arrays of label
 * objects; each inner array becomes a LabelGroup named after its first label's group id. Both
 * lookups take the first group named nation and then compare label ids, so labels in other groups
 * never match.
 */
package com.obvalia.talk.profile.filter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterLabelList {
    private final ArrayList<LabelGroup> labelGroups = new ArrayList<>();

    public FilterLabelList() {
        loadFromFile();
    }

    private String getCachePath() {
        return  PathManager.getInstance().getDataDir() + "UserLabelList2_";
    }

    private void loadFromFile() {
        String path = getCachePath();
        // The file is read as GBK; a missing or unreadable file gives null and leaves the list
        // empty.
        JSONObject json = FileEx.readJsonObject(new File(path), "GBK");
        if (null == json) {
            return;
        }

        parse(json);
    }

    @Nullable
    public UserLabel getForeignTeacherLabel() {
        LabelGroup labelGroup = null;
        for (LabelGroup labels : labelGroups) {
            if ("nation".equals(labels.getName())) {
                labelGroup = labels;
                break;
            }
        }

        if (null == labelGroup) {
            return null;
        }

        for (UserLabel label : labelGroup.getLabels()) {
            if (label.getLabel().equals("foreign_teacher")) {
                return label;
            }
        }

        return null;
    }

    public FilterLabelList parse(JSONObject object) {
        labelGroups.clear();
        JSONArray array = object.optJSONArray("ulabels");
        // The null check inside the loop condition lets a missing ulabels key leave the list
        // empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            // An element that is not an array reaches LabelGroup.parse as null and becomes an
            // empty group with no name.
            labelGroups.add(new LabelGroup().parse(array.optJSONArray(i)));
        }
        return this;
    }

    public boolean hasNationLabel(String nation) {
        // Null or empty input returns false without scanning the groups.
        if (TextUtils.isEmpty(nation)) {
            return false;
        }
        LabelGroup labelGroup = null;
        for (LabelGroup labels : labelGroups) {
            if ("nation".equals(labels.getName())) {
                labelGroup = labels;
                break;
            }
        }

        if (null == labelGroup) {
            return false;
        }

        for (UserLabel label : labelGroup.getLabels()) {
            if (label.getLabel().equals(nation)) {
                return true;
            }
        }
        return false;
    }

    public static class LabelGroup implements Serializable {
        private String name;
        private ArrayList<UserLabel> labels = new ArrayList<>();

        String getName() {
            return name;
        }

        public ArrayList<UserLabel> getLabels() {
            return labels;
        }

        /**
         * Appends to the existing labels rather than replacing them, so each group is meant to be
         * filled once.
         */
        public LabelGroup parse(JSONArray array) {
            if (array != null) {
                for (int i = 0; i < array.length();i++) {
                    UserLabel label = new UserLabel().parse(array.optJSONObject(i));
                    // For example, if the first object is {"group_id":"nation","label":"x"}, the
                    // group is named nation.
                    if (i == 0) {
                        name = label.getGroupId();
                    }
                    labels.add(label);
                }
            }

            return this;
        }
    }
}

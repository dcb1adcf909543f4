package com.obvalia.intensive_reading.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One unit of a level in the learning record. isSelected is local state of the unit tabs.
 */
public class InteractivePictureBookRecordUnitModel implements Serializable {
    public int unit;
    public boolean isSelected;

    @Nullable
    public static InteractivePictureBookRecordUnitModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        InteractivePictureBookRecordUnitModel model = new InteractivePictureBookRecordUnitModel();
        model.unit = jsonObject.optInt("unit");
        return model;
    }
}

package com.rendavel.classroom.base.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An alert the classroom page asks for: title, message, button texts (one confirm, or cancel then
 * confirm) and whether back closes it.
 */
public class AlertDialogInfo {
    public String title = "";
    public String content = "";
    public String[] buttons = new String[0];
    public boolean backDismiss;

    public static AlertDialogInfo parse(JSONObject object) {
        AlertDialogInfo info = new AlertDialogInfo();
        if (object == null) {
            return info;
        }
        info.title = object.optString("title");
        info.content = object.optString("content");
        info.backDismiss = object.optBoolean("backDismiss", false);
        JSONArray array = object.optJSONArray("buttons");
        if (array != null) {
            info.buttons = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                info.buttons[i] = array.optString(i);
            }
        }
        return info;
    }
}

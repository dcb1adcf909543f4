/*
 * Holds a shareable link card: a title and description, each with an English variant, plus an
 * avatar, a route and a nested Action. Instances come from the constructors or from parse(), which
 * fills every field from a JSON object and returns the same instance for chaining. toJson() writes
 * the flat fields back, and toJsonShare() adds the action's own share JSON on top.
 */
package com.obvalia.baselogic.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaVelLink implements Serializable {
    private String mTitle;

    private String mTitleEn;

    private String mDescription;

    private String mDescriptionEn;

    private String mAvatar;

    private Action mAction;

    private String mRoute;

    private static final String TITLE = "title";

    private static final String TITLE_EN = "title_en";

    private static final String DESCRIPTION = "description";

    private static final String DESCRIPTION_EN = "description_en";

    private static final String AVATAR = "avatar";

    private static final String ACTION = "action";

    private static final String ROUTE = "route";

    /**
     * Overwrites every field, including the action, so calling it on an already filled instance
     * replaces values rather than merging them. Missing string keys come back from optString as
     * empty strings. The action is always rebuilt from whatever optJSONObject returns for the key,
     * which is null when the key is absent.
     */
    public RendaVelLink parse(JSONObject object) {
        mTitle = object.optString(TITLE);
        mTitleEn = object.optString(TITLE_EN);
        mDescription = object.optString(DESCRIPTION);
        mDescriptionEn = object.optString(DESCRIPTION_EN);
        mAvatar = object.optString(AVATAR);
        mAction = new Action().parse(object.optJSONObject(ACTION));
        mRoute = object.optString(ROUTE);

        return this;
    }

    /**
     * The third argument is descriptionEn and the fourth is description; values are assigned by
     * parameter name, so callers must pass them in that order. The action is left null.
     */
    public RendaVelLink(String title, String titleEn, String descriptionEn, String description, String avatar, String route) {
        mTitle = title;
        mTitleEn = titleEn;
        mDescription = description;
        mDescriptionEn = descriptionEn;
        mAvatar = avatar;
        mRoute = route;
    }

    public RendaVelLink() {
    }

    /**
     * Same as the six-argument constructor, with the route and the action left null.
     */
    public RendaVelLink(String title, String titleEn, String descriptionEn, String description, String avatar) {
        mTitle = title;
        mTitleEn = titleEn;
        mDescription = description;
        mDescriptionEn = descriptionEn;
        mAvatar = avatar;
    }

    /**
     * Writes the five text fields but never the action. Route is added only when it is non-null
     * and non-empty, so an unset route produces no key, and parse() then reads it back as an empty
     * string.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(TITLE, mTitle);
            object.put(TITLE_EN, mTitleEn);
            object.put(DESCRIPTION, mDescription);
            object.put(DESCRIPTION_EN, mDescriptionEn);
            object.put(AVATAR, mAvatar);
            if (mRoute != null && mRoute.length() > 0) {
                object.put(ROUTE, mRoute);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Builds on toJson() and adds the action's share JSON only when an action is set. A link built
     * by a constructor without setAction is therefore shared with no action key.
     */
    public JSONObject toJsonShare() {
        JSONObject object = toJson();
        try {
            if (mAction != null) {
                object.put(ACTION, mAction.toJsonShare());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String title() {
        return mTitle;
    }

    /**
     * Falls back to the default title when the English one is null or empty, so a link parsed
     * without title_en still returns a usable title.
     */
    public String titleEn() {
        if (TextUtils.isEmpty(mTitleEn))
            return mTitle;

        return mTitleEn;
    }

    public String description() {
        return mDescription;
    }

    /**
     * Uses the same fallback as titleEn(), this time to the default description.
     */
    public String descriptionEn() {
        if (TextUtils.isEmpty(mDescriptionEn))
            return mDescription;

        return mDescriptionEn;
    }

    public String avatar() {
        return mAvatar;
    }

    public Action action() {
        return mAction;
    }

    public void setAction(Action action) {
        mAction = action;
    }

    public String getRoute() {
        return mRoute;
    }

    public interface GetRendaVelLink {
        RendaVelLink getRendaVelLink();
    }
}

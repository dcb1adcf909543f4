/*
 * Process-wide, lazily created registry that maps user ids to stroke colors. Colors set with
 * setUserColor or setUserColors take priority. A user without an entry falls back to a resource
 * color chosen by category, which requires the application from BaseApp to be available.
 */
package com.obvalia.baselogic.whiteboard.model;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.talk.baselogic.R;

import java.util.HashMap;

public class UserColors {

    private HashMap<Long, Integer> mUserColorMap = new HashMap<>();
    private static UserColors sUserColors;

    private UserColors() {
    }

    public static UserColors instance() {
        if (null == sUserColors) {
            sUserColors = new UserColors();
        }
        return sUserColors;
    }

    /**
     * Lookup order: an explicit entry wins whatever cate is. Otherwise cate 2 gives main_red and
     * every other cate gives main_blue.
     */
    public int getSpecifiedColor(long uid, int cate) {
        if (instance().hasSpecifiedColor(uid)) {
            return mUserColorMap.get(uid);
        } else {
            if (cate == 2) {
                return BaseApp.getApplication().getResources().getColor(R.color.main_red);
            }

            return BaseApp.getApplication().getResources().getColor(R.color.main_blue);
        }
    }

    public boolean hasSpecifiedColor(long uid) {
        return mUserColorMap.containsKey(uid);
    }

    /**
     * An existing color for the uid is overwritten.
     */
    public void setUserColor(long uid, int color) {
        if (mUserColorMap.containsKey(uid)) {
            mUserColorMap.remove(uid);
        }
        mUserColorMap.put(uid, color);
    }

    /**
     * Replaces the whole mapping. A null map clears every entry, and the entries are copied, so
     * later changes to the argument are not seen here.
     */
    public void setUserColors(HashMap<Long, Integer> map) {
        mUserColorMap.clear();
        if (null != map) {
            mUserColorMap.putAll(map);
        }
    }

}

/*
 * Snapshot of a classroom's per-user states, whiteboard info, mute-all flag and paint colours,
 * built from a server reply by fromJson(). Users sit in a map keyed by uid. Per-user queries
 * return false or 0 for any uid not in the map, and the mutators change only users already in it.
 * The colour map and colour list are handed out as the live internal collections, so callers'
 * changes alter this state.
 */
package com.rendavel.classroom.old.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassRoomState {
    /**
     * An entry's presence here is what isUserOnLine reports.
     */
    private final Map<Long, UserState> mUserStates = new HashMap<>();

    private boolean bIsAllClosed;
    private String mArName;
    private final HashMap<Long, Integer> mPaintColorMap = new HashMap<>();
    private final ArrayList<Integer> mPaintColorList = new ArrayList<>();

    private int mWhiteBoardVersion = 0;
    private String mWhiteBoardDrawState = "";

    public static class UserState {
        public long roomId;
        public long uid;
        public boolean showVideo;
        public boolean closeAudio;
        public boolean openVideo;
        public boolean isBackground;
        public int starCount;
        public int lateMinutes;
        public boolean closePaintBrush;
        public long sumElapse;

        public float locationX;
        public float locationY;
    }

    /**
     * Expects {"ent":{...},"ext":{...}}. When ent or its items array is missing, it returns an
     * empty state at once, skipping whiteboard, colours, mute-all, AR name and ext's colorlist.
     */
    public static ClassRoomState fromJson(final JSONObject jsonObject) {
        JSONObject ent = jsonObject.optJSONObject("ent");
        JSONObject ext = jsonObject.optJSONObject("ext");

        final ClassRoomState classRoomState = new ClassRoomState();
        if (ent == null) {
            return classRoomState;
        }

        JSONArray items = ent.optJSONArray("items");
        if (items == null) {
            return classRoomState;
        }

        for (int i = 0, count = items.length(); i < count; ++i) {
            UserState userState = new UserState();
            JSONObject item = items.optJSONObject(i);
            userState.roomId = item.optLong("roomid");
            userState.uid = item.optLong("uid");
            userState.showVideo = item.optBoolean("showvideo");
            userState.openVideo = item.optBoolean("video");
            userState.closeAudio = item.optBoolean("closeaudio");
            userState.isBackground = item.optBoolean("background");
            userState.starCount = item.optInt("starcn");
            userState.lateMinutes = item.optInt("latemins");
            userState.sumElapse = item.optLong("sumelapse");
            userState.closePaintBrush = item.optBoolean("closepaintbrush", false);
            userState.locationX = (float) item.optDouble("locx2", 0);
            userState.locationY = (float) item.optDouble("locy2", 0);

            // Two items with the same uid collapse into one entry, and the later one wins.
            classRoomState.mUserStates.put(userState.uid, userState);
        }

        JSONObject wb = ent.optJSONObject("whiteboardinfo");
        if (wb != null) {
            classRoomState.mWhiteBoardVersion = wb.optInt("version");
            // optString yields "" when drawstate is absent.
            classRoomState.mWhiteBoardDrawState = wb.optString("drawstate");
        }

        JSONArray userColors = ent.optJSONArray("usercolors");
        // Entries that are not objects are skipped, and a repeated uid keeps its last colour.
        if (userColors != null && userColors.length() > 0) {
            for (int i = 0; i < userColors.length(); ++i) {
                JSONObject userColor = userColors.optJSONObject(i);
                if (userColor == null) {
                    continue;
                }

                long uid = userColor.optLong("uid");
                classRoomState.mPaintColorMap.put(uid, userColor.optInt("color"));
            }
        }

        classRoomState.bIsAllClosed = ent.optBoolean("closeaudio");

        classRoomState.mArName = ent.optString("ar");

        // Values are appended in array order; a non-numeric entry reads as 0 through optInt.
        if (ext != null && ext.has("colorlist")) {
            JSONArray colors = ext.optJSONArray("colorlist");
            for (int i = 0; i < colors.length(); ++i) {
                classRoomState.mPaintColorList.add(colors.optInt(i));
            }
        }
        return classRoomState;
    }

    public String getArName() {
        return mArName;
    }

    /**
     * Starts from 0, so an empty room or all-negative counts give 0; counts 3, 5, 1 give 5.
     */
    public int getBiggestStarCount() {
        int biggest = 0;
        for (UserState userState : mUserStates.values()) {
            if (userState.starCount > biggest) {
                biggest = userState.starCount;
            }
        }
        return biggest;
    }

    public int getLateMinutes(long userId) {
        UserState userState = mUserStates.get(userId);
        if (userState != null) {
            return userState.lateMinutes;
        } else {
            return 0;
        }
    }

    /**
     * Users without an entry from usercolors get the fixed default 0x00b6ff.
     */
    public int getPaintColor(long userId) {
        if (mPaintColorMap.containsKey(userId)) {
            return mPaintColorMap.get(userId);
        }
        return 0x00b6ff;
    }

    public ArrayList<Integer> getPaintColorList() {
        return mPaintColorList;
    }

    /**
     * Returns the star count of the user whose uid matches, or 0 when none does.
     */
    public int getStartCount(long userId) {
        for (UserState userState : mUserStates.values()) {
            if (userState.uid == userId) {
                return userState.starCount;
            }
        }
        return 0;
    }

    public long getSumElapse(long userId) {
        UserState userState = mUserStates.get(userId);
        if (userState != null) {
            return userState.sumElapse;
        } else {
            return 0;
        }
    }

    public HashMap<Long, Integer> getUserColors() {
        return mPaintColorMap;
    }

    public Collection<UserState> getUserStates() {
        return mUserStates.values();
    }

    public String getWhiteBoardDrawState() {
        return mWhiteBoardDrawState;
    }

    public int getWhiteBoardVersion() {
        return mWhiteBoardVersion;
    }

    public boolean isAllClosed() {
        return bIsAllClosed;
    }

    public boolean isAudioClosed(long userId) {
        UserState userState = mUserStates.get(userId);
        return userState != null && userState.closeAudio;
    }

    public boolean isBackground(long userId) {
        UserState userState = mUserStates.get(userId);
        return userState != null && userState.isBackground;
    }

    public boolean isOpenVideo(long userId) {
        UserState userState = mUserStates.get(userId);
        return userState != null && userState.openVideo;
    }

    public boolean isPenClosed(long userId) {
        UserState userState = mUserStates.get(userId);
        return userState != null && userState.closePaintBrush;
    }

    public boolean isShowVideo(long userId) {
        UserState userState = mUserStates.get(userId);
        return userState != null && userState.showVideo;
    }

    public boolean isUserOnLine(long userId) {
        return mUserStates.get(userId) != null;
    }

    public void muteAudio(long userId, boolean bMute) {
        UserState userState = mUserStates.get(userId);
        if (userState != null) {
            userState.closeAudio = bMute;
        }
    }

    /**
     * Applies the room-wide mute flag to every user except myUid, whose closeAudio is left as it
     * was.
     */
    public void setAllClosed(boolean bClosed, long myUid) {
        bIsAllClosed = bClosed;

        for (Long uid : mUserStates.keySet()) {
            if (uid == myUid) {
                continue;
            }

            UserState userState = mUserStates.get(uid);
            userState.closeAudio = bClosed;
        }
    }

    public void setBackground(long userId, boolean bBackground) {
        UserState userState = mUserStates.get(userId);
        if (userState != null) {
            userState.isBackground = bBackground;
        }
    }

    public void setFloatingLocate(long userId, float x, float y) {
        UserState userState = mUserStates.get(userId);
        if (userState != null) {
            userState.locationX = x;
            userState.locationY = y;
        }
    }

    public void setPaintBrush(long userId, boolean bClose) {
        UserState userState = mUserStates.get(userId);
        if (userState != null) {
            userState.closePaintBrush = bClose;
        }
    }

    /**
     * Only the user whose uid matches ends up with showVideo true; a uid not in the room turns it
     * off for everyone.
     */
    public void showVideo(long userId) {
        for (Long uid : mUserStates.keySet()) {
            UserState userState = mUserStates.get(uid);
            userState.showVideo = (uid == userId);
        }
    }
}

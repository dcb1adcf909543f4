/*
 * Keeps two lists of course levels, a general one and a math one, filled from the JSON files that
 * the online resource manager stores under "levelinfo" and "mathlevelinfo". The constructor loads
 * both lists and registers for download notices. After that, each finished download of the
 * matching type reloads that list in place and tells the update listeners. Callers pick a list by
 * kid through getLevelList, and findLevel scans that list for a level number.
 */
package com.rendavel.onlineclass.resourcemanage;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.serverconfig.OnlineResourceManager;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;
import com.obvalia.utils.FileEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

/**
 * 课程等级信息数据管理
 */
public class ClassCourseLevelDataManager implements OnlineResourceManager.OnlineResourceDownloadListener {


    public interface OnClassCourseLevelDataUpdateListener {
        void onDataUpdated();
    }

    /**
     * Both lists are cleared and refilled in place, never replaced, so a list already returned by
     * getLevelList reflects later reloads.
     */
    private final ArrayList<ClassCourseLevel> levelInfos = new ArrayList<>();
    private final ArrayList<ClassCourseLevel> mathLevelInfos = new ArrayList<>();
    /**
     * A copy-on-write set stores a duplicate listener only once, and it lets fillLevels iterate
     * while listeners are added or removed.
     */
    private final CopyOnWriteArraySet<OnClassCourseLevelDataUpdateListener> updateListeners = new CopyOnWriteArraySet<>();

    private ClassCourseLevelDataManager() {
        loadLevelData("levelinfo", levelInfos);
        loadLevelData("mathlevelinfo", mathLevelInfos);
        // The listener set is still empty at this point, so the two initial loads above notify no
        // one.
        OnlineResourceManager.getInstance().addDownloadListener(this);
    }

    public static ClassCourseLevelDataManager createInstance() {
        return new ClassCourseLevelDataManager();
    }

    /**
     * Returns false and leaves the list unchanged when no file exists or the file does not parse
     * as a JSON array; a file that does not parse is deleted.
     */
    private boolean loadLevelData(String id, ArrayList<ClassCourseLevel> levelInfos) {
        final File file = OnlineResourceManager.getInstance().getResourceFile(id);
        if (null == file) {
            return false;
        }

        JSONArray array = FileEx.readJsonArray(file, "UTF-8");
        if (null == array) {
            file.delete();
            return false;
        }

        fillLevels(array, levelInfos);
        return true;
    }

    private void fillLevels(JSONArray array, ArrayList<ClassCourseLevel> levels) {
        levels.clear();
        for (int i = 0; i < array.length(); ++i) {
            // Entries keep their array order, so findLevel returns the first entry carrying a
            // given level number.
            ClassCourseLevel level = new ClassCourseLevel().fromJson(array.optJSONObject(i));
            levels.add(level);
        }

        // Listeners are called after every successful refill of either list, without being told
        // which list changed.
        for (OnClassCourseLevelDataUpdateListener listener : updateListeners) {
            listener.onDataUpdated();
        }
    }

    /**
     * A null or zero kid always gets the general list. Otherwise the math list is used when the
     * kid's decimal text is one of the numbers in the "singapore_math_kid" config string. The manager's own list
     * is returned, not a copy.
     */
    public ArrayList<ClassCourseLevel> getLevelList(@Nullable Long kid) {
        if (kid != null && kid != 0) {
            String mathKids = OnlineConfig.getInstance().getConfigString("singapore_math_kid");
            // Example: with the config "12, 34" and kid 34, splitting on non-digits gives ["12",
            // "34"], which contains "34", so the math list is returned.
            if (Arrays.asList(mathKids.split("\\D+")).contains(kid.toString())) {
                return mathLevelInfos;
            }
        }
        return levelInfos;
    }

    /**
     * Same result as getLevelList.
     */
    public ArrayList<ClassCourseLevel> getLevels(@Nullable Long kid) {
        return getLevelList(kid);
    }

    /**
     * Returns null when the chosen list is empty or has no entry with that level number.
     */
    @Nullable
    public ClassCourseLevel findLevel(@Nullable Long kid, int levelId) {
        ArrayList<ClassCourseLevel> levelInfos = getLevelList(kid);
        for (ClassCourseLevel level : levelInfos) {
            if (level.getLevel() == levelId) {
                return level;
            }
        }
        return null;
    }

    @Override
    public void onResourceDownloaded(OnlineResourceManager.DownloadType type) {
        // Download types other than the two level resources are ignored.
        if (type == OnlineResourceManager.DownloadType.kLevelInfo) {
            loadLevelData("levelinfo", levelInfos);
        } else if (type == OnlineResourceManager.DownloadType.kMathLevelInfo) {
            loadLevelData("mathlevelinfo", mathLevelInfos);
        }
    }
}
